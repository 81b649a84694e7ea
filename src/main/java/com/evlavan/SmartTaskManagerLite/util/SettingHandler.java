/*
 * Passes each message it receives to the owning SettingItem's onMessage, on the thread whose
 * looper this handler was created on.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler {
	final SettingItem owner;

	SettingHandler(SettingItem item) {
		this.owner = item;
	}

	@Override
	public void handleMessage(Message msg) {
		this.owner.onMessage(msg);
	}
}
