/*
 * Stand-in for the AdMob (Play services) ad listener, an outside ad service: every callback does
 * nothing, and the stand-in view calls none.
 */
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() { }
	public void onAdFailedToLoad(int errorCode) { }
	public void onAdOpened() { }
	public void onAdClosed() { }
	public void onAdLeftApplication() { }
}
