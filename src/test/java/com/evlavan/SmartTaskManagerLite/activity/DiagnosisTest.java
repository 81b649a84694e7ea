/*
 * Tests of the Diagnosis activity. They check that it counts running tasks and apps, shows the
 * states of wifi, ringer, vibrate and airplane mode, and that its toggles change settings or open
 * system screens. They also check that its buttons end tasks or open other screens, and that the
 * setting helpers register and release their broadcast receivers. open() fakes two running
 * background packages, reaches the activity through its launcher entry, and waits until the task
 * count has appeared.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.MainActivityTest;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragmentTest;
import com.evlavan.SmartTaskManagerLite.util.GpsSetting;
import com.evlavan.SmartTaskManagerLite.util.WifiSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by the tests for setting and reading the wifi state.
	 */
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	private Diagnosis open() throws Exception {
		// Two background processes, alpha and beta, are what the screen later counts as "2 Tasks".
		TaskListFragmentTest.host(app, "com.example.alpha", "com.example.beta");
		// The launcher lists it under its own name and opens it from there.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Intent entry = null;
		// Checks that Diagnosis is exported as a launcher activity labelled "Diagnosis"; if no
		// entry matches, entry stays null and assertNotNull fails.
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			if (info.activityInfo.name.equals(Diagnosis.class.getName())) {
				assertEquals("Diagnosis", info.loadLabel(app.getPackageManager()).toString());
				entry = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		assertNotNull(entry);
		Diagnosis activity = Robolectric.buildActivity(Diagnosis.class, entry).setup().get();
		// The counts appear asynchronously, so this polls up to 40 rounds of settle(50). It
		// returns even if the text never matches and leaves the failure to the caller's assertion.
		for (int i = 0; i < 40 && !"2 Tasks".equals(text(activity, R.id.text_value_01)); i++) {
			MainActivityTest.settle(50);
		}
		return activity;
	}

	private static String text(Diagnosis activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void countsTasksAndAppsAndShowsEachSettingsState() throws Exception {
		// Set before open() so that the states read when the screen is created show wifi off and
		// vibrate mode.
		wifi.setWifiEnabled(false);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Diagnosis activity = open();
		assertEquals("2 Tasks", text(activity, R.id.text_value_01));
		assertTrue(text(activity, R.id.text_value_02).matches("[1-9][0-9]* Apps"));
		assertEquals(app.getString(R.string.list_detail_wifi_off), text(activity, R.id.textDetailWifi));
		assertFalse(activity.wifiToggle.isChecked());
		// Vibrate mode shows as ringer off together with vibrate on.
		assertEquals(app.getString(R.string.list_detail_ringer_off), text(activity, R.id.textDetailRinger));
		assertEquals(app.getString(R.string.list_detail_vibrate_on), text(activity, R.id.textDetailVibrate));
		assertEquals(app.getString(R.string.list_detail_airplane_off), text(activity, R.id.textDetailAirplane));

		wifi.setWifiEnabled(true);
		// Changing WifiManager alone does not update the screen; the state-change broadcast is
		// what makes its receiver refresh the text and the toggle.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		MainActivityTest.settle(50);
		assertEquals(app.getString(R.string.list_detail_wifi_on), text(activity, R.id.textDetailWifi));
		assertTrue(activity.wifiToggle.isChecked());
	}

	@Test
	public void togglesChangeTheirSettings() throws Exception {
		Diagnosis activity = open();
		activity.wifiToggle.performClick();
		// Whatever the starting state, after the click the wifi setting matches the toggle.
		// Negating both sides is the same as comparing them directly.
		assertEquals(!activity.wifiToggle.isChecked(), !wifi.isWifiEnabled());
		assertEquals(app.getString(activity.wifiToggle.isChecked() ? R.string.toast_turn_on_wifi : R.string.toast_turn_off_wifi),
				ShadowToast.getTextOfLatestToast());

		// performClick flips a compound button before its listener runs, so each toggle is first
		// set to the opposite of the state it should end in: ringer unchecked means silent, and
		// mobile data and brightness checked mean on and automatic.
		activity.ringerToggle.setChecked(true);
		activity.ringerToggle.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

		activity.mobileDataToggle.setChecked(false);
		activity.mobileDataToggle.performClick();
		assertTrue(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
		assertEquals(app.getString(R.string.list_detail_mobiledata_on), text(activity, R.id.textDetailMobileData));

		activity.brightToggle.setChecked(false);
		activity.brightToggle.performClick();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

		// GPS and airplane mode are not changed directly; their toggles open the system settings
		// screens.
		activity.gpsToggle.performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
		activity.airplaneToggle.performClick();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void buttonsEndTheTasksAndOpenTheirScreens() throws Exception {
		Diagnosis activity = open();
		// The shadow keeps only the latest package passed to killBackgroundProcesses; beta is the
		// last of the two hosted packages.
		activity.findViewById(R.id.buttonSolution011).performClick();
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.beta", Shadows.shadowOf(manager).getBackgroundPackage());

		activity.findViewById(R.id.buttonSolution012).performClick();
		Intent taskList = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), taskList.getComponent().getClassName());
		// The task-list button opens MainActivity with INTENT_KIND set to "TASK".
		assertEquals("TASK", taskList.getStringExtra("INTENT_KIND"));

		activity.findViewById(R.id.buttonSolution031).performClick();
		assertEquals("com.evlavan.SmartUninstaller", Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// This button finishes the activity and starts a new Diagnosis.
		activity.findViewById(R.id.imagePage0).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Diagnosis.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingItemFollowsItsBroadcastsUntilReleased() {
		// A baseline is taken because receivers registered elsewhere in the app may already be
		// present.
		int before = Shadows.shadowOf(app).getRegisteredReceivers().size();
		// Construction registers exactly one receiver, and it listens for
		// WIFI_STATE_CHANGED_ACTION.
		WifiSetting wifiSetting = new WifiSetting(app);
		assertEquals(before + 1, Shadows.shadowOf(app).getRegisteredReceivers().size());
		assertTrue(Shadows.shadowOf(app).getRegisteredReceivers().get(before).getIntentFilter().hasAction(WifiManager.WIFI_STATE_CHANGED_ACTION));
		wifiSetting.release();
		// A second release must not throw or remove any other receiver; the count returns exactly
		// to the baseline.
		wifiSetting.release();
		assertEquals(before, Shadows.shadowOf(app).getRegisteredReceivers().size());
		// A GpsSetting that is created and then released leaves no receiver behind.
		new GpsSetting(app).release();
		assertEquals(before, Shadows.shadowOf(app).getRegisteredReceivers().size());
	}
}
