/*
 * Robolectric tests of MainActivity: the screen shown at launch, the navigation drawer, back
 * handling, refresh, and the home screen's battery and task wheels. The public static helpers
 * launch, current, nextServiceStart and settle are also used by OlderWidgetsTest. Tests that wait
 * on background work alternate real sleeps with draining the main looper, because that work posts
 * its results back to the main thread.
 */
package com.evlavan.SmartTaskManagerLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.evlavan.SmartTaskManagerLite.activity.AppSettings;
import com.evlavan.SmartTaskManagerLite.fragment.HomeFragment;
import com.evlavan.SmartTaskManagerLite.fragment.ProgramInfoFragment;
import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragment;
import com.evlavan.SmartTaskManagerLite.util.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	public static MainActivity launch(Intent intent) {
		// setup() takes the activity through create, start and resume, so its first fragment is
		// already in place when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	public static Fragment current(MainActivity activity) {
		// Whichever fragment currently fills the frame container is the screen being shown.
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** The next start of that service which the app asked Android for. */
	public static Intent nextServiceStart(Class<?> service) {
		// Each call to getNextStartedService removes one recorded start, so starts of other
		// services found before the match are used up and cannot be read again.
		Intent intent;
		do {
			intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!service.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Lets background work run and its results reach the main thread. */
	public static void settle(long millis) throws InterruptedException {
		// Works in 50 ms steps, so settle(120) runs three steps (at 0, 50 and 100). The real sleep
		// gives background threads time to run, and idling the looper then delivers what they
		// posted.
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void launchShowsHomeAndTheDrawerOpensEachScreen() {
		MainActivity activity = launch(new Intent());
		assertTrue(current(activity) instanceof HomeFragment);
		assertEquals("HOME", activity.getSupportActionBar().getTitle().toString());

		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		// Eight drawer entries: position 6 swaps in the program info fragment, and position 7
		// starts the settings activity in place of a fragment.
		assertEquals(8, drawer.getAdapter().getCount());
		drawer.performItemClick(drawer, 6, 6);
		// The fragment change runs on the main looper, so it has to be drained before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(current(activity) instanceof ProgramInfoFragment);
		assertEquals("PROGRAM INFO", activity.getSupportActionBar().getTitle().toString());

		drawer.performItemClick(drawer, 7, 7);
		assertEquals(AppSettings.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void taskKindOpensTheTaskList() {
		MainActivity activity = launch(new Intent().putExtra("INTENT_KIND", "TASK"));
		assertTrue(current(activity) instanceof TaskListFragment);
	}

	@Test
	public void backClosesAnOpenDrawerFirstAndRefreshRebuildsTheScreen() {
		MainActivity activity = launch(new Intent());
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// With no animation the drawer counts as open at once, so the back press below sees it
		// open.
		drawerLayout.openDrawer(Gravity.LEFT, false);
		assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
		activity.onBackPressed();
		// A back press with the drawer open only closes the drawer and leaves the activity
		// running.
		assertFalse(activity.isFinishing());

		Fragment home = current(activity);
		android.view.View before = home.getView();
		// Refresh keeps the same fragment object but gives it a new view, which is what
		// assertNotSame compares.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		ShadowLooper.idleMainLooper();
		assertNotSame(before, home.getView());

		drawerLayout.closeDrawer(Gravity.LEFT, false);
		activity.onBackPressed();
		// With the drawer closed, back goes to the activity and finishes it.
		assertTrue(activity.isFinishing());
	}

	/** Waits until the wheel reads that text. */
	private static void awaitText(ProgressWheel wheel, String text) throws Exception {
		// Up to 100 rounds of settle(50), about five seconds. The final assert then fails with the
		// last text the wheel showed.
		for (int i = 0; i < 100 && !text.equals(wheel.getText()); i++) {
			settle(50);
		}
		assertEquals(text, wheel.getText());
	}

	@Test
	public void homeWheelsEndOnTheirSharesAndAnEmptyShareReadsZero() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// 3 running of 7 launchable apps is 42%, which a rounded-down angle would show as 41%.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Starts from however many launcher activities are already known and adds made-up ones
		// until there are seven.
		for (int i = app.getPackageManager().queryIntentActivities(launcher, 0).size(); i < 7; i++) {
			android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
			info.activityInfo = new android.content.pm.ActivityInfo();
			info.activityInfo.packageName = "com.example.app" + i;
			info.activityInfo.name = "com.example.app" + i + ".Main";
			Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
		}
		com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest.host(app, "com.example.a", "com.example.b", "com.example.c");
		// A sticky broadcast stays available to later registrations, so the activity launched
		// below reads level 57 of scale 100, which is 57%.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
		MainActivity activity = launch(new Intent());
		awaitText((ProgressWheel) activity.findViewById(R.id.batteryWheel), "57%");
		ProgressWheel tasks = (ProgressWheel) activity.findViewById(R.id.taskWheel);
		awaitText(tasks, "42%");
		assertEquals(152, tasks.getProgress());

		// No running process: the rebuilt task wheel reads 0%.
		Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setProcesses(new java.util.ArrayList<android.app.ActivityManager.RunningAppProcessInfo>());
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		ShadowLooper.idleMainLooper();
		// Views are looked up again because refresh replaces them. Waiting for the battery wheel
		// gives the rebuilt screen's background work time to finish, and the task wheel is then
		// read with no wait of its own.
		awaitText((ProgressWheel) activity.findViewById(R.id.batteryWheel), "57%");
		assertEquals("0%", ((ProgressWheel) activity.findViewById(R.id.taskWheel)).getText());
		activity.finish();
	}
}
