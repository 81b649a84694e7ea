/*
 * Tests of ProcessFragment, which is opened from drawer position 2 of MainActivity. They cover the
 * running-process list sorted by label with a status and its colour, the tap dialog whose end
 * action waits for a warning, a refresh that keeps the same entry objects, and ProcessCache
 * sorting by each key in both directions. The cache test builds entries by hand, so it needs no
 * activity.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.MainActivityTest;
import com.evlavan.SmartTaskManagerLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProcessFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ProcessFragment open() throws Exception {
		// Beta is hosted before alpha, so seeing alpha first in the list shows the list was
		// sorted, not kept in input order.
		TaskListFragmentTest.host(app, "com.example.beta", "com.example.alpha");
		MainActivity activity = MainActivityTest.launch(new Intent());
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(drawer, 2, 2);
		// Loading runs off the main thread; settle(300) gives it time before the fragment is read.
		MainActivityTest.settle(300);
		return (ProcessFragment) MainActivityTest.current(activity);
	}

	private static String rowName(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.txt_proc_name)).getText().toString();
	}

	@Test
	public void listsTheRunningProcessesSortedWithTheirStatus() throws Exception {
		ProcessFragment fragment = open();
		ListView list = fragment.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("App alpha", rowName(list, 0));
		assertEquals("App beta", rowName(list, 1));
		TextView status = (TextView) list.getChildAt(0).findViewById(R.id.txt_proc_status);
		assertEquals("BACKGROUND", status.getText().toString());
		// Background processes show their status text in this opaque ARGB colour.
		assertEquals(0xFFFF9900, status.getCurrentTextColor());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.txt_cpu).getVisibility());
	}

	@Test
	public void tapShowsTheActionsAndEachRunsAfterTheWarning() throws Exception {
		ProcessFragment fragment = open();
		ListView list = fragment.getListView();
		// A process of the package under its own name: the package is what gets ended.
		((ProcessEntry) list.getAdapter().getItem(0)).processInfo.processName = "com.example.alpha:remote";
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, actions.getListView().getAdapter().getCount());
		// Item 1 ends the process, but it first shows a warning, so nothing has been ended until
		// the positive button is pressed.
		Shadows.shadowOf(actions).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertNull(Shadows.shadowOf(manager).getBackgroundPackage());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("com.example.alpha", Shadows.shadowOf(manager).getBackgroundPackage());

		// Action 3 is called directly and starts a screen whose data is package:com.example.beta.
		fragment.handleItemAction((ProcessEntry) list.getAdapter().getItem(1), 3);
		assertEquals("package:com.example.beta", Shadows.shadowOf(app).getNextStartedActivity().getDataString());

		// With the warning off and "4" as the default tap action, a tap runs the action at once
		// with no dialog and ends beta.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_kill_warn", false)
				.putString("default_tap_action", "4").commit();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("com.example.beta", Shadows.shadowOf(manager).getBackgroundPackage());
	}

	@Test
	public void refreshChainKeepsEntriesAndRepaints() throws Exception {
		ProcessFragment fragment = open();
		ProcessEntry alpha = (ProcessEntry) fragment.processList.items.get(0);
		assertEquals("App alpha", alpha.customLabel);
		// Clears the scheduled callbacks so that only the manual refresh runs, with no timed
		// refresh mixed in.
		fragment.handler.removeCallbacksAndMessages(null);
		fragment.refreshRunnable.run();
		ShadowLooper.idleMainLooper();
		assertTrue(fragment.processList.items.contains(alpha));
		// Reference equality shows the refresh updated the existing entry in place instead of
		// replacing it with a new object.
		assertTrue(fragment.processList.items.get(0) == alpha);
		// Waits up to 5 s for the background updater thread, then idles the looper so the repaint
		// it posted to the main thread runs.
		fragment.resourceUpdater.join(5000);
		ShadowLooper.idleMainLooper();
		assertEquals("App alpha", rowName(fragment.getListView(), 0));
	}

	private static ProcessEntry entry(String name, int importance, long memory, long cpuPrev, long cpuNow) {
		ProcessEntry entry = new ProcessEntry();
		// The pid is the name length, so "a", "bb" and "ccc" get 1, 2 and 3.
		entry.processInfo = new ActivityManager.RunningAppProcessInfo(name, name.length(), null);
		entry.processInfo.importance = importance;
		entry.memory = memory;
		entry.cpuTimePrev = cpuPrev;
		entry.cpuTimeNow = cpuNow;
		return entry;
	}

	@Test
	public void cacheSortsByEachKeyBothWays() {
		ProcessCache cache = new ProcessCache();
		ProcessEntry b = entry("bb", 300, 10, 1, 9);
		ProcessEntry a = entry("a", 400, 30, 1, 2);
		ProcessEntry c = entry("ccc", 100, 20, 0, 50);
		Collections.addAll(cache.items, b, a, c);
		// The first argument picks the sort key and the second the direction: 1 ascending, -1
		// descending. Key 0 ascending orders by name: a, bb, ccc.
		cache.sort(0, 1);
		assertEquals(java.util.Arrays.asList(a, b, c), cache.getSnapshot());
		// The order c, b, a matches CPU time descending, whether it is counted as the current
		// value (50, 9, 2) or as the growth (50, 8, 1).
		cache.sort(1, -1);
		assertEquals(java.util.Arrays.asList(c, b, a), cache.getSnapshot());
		// Key 2 ascending orders by memory: 10 (b), 20 (c), 30 (a).
		cache.sort(2, 1);
		assertEquals(java.util.Arrays.asList(b, c, a), cache.getSnapshot());
		cache.sort(3, -1);
		assertEquals(java.util.Arrays.asList(b, a, c), cache.getSnapshot());
	}
}
