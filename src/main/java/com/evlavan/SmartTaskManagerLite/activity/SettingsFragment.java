/*
 * Loads the preference XML shared with AppSettings and attaches the host activity as the click
 * listener for the finishAppSettings entry. It must be hosted by AppSettings, or the cast fails.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class SettingsFragment extends PreferenceFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(AppSettings.xmlResId);
        findPreference("finishAppSettings").setOnPreferenceClickListener((AppSettings) getActivity());
    }
}
