/*
 * Follows the battery service chain from app start. The ServiceChecker watchdog is built from the
 * queued start intent, and its alarm is fired by hand. The BatteryInfoReceiverService start that
 * the alarm causes is then run by hand. Sticky ACTION_BATTERY_CHANGED broadcasts feed the service,
 * and the test polls the default preferences because the service writes them off the test thread.
 */
package com.evlavan.SmartTaskManagerLite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void appStartArmsTheWatchdogWhoseAlarmRestartsThePollingServiceThatStoresTheBattery() throws Exception {
		Intent watchdog = MainActivityTest.nextServiceStart(ServiceChecker.class);
		// Only onCreate runs here, so creating the watchdog alone must schedule the alarm that the
		// next lines fire.
		Robolectric.buildService(ServiceChecker.class, watchdog).create();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Firing sends the alarm's PendingIntent. Idling the main looper lets that restart happen
		// before nextServiceStart looks for it.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		Intent start = MainActivityTest.nextServiceStart(BatteryInfoReceiverService.class);

		// The broadcast is sticky, so the service's receiver still gets it on registering, even
		// though it was sent before the service existed.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
		ServiceController<BatteryInfoReceiverService> service = Robolectric.buildService(BatteryInfoReceiverService.class, start).create();
		service.get().onStart(start, 1);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Polls up to 100 times at 20 ms, about 2 seconds, and stops early once the level reads
		// 42.
		for (int i = 0; i < 100 && prefs.getInt("PREFERENCE_BATT_CURRENT_FILLRATE", 0) != 42; i++) {
			Thread.sleep(20);
		}
		assertEquals(42, prefs.getInt("PREFERENCE_BATT_CURRENT_FILLRATE", 0));
		assertEquals(42, prefs.getInt("PREFERENCE_BATT_SAVE_FILLRATE", 0));
		// BATTERY_PLUGGED_AC is stored as " (AC)", with a leading space.
		assertEquals(" (AC)", prefs.getString("PREFERENCE_BATT_SAVE_PLUGGED_KIND", ""));
		assertTrue(prefs.getLong("PREFERENCE_BATT_SAVE_TIME", 0) > 0);

		// A change of level alone reaches the widget's figures, with the level it replaced.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 43)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
		// EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 300 must come out as "30℃".
		for (int i = 0; i < 100 && !prefs.getString("KEY_PREV_TEMP", "").equals("30℃"); i++) {
			Thread.sleep(20);
		}
		assertEquals("30℃", prefs.getString("KEY_PREV_TEMP", ""));
		// The previous level stays at 42 while the current level moves to 43.
		assertEquals(42, prefs.getInt("KEY_PREV_LEVEL", 0));
		assertEquals(43, prefs.getInt("PREFERENCE_BATT_CURRENT_FILLRATE", 0));

		// Once stopped, the service reads the battery no more.
		service.destroy();
		// Gives the destroy time to settle before the next broadcast.
		Thread.sleep(100);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 44));
		// A fixed wait rather than a poll, because the expected outcome is that nothing changes.
		Thread.sleep(200);
		assertEquals(43, prefs.getInt("PREFERENCE_BATT_CURRENT_FILLRATE", 0));
	}
}
