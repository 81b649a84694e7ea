/*
 * Keeps a BatteryInfoReceiver listening for ACTION_BATTERY_CHANGED for as long as this started
 * service runs. It registers the receiver on each start and unregisters it on destroy, and it
 * draws no views itself.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import com.evlavan.SmartTaskManagerLite.service.BatteryInfoReceiver;

public class WidgetUpdateService11u extends Service {
	/**
	 * The receiver is created together with the service, so the same object is registered and
	 * later unregistered.
	 */
	BroadcastReceiver batteryChangeReceiver = new BatteryInfoReceiver();
	@Override
	public IBinder onBind(Intent arg0) { return null; }
	@Override
	public void onDestroy() {  
		super.onDestroy();
		this.unregisterReceiver(batteryChangeReceiver);
    }
	@Override
	public int onStartCommand(Intent i, int flags, int startID) {
		super.onStartCommand(i, flags, startID);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		this.registerReceiver(batteryChangeReceiver, intentFilter);
		return START_STICKY;
	}
}
