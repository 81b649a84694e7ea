/*
 * Redraws the battery home-screen widget from values kept in the default shared preferences. On
 * its first start command the service registers a battery-change receiver, then on every start
 * calls buildUpdate. That method compares the stored level and charging status with the last drawn
 * ones, and returns null when nothing changed and no redraw was forced. A non-null result is
 * pushed to every widget of WidgetProvider11 at once. The receiver field is shared by
 * onStartCommand, which fills it, and onDestroy, which unregisters it.
 */
package com.evlavan.SmartTaskManagerLite.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.service.BatteryInfoReceiver;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

public class WidgetUpdateService11 extends Service {
    /**
     * Null until the first onStartCommand. It keeps the receiver from being registered twice and
     * tells onDestroy whether there is anything to unregister.
     */
    BatteryInfoReceiver	receiver = null;

	/**
	 * Returns null to mean "leave the widget as it is", because the preferences are unavailable or
	 * nothing changed. Otherwise it returns fully set views, or, if an exception escapes the first
	 * block, only what was set before it plus the click intents.
	 */
	private static RemoteViews buildUpdate (Context context, boolean bForce) {
		AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "buildUpdate() : " + System.currentTimeMillis());

		RemoteViews updateViews = new RemoteViews (context.getPackageName(), R.layout.widget_layout11);

		try
		{
		    SharedPreferences preferences   = PreferenceManager.getDefaultSharedPreferences(context);

		    if (preferences == null) {
		    	return null;
		    }

		    // A previous level of -1 means nothing has been drawn yet, so the check below never
		    // skips the first call.
		    int iPrevLevel              = preferences.getInt("KEY_PREV_LEVEL", -1);
		    int iPrevStatus             = preferences.getInt("KEY_PREV_STATUS", -1);

		    int iCurrLevel              = preferences.getInt("BATWIDG_LEVEL",     0);
		    int iCurrStatus             = preferences.getInt("BATWIDG_CHARGING",  0);
		    String sTemp				= preferences.getString("KEY_PREV_TEMP", "n/a");
		    String sTempF				= preferences.getString("KEY_PREV_TEMPF", "n/a");

		    AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "buildUpdate() prevLevel : " + iPrevLevel);
		    AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "buildUpdate() prevStatus : " + iPrevStatus);
		    AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "buildUpdate() currentLevel : " + iCurrLevel);
		    AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "buildUpdate() currentStatus : " + iCurrStatus);

		    // Example: a stored previous level of 50 with status 2, a current 50 with 2, and no
		    // force returns null. A current level of 49, or a new widget with bForce true, goes on
		    // to redraw.
		    if (!bForce && iPrevLevel >= 0 && iPrevLevel == iCurrLevel && iPrevStatus == iCurrStatus)
		    		return null;

		    SharedPreferences.Editor editor = preferences.edit();

		    // The current values become the baseline for the next call. commit writes
		    // synchronously, so they are saved before the views are built.
		    editor.putInt("KEY_PREV_LEVEL",  iCurrLevel);
		    editor.putInt("KEY_PREV_STATUS", iCurrStatus);
		    editor.putString("KEY_PREV_TEMP", sTemp);
		    editor.putString("KEY_PREV_TEMPF", sTempF);
		    editor.commit();

		    int level           = preferences.getInt("BATWIDG_LEVEL",     0);
		    // Only a stored status of exactly 2 turns the charging view on. With the key missing,
		    // this default of 1 leaves it hidden.
		    boolean charging    = (preferences.getInt("BATWIDG_CHARGING", 1) == 2);
		    String sTempReal		= preferences.getString("KEY_PREV_TEMP", "n/a");
		    String sTempFReal	= preferences.getString("KEY_PREV_TEMPF", "n/a");


		    AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "buildUpdate() level charging temp tempf : " + level + " - " + charging + " - " + sTempReal + " - " + sTempFReal);

		    updateViews.setTextViewText(R.id.temp1, "" + sTempReal);
		    updateViews.setTextViewText(R.id.temp2, "" + sTempFReal);

		    // Every band view is first hidden and given a fully transparent background, so exactly
		    // one of the eight is visible after the chain below.
		    updateViews.setViewVisibility(R.id.graph0, View.INVISIBLE);
		    updateViews.setViewVisibility(R.id.graph1, View.INVISIBLE);
		    updateViews.setViewVisibility(R.id.graph2, View.INVISIBLE);
		    updateViews.setViewVisibility(R.id.graph3, View.INVISIBLE);
		    updateViews.setViewVisibility(R.id.graph4, View.INVISIBLE);
		    updateViews.setViewVisibility(R.id.graph5, View.INVISIBLE);
		    updateViews.setViewVisibility(R.id.graph6, View.INVISIBLE);
		    updateViews.setViewVisibility(R.id.graph7, View.INVISIBLE);
		    updateViews.setInt(R.id.graph0, "setBackgroundColor", Color.argb(0, 255, 255, 255));

		    updateViews.setInt(R.id.graph1, "setBackgroundColor", Color.argb(0, 255, 255, 255));
		    updateViews.setInt(R.id.graph2, "setBackgroundColor", Color.argb(0, 255, 255, 255));
		    updateViews.setInt(R.id.graph3, "setBackgroundColor", Color.argb(0, 255, 255, 255));
		    updateViews.setInt(R.id.graph4, "setBackgroundColor", Color.argb(0, 255, 255, 255));
		    updateViews.setInt(R.id.graph5, "setBackgroundColor", Color.argb(0, 255, 255, 255));
		    updateViews.setInt(R.id.graph6, "setBackgroundColor", Color.argb(0, 255, 255, 255));
		    updateViews.setInt(R.id.graph7, "setBackgroundColor", Color.argb(0, 255, 255, 255));


		    // Bands by level: above 99 graph0, 91 to 99 graph1, 76 to 90 graph2, 61 to 75 graph3,
		    // 46 to 60 graph4, 31 to 45 graph5, 16 to 30 graph6. Anything else, including 0 and
		    // negatives, gets graph7. Example: level 80 fails the first two tests and matches 75 <
		    // 80 <= 90, so graph2 is shown.
		    if (level > 99) {
		    	updateViews.setViewVisibility(R.id.graph0, View.VISIBLE);
	    		updateViews.setInt (R.id.graph0, "setBackgroundResource", R.drawable.widget_bg_battery_00);
	    	 }
		    else if ( level >90 &&  level <= 99) {
		    	updateViews.setViewVisibility(R.id.graph1, View.VISIBLE);
	    		updateViews.setInt (R.id.graph1, "setBackgroundResource", R.drawable.widget_bg_battery_01);


	    	 }
		    else if ( level > 75 &&  level <= 90) {
		    	updateViews.setViewVisibility(R.id.graph2, View.VISIBLE);
	    		updateViews.setInt (R.id.graph2, "setBackgroundResource", R.drawable.widget_bg_battery_02);


	    	 }
		    else if ( level > 60 &&  level <= 75) {
		    	updateViews.setViewVisibility(R.id.graph3, View.VISIBLE);
	    		updateViews.setInt (R.id.graph3, "setBackgroundResource", R.drawable.widget_bg_battery_03);
	    	 }
		    else if ( level > 45 &&  level <= 60) {
		    	updateViews.setViewVisibility(R.id.graph4, View.VISIBLE);
	    		updateViews.setInt (R.id.graph4, "setBackgroundResource", R.drawable.widget_bg_battery_04);
	    	 }
		    else if ( level > 30 &&  level <= 45) {
		    	updateViews.setViewVisibility(R.id.graph5, View.VISIBLE);
	    		updateViews.setInt (R.id.graph5, "setBackgroundResource", R.drawable.widget_bg_battery_05);
	    	 }
		    else if ( level > 15 &&  level <= 30) {
		    	updateViews.setViewVisibility(R.id.graph6, View.VISIBLE);
	    		updateViews.setInt (R.id.graph6, "setBackgroundResource", R.drawable.widget_bg_battery_06);
	    	 }
		    else {
		    	updateViews.setViewVisibility(R.id.graph7, View.VISIBLE);
	    		updateViews.setInt (R.id.graph7, "setBackgroundResource", R.drawable.widget_bg_battery_07);
	    	 }


			updateViews.setViewVisibility(R.id.charging, charging ? View.VISIBLE : View.INVISIBLE);

	    	String text = level + "%";

	        if (level == 0)
	    		text = "0%";

	        updateViews.setTextViewText(R.id.percent, text);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// When user clicks on widget, go to main screen
		try {
		    Intent i = new Intent(context, MainActivity.class);
		    // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
		    // CLEAR_TOP drops any activities above an existing MainActivity in its task.
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.putExtra("fromReach", "HOME_WIDGET_11");

		    // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent the system
		    // already holds and replaces its extras.
		    PendingIntent p = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		    updateViews.setOnClickPendingIntent(R.id.widget, p);
		    updateViews.setOnClickPendingIntent(R.id.percent, p);
		    updateViews.setOnClickPendingIntent(R.id.temp1, p);
		    updateViews.setOnClickPendingIntent(R.id.temp2, p);
		    updateViews.setOnClickPendingIntent(R.id.graph1, p);
		    updateViews.setOnClickPendingIntent(R.id.graph2, p);
		    updateViews.setOnClickPendingIntent(R.id.graph3, p);
		    updateViews.setOnClickPendingIntent(R.id.graph4, p);
		    updateViews.setOnClickPendingIntent(R.id.graph5, p);
		    updateViews.setOnClickPendingIntent(R.id.graph6, p);
		    updateViews.setOnClickPendingIntent(R.id.graph7, p);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return updateViews;
	}




	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Unregistering can throw, for example if the receiver is no longer registered. The exception
	 * is only printed, so destruction still completes.
	 */
	public void onDestroy () {
		AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "onDestroy()");
		super.onDestroy();
		try {
			if (receiver != null)
				unregisterReceiver(receiver);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "onStartCommand()");
		super.onStartCommand(intent, flags, startId);

		try {
			// The service instance keeps its receiver across start commands, so later starts only
			// redraw.
			if (receiver == null)
			{
				AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "onStartCommand() 1");
				receiver = new BatteryInfoReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_BATTERY_CHANGED);
				// Registers the receiver so that your service will listen for
				// broadcasts
				registerReceiver(receiver, filter);
			}
			else {
				AppLogger.logInfo("WidgetUpdateService11", "SmartBatterSaver", "onStartCommand() 2");
			}

		    // A service restarted after it was killed gets no intent.
		    boolean bForce      = intent != null && intent.getBooleanExtra("EXTRA_NEW_WIDGET", false);
		    RemoteViews     view        = buildUpdate (this, bForce);

			if (view != null)
		    {
		        try
		        {
		            // Update current widget
		            ComponentName   compName    = new ComponentName (this, WidgetProvider11.class);
		            AppWidgetManager manager     = AppWidgetManager.getInstance(this);

		            if (manager != null && view != null) {
		                manager.updateAppWidget(compName, view);
		            }
		        }
		        catch (Exception e) {
		            e.printStackTrace();
		        }
		    }

		}
		catch (Exception e) {
		e.printStackTrace();
		}

		// START_STICKY asks the system to recreate the service after it is killed. The new
		// instance registers its receiver again, and that restart is the null-intent case handled
		// above.
		return START_STICKY;
	}



}
