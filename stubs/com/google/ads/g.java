/* Stand-in for the old AdMob SDK's banner size, an outside ad service. */
package com.google.ads;

public final class g {
	public static final g b = new g();
}
