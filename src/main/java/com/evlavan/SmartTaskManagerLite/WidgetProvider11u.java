/*
 * Starts WidgetUpdateService11 on every update broadcast, passing no widget ids and no extras, and
 * keeps no state of its own.
 */
package com.evlavan.SmartTaskManagerLite;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class WidgetProvider11u extends AppWidgetProvider {
	
	
	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
			final int[] appWidgetIds) {
	    context.startService(new Intent(context, WidgetUpdateService11.class));
	}
}
