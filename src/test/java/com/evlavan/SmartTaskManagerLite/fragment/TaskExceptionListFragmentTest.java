/*
 * Tests of the drawer screens at positions 4, 5 and 6: the exception list, the auto-end list (a
 * TaskAutoendListFragment), and the program information. Each test writes its records through
 * TaskDao before opening the screen, and deletions are confirmed with the positive button of the
 * latest dialog.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.MainActivityTest;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.activity.AppSettings;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TaskExceptionListFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity activity;

	/**
	 * The cast is unchecked; a screen of the wrong type fails with ClassCastException where the
	 * result is assigned.
	 */
	private <T> T open(int row) {
		activity = MainActivityTest.launch(new Intent());
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(drawer, row, row);
		ShadowLooper.idleMainLooper();
		return (T) MainActivityTest.current(activity);
	}

	private static String line(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * Idles the looper after the click so the list reload that the deletion triggers has run
	 * before the assertions.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void exceptionListShowsItsAppsAndDeletesOneThenAll() {
		TaskListFragmentTest.host(app, "com.example.alpha");
		TaskDao dao = new TaskDao(app).open();
		dao.insertTaskRecord("2", "com.example.alpha");
		// com.example.gone has no installed package, unlike alpha, which host() installed.
		dao.insertTaskRecord("2", "com.example.gone");
		dao.close();
		TaskExceptionListFragment fragment = open(4);
		ListView list = fragment.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// The package with no installed information shows a fallback name in row 0.
		assertEquals("Unknown application name", line(list, 0, R.id.text11));
		assertEquals("App alpha", line(list, 1, R.id.text11));
		assertEquals("com.example.alpha", line(list, 1, R.id.text12));
		assertTrue(line(list, 1, R.id.text13).startsWith(app.getString(R.string.view_used_memory)));
		assertTrue(line(list, 1, R.id.text14).startsWith(app.getString(R.string.view_registration_date)));
		assertEquals("Apps on the exception list: 2", fragment.countView.getText().toString());

		// A tap on a row asks for confirmation before deleting it; after confirming, only alpha is
		// left.
		list.performItemClick(list.getChildAt(0), 0, 0);
		confirm();
		assertEquals(1, fragment.getListView().getAdapter().getCount());
		assertEquals("App alpha", line(fragment.getListView(), 0, R.id.text11));

		activity.findViewById(R.id.ButtonDelete).performClick();
		confirm();
		// Once the list is empty, a single placeholder row shows the no-items text with its icon
		// hidden, while the counter reports 0.
		assertEquals(app.getString(R.string.text_no_items), line(fragment.getListView(), 0, R.id.text11));
		assertEquals(View.GONE, fragment.getListView().getChildAt(0).findViewById(R.id.task_icon).getVisibility());
		assertEquals("Apps on the exception list: 0", fragment.countView.getText().toString());
	}

	@Test
	public void autoEndListShowsItsTableStatusAndSettings() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREFERENCE_AUTOKILL", true)
				.putString("PREFERENCE_AUTOKILL_DELAY", "30").commit();
		TaskDao dao = new TaskDao(app).open();
		// This record is only in the exception table, so the auto-end screen shows just the one
		// auto-kill record.
		dao.insertTaskRecord("2", "com.example.elsewhere");
		dao.insertAutoKillRecord("2", "com.example.alpha");
		dao.close();
		TaskExceptionListFragment fragment = open(5);
		assertTrue(fragment instanceof TaskAutoendListFragment);
		ListView list = fragment.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("com.example.alpha", line(list, 0, R.id.text12));
		// The status line is built from PREFERENCE_AUTOKILL and the delay "30".
		assertEquals("Auto-end: on ,interval: 30 minutes",
				((TextView) activity.findViewById(R.id.taskautokill_status)).getText().toString());
		assertEquals("Apps on the auto-end list: 1", fragment.countView.getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		confirm();
		dao = new TaskDao(app).open();
		// Confirming the tap removes the package from the auto-kill table itself, not just from
		// the list.
		assertEquals(0, dao.countAutoKillPackage("com.example.alpha"));
		dao.close();

		activity.findViewById(R.id.ButtonSettings).performClick();
		assertEquals(AppSettings.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void programInfoShowsNameAndVersion() {
		// Position 6 opens the program information, which sets the version text and the action-bar
		// title.
		assertTrue(open(6) instanceof ProgramInfoFragment);
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.program_version)).getText().toString());
		assertEquals("PROGRAM INFO", activity.getSupportActionBar().getTitle().toString());
	}
}
