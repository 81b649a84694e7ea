/*
 * Holds a fixed set of core process names plus two static readers of the default shared
 * preferences. The class is never instantiated and caches nothing, so each call reads the current
 * stored value.
 */
package com.evlavan.SmartTaskManagerLite.model;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

/**
 * Decides from a process name whether it is one of the platform's core processes, which no
 * screen lists, counts or ends; and reads the process screen's settings.
 */
public final class ProcessFilter {

	private static final List<String> CORE_PROCESSES = Arrays.asList("system", "com.android.phone",
			"com.android.systemui", "android.process.acore", "android.process.media");

	private ProcessFilter() {
	}

	/**
	 * An exact match only, so "com.android.phone:sub" is not filtered, unlike the prefix rules
	 * used by the task list.
	 */
	public static boolean isFiltered(String processName) {
		return CORE_PROCESSES.contains(processName);
	}

	/** A check-box setting; on unless the user turned it off. */
	public static boolean getBoolean(Activity activity, String key) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, true);
	}

	/** A list setting, stored as the text of a number. */
	public static int getInt(Activity activity, String key, int defaultValue) {
		// The default is turned into text first so both paths parse the same way. A stored value
		// that is not a whole number makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity).getString(key, String.valueOf(defaultValue)));
	}
}
