/*
 * Keeps the screen it was made for; a(message) logs the received text after "ads initAdam() "
 * under the screen's simple class name, with no retry and no state change.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/** AdAM failure callback of the older list screens that only logs. */
final class AdamFailedListener implements net.daum.adam.publisher.s {
	final Activity screen;

	AdamFailedListener(Activity screen) {
		this.screen = screen;
	}

	@Override
	public final void a(String message) {
		AppLogger.logInfo(screen.getClass().getSimpleName(), "SmartTaskManagerLite", "ads initAdam() " + message);
	}
}
