/*
 * Registered through @Config in WidgetTest, so a provider that updates by ComponentName still
 * refreshes the views the test reads by widget id.
 */
package com.evlavan.SmartTaskManagerLite.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The host's part that Robolectric leaves out: an update by provider reaches each of its widgets. */
@Implements(AppWidgetManager.class)
public class ShadowProviderUpdates extends ShadowAppWidgetManager {
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// Delegates to the id-array overload, which the parent shadow already implements.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
