/*
 * Logs a fixed load message under the SystemInfoFragment tag. Unlike the AdMob listener, it never
 * touches the ad layout's visibility.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Ad callback of the system info screen that only logs.
 */
final class SystemAdamLoadListener implements net.daum.adam.publisher.t {
	final SystemInfoFragment fragment;

	SystemAdamLoadListener(SystemInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdam() 광고가 정상적으로 로딩되었습니다.");
	}
}
