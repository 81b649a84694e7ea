/*
 * Alarm receiver that looks up BatteryInfoReceiverService by its full class name through
 * ApplicationUtils. If the service is not found, the receiver stops it and starts it again.
 */
package com.evlavan.SmartTaskManagerLite.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.ApplicationUtils;

public class ServiceReceiverChecker extends BroadcastReceiver {

	Context context;
	ActivityManager activityManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		AppLogger.logInfo("ServiceReceiverChecker", "SmartBatterSaver", "onReceive()");

		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		// Restarts the battery service when it is no longer running
		if(ApplicationUtils.isServiceRunning(context, "com.evlavan.SmartTaskManagerLite.service.BatteryInfoReceiverService")){
			// When the service is found running, nothing but this log happens.
			AppLogger.logInfo("ServiceReceiverChecker", "SmartBatterSaver", "APPRUNCHECKSERVICE LIVE : " + "com.evlavan.SmartTaskManagerLite.service.BatteryInfoReceiverService");
		}else{
			AppLogger.logInfo("ServiceReceiverChecker", "SmartBatterSaver", "APPRUNCHECKSERVICE UNLIVE : " + "com.evlavan.SmartTaskManagerLite.service.BatteryInfoReceiverService");
			
			AppLogger.logInfo("ServiceReceiverChecker", "SmartBatterSaver", "stopService() : 1");
			// Starting afterwards creates a fresh instance. Its onCreate reloads the preferences
			// and its first onStart launches a new BatteryPollTask thread.
			context.stopService(new Intent(context, BatteryInfoReceiverService.class));
			
			AppLogger.logInfo("ServiceReceiverChecker", "SmartBatterSaver", "startService() : 1");
			// Called even when stopService found nothing to stop, so the service comes back either
			// way.
			context.startService(new Intent(context, BatteryInfoReceiverService.class));
		}
		
	}

}
