/*
 * Robolectric tests of the TaskList2 screen: its list of running apps, row taps, the options menu,
 * the auto-end alarm, the startup, widget and shake kills, and shortcut creation. setUp fills the
 * host with alpha and beta, the two apps the list then shows, and clears the static startup-kill
 * flag. killed() reads which package was last passed to ActivityManager.killBackgroundProcesses,
 * which is how each test sees what the screen ended.
 */
package com.evlavan.SmartTaskManagerLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.activity.AppSettings;
import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest;
import com.evlavan.SmartTaskManagerLite.service.AutokillAlarmReceiver;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskList2Test {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		TaskListFragmentTest.host(app, "com.example.alpha", "com.example.beta");
		// The flag is static, so it is reset before each test; only a test that sets it to "Y"
		// gets a startup kill.
		TaskList2.startupKillPending = "N";
	}

	private TaskList2 open(Intent intent) {
		// setClass aims whatever intent is given at TaskList2 while keeping its extras.
		return Robolectric.buildActivity(TaskList2.class, intent.setClass(app, TaskList2.class)).setup().get();
	}

	private String killed() {
		// Only the last package killed is recorded, so a check sees only the final kill of a
		// sequence.
		return Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
	}

	@Test
	public void showsTheRunningAppsAndEndsTheSelectedOnes() {
		TaskList2 list = open(new Intent().putExtra("fromReach", "WIDGET"));
		assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), Arrays.asList(list.packageNames));
		assertTrue(((TextView) list.findViewById(R.id.task_count)).getText().toString().matches("Tasks 2, free [0-9,]+M, battery 64%"));
		// The title bar shows the screen's status.
		TextView title = (TextView) list.findViewById(android.R.id.title);
		assertTrue(title.isShown());
		assertEquals("Tasks Safe mode: system apps are kept", title.getText().toString());
		ListView rows = list.getListView();
		assertEquals("App alpha ", ((TextView) rows.getChildAt(0).findViewById(R.id.appName)).getText().toString());

		list.findViewById(R.id.buttonSelectAll).performClick();
		assertEquals(2, list.selectedPositions.size());
		list.findViewById(R.id.buttonUnselectAll).performClick();
		assertTrue(list.selectedPositions.isEmpty());
		((CheckBox) rows.getChildAt(0).findViewById(R.id.appCheck)).performClick();
		list.findViewById(R.id.buttonKillSelected).performClick();
		assertEquals("com.example.alpha", killed());
	}

	/** The host's memory figures: 15360 kB of private dirty pages in each process. */
	@Implements(ActivityManager.class)
	public static class ShadowProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// One entry per pid asked for. Fields other than dalvikPrivateDirty keep Java's
			// default of 0.
			Debug.MemoryInfo[] memory = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				memory[i] = new Debug.MemoryInfo();
				memory[i].dalvikPrivateDirty = 15360;
			}
			return memory;
		}
	}

	@Test
	@Config(shadows = ShadowProcessMemory.class)
	public void rowsShowEachProcesssMemoryWhereTheLocaleWritesADecimalComma() {
		Locale.setDefault(Locale.GERMANY);
		TaskList2 list = open(new Intent());
		assertEquals("15.0MB", ((TextView) list.getListView().getChildAt(0).findViewById(R.id.appMemorySize)).getText().toString());
	}

	@Test
	public void rowTapFollowsTheClickSetting() {
		TaskList2 list = open(new Intent());
		ListView rows = list.getListView();
		// Tapping beta's row opens its eight-item menu. Item 2 puts beta on the exception list,
		// leaving one TaskDao record for it and a null in beta's slot of packageNames.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(8, menu.getListView().getAdapter().getCount());
		Shadows.shadowOf(menu).clickOnItem(2);
		TaskDao dao = new TaskDao(app).open();
		assertEquals(1, dao.queryTaskByPackage("com.example.beta").getCount());
		dao.close();
		assertEquals(Arrays.asList("com.example.alpha", null), Arrays.asList(list.packageNames));

		// With click action "1" a row tap ends the app at once. The screen is opened again so that
		// it reads the new value.
		prefs.edit().putString("PREFERENCE_TASK_CLICK_ACTION", "1").commit();
		list = open(new Intent());
		list.getListView().performItemClick(list.getListView().getChildAt(0), 0, 0);
		assertEquals("com.example.alpha", killed());
	}

	@Test
	public void optionsMenuOpensEachScreenAndEndsAllAfterAsking() {
		TaskList2 list = open(new Intent());
		Menu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertEquals(9, menu.size());
		// Menu ids 3, 6, 7, 8 and 9 each start the screen at the same index.
		Class<?>[] screens = { TaskIgnoreList.class, TaskAutokillList.class, AppSettings.class, Information.class, ProcessList.class };
		int[] items = { 3, 6, 7, 8, 9 };
		for (int i = 0; i < items.length; i++) {
			list.onMenuItemSelected(0, new RoboMenuItem(items[i]));
			assertEquals(screens[i].getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
		// Id 4 asks before ending all apps. The yes answer kills both, so beta, the later one, is
		// what killed() reports.
		list.onMenuItemSelected(0, new RoboMenuItem(4));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("com.example.beta", killed());
	}

	@Test
	public void resumeSetsTheAutoEndAlarmAndStartupOneTouchAndShakeKillsEndAll() throws Exception {
		// An auto-end interval of 30 minutes and a startup-kill delay of 5000 ms.
		prefs.edit().putBoolean("PREFERENCE_AUTOKILL", true).putString("PREFERENCE_AUTOKILL_DELAY", "30")
				.putBoolean("PREFERENCE_STARTUPKILL", true).putString("PREFERENCE_STARTUPKILL_DELAY", "5000").commit();
		TaskList2.startupKillPending = "Y";
		TaskList2 list = open(new Intent());
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarmManager).peekNextScheduledAlarm();
		// 30 minutes are 1,800,000 ms.
		assertEquals(30 * 60000L, alarm.getIntervalMs());
		assertEquals(AutokillAlarmReceiver.class.getName(), Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// Advancing the main looper by five seconds lets the 5000 ms startup delay pass; the kill
		// runs and sets the flag back to "N".
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("com.example.beta", killed());
		assertEquals("N", TaskList2.startupKillPending);
		// It runs once: no second kill or toast follows.
		int toasts = ShadowToast.shownToastCount();
		((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses("none");
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("none", killed());
		assertEquals(toasts, ShadowToast.shownToastCount());

		// With widget action K, opening from the widget ends all apps straight away; the marker is
		// reset first so the kill can be seen.
		prefs.edit().putString("PREFERENCE_WIDGET_ACTION", "K").commit();
		((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses("none");
		open(new Intent().putExtra("fromReach", "WIDGET"));
		assertEquals("com.example.beta", killed());

		prefs.edit().putBoolean("PREFERENCE_SHAKEKILL", true).putString("PREFERENCE_WIDGET_ACTION", "L").commit();
		list = open(new Intent());
		((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses("none");
		// Two accelerometer readings, 0 and then 40 on x, with real time between them, count as a
		// shake and end all apps.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		list.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 0, 0 }).build());
		Thread.sleep(150);
		list.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 40, 0, 0 }).build());
		assertEquals("com.example.beta", killed());
	}

	@Test
	public void createShortcutReturnsTheShortcutAndFinishes() {
		// Only create() runs: for this action the screen sets its result and finishes inside
		// onCreate.
		Activity shortcut = Robolectric.buildActivity(TaskList2.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).create().get();
		assertTrue(shortcut.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(shortcut).getResultCode());
		Intent result = Shadows.shadowOf(shortcut).getResultIntent();
		assertEquals(app.getString(R.string.app_name), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut points back at TaskList2 itself.
		assertEquals(TaskList2.class.getName(), ((Intent) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
	}
}
