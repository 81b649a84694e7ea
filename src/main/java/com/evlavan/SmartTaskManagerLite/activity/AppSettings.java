/*
 * Shows the app's preference screen and closes it with a fade when the finish preference is tapped
 * or Back is pressed. On API 11 and later the screen comes from a fragment; on older releases it
 * is built directly from the XML resource. While the screen is resumed it listens for preference
 * changes. Status-bar and appearance keys are re-broadcast as one intent carrying all three
 * current values, and plan notification keys are only read and logged. Registering in onResume and
 * unregistering in onPause keep the listener active only while the screen is in front.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;

import com.google.analytics.tracking.android.p;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

public class AppSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Static and shared with SettingsFragment, so the fragment path and the pre-API-11 path load
     * the same preference XML.
     */
    static int xmlResId = R.xml.app_settings;
    SharedPreferences preferences;
    String themeName;

    @Override
	public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade ,R.anim.hold);
	}
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Must come before super.onCreate and setContentView, because window features cannot be
    	// requested once content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On API 11 and later the preferences live in a SettingsFragment placed in
        // android.R.id.content. Older releases take the deprecated addPreferencesFromResource
        // path, which builds them on the activity itself.
        if (Build.VERSION.SDK_INT >= 11) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        } else {
            addPreferencesFromResource(xmlResId);
        }
        setContentView(R.layout.app_settings);
        // Kept for onResume, which reads the theme key from it. onCreate always runs before the
        // first onResume, so the field is set by then.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
    
    @Override
    protected void onPause() {
    	AppLogger.logInfo("AppSettings", "SmartBatterSaver", "onPause");
    	super.onPause();
        // Paired with the registration in onResume, so no change callbacks arrive while the screen
        // is paused or after it has finished.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {    
    	 AppLogger.logInfo("AppSettings", "SmartBatterSaver", "onPreferenceClick()");
    	// Only the finishAppSettings entry closes the screen, and SettingsFragment attaches this
    	// listener only to that entry. Every click still returns true, which marks it as handled.
    	if(preference.getKey().equals("finishAppSettings")) {
    		finish();
            overridePendingTransition(R.anim.fade ,R.anim.hold);
    	}

    	return true;
    }
    
    @Override
    protected void onResume() {
    	AppLogger.logInfo("AppSettings", "SmartBatterSaver", "onResume");
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        // A transparent background and cache color hint let the layout's own background show
        // through the list, including while it scrolls.
        getListView().setBackgroundColor(Color.TRANSPARENT);
        getListView().setCacheColorHint(Color.TRANSPARENT);
        themeName = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	AppLogger.logInfo("AppSettings", "SmartBatterSaver", "BITNA0930 onSharedPreferenceChanged() - key : " + key);
    	// All three keys trigger the same broadcast, and it always carries the current values of
    	// all three, not only the one that changed. For example, switching appearance to "2" sends
    	// appearence=2 together with whatever status and inversed values are stored.
    	if ("PREFERENCE_STATUSBAR_INTEGRATION".equals(key) || "PREFERENCE_APPEARANCE".equals(key)|| "PREFERENCE_INVERSE_VIEW_COLOR".equals(key) ) {
    		AppLogger.logInfo("AppSettings", "SmartBatterSaver", "updateStatusbarShortcut() BITNA0930");
    		Intent updateIntent = new Intent("com.evlavan.SmartTaskManagerLite.UPDATE_STATUSBAR_INTEGRATION");
    		// The list values are stored as strings and parsed here, defaulting to "0". A stored
    		// value that is not a decimal integer makes parseInt throw NumberFormatException out
    		// of this callback.
    		int nStatusbarIntegration = Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
    		int nAppearence = Integer.parseInt(sharedPreferences.getString("PREFERENCE_APPEARANCE", "0"));
    		boolean bInversedColor = sharedPreferences.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false);
    		updateIntent.putExtra("status", nStatusbarIntegration);
    		updateIntent.putExtra("appearence", nAppearence);
    		updateIntent.putExtra("inversed", bInversedColor);
    		sendBroadcast(updateIntent);      	
    	} else if ("PREFERENCE_SHOW_PLAN_NOTIFICATION".equals(key) || "PREFERENCE_PLAN_NOTIFICATION_KIND".equals(key)) {
    		boolean showPlanNotification = sharedPreferences.getBoolean("PREFERENCE_SHOW_PLAN_NOTIFICATION", true); 
        	String planNotificationKind = sharedPreferences.getString("PREFERENCE_PLAN_NOTIFICATION_KIND", "1");    		

        	AppLogger.logInfo("AppSettings", "SmartBatterSaver", "updateNotificationPlan() BITNA0930 - showPlanNotification, planNotificationKind :"+showPlanNotification+", "+planNotificationKind);
    	}
    		
    }
 
    @Override
    protected void onStart() {
        AppLogger.logInfo("AppSettings", "SmartBatterSaver", "onStart()");
        super.onStart();
        // Google Analytics
        p.a((Context) this).a(this);
	}
    
    @Override
    protected void onStop() {
        AppLogger.logInfo("AppSettings", "SmartBatterSaver", "onStop()");
        super.onStop();
        // Google Analytics
        p.a((Context) this).a();
	}
    
}
