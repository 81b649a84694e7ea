/*
 * A thin wrapper over a TelephonyManager fetched once in the constructor and reused. Both methods
 * pass straight through, so any exception from the platform reaches the caller.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads and switches mobile data through the platform's own calls; a switch the platform refuses
 * (it needs the phone's own permission) throws to the caller.
 */
public final class DataNetworkController {
	private final TelephonyManager telephonyManager;

	public DataNetworkController(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public boolean isMobileDataEnabled() {
		return telephonyManager.isDataEnabled();
	}

	public void setEnabled(boolean enabled) {
		telephonyManager.setDataEnabled(enabled);
	}
}
