/*
 * Tests of TaskListFragment, which MainActivity opens for INTENT_KIND "TASK". They check that the
 * list hides apps on the exception list and marks those on the auto-end list, that a tap toggles a
 * row's check, and that the eight long-press actions end, list, uninstall, share and show an app.
 * They also cover the filter and prefix helpers, and the auto-end alarm together with
 * AutokillService. setUp hosts alpha, beta and gamma, puts beta on the exception list and gamma on
 * the auto-kill list; host() is also used by the other screen tests to fake packages.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.MainActivityTest;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.AppEntry;
import com.evlavan.SmartTaskManagerLite.model.ProcessFilter;
import com.evlavan.SmartTaskManagerLite.service.AutokillService;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Running processes of packages installed on the host, each with its label. */
	public static void host(Application app, String... packages) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (int i = 0; i < packages.length; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = packages[i];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packages[i];
			// The label is "App " followed by the last dotted segment, so com.example.alpha gets
			// "App alpha".
			info.applicationInfo.nonLocalizedLabel = "App " + packages[i].substring(packages[i].lastIndexOf('.') + 1);
			Shadows.shadowOf(app.getPackageManager()).installPackage(info);
			// Each process holds one package under the same name, with pid 1000 + i.
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packages[i], 1000 + i, new String[] { packages[i] });
			process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			processes.add(process);
		}
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		// Only the level is given, with no scale; the task screen shows it as "64.00%".
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
	}

	/**
	 * Returns the latest package passed to killBackgroundProcesses, or null if none was.
	 */
	private String killed() {
		return Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
	}

	private static List<String> packages(TaskListFragment fragment) {
		List<String> names = new ArrayList<String>();
		for (AppEntry entry : fragment.listItems) {
			names.add(entry.getPackageName());
		}
		return names;
	}

	@Before
	public void setUp() {
		host(app, "com.example.alpha", "com.example.beta", "com.example.gamma");
		TaskDao dao = new TaskDao(app).open();
		dao.insertTaskRecord("2", "com.example.beta");
		dao.insertAutoKillRecord("2", "com.example.gamma");
		dao.close();
	}

	private TaskListFragment open() throws Exception {
		MainActivity activity = MainActivityTest.launch(new Intent().putExtra("INTENT_KIND", "TASK"));
		// The list is loaded asynchronously; settle(300) gives it time before the fragment's items
		// are read.
		MainActivityTest.settle(300);
		return (TaskListFragment) MainActivityTest.current(activity);
	}

	@Test
	public void showsRunningAppsButTheExceptionListWithTheAutoEndMark() throws Exception {
		// A listed name that only holds a running one hides and marks nothing.
		TaskDao dao = new TaskDao(app).open();
		dao.insertTaskRecord("2", "com.example.alphabet");
		dao.insertAutoKillRecord("2", "com.example.alphabet");
		dao.close();
		TaskListFragment fragment = open();
		// Beta is hidden because it is on the exception list; gamma stays.
		assertEquals(Arrays.asList("com.example.alpha", "com.example.gamma"), packages(fragment));
		assertEquals("", fragment.listItems.get(0).getFlag());
		assertTrue(fragment.listItems.get(1).getLabel().endsWith("(*auto-end)"));
		// The auto-end mark is appended after three spaces.
		assertEquals("App gamma   (*auto-end)", fragment.listItems.get(1).getLabel());
		assertEquals("64.00%", fragment.batteryValueView.getText().toString());
	}

	@Test
	public void tapTogglesTheRowCheck() throws Exception {
		TaskListFragment fragment = open();
		ListView list = fragment.getListView();
		// The same row is tapped twice: the first tap checks position 1 and the second unchecks
		// it.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(Arrays.asList(1), fragment.adapter.getCheckedPositions());
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(fragment.adapter.getCheckedPositions().isEmpty());
	}

	private void longPressAction(TaskListFragment fragment, int row, int action) {
		ListView list = fragment.getListView();
		// Calls the long-click listener directly, checks that the menu has 8 entries, picks one,
		// and idles so its result has run.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(8, dialog.getListView().getAdapter().getCount());
		Shadows.shadowOf(dialog).clickOnItem(action);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void actionsEndTheAppAndAddItToEachListOnce() throws Exception {
		TaskListFragment fragment = open();
		longPressAction(fragment, 0, 0);
		assertEquals("com.example.alpha", killed());

		// Action 3 adds the app to the auto-kill list. Gamma in row 1 is already there, so it gets
		// the duplicate toast; alpha is saved, leaving one record for each.
		longPressAction(fragment, 1, 3);
		assertEquals(app.getString(R.string.toast_duplicate_date), ShadowToast.getTextOfLatestToast());
		longPressAction(fragment, 0, 3);
		assertEquals(app.getString(R.string.toast_save_complete), ShadowToast.getTextOfLatestToast());
		TaskDao dao = new TaskDao(app).open();
		assertEquals(1, dao.countAutoKillPackage("com.example.alpha"));
		assertEquals(1, dao.countAutoKillPackage("com.example.gamma"));

		// Action 2 saves alpha to the exception list and removes it from the shown list, leaving
		// only gamma.
		longPressAction(fragment, 0, 2);
		assertEquals(app.getString(R.string.toast_save_complete), ShadowToast.getTextOfLatestToast());
		Cursor cursor = dao.queryTaskByPackage("com.example.alpha");
		assertEquals(1, cursor.getCount());
		cursor.close();
		assertEquals(Arrays.asList("com.example.gamma"), packages(fragment));
		dao.close();
	}

	@Test
	public void actionsOpenTheSystemScreens() throws Exception {
		TaskListFragment fragment = open();
		// Action 4 uninstalls, 5 shares through a chooser with a market link, and 6 opens details
		// with the package in the "pkg" extra.
		longPressAction(fragment, 0, 4);
		Intent uninstall = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.alpha", uninstall.getDataString());
		longPressAction(fragment, 0, 5);
		Intent chooser = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Try this app: App alpha\nGet it at market://details?id=com.example.alpha",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		longPressAction(fragment, 0, 6);
		assertEquals("com.example.alpha", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("pkg"));

		// A settings app without the older details screen opens its own for the details action.
		ComponentName details = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
		Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
		IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("package");
		Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);
		// With checkActivities on, a start that resolves to no registered activity throws, so the
		// details action has to pick an intent that this settings activity can handle.
		Shadows.shadowOf(app).checkActivities(true);
		longPressAction(fragment, 0, 6);
		assertEquals("package:com.example.alpha", Shadows.shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void filterAndPrefixRules() {
		assertTrue(ProcessFilter.isFiltered("system"));
		assertFalse(ProcessFilter.isFiltered("com.example.alpha"));
		// The prefix list is split on '^' into "system" and "com.android."; com.android.phone
		// matches the second.
		assertTrue(TaskListFragment.startsWithAnyPrefix("com.android.phone", "system^com.android."));
		assertFalse(TaskListFragment.startsWithAnyPrefix("org.example", "system^com.android."));
		assertEquals("Background", TaskListFragment.levelName(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND));
	}

	/** The alarm that the screen set on resume, or null. */
	private ScheduledAlarm autoEndAlarm() {
		// Returns the earliest alarm still scheduled.
		return Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	@Test
	public void autoEndAlarmFromTheScreenEndsListedAppsOnlyAndItsNoticeOpensTheTaskList() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREFERENCE_AUTOKILL", true)
				.putString("PREFERENCE_AUTOKILL_DELAY", "10").putBoolean("PREFERENCE_AUTOKILL_MESSAGE", true).commit();
		open();
		ScheduledAlarm alarm = autoEndAlarm();
		// A delay of "10" minutes gives an interval of 10 × 60000 = 600000 ms, with the first
		// trigger due within 5 s.
		assertEquals(10 * 60000L, alarm.interval);
		assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= 5000);
		// Fires the alarm, captures the service start it produced, and runs that service. Only
		// gamma, the app on the auto-kill list, is ended.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Intent started = MainActivityTest.nextServiceStart(AutokillService.class);
		Robolectric.buildService(AutokillService.class, started).create();
		assertEquals("com.example.gamma", killed());

		// The status-bar notice is up too; a tap on this one opens the task list, and an open
		// MainActivity is made anew with it rather than handed it.
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// 10001 is the id under which the auto-end notice is posted; the saved intent is what a
		// tap on it would start.
		Intent open = Shadows.shadowOf(Shadows.shadowOf(manager).getNotification(10001).contentIntent).getSavedIntent();
		assertEquals(0, open.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
		assertTrue(MainActivityTest.current(MainActivityTest.launch(open)) instanceof TaskListFragment);
	}

	@Test
	public void autoEndOffCancelsTheAlarmAndEndsNothing() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREFERENCE_AUTOKILL", true).commit();
		// setup() runs through resume, which is where the alarm gets set.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("INTENT_KIND", "TASK")).setup();
		assertTrue(autoEndAlarm() != null);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREFERENCE_AUTOKILL", false).commit();
		// Resuming reads the preference again; with auto-end off, the alarm is cancelled.
		screen.pause().resume();
		assertNull(autoEndAlarm());
		Robolectric.buildService(AutokillService.class).create();
		// With auto-end off, the service ends no app.
		assertNull(killed());
	}
}
