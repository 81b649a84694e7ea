/*
 * System info version of the error listener. The message is appended directly after "ads
 * initAdam()" with no space, and a null message logs as "null".
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Ad error callback of the system info screen that only logs the message.
 */
final class SystemAdamErrorListener implements net.daum.adam.publisher.s {
	final SystemInfoFragment fragment;

	SystemAdamErrorListener(SystemInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(String errorMessage) {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdam()" + errorMessage);
	}
}
