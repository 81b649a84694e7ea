package com.evlavan.SmartTaskManagerLite.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.text.NumberFormat;

/**
 * Long-lived service that holds the latest battery readings; BatteryPollTask fills these fields
 * and persists some of them to the default shared preferences.
 */
public class BatteryInfoReceiverService extends Service {
	
	Context context;
	/**
	 * BatteryPollTask keeps polling for as long as this stays true; onDestroy sets it false.
	 */
	volatile boolean running = true;
	/** The one polling thread, started by the first onStart. */
	private Thread pollThread;

	String pluggedKind = "";

	String savedPlugged;
	String savedPluggedKind;
	int savedFillRate;
	long savedTime;
	int currentFillRate;
	
	SharedPreferences prefs;
	NumberFormat numberFormat;
	
	String infoBattLevelText = "NA";
	String infoBattTempCelsius = "NA";
	String infoBattTempFahrenheit = "NA";
	String infoBattHealthText = "NA";
	String infoBattStatusText = "NA";
	int infoBattStatusCode = 0;
	String infoBattTech = "NA";
	String infoBattVolt = "NA";
	int batteryFillRate = 0;
	
	int infoBattHealthCode = 0;

	@Override
	public void onCreate() {
		AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "onCreate() ============================>");
		super.onCreate();

		this.context = this.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		numberFormat = NumberFormat.getNumberInstance();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "onStart()");
		super.onStart(intent, startid);
		
		// Polling runs on its own thread because the loop sleeps a minute between reads. A later
		// start finds it already running.
		if (pollThread == null) {
			pollThread = new Thread(new BatteryPollTask(this));
			pollThread.start();
		}
		
	}

	@Override
	public void onDestroy() {
		AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "onDestroy()");
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	// Stores the new plug state together with the fill rate at the time of the change
	void setFullBatteryInfo(String plugged, String plugKind, int fillRate) {
		AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "setFullBatteryInfo()");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PREFERENCE_BATT_SAVE_PLUGGED", new StringBuilder(String.valueOf(plugged)).toString());
		editor.putString("PREFERENCE_BATT_SAVE_PLUGGED_KIND", plugKind);
		editor.putInt("PREFERENCE_BATT_SAVE_FILLRATE", fillRate);
		// SAVE_TIME and SAVE_FILLRATE together record when, and at what level, the plug kind last
		// changed.
		editor.putLong("PREFERENCE_BATT_SAVE_TIME", System.currentTimeMillis());
		// Writing the current level as well means the next pass sees no level change.
		editor.putInt("PREFERENCE_BATT_CURRENT_FILLRATE", fillRate);
		// commit() writes synchronously, so the keys are stored before the poll loop reads them
		// again.
		editor.commit();
	}

	/**
	 * Leaves the plug-change snapshot untouched and updates only the latest level.
	 */
	void setOnlyFillRateBatteryInfo(int fillRate) {
		AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "setOnlyFillRateBatteryInfo()");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREFERENCE_BATT_CURRENT_FILLRATE", fillRate);
		editor.commit();
	}

}
