/*
 * Static helpers that build one banner of a given kind inside a screen's ad layout and return it,
 * so the screen can keep it and later pass it to destroy. The caller supplies the listeners, so
 * each screen decides what the callbacks do. The constructor is private and no instance is made.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.q;
import net.daum.adam.publisher.r;
import net.daum.adam.publisher.s;
import net.daum.adam.publisher.t;
import net.daum.adam.publisher.u;

/**
 * The banner set-up each screen does after PREFERENCE_AD_KIND: the view is made with the screen's
 * own listeners and added to its ad layout.
 */
final class AdBanner {

	private AdBanner() {
	}

	/** "1": AdAM, refreshed every 30 s. */
	static AdView adam(Activity activity, LinearLayout adLayout, q click, s error, t loaded, r closed, u tracker) {
		AdView daumAdView = new AdView(activity);
		daumAdView.a(click);
		daumAdView.a(error);
		daumAdView.a(loaded);
		daumAdView.a(closed);
		daumAdView.a(tracker);
		daumAdView.a("YOUR_ADAM_CLIENT_ID");
		daumAdView.a(30);
		daumAdView.a(net.daum.adam.publisher.p.FLIP_HORIZONTAL);
		daumAdView.setVisibility(View.VISIBLE);
		// The view joins adLayout only after all its set-up calls are done.
		adLayout.addView(daumAdView);
		return daumAdView;
	}

	/** "5": AdPost. */
	static MobileAdView adpost(Activity activity, LinearLayout adLayout, com.nbpcorp.mobilead.sdk.n listener) {
		MobileAdView mobileAdView = new MobileAdView(activity);
		mobileAdView.a(listener);
		mobileAdView.a("YOUR_ADPOST_CHANNEL_ID");
		mobileAdView.a();
		mobileAdView.b();
		adLayout.addView(mobileAdView);
		return mobileAdView;
	}

	/** Any other kind: AdMob, with a request for the emulator as test device. */
	static com.google.android.gms.ads.AdView admob(Activity activity, LinearLayout adLayout, AdListener listener) {
		com.google.android.gms.ads.AdView admobAdView = new com.google.android.gms.ads.AdView(activity);
		admobAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		admobAdView.setAdSize(AdSize.BANNER);
		// The listener is set and the view added before loadAd, so the request's callbacks reach
		// the listener.
		admobAdView.setAdListener(listener);
		adLayout.addView(admobAdView);
		// DEVICE_ID_EMULATOR marks requests from the emulator as test requests; other devices make
		// normal requests.
		admobAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		return admobAdView;
	}

	/** Releases whichever banner the screen made. */
	static void destroy(AdView daumAdView, com.google.android.gms.ads.AdView admobAdView, MobileAdView mobileAdView) {
		// Each argument may be null, so a screen can pass all three of its fields and only the
		// banner it made is released.
		if (daumAdView != null) {
			daumAdView.h();
		}
		if (admobAdView != null) {
			admobAdView.destroy();
		}
		if (mobileAdView != null) {
			mobileAdView.c();
		}
	}
}
