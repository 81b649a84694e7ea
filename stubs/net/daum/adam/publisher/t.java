/* Stand-in for an AdAM SDK callback (an outside ad service); the stand-in view never calls it. */
package net.daum.adam.publisher;

public interface t {
	void a();
}
