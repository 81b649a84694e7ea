/*
 * Handler owned by MainActivity: a message whose what is 1 resets the activity's backPressPending
 * flag, and all other messages are ignored.
 */
package com.evlavan.SmartTaskManagerLite;

import android.os.Handler;
import android.os.Message;

final class MainActivityHandler extends Handler {

	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// clears the pending back-press flag
			activity.backPressPending = false;
			break;

		default:
			break;
		}
	}
}
