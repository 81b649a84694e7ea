/* Stand-in for the AdMob (Play services) banner size, an outside ad service. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
