/*
 * Keeps the set of placed widget ids in WidgetState.ids and mirrors it in the "KEY_ACTIVE_IDS"
 * preference so it outlives the process, then starts WidgetUpdateService11 on every update,
 * telling it through "EXTRA_NEW_WIDGET" whether the set changed. The service is stopped when the
 * last widget is deleted or the provider is disabled. Enabling and disabling both clear the stored
 * ids and the other cached keys.
 */
package com.evlavan.SmartTaskManagerLite;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.AppConstants;
import com.evlavan.SmartTaskManagerLite.widget.WidgetState;

/**
 * The Class WidgetProvider11.
 */
public class WidgetProvider11 extends AppWidgetProvider {
    
	/**
	 * Clears the stored widget state.
	 * 
	 * @param context the context
	 */
	private static void clearSettings(final Context context) {
		// Resets the in-memory ids as well as the stored keys, so the next onUpdate starts from
		// the incoming ids alone; commit writes synchronously.
		AppLogger.logDebug("WidgetUpdateService11", "SmartTaskManagerLite", "clearSettings()");
		WidgetState.ids = null;
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences("com.evlavan.SmartTaskManagerLite_preferences",
	            Context.MODE_PRIVATE).edit();
			editor.remove("KEY_PREV_LEVEL");
			editor.remove("KEY_PREV_STATUS");
			editor.remove("BATWIDG_LEVEL");
			editor.remove("BATWIDG_CHARGING");
			editor.remove("KEY_PREV_TEMP");
			editor.remove("KEY_PREV_TEMPF");
			editor.remove("KEY_SCALE");
			editor.remove("KEY_ACTIVE_IDS");
			editor.commit();
		}
	}
	
	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds) {
	    AppLogger.logDebug("WidgetUpdateService11", "SmartTaskManagerLite", "onDeleted()");
	    super.onDeleted(context, appWidgetIds);
	    try {
	        // The service is shared, so it stops only when no widget of this provider remains.
	        if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider11.class)).length == 0)
	        context.stopService(new Intent(context, WidgetUpdateService11.class));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	@Override
	public void onDisabled(final Context context) {
	    AppLogger.logDebug("WidgetUpdateService11", "SmartTaskManagerLite", "onDisabled()");
	    super.onDisabled(context);
	    try {
	        context.stopService(new Intent(context, WidgetUpdateService11.class));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		clearSettings(context);	    
	}
	
	@Override
	public void onEnabled(final Context context) {
		// Runs before super so that a re-enabled provider starts with no leftover ids.
		clearSettings(context);
    	super.onEnabled(context);
	    AppLogger.logDebug("WidgetUpdateService11", "SmartTaskManagerLite", "onEnabled()");	    
	}
	
    @Override
    public void onReceive(final Context context, final Intent intent) {
        AppLogger.logDebug("WidgetUpdateService11", "SmartTaskManagerLite", "onReceive()");        
		String action = intent.getAction();
    	// At AppConstants.SDK_VERSION 3 or below, delete broadcasts are handled here and not passed to
    	// super.
    	if(AppConstants.SDK_VERSION <= 3) {
	    	if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
	    		final int appId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	    		if (appId != AppWidgetManager.INVALID_APPWIDGET_ID) {
	    			this.onDeleted(context, new int[] { appId });
	    		}
	    		return;
	    	}
    	}
        super.onReceive(context, intent);
    }
 	
	@Override	
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, 
			final int[] appWidgetIds) {
		AppLogger.logDebug("WidgetUpdateService11", "SmartTaskManagerLite", "onUpdate()");	    
		boolean changed = false;
	    if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences("com.evlavan.SmartTaskManagerLite_preferences",
	                Context.MODE_PRIVATE);
			// A null set means nothing is held in memory yet, as in a fresh process; the stored
			// text is read back, and changed is set even when it matches.
			if (WidgetState.ids == null) {
				// strongly needed for restoring widget state!
				int[] result = null;
				String list = prefs.getString("KEY_ACTIVE_IDS", null);
				if(list != null) {
					// Parses the Arrays.toString form: "[12, 15]" loses its brackets, splits on ",
					// " and yields {12, 15}.
					list = list.replace("[", "");
					list = list.replace("]", "");
					String[] idTexts = list.split(", ");
					result = new int[idTexts.length];
					for(int i = 0, ll = result.length; i < ll; i++){
						result[i] = Integer.parseInt(idTexts[i]);
					}
				}
				WidgetState.ids = result;
				changed = true;
			}
			// Appends each incoming id not yet held, keeping order; held {12, 15} with incoming
			// {15, 20} becomes {12, 15, 20}. Ids are only added here.
			if (WidgetState.ids != null) {
				// add to active ids
				for (int i : appWidgetIds) {
					boolean missed = true;
					for(int m : WidgetState.ids) {
						if(m == i) {
							missed = false;
							break;
						}
					}
					if(missed) {
						int[] temp = new int[WidgetState.ids.length + 1];
						System.arraycopy(WidgetState.ids, 0, temp, 0, WidgetState.ids.length);
						temp[WidgetState.ids.length] = i;
						WidgetState.ids = temp;
						changed = true;
					}
				}
			} else {
				// init
				WidgetState.ids = new int[appWidgetIds.length];
				// Nothing was stored, so a copy of the incoming ids becomes the set.
				System.arraycopy(appWidgetIds, 0, WidgetState.ids, 0, appWidgetIds.length);
				changed = true;
			}
			if(changed) {
				// save active ids
				SharedPreferences.Editor editor = prefs.edit();
				// Stored in the same Arrays.toString form that the restore step parses.
				editor.putString("KEY_ACTIVE_IDS", Arrays.toString(WidgetState.ids));
				editor.commit();
			}
		}
		Intent serviceIntent = new Intent(context, WidgetUpdateService11.class);
	    // Tells the service whether the id set was restored or grew during this call.
	    serviceIntent.putExtra("EXTRA_NEW_WIDGET", changed);
		context.startService(serviceIntent);
	}
}
