/*
 * Keeps a list of this provider's widget ids in the shared static WidgetState.ids and mirrors it
 * in default shared preferences, then starts WidgetUpdateService11 on each update. onUpdate
 * reloads the list from preferences when the in-memory copy is null, appends any ids it has not
 * seen, and passes the service a flag telling whether any were new. onEnabled and onDisabled wipe
 * the state through clearSettings. Deletion stops the service once no widget of this provider
 * remains.
 */
package com.evlavan.SmartTaskManagerLite.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.util.AppConstants;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.util.Arrays;

public class WidgetProvider11 extends AppWidgetProvider
{

	/**
	 * Setting the list to null makes the next onUpdate reload from preferences; with
	 * KEY_ACTIVE_IDS removed it finds nothing and treats every id as new. A null context skips
	 * only the preference removal.
	 */
	private static void clearSettings(final Context ctx)
	{
		AppLogger.logInfo("WidgetProvider11", "SmartBatterSaver", "clearSettings()");

		WidgetState.ids = null;
		if (ctx != null)
		{
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			final SharedPreferences.Editor editor = prefs.edit();

			editor.remove("KEY_PREV_LEVEL");
			editor.remove("KEY_PREV_STATUS");
			editor.remove("BATWIDG_LEVEL");
			editor.remove("BATWIDG_CHARGING");
			editor.remove("KEY_PREV_TEMP");
			editor.remove("KEY_PREV_TEMPF");
			editor.remove("KEY_SCALE");
			editor.remove("KEY_ACTIVE_IDS");

			// commit writes synchronously, so the removed keys are gone before a following
			// onUpdate reads them.
			editor.commit();
		}
	}

	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds)
	{
		AppLogger.logInfo("WidgetProvider11", "SmartBatterSaver", "onDeleted()");

		super.onDeleted(context, appWidgetIds);
		try
		{
			final Intent intent = new Intent(context, WidgetUpdateService11.class);
			// The service is shared, so it stops only when no widget of this provider remains.
			if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider11.class)).length == 0)
			context.stopService(intent);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDisabled(final Context context)
	{
		AppLogger.logInfo("WidgetProvider11", "SmartBatterSaver", "onDisabled()");

		super.onDisabled(context);
		try
		{
			final Intent intent = new Intent(context, WidgetUpdateService11.class);
			context.stopService(intent);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		// Runs even if stopping the service threw, since the exception is caught above.
		clearSettings(context);
	}

	@Override
	public void onEnabled(final Context context)
	{
		AppLogger.logInfo("WidgetProvider11", "SmartBatterSaver", "onEnabled()");
		// Clearing before the first widget is set up drops any ids or readings stored by an
		// earlier run.
		clearSettings(context);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		AppLogger.logInfo("WidgetProvider11", "SmartBatterSaver", "onReceive()");

		final String action = intent.getAction();
		if (AppConstants.SDK_VERSION <= 3 && AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action))
		{
			// On old platform versions, deletion is dispatched to onDeleted directly.
			final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			{
				// Wraps the single id from the intent so it matches the array form that onDeleted
				// expects.
				onDeleted(context, new int[]
				{ appWidgetId });
			}
		}
		else
		{
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
	{

		AppLogger.logInfo("WidgetProvider11", "SmartBatterSaver", "onUpdate()");

		boolean newWidgets = false;
		if (context != null)
		{
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

			// A null list means none is held in memory, as after a process restart or
			// clearSettings, so it is reloaded from preferences and the update is treated as new.
			if (null == WidgetState.ids)
			{
				newWidgets = true;
				final String savedInst = prefs.getString("KEY_ACTIVE_IDS", null);
				int[] ids = null;
				if (null != savedInst)
				{
					// Reverses the Arrays.toString format written below: "[12, 40]" loses its
					// brackets to give "12, 40", which splits on ", " into {"12", "40"} and parses
					// to {12, 40}.
					final String[] intVals = savedInst.replace("[", "").replace("]", "").split(", ");
					ids = new int[intVals.length];
					for (int i = 0; i < intVals.length; i++)
					{
						ids[i] = Integer.parseInt(intVals[i]);
					}
				}
				WidgetState.ids = ids;
			}

			// When the list is non-null, it came either from memory or from preferences.
			if (WidgetState.ids != null)
			{
				// Check if all the ids passed in apparently have a widget
				// started. If any don't, we have new ones to handle.
				for (final int appWidgetId : appWidgetIds)
				{
					boolean found = false;
					for (final int knownId : WidgetState.ids)
					{
						if (knownId == appWidgetId)
						{
							found = true;
							break;
						}
					}
					if (!found)
					{
						newWidgets = true;

						// The array grows by one for each unknown id: known {12} and incoming {12,
						// 40} give {12, 40}, and newWidgets becomes true.
						final int[] newIds = new int[WidgetState.ids.length + 1];
						System.arraycopy(WidgetState.ids, 0, newIds, 0, WidgetState.ids.length);
						newIds[WidgetState.ids.length] = appWidgetId;

						WidgetState.ids = newIds;
					}
				}
			}
			else
			{
				// Reached only when neither memory nor preferences held a list, so all incoming
				// ids are taken as new.
				WidgetState.ids = new int[appWidgetIds.length];
				System.arraycopy(appWidgetIds, 0, WidgetState.ids, 0, appWidgetIds.length);

				newWidgets = true;
			}

			// Preferences are rewritten only when the list was reloaded or gained an id.
			if (newWidgets)
			{
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString("KEY_ACTIVE_IDS", Arrays.toString(WidgetState.ids));
				editor.commit();
			}
		}

		// The service is started on every update; the extra tells it whether any id was new.
		final Intent intent = new Intent(context, WidgetUpdateService11.class);
		intent.putExtra("EXTRA_NEW_WIDGET", newWidgets);
		context.startService(intent);
	}
}
