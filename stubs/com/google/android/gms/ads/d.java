/* Stand-in for the AdMob (Play services) short-named banner size, an outside ad service. */
package com.google.android.gms.ads;

public final class d {
	public static final d a = new d();
}
