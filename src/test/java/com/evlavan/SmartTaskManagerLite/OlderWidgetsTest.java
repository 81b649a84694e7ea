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
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.widget.ShadowProviderUpdates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderUpdates.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderWidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private View showsTheFiguresAndOpensTheTaskList(Class<? extends AppWidgetProvider> provider, int layout,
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
		return view;
	}

	/** The widget's lines, stacked at the width its provider declares, fit in the declared height. */
	private void showsEveryLineAtItsDeclaredSize(View widget, int info) throws Exception {
		XmlResourceParser parser = app.getResources().getXml(info);
		while (parser.next() != XmlResourceParser.START_TAG) {
		}
		TypedArray size = app.obtainStyledAttributes(Xml.asAttributeSet(parser), new int[] { android.R.attr.minWidth, android.R.attr.minHeight });
		int width = size.getDimensionPixelSize(0, 0) - widget.getPaddingLeft() - widget.getPaddingRight();
		int height = widget.getPaddingTop() + widget.getPaddingBottom();
		ViewGroup lines = (ViewGroup) widget;
		for (int i = 0; i < lines.getChildCount(); i++) {
			lines.getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += lines.getChildAt(i).getMeasuredHeight();
		}
		assertEquals(8, lines.getChildCount());
		assertTrue(height + " > " + size.getDimensionPixelSize(1, 0), height <= size.getDimensionPixelSize(1, 0));
	}

	@Test
	public void taskRamAndStorageWidgetsShowTheirFiguresInTheChosenColours() throws Exception {
		com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest.host(app, "com.example.alpha", "com.example.beta");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREFERENCE_WIDGET_COLOR2", 0xFFFF0000)
				.putInt("PREFERENCE_WIDGET_COLOR3", 0xFF00FF00).putString("PREFERENCE_WIDGET_REFRESH_TIME", "120000").commit();
		View widget05 = showsTheFiguresAndOpensTheTaskList(WidgetProvider05.class, R.layout.widget_layout05, WidgetUpdateService05.class);
		View widget06 = showsTheFiguresAndOpensTheTaskList(WidgetProvider06.class, R.layout.widget_layout06, WidgetUpdateService06.class);
		showsEveryLineAtItsDeclaredSize(widget05, R.xml.widget_provider05);
		showsEveryLineAtItsDeclaredSize(widget06, R.xml.widget_provider06);
		showsTheFiguresAndOpensTheTaskList(WidgetProvider07.class, R.layout.widget_layout07, WidgetUpdateService07.class);
	}

	@Test
	public void colourScreensStoreTheTappedSwatch() {
		Class<?>[] screens = { WidgetColorDialog1.class, WidgetColorDialog2.class, WidgetColorDialog3.class };
		int[] swatch5 = { 0x5533CCFF, 0xFF4682B4, 0xFF4682B4 };
		String[] name5 = { "Sky", "Steel blue", "Steel blue" };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertEquals(name5[i], ((TextView) screen.findViewById(R.id.c5)).getText().toString());
			assertEquals(i == 0 ? "Olive" : "Red", ((TextView) screen.findViewById(R.id.c8)).getText().toString());
			// On a 480x800 screen the last swatch can be brought fully into view.
			View root = screen.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			View last = screen.findViewById(R.id.c9);
			last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
			int[] at = new int[2];
			last.getLocationInWindow(at);
			assertTrue(at[1] + last.getHeight() <= 800);
			assertEquals(screen.findViewById(R.id.c1).getHeight(), last.getHeight());
			screen.findViewById(R.id.c5).performClick();
			assertTrue(screen.isFinishing());
			assertEquals(swatch5[i], PreferenceManager.getDefaultSharedPreferences(app).getInt("PREFERENCE_WIDGET_COLOR" + (i + 1), 0));
		}
	}
}
