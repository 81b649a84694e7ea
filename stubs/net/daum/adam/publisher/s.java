/* Stand-in for the AdAM SDK's failure callback (an outside ad service); the stand-in never calls it. */
package net.daum.adam.publisher;

public interface s {
	void a(String message);
}
