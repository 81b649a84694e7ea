/*
 * Keeps the battery widget of WidgetProvider11 current. On its first start the service only
 * registers a BatteryInfoReceiver for ACTION_BATTERY_CHANGED and returns. Each later start calls
 * buildUpdate, which reads level, charge state and temperatures from shared preferences, and any
 * views it returns are pushed to every WidgetProvider11 instance. buildUpdate keeps the last drawn
 * values under KEY_PREV_ keys so that a start with unchanged state skips the redraw. onDestroy
 * unregisters the receiver.
 */
package com.evlavan.SmartTaskManagerLite;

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
import android.view.View;
import android.widget.RemoteViews;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.service.BatteryInfoReceiver;

public class WidgetUpdateService11 extends Service {
	/**
	 * Null until the first onStartCommand, which also marks whether the receiver has been
	 * registered; onDestroy checks it before unregistering.
	 */
	BatteryInfoReceiver batteryReceiver = null;
	/**
	 * Exceptions inside either block are printed, and the partly filled views are still returned;
	 * only the "no change" check and a null preferences object yield null.
	 */
	private RemoteViews buildUpdate(Context context, boolean isFirst) { // Build the battery widget views; null when level and charge state are unchanged
		AppLogger.logDebug("WidgetUpdateService11","SmartTaskManagerLite", "buildUpdate() : "+System.currentTimeMillis());
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout11);
		try {
			SharedPreferences setting = getSharedPreferences("com.evlavan.SmartTaskManagerLite_preferences", Context.MODE_PRIVATE);
			if(setting == null) return null;
			
			// A missing previous level reads as -1, so the very first call always draws; the
			// current values default to 0 when absent.
			int oldLevel = setting.getInt("KEY_PREV_LEVEL", -1);
			int oldCharge = setting.getInt("KEY_PREV_STATUS", -1);
			int newLevel = setting.getInt("BATWIDG_LEVEL", 0);
			int newCharge = setting.getInt("BATWIDG_CHARGING", 0);
			String temperature = setting.getString("KEY_PREV_TEMP", "n/a") ; // in Celsius
			String temperatureF = setting.getString("KEY_PREV_TEMPF", "n/a") ; // in Fahrenheit
			// With isFirst false, an old and new level of 57 and an old and new charge value of 2
			// return null. A new widget (isFirst true) always redraws.
			if(isFirst==false && oldLevel>=0 && oldLevel==newLevel && oldCharge==newCharge) {
				return null;
			}
			// The values about to be drawn are saved as the new baseline, so the next call
			// compares against them; commit writes synchronously before the views are built.
			SharedPreferences.Editor editor = setting.edit();
			editor.putInt("KEY_PREV_LEVEL", newLevel);
			editor.putInt("KEY_PREV_STATUS", newCharge);
			editor.putString("KEY_PREV_TEMP", temperature);
			editor.putString("KEY_PREV_TEMPF", temperatureF);
			editor.commit();
			
			int level = setting.getInt("BATWIDG_LEVEL", 0);
			// Only a stored value of 2 counts as charging; a missing key defaults to 1, which
			// shows the widget as not charging.
			boolean charging = setting.getInt("BATWIDG_CHARGING", 1)==2;
			temperature = setting.getString("KEY_PREV_TEMP", "n/a") ; // in Celsius
			temperatureF = setting.getString("KEY_PREV_TEMPF", "n/a") ; // in Fahrenheit
			
			AppLogger.logDebug("WidgetUpdateService11","SmartTaskManagerLite", "buildUpdate() level charging temp tempf : "+level+" - "+charging+" - "+temperature+" - "+temperatureF);
			
			updateViews.setTextViewText(R.id.temp1, ""+temperature);
			updateViews.setTextViewText(R.id.temp2, ""+temperatureF);
			
			// All seven bars are first hidden and made transparent, so that exactly one bar is
			// visible after the level check below.
			updateViews.setViewVisibility(R.id.graph1, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.graph2, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.graph3, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.graph4, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.graph5, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.graph6, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.graph7, View.INVISIBLE);
			updateViews.setInt(R.id.graph1, "setBackgroundColor", Color.argb(0, 255, 255, 255));
			updateViews.setInt(R.id.graph2, "setBackgroundColor", Color.argb(0, 255, 255, 255));
			updateViews.setInt(R.id.graph3, "setBackgroundColor", Color.argb(0, 255, 255, 255));
			updateViews.setInt(R.id.graph4, "setBackgroundColor", Color.argb(0, 255, 255, 255));
			updateViews.setInt(R.id.graph5, "setBackgroundColor", Color.argb(0, 255, 255, 255));
			updateViews.setInt(R.id.graph6, "setBackgroundColor", Color.argb(0, 255, 255, 255));
			updateViews.setInt(R.id.graph7, "setBackgroundColor", Color.argb(0, 255, 255, 255));
	        // The level picks one bar: above 90 is graph1, 76–90 graph2, 61–75 graph3, 46–60
	        // graph4, 31–45 graph5 and 16–30 graph6. Anything else, including 0 or a negative
	        // value, is graph7 in red. For example, a level of 80 lights graph2 in green.
	        if (level > 90) {
	        	updateViews.setViewVisibility(R.id.graph1, View.VISIBLE);
	        	updateViews.setInt(R.id.graph1, "setBackgroundColor", Color.rgb(0x33, 0xCC, 0x00));
	        }
	        else if (level > 75 && level <= 90){
	        	updateViews.setViewVisibility(R.id.graph2, View.VISIBLE);
	        	updateViews.setInt(R.id.graph2, "setBackgroundColor", Color.rgb(0x33, 0xCC, 0x00));
	        }
	        else if (level > 60 && level <= 75){
	        	updateViews.setViewVisibility(R.id.graph3, View.VISIBLE);
	        	updateViews.setInt(R.id.graph3, "setBackgroundColor", Color.rgb(0x66, 0xFF, 0x00));
	        }
	        else if (level > 45 && level <= 60){
	        	updateViews.setViewVisibility(R.id.graph4, View.VISIBLE);
	        	updateViews.setInt(R.id.graph4, "setBackgroundColor", Color.rgb(0x66, 0xCC, 0xFF));
	        }
	        else if (level > 30 && level <= 45){
	        	updateViews.setViewVisibility(R.id.graph5, View.VISIBLE);
	        	updateViews.setInt(R.id.graph5, "setBackgroundColor", Color.rgb(0xFF, 0xCC, 0x00));
	        }
	        else if (level > 15 && level <= 30){
	        	updateViews.setViewVisibility(R.id.graph6, View.VISIBLE);
	        	updateViews.setInt(R.id.graph6, "setBackgroundColor", Color.rgb(0xFF, 0x66, 0x00));
	        }
	        else{
	        	updateViews.setViewVisibility(R.id.graph7, View.VISIBLE);
	        	updateViews.setInt(R.id.graph7, "setBackgroundColor", Color.rgb(0xFF, 0x00, 0x00));
	        }
	        // if charging
	        updateViews.setViewVisibility(R.id.charging, charging ? View.VISIBLE : View.INVISIBLE);
	        // update percentage
			String percenttext = level + "%";
			if (level == 0)
				percenttext = "0%";
			updateViews.setTextViewText(R.id.percent, percenttext);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Every visible element shares one PendingIntent that opens TaskList2 with fromReach set
        // to "WIDGET", so a tap anywhere on the widget opens the same screen.
        try{
    		Intent intent = new Intent(context, TaskList2.class);
    		intent.putExtra("fromReach", "WIDGET");
    	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    	    updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.percent, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.temp1, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.temp2, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.graph1, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.graph2, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.graph3, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.graph4, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.graph5, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.graph6, pendingIntent);
    	    updateViews.setOnClickPendingIntent(R.id.graph7, pendingIntent); 
        }
        catch(Exception e) { e.printStackTrace(); }    			
		return updateViews;
	}
	@Override
	public IBinder onBind(Intent arg0) { return null; }
	@Override
	public void onDestroy() {
		AppLogger.logDebug("WidgetUpdateService11","SmartTaskManagerLite", "onDestroy()");
		super.onDestroy();
		// The receiver is registered only once it has been created, so the null check avoids
		// unregistering one that was never registered.
		try{ if(batteryReceiver!=null) this.unregisterReceiver(batteryReceiver); }
		catch(Exception e) { e.printStackTrace(); }
	}
	@Override
	public int onStartCommand(Intent i, int flags, int startID) {
		super.onStartCommand(i, flags, startID);
		// The first start only registers the receiver and returns without drawing; the widget is
		// first drawn on the next start.
		if(batteryReceiver==null) {
			batteryReceiver = new BatteryInfoReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryReceiver, intentFilter);
			return START_STICKY_COMPATIBILITY;
		}
		// EXTRA_NEW_WIDGET forces a redraw even when the battery state has not changed.
		RemoteViews views = buildUpdate(this, i.getBooleanExtra("EXTRA_NEW_WIDGET", false));
		if(views!=null) {
			try{
				// Updating by ComponentName sends the same views to every placed WidgetProvider11
				// widget instead of to chosen ids.
				ComponentName cn = new ComponentName(this, WidgetProvider11.class);
				AppWidgetManager mgr = AppWidgetManager.getInstance(this);
				if(mgr!=null && views!=null) mgr.updateAppWidget(cn, views);
				return START_STICKY;				
			}
			catch(Exception e) { e.printStackTrace(); }
		}
		return START_STICKY;
	} 
}
