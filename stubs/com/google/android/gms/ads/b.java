/* Stand-in for the AdMob (Play services) short-named ad request, an outside ad service. */
package com.google.android.gms.ads;

public final class b {
	public static final String a = AdRequest.DEVICE_ID_EMULATOR;
}
