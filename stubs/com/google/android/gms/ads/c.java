/* Stand-in for the AdMob (Play services) short-named request builder, an outside ad service. */
package com.google.android.gms.ads;

public final class c {
	public c b(String testDevice) { return this; }
	public b a() { return new b(); }
}
