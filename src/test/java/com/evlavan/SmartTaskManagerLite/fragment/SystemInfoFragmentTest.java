/*
 * Tests of SystemInfoFragment, which is opened from drawer position 3. They check the battery
 * readings taken from sticky ACTION_BATTERY_CHANGED broadcasts, the words for each health and
 * status, the RAM and processor figures, and the battery-usage button. A separate test checks that
 * readMemInfo parses a meminfo-style file by key. open() sends a battery broadcast first, then
 * polls until the processor value has been filled in.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ListView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.MainActivityTest;
import com.evlavan.SmartTaskManagerLite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Temperature is fixed at 365 and the plug type at AC, so every status word ends in " (AC)".
	 */
	private static Intent battery(int level, int health, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 365).putExtra(BatteryManager.EXTRA_HEALTH, health)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
	}

	/**
	 * Kept so that a test can pause and resume the activity after open().
	 */
	private ActivityController<MainActivity> controller;

	private SystemInfoFragment open() throws Exception {
		// Sent as sticky so the fragment's receiver gets it as soon as it registers.
		app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING));
		controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity activity = controller.get();
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(drawer, 3, 3);
		SystemInfoFragment fragment = (SystemInfoFragment) MainActivityTest.current(activity);
		// Polls up to 60 rounds of settle(50) until the processor value has been filled in.
		for (int i = 0; i < 60 && fragment.processorInfoValue3.getText().length() == 0; i++) {
			MainActivityTest.settle(50);
		}
		return fragment;
	}

	@Test
	public void showsTheHostsReadingsAndFollowsBatteryBroadcasts() throws Exception {
		SystemInfoFragment fragment = open();
		// 365 tenths of a degree shows as a whole "36℃". Fahrenheit is worked from that 36, not
		// from 36.5: 36 × 9 / 5 + 32 = 96.8.
		assertEquals("36℃", fragment.batteryValue1.getText().toString());
		assertEquals("96.8℉", fragment.batteryValue2.getText().toString());
		assertEquals("80%", fragment.batteryValue3.getText().toString());
		assertEquals("Good", fragment.batteryValue4.getText().toString());
		assertEquals("Charging (AC)", fragment.batteryValue5.getText().toString());
		assertEquals(80, fragment.batteryLevelBar.getProgress());
		// RAM comes from the host machine, so only the relations between the values are checked.
		assertTrue(fragment.ramTotal > 0 && fragment.ramUsed > 0 && fragment.ramUsed < fragment.ramTotal);
		assertTrue(fragment.ramValue4.getText().toString().endsWith("%"));
		assertTrue(Integer.parseInt(fragment.processorInfoValue3.getText().toString()) >= 1);

		// Covered for a moment and shown again, the screen still follows the battery.
		controller.pause().resume();
		// After pause and resume the fragment must still receive battery broadcasts, which
		// requires it to be registered again on resume.
		app.sendStickyBroadcast(battery(55, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_STATUS_FULL));
		ShadowLooper.idleMainLooper();
		assertEquals("55%", fragment.batteryValue3.getText().toString());
		assertEquals("Overheat", fragment.batteryValue4.getText().toString());
		assertEquals("Full (AC)", fragment.batteryValue5.getText().toString());
		assertEquals(55, fragment.batteryLevelBar.getProgress());

		fragment.batteryUsageButton.performClick();
		assertEquals("com.android.settings.fuelgauge.PowerUsageSummary",
				Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void batteryWordsForEachHealthAndStatus() throws Exception {
		SystemInfoFragment fragment = open();
		int[][] cases = { { BatteryManager.BATTERY_HEALTH_DEAD, BatteryManager.BATTERY_STATUS_DISCHARGING },
				{ BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, BatteryManager.BATTERY_STATUS_NOT_CHARGING },
				{ BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, BatteryManager.BATTERY_STATUS_UNKNOWN },
				{ BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_STATUS_CHARGING } };
		// Health values without a word of their own, such as COLD here, show "Unknown".
		// UNSPECIFIED_FAILURE shows "Failure".
		String[][] words = { { "Dead", "Discharging (AC)" }, { "Over voltage", "Not charging (AC)" },
				{ "Failure", "Unknown (AC)" }, { "Unknown", "Charging (AC)" } };
		for (int i = 0; i < cases.length; i++) {
			app.sendStickyBroadcast(battery(50, cases[i][0], cases[i][1]));
			ShadowLooper.idleMainLooper();
			assertEquals(words[i][0], fragment.batteryValue4.getText().toString());
			assertEquals(words[i][1], fragment.batteryValue5.getText().toString());
		}
	}

	@Test
	public void ramFiguresAreTakenByTheirKeys() throws Exception {
		File meminfo = folder.newFile("meminfo");
		FileWriter out = new FileWriter(meminfo);
		out.write("MemTotal:        2000000 kB\nMemFree:          100000 kB\nMemAvailable:    1500000 kB\n"
				+ "Buffers:           50000 kB\nCached:           300000 kB\nSwapCached:        10000 kB\nActive:           700000 kB\n");
		out.close();
		// The result holds MemTotal, MemFree, Buffers, Cached and SwapCached in that order, each
		// converted from kB to bytes (2000000 kB becomes 2048000000). MemAvailable sits between
		// MemFree and Buffers and is skipped, which shows the lines are matched by key and not by
		// position.
		long[] mem = SystemInfoFragment.readMemInfo(meminfo.getPath());
		assertArrayEquals(new long[] { 2000000L * 1024, 100000L * 1024, 50000L * 1024, 300000L * 1024, 10000L * 1024 }, mem);
	}
}
