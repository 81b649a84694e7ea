/*
 * Gathers battery state for BatteryInfoReceiverService and writes it into that service's package
 * fields and into the default SharedPreferences. Each pass reads the sticky ACTION_BATTERY_CHANGED
 * intent and reloads the saved plug and level values. It then formats level, voltage, temperature,
 * health and status into display strings, records plug and level changes through the service's
 * setters, and stores widget keys. Every step sits in its own try block, so one failing extra does
 * not stop the others. The loop checks service.running only between passes, so onDestroy takes
 * effect within about a minute.
 */
package com.evlavan.SmartTaskManagerLite.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.CommonUtils;

import java.text.NumberFormat;

// Reads the sticky battery broadcast once a minute while the service is running
final class BatteryPollTask implements Runnable {
	final BatteryInfoReceiverService service;

	BatteryPollTask(BatteryInfoReceiverService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		while (service.running) {
			// With a null receiver nothing is registered: the call just returns the last sticky
			// battery intent, or null if there is none. In that case getAction throws and the
			// outer catch skips the rest of the pass.
			Intent intent = service.registerReceiver(null, 
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

			try {
				if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
					AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "onStart() =ACTION_BATTERY_CHANGED");

					AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "getSavedBatteryInfo()");
					service.savedPlugged = service.prefs.getString("PREFERENCE_BATT_SAVE_PLUGGED", "");
					service.savedPluggedKind = service.prefs.getString("PREFERENCE_BATT_SAVE_PLUGGED_KIND", "");
					service.savedFillRate = service.prefs.getInt("PREFERENCE_BATT_SAVE_FILLRATE", 0);
					service.savedTime = service.prefs.getLong("PREFERENCE_BATT_SAVE_TIME", System.currentTimeMillis());
					service.currentFillRate = service.prefs.getInt("PREFERENCE_BATT_CURRENT_FILLRATE", 0);

					AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "getBatteryInfo() " + "intent.getAction() : "
							+ intent.getAction());

					service.savedFillRate = service.prefs.getInt("PREFERENCE_BATT_SAVE_FILLRATE", 0);
					service.currentFillRate = service.prefs.getInt("PREFERENCE_BATT_CURRENT_FILLRATE", 0);

					service.infoBattTech = intent.getStringExtra("technology");
					// Voltage arrives in millivolts: 4123 becomes "4.123", and a missing extra
					// gives "-0.001".
					service.infoBattVolt = String.valueOf(intent.getIntExtra("voltage", -1) / 1000.0);
					service.batteryFillRate = intent.getIntExtra("level", -1);
					try {
						// A missing level extra gives -1, shown as "-1%", and it is then compared
						// and stored like a real level.
						service.infoBattLevelText = service.batteryFillRate + "%";
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Temperature is in tenths of a degree and the int division drops the
						// tenth: 287 gives "28℃".
						service.infoBattTempCelsius = service.numberFormat.format(intent.getIntExtra("temperature", 0) / 10)
								+ "℃";
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Fahrenheit starts from the truncated Celsius value: 28 * 1.8 + 32.0 =
						// 82.4, shown as "82.4℉" in the default locale's number format.
						service.infoBattTempFahrenheit = service.numberFormat.format(intent.getIntExtra("temperature", 0) / 10
								* 1.8 + 32.0) + "℉";
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						int healthCode = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);

						// Set before the switch so that cold, unknown and unlisted health codes
						// keep the unknown text.
						service.infoBattHealthText = service.getString(R.string.text_battery_status_unknown);

						switch (healthCode) {
						case BatteryManager.BATTERY_HEALTH_COLD:
							break;
						case BatteryManager.BATTERY_HEALTH_DEAD:
							service.infoBattHealthText = service.getString(R.string.text_battery_status_dead);
							break;
						case BatteryManager.BATTERY_HEALTH_GOOD:
							service.infoBattHealthText = service.getString(R.string.text_battery_status_good);
							break;
						case BatteryManager.BATTERY_HEALTH_OVERHEAT:
							service.infoBattHealthText = service.getString(R.string.text_battery_status_over_heat);
							break;
						case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
							service.infoBattHealthText = service.getString(R.string.text_battery_status_over_voltage);
							break;
						case BatteryManager.BATTERY_HEALTH_UNKNOWN:
							break;
						case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
							service.infoBattHealthText = service.getString(R.string.text_battery_status_failure);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Cleared first so that a failure below leaves an empty kind rather than the
					// previous pass's value.
					service.pluggedKind = "";

					try {
						int chargePlug = intent.getIntExtra("plugged", -1);
						
						service.pluggedKind = CommonUtils.getChargeMethod(chargePlug == BatteryManager.BATTERY_PLUGGED_USB, 
								chargePlug == BatteryManager.BATTERY_PLUGGED_AC);
						
						// The full record, including the change time and the level at that moment,
						// is rewritten only when the charge method differs from the saved one; a
						// plain level change does not touch it.
						if (!service.savedPluggedKind.equals(service.pluggedKind)) {
							service.setFullBatteryInfo(String.valueOf(chargePlug), 
									service.pluggedKind,
									service.batteryFillRate);
						}

						// setFullBatteryInfo also writes the current level to preferences, but
						// this field still holds the value read at the start of the pass, so this
						// comparison and write still run.
						if (service.currentFillRate != service.batteryFillRate) {
							service.setOnlyFillRateBatteryInfo(service.batteryFillRate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() " + "preferenceBattCurrentFillrate : " + service.currentFillRate);
						AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() " + "batteryFillRate : " + service.batteryFillRate);

						// Same test as above on the same start-of-pass field, so the widget keys
						// are refreshed only in passes where the level changed.
						if (service.currentFillRate != service.batteryFillRate) {

							AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() " + "메쏘드 진짜 호출 됨 ---------------------------------------- ");
							
							try {
								// Opens the same default preferences as service.prefs, which the
								// service got from PreferenceManager on the application context.
								SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service.context);
								if (prefs != null) {
									// The level stored before this pass, read at its start: the
									// commit above has already put the new level in its place.
									final int prevLevel = service.currentFillRate;
									// Charging status from the last widget write; -1 when none has
									// been made yet.
									final int prevStatus = prefs.getInt("BATWIDG_CHARGING", -1);

									final int currentLevel = intent.getIntExtra("level", 0);
									final int currentStatus = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

									AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() " + "prevLevel:" + prevLevel);
									AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() " + "prevStatus:" + prevStatus);
									AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() " + "currentLevel:" + currentLevel);
									AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() " + "currentStatus:" + currentStatus);

									String tempString = "n/a";
									String tempFString = "n/a";
									try {
										NumberFormat numberFormat = NumberFormat.getNumberInstance();
										tempString = numberFormat.format(intent.getIntExtra("temperature", 0) / 10) + "℃";
										tempFString = numberFormat.format(intent.getIntExtra("temperature", 0) / 10 * 1.8 + 32.0)
												+ "℉";
									} catch (Exception e) {
									}

									// Writes the current level and status, and keeps the replaced
									// ones under the KEY_PREV keys next to the temperature
									// strings. It also stores the scale, which is 100 if the
									// intent lacks it.
									if (prevLevel != currentLevel || prevStatus != currentStatus) {
										final SharedPreferences.Editor editor = prefs.edit();
										editor.putInt("PREFERENCE_BATT_CURRENT_FILLRATE", currentLevel);
										editor.putInt("BATWIDG_CHARGING", currentStatus);
										editor.putInt("KEY_PREV_LEVEL", prevLevel);
										editor.putInt("KEY_PREV_STATUS", prevStatus);
										editor.putString("KEY_PREV_TEMP", tempString);
										editor.putString("KEY_PREV_TEMPF", tempFString);
										editor.putInt("KEY_SCALE", intent.getIntExtra("scale", 100));
										editor.commit();
									}
								}
							} catch (Exception e) {

								AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "UpdateWidget() Exception");
							}

						}
					} catch (Exception e) {

						e.printStackTrace();
					}

					try {

						// Status maps to text the same way as health: any code not listed keeps
						// the unknown text.
						service.infoBattStatusCode = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

						AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "getBatteryInfo() " + "infoBattStatusCode : " + service.infoBattStatusCode);

						service.infoBattStatusText = service.getString(R.string.text_battery_status_unknown);

						switch (service.infoBattStatusCode) {
						case BatteryManager.BATTERY_STATUS_CHARGING:
							service.infoBattStatusText = service.getString(R.string.text_battery_status_charging);
							break;
						case BatteryManager.BATTERY_STATUS_DISCHARGING:
							service.infoBattStatusText = service.getString(R.string.text_battery_status_discharging);
							break;
						case BatteryManager.BATTERY_STATUS_FULL:
							service.infoBattStatusText = service.getString(R.string.text_battery_status_full);
							break;
						case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
							service.infoBattStatusText = service.getString(R.string.text_battery_status_not_charging);
							break;
						case BatteryManager.BATTERY_STATUS_UNKNOWN:
							break;
						}
					} catch (Exception e12) {
						e12.printStackTrace();
					}

				} else {
					AppLogger.logInfo("BatteryInfoReceiverService", "SmartBatterSaver", "onStart() !ACTION_BATTERY_CHANGED");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The sleep runs after every pass, failed or not, since all exceptions are caught
			// above.
			SystemClock.sleep(60000L);
		}
	}
}
