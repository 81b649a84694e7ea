/*
 * Robolectric tests of the AppSettings preference screen. The first test checks that changes to
 * the status-bar preference are written to the default shared preferences and drive the
 * notification with id 0, and that a change of appearance alone sends a broadcast. The second
 * checks that the finish preference and the back key both close the screen, with back also setting
 * a fade. The third runs no app code: it scans the main Java sources as text for preference reads
 * and checks that each key exists in app_settings.xml as an element of the matching type.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idles the main looper first so the fragment transaction queued during setup has run; without
	 * this, findFragmentById on android.R.id.content can still return null.
	 */
	private static PreferenceFragment preferences(AppSettings activity) {
		ShadowLooper.idleMainLooper();
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void statusBarSettingIsStoredAndTheNotificationFollows() {
		AppSettings activity = Robolectric.buildActivity(AppSettings.class).setup().get();
		PreferenceFragment fragment = preferences(activity);
		ListPreference statusBar = (ListPreference) fragment.findPreference("PREFERENCE_STATUSBAR_INTEGRATION");
		// The stored value before any change is "2"; the later steps set "1" and then "0" and
		// check what each one does.
		assertEquals("2", statusBar.getValue());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		statusBar.setValue("1");
		ShadowLooper.idleMainLooper();
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("PREFERENCE_STATUSBAR_INTEGRATION", null));
		// Value "1" is saved under the same key and leaves notification 0 posted with the
		// placeholder icon.
		assertEquals(R.drawable.ic_placeholder, Shadows.shadowOf(manager).getNotification(0).icon);
		// A change of the notification's appearance alone reaches it too.
		((ListPreference) fragment.findPreference("PREFERENCE_APPEARANCE")).setValue("1");
		ShadowLooper.idleMainLooper();
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		// The latest broadcast carries the new appearance as an int extra under the "appearence"
		// key; the default of 0 keeps a missing extra from passing.
		assertEquals(1, sent.get(sent.size() - 1).getIntExtra("appearence", 0));

		statusBar.setValue("0");
		ShadowLooper.idleMainLooper();
		// Value "0" removes notification 0.
		assertNull(Shadows.shadowOf(manager).getNotification(0));
	}

	@Test
	public void finishPreferenceAndBackCloseTheScreen() {
		AppSettings activity = Robolectric.buildActivity(AppSettings.class).setup().get();
		Preference finish = preferences(activity).findPreference("finishAppSettings");
		// Calls the listener directly instead of simulating a tap, so only the listener's own
		// handling is tested.
		finish.getOnPreferenceClickListener().onPreferenceClick(finish);
		assertTrue(activity.isFinishing());

		// A fresh activity is built because the first one is already finishing.
		activity = Robolectric.buildActivity(AppSettings.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Back also sets R.anim.fade as the pending enter transition.
		assertEquals(R.anim.fade, Shadows.shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}

	/** Each key the code reads from the default preferences has its preference, of the type read. */
	@Test
	public void everyKeyTheCodeReadsIsAPreferenceOfItsType() throws Exception {
		String xml = new String(Files.readAllBytes(new File("src/main/res/xml/app_settings.xml").toPath()), StandardCharsets.UTF_8);
		// Two alternatives: getBoolean or getString with a literal key followed by a comma (groups
		// 1 and 2), or ProcessFilter.getBoolean or getInt whose second argument is a lowercase key
		// (groups 3 and 4). For example, getString("PREFERENCE_APPEARANCE", "2") yields String and
		// PREFERENCE_APPEARANCE, and ProcessFilter.getInt(c, "default_tap_action" yields Int and
		// default_tap_action.
		Pattern read = Pattern.compile("get(Boolean|String)\\(\\s*\"([A-Za-z_]+)\"\\s*,|ProcessFilter\\.get(Boolean|Int)\\([^,]+,\\s*\"([a-z_]+)\"");
		int keys = 0;
		// The paths are relative, so the test must run with the module directory as the working
		// directory.
		for (File file : Files.walk(new File("src/main/java").toPath()).map(p -> p.toFile()).filter(f -> f.getName().endsWith(".java")).toArray(File[]::new)) {
			Matcher m = read.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			while (m.find()) {
				String type = m.group(1) != null ? m.group(1) : m.group(3);
				String key = m.group(2) != null ? m.group(2) : m.group(4);
				// Keys with these prefixes are left out of the check and are not counted.
				if (key.matches("PREFERENCE_(AD_|BATT_|WIDGET_COLOR|SHORTCUT).*|KEY_.*|BATWIDG_.*")) {
					continue;
				}
				// Only Boolean maps to CheckBoxPreference; String and Int reads both must be
				// ListPreference elements.
				String element = type.equals("Boolean") ? "CheckBoxPreference" : "ListPreference";
				// The key attribute must sit in the same opening tag as the element name, because
				// [^>]* cannot cross the end of the tag.
				assertTrue(file.getName() + " reads " + key + " as " + type,
						Pattern.compile("<" + element + "[^>]*android:key=\"" + key + "\"").matcher(xml).find());
				keys++;
			}
		}
		// Guards against the pattern silently matching nothing, which would let the loop pass with
		// no checks at all.
		assertTrue(keys > 30);
		// finishAppSettings is never read through these getters, so its presence is checked on its
		// own.
		assertTrue(xml.contains("android:key=\"finishAppSettings\""));
	}
}
