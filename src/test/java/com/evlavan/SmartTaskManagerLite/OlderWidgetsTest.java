/*
 * Robolectric tests of the three home-screen widgets and their colour-picker screens.
 * ShadowProviderUpdates is installed for every test, and native graphics are used so that text
 * layouts have real sizes. showsTheFiguresAndOpensTheTaskList drives one widget from creation
 * through its alarm and update service to its click actions, and showsEveryTextWhole then lays the
 * returned view out at the size its provider declares. freshProcess clears static fields to
 * imitate a restarted process before a service runs on its own.
 */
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
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProviderUpdates.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderWidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private View showsTheFiguresAndOpensTheTaskList(Class<? extends AppWidgetProvider> provider, int layout,
			Class<? extends Service> service) {
		ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
		// The alarm peeked next is expected to have been scheduled while the widget was being
		// created, at the 120000 ms refresh time that the caller stores.
		int id = widgets.createWidget(provider, layout);
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(120000L, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);
		// Firing the alarm only records a service start; the service itself is then built and
		// given that intent directly.
		Intent start = MainActivityTest.nextServiceStart(service);
		Robolectric.buildService(service, start).create().get().onStart(start, 1);
		// Removes this widget's alarm, so the next call's peek sees the alarm of the next widget
		// rather than this one.
		alarms.getNextScheduledAlarm();

		View view = widgets.getViewFor(id);
		TextView apps = (TextView) view.findViewById(R.id.widget_textview_06);
		// Two running apps out of a positive total, e.g. "2EA/15EA".
		assertTrue(apps.getText().toString(), apps.getText().toString().matches("2EA/[1-9][0-9]*EA"));
		// The free RAM of the host's /proc/meminfo, more than nothing and no more than the total.
		String[] ram = ((TextView) view.findViewById(R.id.widget_textview_08)).getText().toString().split("M/?");
		assertTrue(ram[0] + " of " + ram[1], Double.parseDouble(ram[0]) > 0 && Double.parseDouble(ram[0]) <= Double.parseDouble(ram[1]));
		assertEquals("2.560M/1.024M", ((TextView) view.findViewById(R.id.widget_textview_10)).getText().toString());
		// The colours are the ones the caller stores: COLOR3 (green) for the app count and COLOR2
		// (red) for widget_textview_05.
		assertEquals(0xFF00FF00, apps.getCurrentTextColor());
		assertEquals(0xFFFF0000, ((TextView) view.findViewById(R.id.widget_textview_05)).getCurrentTextColor());

		try {
			// A fresh provider object gets the reload action, as a tap would deliver it, and
			// answers with the "Data Collecting" toast.
			provider.newInstance().onReceive(app, new Intent("CLICK_RELOAD"));
		} catch (ReflectiveOperationException e) {
			// Wrapping the reflection failure lets this helper run without a throws clause.
			throw new AssertionError(e);
		}
		assertEquals("Data Collecting", ShadowToast.getTextOfLatestToast());

		// The click fires the intent set on that widget view, which should open TaskList marked as
		// coming from the widget.
		view.findViewById(R.id.widget_textview_04).performClick();
		Intent open = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("com.evlavan.SmartTaskManagerLite.TaskList", open.getComponent().getClassName());
		assertEquals("WIDGET", open.getStringExtra("fromReach"));
		return view;
	}

	/** At the size its provider declares, every text of the widget lies whole inside it, wrapped lines and all. */
	public static void showsEveryTextWhole(View widget, int info, int texts) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		XmlResourceParser parser = app.getResources().getXml(info);
		// Skips ahead to the first start tag, the root element of the provider info, whose
		// attributes hold the declared size.
		while (parser.next() != XmlResourceParser.START_TAG) {
		}
		// If an attribute is missing, its size reads 0.
		TypedArray size = app.obtainStyledAttributes(Xml.asAttributeSet(parser), new int[] { android.R.attr.minWidth, android.R.attr.minHeight });
		int width = size.getDimensionPixelSize(0, 0);
		int height = size.getDimensionPixelSize(1, 0);
		// EXACTLY forces the declared size, as a launcher would give the widget, and layout then
		// places every child so its position can be read.
		widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, width, height);
		// The space inside the root's padding; every text has to fit within it.
		Rect inside = new Rect(widget.getPaddingLeft(), widget.getPaddingTop(), width - widget.getPaddingRight(), height - widget.getPaddingBottom());
		// The count has to match too, so a text that was missing or never reached would also fail.
		assertEquals(texts, textsWhole(widget, widget, inside));
	}

	/**
	 * Walks the tree depth first, checking each TextView and adding up how many it checked. A
	 * TextView is never walked into, and views that are neither are skipped.
	 */
	private static int textsWhole(View widget, View view, Rect inside) {
		int texts = 0;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			Rect at = new Rect(0, 0, text.getWidth(), text.getHeight());
			((ViewGroup) widget).offsetDescendantRectToMyCoords(text, at);
			String shown = text.getText() + " at " + at + " in " + inside;
			// The text's box must lie inside the padded root, and the height of its laid-out lines
			// must fit its content area, so wrapped lines are not cut off. The message shows the
			// text and both rectangles.
			assertTrue(shown, inside.contains(at) && text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
			texts++;
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts += textsWhole(widget, ((ViewGroup) view).getChildAt(i), inside);
			}
		}
		return texts;
	}

	@Test
	public void taskRamAndStorageWidgetsShowTheirFiguresInTheChosenColours() throws Exception {
		// A device whose locale writes a decimal comma.
		Locale.setDefault(Locale.GERMANY);
		com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest.host(app, "com.example.alpha", "com.example.beta");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREFERENCE_WIDGET_COLOR2", 0xFFFF0000)
				.putInt("PREFERENCE_WIDGET_COLOR3", 0xFF00FF00).putString("PREFERENCE_WIDGET_REFRESH_TIME", "120000").commit();
		// Free space as a device reports it: 2.560M of data, 1.024M on a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The free and available block counts are the same, so the figures below follow from these
		// counts whichever one the storage line uses: 655360 for data and 262144 for the card.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 655360, 655360);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 262144, 262144);
		View widget05 = showsTheFiguresAndOpensTheTaskList(WidgetProvider05.class, R.layout.widget_layout05, WidgetUpdateService05.class);
		View widget06 = showsTheFiguresAndOpensTheTaskList(WidgetProvider06.class, R.layout.widget_layout06, WidgetUpdateService06.class);
		View widget07 = showsTheFiguresAndOpensTheTaskList(WidgetProvider07.class, R.layout.widget_layout07, WidgetUpdateService07.class);
		// Each of the three layouts has to show exactly eight texts, all of them whole.
		showsEveryTextWhole(widget05, R.xml.widget_provider05, 8);
		showsEveryTextWhole(widget06, R.xml.widget_provider06, 8);
		showsEveryTextWhole(widget07, R.xml.widget_provider07, 8);
	}

	/** What a new process holds: the static fields of these classes back at null. */
	private static void freshProcess(Class<?>... classes) throws Exception {
		for (Class<?> type : classes) {
			for (Field field : type.getDeclaredFields()) {
				// Final fields cannot be set this way, and primitive fields cannot hold null, so
				// only static reference fields are cleared.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	@Test
	public void inANewProcessTheAlarmAloneRedrawsEachWidget() throws Exception {
		com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest.host(app, "com.example.alpha");
		ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
		Class<?>[] providers = { WidgetProvider05.class, WidgetProvider06.class, WidgetProvider07.class };
		Class<?>[] services = { WidgetUpdateService05.class, WidgetUpdateService06.class, WidgetUpdateService07.class };
		int[] layouts = { R.layout.widget_layout05, R.layout.widget_layout06, R.layout.widget_layout07 };
		for (int i = 0; i < providers.length; i++) {
			// Each widget is created first, so the service below has a widget to redraw.
			int id = widgets.createWidget(providers[i].asSubclass(AppWidgetProvider.class), layouts[i]);
			// Clearing statics after creation means the service cannot rely on anything that the
			// provider left in memory.
			freshProcess(providers[i], services[i]);
			// A different colour for each widget (0xFF0000FF, 0xFF0000FE, 0xFF0000FD), so each
			// pass proves the service read the preference again.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREFERENCE_WIDGET_COLOR3", 0xFF0000FF - i).commit();
			// An empty intent carries no widget ids, so the service has to find its widgets by
			// itself.
			Robolectric.buildService(services[i].asSubclass(Service.class)).create().get().onStart(new Intent(), 1);
			TextView apps = (TextView) widgets.getViewFor(id).findViewById(R.id.widget_textview_06);
			// Only alpha runs in this test, so the count reads 1.
			assertTrue(apps.getText().toString(), apps.getText().toString().matches("1EA/[1-9][0-9]*EA"));
			assertEquals(0xFF0000FF - i, apps.getCurrentTextColor());
		}
	}

	@Test
	public void colourScreensStoreTheTappedSwatch() {
		Class<?>[] screens = { WidgetColorDialog1.class, WidgetColorDialog2.class, WidgetColorDialog3.class };
		// The value each screen should store when swatch c5 is tapped; the first screen's c5
		// differs from the other two.
		int[] swatch5 = { 0x5533CCFF, 0xFF4682B4, 0xFF4682B4 };
		String[] name5 = { "Sky", "Steel blue", "Steel blue" };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertEquals(name5[i], ((TextView) screen.findViewById(R.id.c5)).getText().toString());
			assertEquals(i == 0 ? "Olive" : "Red", ((TextView) screen.findViewById(R.id.c8)).getText().toString());
			// On a 480x800 screen the last swatch can be brought fully into view.
			View root = screen.getWindow().getDecorView();
			// The window is laid out at 480x800 so that scrolling and positions can be measured.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			View last = screen.findViewById(R.id.c9);
			// Passing true asks for the scroll to happen at once, so c9's position can be read
			// right after.
			last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
			int[] at = new int[2];
			last.getLocationInWindow(at);
			assertTrue(at[1] + last.getHeight() <= 800);
			// The last swatch keeps the same height as the first, so it is not squashed to fit.
			assertEquals(screen.findViewById(R.id.c1).getHeight(), last.getHeight());
			screen.findViewById(R.id.c5).performClick();
			assertTrue(screen.isFinishing());
			// Screen i stores under PREFERENCE_WIDGET_COLOR(i+1); 0 is what the read returns when
			// nothing was stored.
			assertEquals(swatch5[i], PreferenceManager.getDefaultSharedPreferences(app).getInt("PREFERENCE_WIDGET_COLOR" + (i + 1), 0));
		}
	}
}
