/*
 * Each time this service is started it logs the current time and calls
 * WidgetProvider06.updateWidgetViews. The context it passes is the static one stored by
 * setContextAndIds, which every instance shares; if nothing has been stored yet, the service
 * passes itself. Binding is not offered, because onBind returns null.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

public class WidgetUpdateService06 extends Service {
	private static Context context = null;
	private static int[] appWidgetIds = null;
	private DateFormat df = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM, Locale.getDefault());
	/**
	 * Static setter, so a context stored here outlives any one service instance and is reused on
	 * every later start.
	 */
	public static void setContextAndIds(Context c, int[] ids) { context = c; appWidgetIds = ids; }
	@Override
	public IBinder onBind(Intent intent) { return null; }
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId); // Call the superclass
		SimpleDateFormat tf = new SimpleDateFormat("HHmm", Locale.KOREA);
		// "HHmm" gives a four-digit 24-hour string that parses to an int; for example, 21:40
		// becomes "2140", which parses to 2140.
		int currentTime = Integer.parseInt(tf.format(new java.util.Date()));
		AppLogger.logDebug("WidgetUpdateService06", "SmartTaskManagerLite", "Onstart: "+currentTime + " ... "+df.format(new java.util.Date()));
		// A new process has no context from onUpdate yet, so the service's own is used.
		WidgetProvider06.updateWidgetViews(context != null ? context : this); // Refresh the widget on the screen
	}
}
