/*
 * Service whose only work happens at creation: it schedules a repeating wake-up alarm that
 * broadcasts to ServiceReceiverChecker, first one second from now and then every 600000 ms.
 * Binding is not offered, since onBind returns null.
 */
package com.evlavan.SmartTaskManagerLite.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.util.Calendar;

public class ServiceChecker extends Service {

	public ServiceChecker() {
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg) {
		AppLogger.logInfo("ServiceChecker", "SmartBatterSaver", "onBind()");
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		AppLogger.logInfo("ServiceChecker", "SmartBatterSaver", "onCreate()");

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// One second ahead keeps the first trigger in the future.
		cal.add(Calendar.SECOND, 1);
		Intent intent = new Intent(getBaseContext(), ServiceReceiverChecker.class);
		// Request code 0 and no flags return the same PendingIntent for the same intent, so a
		// repeated onCreate replaces the alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), 0, intent, 0);
		// Checks every ten minutes that the battery service is still alive
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 
				cal.getTimeInMillis(),
				600000L, 
				sender);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		AppLogger.logInfo("ServiceChecker", "SmartBatterSaver", "onUnbind()");
		return super.onUnbind(intent);

	}

}
