/* Stand-in for the AdAM SDK's transition kind (an outside ad service). */
package net.daum.adam.publisher;

public enum n {
	FLIP_HORIZONTAL
}
