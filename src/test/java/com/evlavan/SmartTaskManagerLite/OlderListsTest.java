/*
 * Robolectric tests of the exception list and the auto-end list screens, which show records
 * written beforehand through TaskDao. Each test fills the database, opens the screen, reads row
 * texts by view id, and answers the confirmation dialogs with answerYes, which also runs the work
 * that the answer posts.
 */
package com.evlavan.SmartTaskManagerLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.activity.AppSettings;
import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OlderListsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * getChildAt counts only rows that have been laid out, so row must be one that is on screen.
	 */
	private static String text(ListActivity screen, int row, int id) {
		return ((TextView) screen.getListView().getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void answerYes() {
		// The latest dialog is the one the last tap opened, and its positive button confirms it.
		// Idling the looper then lets the list and count update.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void exceptionListShowsItsAppsDeletesOneThenAllAndCloses() {
		TaskListFragmentTest.host(app, "com.example.alpha");
		TaskDao dao = new TaskDao(app).open();
		// Only alpha is made a host app, so the gone record has no app behind it and shows the
		// unknown-name text.
		dao.insertTaskRecord("2", "com.example.alpha");
		dao.insertTaskRecord("2", "com.example.gone");
		dao.close();
		TaskIgnoreList screen = Robolectric.buildActivity(TaskIgnoreList.class).setup().get();
		assertEquals("Apps on the exception list: 2", ((TextView) screen.findViewById(R.id.taskignore_count)).getText().toString());
		// Row order is not fixed, so alpha's row is found by its label and the other row is taken
		// as the gone one.
		int alpha = text(screen, 0, R.id.text11).equals("App alpha") ? 0 : 1;
		assertEquals("App alpha", text(screen, alpha, R.id.text11));
		assertEquals("Unknown application name", text(screen, 1 - alpha, R.id.text11));
		// An app that is not running uses no memory.
		assertEquals(app.getString(R.string.view_used_memory) + " 0.0M", text(screen, 1 - alpha, R.id.text13));
		assertTrue(text(screen, alpha, R.id.text13).startsWith(app.getString(R.string.view_used_memory)));
		assertTrue(text(screen, alpha, R.id.text14).startsWith(app.getString(R.string.view_registration_date)));

		ListView list = screen.getListView();
		// Row 0 is removed after the yes answer, so the count drops from 2 to 1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		answerYes();
		assertEquals("Apps on the exception list: 1", ((TextView) screen.findViewById(R.id.taskignore_count)).getText().toString());
		// Delete-all plus yes empties the list, which then shows a single placeholder row.
		screen.findViewById(R.id.ButtonDelete).performClick();
		answerYes();
		assertEquals("There are no items.", text(screen, 0, R.id.text11));
		screen.findViewById(R.id.ButtonBack).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void autoEndListShowsItsStatusOpensSettingsAndComesBack() {
		// No delay preference is stored, so the status line shows the 60-minute interval that the
		// screen uses when none is set.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREFERENCE_AUTOKILL", true).commit();
		TaskDao dao = new TaskDao(app).open();
		dao.insertAutoKillRecord("2", "com.example.gone");
		dao.close();
		ActivityController<TaskAutokillList> controller = Robolectric.buildActivity(TaskAutokillList.class).setup();
		TaskAutokillList screen = controller.get();
		assertEquals("Auto-end: on ,interval: 60 minutes", ((TextView) screen.findViewById(R.id.taskautokill_status)).getText().toString());
		assertEquals("Apps on the auto-end list: 1", ((TextView) screen.findViewById(R.id.taskautokill_count)).getText().toString());
		// Package names are shown in text12 as stored, even for an app that is not installed.
		assertEquals("com.example.gone", text(screen, 0, R.id.text12));

		screen.findViewById(R.id.ButtonSettings).performClick();
		// Settings is opened as a new activity, so this test then takes the list through pause,
		// stop, restart and resume, as the return trip would.
		assertEquals(AppSettings.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().restart().start().resume();

		ListView list = screen.getListView();
		// The row tapped after coming back still deletes the record, taking the count from 1 to 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		answerYes();
		assertEquals("Apps on the auto-end list: 0", ((TextView) screen.findViewById(R.id.taskautokill_count)).getText().toString());
	}
}
