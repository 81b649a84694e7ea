/* Stand-in for an AdPost SDK callback (an outside ad service); the stand-in view never calls it. */
package com.nbpcorp.mobilead.sdk;

public interface a {
	void a(int code);
}
