/*
 * Same as the process screen's click listener except for the SystemInfoFragment log tag. a()
 * ignores the stored fragment and changes no state.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Ad callback of the system info screen that only logs.
 */
final class SystemAdamClickListener implements net.daum.adam.publisher.q {
	final SystemInfoFragment fragment;

	SystemAdamClickListener(SystemInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdam() 광고를 클릭했습니다.");
	}
}
