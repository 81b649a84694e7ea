/*
 * Stand-in for the AdMob (Play services) ad listener, an outside ad service: every callback does
 * nothing; subclasses override the named or the short set, and the stand-in view calls neither.
 */
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() { }
	public void onAdFailedToLoad(int errorCode) { }
	public void onAdOpened() { }
	public void onAdClosed() { }
	public void onAdLeftApplication() { }
	public void a() { }
	public void a(int errorCode) { }
	public void b() { }
	public void c() { }
	public void d() { }
}
