package com.evlavan.SmartTaskManagerLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.widget.ShadowProviderUpdates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderUpdates.class)
public class OlderWidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void showsTheFiguresAndOpensTheTaskList(Class<? extends AppWidgetProvider> provider, int layout,
			Class<? extends Service> service) {
		ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(provider, layout);
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(120000L, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);
		Intent start = MainActivityTest.nextServiceStart(service);
		Robolectric.buildService(service, start).create().get().onStart(start, 1);
		alarms.getNextScheduledAlarm();

		View view = widgets.getViewFor(id);
		TextView apps = (TextView) view.findViewById(R.id.widget_textview_06);
		assertTrue(apps.getText().toString(), apps.getText().toString().matches("2EA/[1-9][0-9]*EA"));
		assertTrue(((TextView) view.findViewById(R.id.widget_textview_08)).getText().toString().matches("[0-9.,]+M/[0-9.,]+M"));
		assertTrue(((TextView) view.findViewById(R.id.widget_textview_10)).getText().toString().endsWith("M"));
		assertEquals(0xFF00FF00, apps.getCurrentTextColor());
		assertEquals(0xFFFF0000, ((TextView) view.findViewById(R.id.widget_textview_05)).getCurrentTextColor());

		try {
			provider.newInstance().onReceive(app, new Intent("CLICK_RELOAD"));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		assertEquals("Data Collecting", ShadowToast.getTextOfLatestToast());

		view.findViewById(R.id.widget_textview_04).performClick();
		Intent open = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("com.evlavan.SmartTaskManagerLite.TaskList", open.getComponent().getClassName());
		assertEquals("WIDGET", open.getStringExtra("fromReach"));
	}

	@Test
	public void taskRamAndStorageWidgetsShowTheirFiguresInTheChosenColours() {
		com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest.host(app, "com.example.alpha", "com.example.beta");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREFERENCE_WIDGET_COLOR2", 0xFFFF0000)
				.putInt("PREFERENCE_WIDGET_COLOR3", 0xFF00FF00).putString("PREFERENCE_WIDGET_REFRESH_TIME", "120000").commit();
		showsTheFiguresAndOpensTheTaskList(WidgetProvider05.class, R.layout.widget_layout05, WidgetUpdateService05.class);
		showsTheFiguresAndOpensTheTaskList(WidgetProvider06.class, R.layout.widget_layout06, WidgetUpdateService06.class);
		showsTheFiguresAndOpensTheTaskList(WidgetProvider07.class, R.layout.widget_layout07, WidgetUpdateService07.class);
	}

	@Test
	public void colourScreensStoreTheTappedSwatch() {
		Class<?>[] screens = { WidgetColorDialog1.class, WidgetColorDialog2.class, WidgetColorDialog3.class };
		int[] swatch5 = { 0x5533CCFF, 0xFF4682B4, 0xFF4682B4 };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			screen.findViewById(R.id.c5).performClick();
			assertTrue(screen.isFinishing());
			assertEquals(swatch5[i], PreferenceManager.getDefaultSharedPreferences(app).getInt("PREFERENCE_WIDGET_COLOR" + (i + 1), 0));
		}
	}
}
