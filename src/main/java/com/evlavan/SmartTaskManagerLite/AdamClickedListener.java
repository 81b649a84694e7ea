/*
 * Keeps the screen it was made for; a() writes one fixed info line tagged with that screen's
 * simple class name and changes nothing else.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/** AdAM callback of the older list screens that only logs. */
final class AdamClickedListener implements net.daum.adam.publisher.q {
	final Activity screen;

	AdamClickedListener(Activity screen) {
		this.screen = screen;
	}

	@Override
	public final void a() {
		AppLogger.logInfo(screen.getClass().getSimpleName(), "SmartTaskManagerLite", "ads initAdam() 광고를 클릭했습니다.");
	}
}
