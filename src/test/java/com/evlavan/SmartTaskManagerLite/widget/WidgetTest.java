/*
 * Checks two home-screen widgets end to end under Robolectric. Widgets are created through the
 * AppWidgetManager shadow, their update services are started by hand, and getViewFor inflates the
 * resulting RemoteViews so the test can read their text, visibility and progress. The 11 widget is
 * fed sticky battery broadcasts or the BATWIDG_LEVEL setting. The 12 widget reads the stored fill
 * rate and is refreshed by firing its repeating alarm. The ShadowProviderUpdates shadow lets
 * provider-wide updates reach the views the test reads.
 */
package com.evlavan.SmartTaskManagerLite.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.MainActivityTest;
import com.evlavan.SmartTaskManagerLite.OlderWidgetsTest;
import com.evlavan.SmartTaskManagerLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderUpdates.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Temperature 300 is in tenths of a degree, so it reads as 30℃. In Fahrenheit that is 30 × 9/5
	 * + 32 = 86℉.
	 */
	private static Intent battery(int level, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void batteryWidgetShowsLevelTemperatureAndBandAndFollowsTheBattery() {
		// The broadcast is sent before the service starts, so the service can read the sticky
		// level as soon as it runs.
		app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_CHARGING));
		int id = widgets.createWidget(WidgetProvider11.class, R.layout.widget_layout11);
		ServiceController<WidgetUpdateService11> service = Robolectric.buildService(WidgetUpdateService11.class,
				MainActivityTest.nextServiceStart(WidgetUpdateService11.class)).create().startCommand(0, 1);
		View view = widgets.getViewFor(id);
		assertEquals("80%", text(view, R.id.percent));
		assertEquals("30℃", text(view, R.id.temp1));
		assertEquals("86℉", text(view, R.id.temp2));
		// 80 falls in graph2, since the band table below puts 76 in graph2 and 95 in graph1.
		assertEquals(View.VISIBLE, view.findViewById(R.id.graph2).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.charging).getVisibility());

		app.sendStickyBroadcast(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING));
		// Lets the service's receiver handle the new sticky broadcast before the second start,
		// with start id 2, redraws the widget.
		ShadowLooper.idleMainLooper();
		service.withIntent(MainActivityTest.nextServiceStart(WidgetUpdateService11.class)).startCommand(0, 2);
		view = widgets.getViewFor(id);
		assertEquals("20%", text(view, R.id.percent));
		// 20 lies between the table's 16 (graph6) and 31 (graph5), so graph6 shows.
		assertEquals(View.VISIBLE, view.findViewById(R.id.graph6).getVisibility());
		// The old band must also be hidden, not just the new one shown.
		assertEquals(View.INVISIBLE, view.findViewById(R.id.graph2).getVisibility());
		assertEquals(View.INVISIBLE, view.findViewById(R.id.charging).getVisibility());

		// Clicking the root view fires its PendingIntent, and the shadow records the activity it
		// started.
		view.findViewById(R.id.widget).performClick();
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// ACTION_APPWIDGET_DISABLED arrives when the last widget is removed, and it must stop the
		// update service.
		new WidgetProvider11().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(WidgetUpdateService11.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void batteryBandsFollowTheLevel() {
		int id = widgets.createWidget(WidgetProvider11.class, R.layout.widget_layout11);
		// The pairs 76/75 and 16/15 sit on either side of a band edge, so a shifted boundary fails
		// here.
		int[][] bands = { { 100, R.id.graph0 }, { 95, R.id.graph1 }, { 76, R.id.graph2 }, { 75, R.id.graph3 },
				{ 50, R.id.graph4 }, { 31, R.id.graph5 }, { 16, R.id.graph6 }, { 15, R.id.graph7 } };
		for (int[] band : bands) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("BATWIDG_LEVEL", band[0]).commit();
			// There is no battery broadcast here, so the level comes only from BATWIDG_LEVEL. Each
			// pass builds a fresh service.
			Robolectric.buildService(WidgetUpdateService11.class, new Intent().putExtra("EXTRA_NEW_WIDGET", true)).create().startCommand(0, 1);
			assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(band[1]).getVisibility());
		}
	}

	@Test
	public void statusWidgetShowsTheGaugesAndTheAlarmRefreshesIt() throws Exception {
		// The value is stored before the widget exists. It must show as "64%" and as a progress of
		// 64.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREFERENCE_BATT_CURRENT_FILLRATE", 64).commit();
		// Creating the widget must schedule the repeating alarm, since the next line expects one.
		int id = widgets.createWidget(WidgetProvider12.class, R.layout.widget_layout12);
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 600000 ms is ten minutes between refreshes.
		assertEquals(600000L, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);
		Intent fired = MainActivityTest.nextServiceStart(WidgetUpdateService12.class);
		Robolectric.buildService(WidgetUpdateService12.class, fired).create().get().onStart(fired, 1);

		View view = widgets.getViewFor(id);
		assertEquals("64%", text(view, R.id.textValueWidget01));
		assertEquals(app.getString(R.string.view_homescreen_flag_normal), text(view, R.id.textWidget11));
		assertEquals(64, ((ProgressBar) view.findViewById(R.id.progressBarWidget01)).getProgress());
		int memory = ((ProgressBar) view.findViewById(R.id.progressBarWidget02)).getProgress();
		// Memory use comes from the host, so only the open range from 0 to 100 is checked.
		assertTrue(memory > 0 && memory < 100);
		assertTrue(text(view, R.id.widget_textview_04).length() > 0);
		OlderWidgetsTest.showsEveryTextWhole(view, R.xml.widget_provider12, 16);
		view.findViewById(R.id.LinearLayout01).performClick();
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
