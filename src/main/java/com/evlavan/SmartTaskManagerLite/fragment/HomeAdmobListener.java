/*
 * Reacts to AdMob banner events for HomeFragment: a loaded ad makes the fragment's adContainer
 * visible, and a failed request with error code 2 hides it. Every callback writes a log line.
 * Visibility changes sit in try blocks, so an exception there, such as a null container, is
 * printed and the callback returns normally.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * AdMob 광고에서 이벤트 발생을 확인하려면 AdListener 를 사용
 * 
 */
final class HomeAdmobListener extends AdListener {

	final HomeFragment home;

	HomeAdmobListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public final void onAdLoaded() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdmob() onAdLoaded() 광고가 수신되면 호출됩니다.");

		try {
			
			home.adContainer.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdmob() onAdFailedToLoad() 광고 요청이 실패하면 호출됩니다.  : " + errorCode);

		// Only code 2 hides the banner. Any other failure code leaves the container as it was, for
		// example still visible from an earlier successful load.
		if (errorCode == 2) {
			
			try {
				
				//배너 영역을 숨긴다.
				home.adContainer.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * The three callbacks below only write log lines.
	 */
	@Override
	public final void onAdOpened() {
		
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdmob() onAdOpened() 광고가 화면을 차지하는 오버레이를 열면 호출됩니다.");
	}

	@Override
	public final void onAdClosed() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdmob() onAdClosed() 사용자가 광고를 클릭한 후 앱으로 돌아가려고 하면 호출됩니다.");
	}

	@Override
	public final void onAdLeftApplication() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdmob() onAdLeftApplication() 광고가 앱에서 종료되면 호출됩니다(예: 브라우저로 이동).");
	}

}
