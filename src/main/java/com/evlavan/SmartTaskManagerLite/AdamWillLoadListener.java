/*
 * Holds only the screen reference and adds no behaviour beyond implementing u.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;

/** AdAM callback type with no methods, kept with its screen. */
final class AdamWillLoadListener implements net.daum.adam.publisher.u {
	final Activity screen;

	AdamWillLoadListener(Activity screen) {
		this.screen = screen;
	}
}
