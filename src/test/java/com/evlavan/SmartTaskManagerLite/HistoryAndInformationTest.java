/*
 * Robolectric tests for the history eraser and information screens. Each test seeds content
 * providers or a sticky battery broadcast, builds the activity, and compares its text views,
 * progress bars and started intents with the seeded values. Then it presses the screen's buttons
 * and checks the results.
 */
package com.evlavan.SmartTaskManagerLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CallLog;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndInformationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every value is stored in its string form, so the call type and bookmark flag reach the
	 * provider as text.
	 */
	private void insert(String uri, String column, Object value) {
		ContentValues values = new ContentValues();
		values.put(column, String.valueOf(value));
		app.getContentResolver().insert(Uri.parse(uri), values);
	}

	private static String text(HistoryEraser screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void historyEraserCountsEachCategoryAndErasesIt() {
		// Registered before the inserts so the rows land in HostProviders' providers, and its
		// cursors list records what the screen opens.
		HostProviders providers = HostProviders.register();
		insert("content://call_log/calls", "type", CallLog.Calls.MISSED_TYPE);
		insert("content://call_log/calls", "type", CallLog.Calls.MISSED_TYPE);
		insert("content://call_log/calls", "type", CallLog.Calls.INCOMING_TYPE);
		insert("content://browser/bookmarks", "bookmark", 0);
		insert("content://browser/bookmarks", "bookmark", 1);
		insert("content://sms/inbox", "folder", "inbox");
		insert("content://sms/sent", "folder", "sent");
		insert("content://sms/draft", "folder", "draft");
		// setup() runs the lifecycle through resume, so the counts are already on screen when the
		// assertions run.
		HistoryEraser screen = Robolectric.buildActivity(HistoryEraser.class).setup().get();
		assertEquals("2", text(screen, R.id.button01_1));
		assertEquals("1", text(screen, R.id.button02_1));
		assertEquals("1", text(screen, R.id.button04_1));
		assertEquals("3", text(screen, R.id.button08_1));
		assertEquals("1", text(screen, R.id.button09_1));
		assertEquals("1", text(screen, R.id.button11_1));

		// Clicking button01 zeroes its count but leaves button02_1 at 1, so each button erases
		// only its own category.
		screen.findViewById(R.id.button01).performClick();
		assertEquals("0", text(screen, R.id.button01_1));
		assertEquals("1", text(screen, R.id.button02_1));
		assertEquals(app.getString(R.string.toast_delete_complete), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.button04).performClick();
		assertEquals("0", text(screen, R.id.button04_1));
		// One erase can change more than one count: after button08, button11_1 also reads 0.
		screen.findViewById(R.id.button08).performClick();
		assertEquals("0", text(screen, R.id.button08_1));
		assertEquals("0", text(screen, R.id.button11_1));
		// Every cursor that the SMS counts opened is closed again.
		for (Cursor cursor : providers.cursors) {
			// Cursors without a folder column are exempt; only those opened on the SMS tables must
			// be closed.
			assertTrue(cursor.getColumnIndex("folder") < 0 || cursor.isClosed());
		}
	}

	@Test
	public void informationShowsTheHostsFiguresAndItsButtonsWork() throws Exception {
		// Sent sticky before the activity is built, so any receiver it registers for
		// ACTION_BATTERY_CHANGED gets this intent at once.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 58)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
		Information screen = Robolectric.buildActivity(Information.class).setup().get();
		// Polls for up to 60 rounds of MainActivityTest.settle(50) until the level text appears,
		// since it may be filled after setup returns.
		for (int i = 0; i < 60 && ((TextView) screen.findViewById(R.id.t01_d)).getText().length() == 0; i++) {
			MainActivityTest.settle(50);
		}
		assertEquals("58%", ((TextView) screen.findViewById(R.id.t01_d)).getText().toString());
		// A full status on AC must render as "Full (AC)", and level 58 must appear both as "58%"
		// and as the bar's progress.
		assertEquals("Full (AC)", ((TextView) screen.findViewById(R.id.t07_d)).getText().toString());
		assertEquals("Overheat", ((TextView) screen.findViewById(R.id.t03_d)).getText().toString());
		assertEquals(58, ((ProgressBar) screen.findViewById(R.id.batteryLevel)).getProgress());
		// Only bounds are checked, because the memory figures come from whatever host runs the
		// test.
		assertTrue(screen.usedRam > 0 && screen.usedRam < screen.totalRam);
		ProgressBar ram = (ProgressBar) screen.findViewById(R.id.ramProgressBar);
		assertTrue(ram.getProgress() > 0 && ram.getProgress() < ram.getMax());

		screen.findViewById(R.id.buttonBatteryUsage).performClick();
		assertEquals("com.android.settings.fuelgauge.PowerUsageSummary",
				Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.buttonClose).performClick();
		assertTrue(screen.isFinishing());
	}
}
