/*
 * On each broadcast it stores the intent on the fragment before the two static BatteryInfoTask
 * calls, which take only the fragment, so they see this broadcast's values.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the system info screen's battery bar and lines on each battery broadcast.
 */
final class BatteryReceiver extends BroadcastReceiver {
	final SystemInfoFragment fragment;

	BatteryReceiver(SystemInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		fragment.intent = intent;
		BatteryInfoTask.readBattery(fragment);
		BatteryInfoTask.showBattery(fragment);
	}
}
