/*
 * Receives broadcasts for one SettingItem and passes each intent to its onBroadcast, ignoring the
 * context argument.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingReceiver extends BroadcastReceiver {
	final SettingItem owner;

	SettingReceiver(SettingItem item) {
		this.owner = item;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Forward the broadcast to the owning item.
		this.owner.onBroadcast(intent);
	}
}
