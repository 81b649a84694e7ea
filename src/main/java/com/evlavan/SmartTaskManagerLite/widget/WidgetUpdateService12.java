/*
 * Redraws the WidgetProvider12 widgets each time the service is started, using a context that
 * registerAppWidgetIds stores in static fields. That registration must run first, or a null
 * context is passed on.
 */
package com.evlavan.SmartTaskManagerLite.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WidgetUpdateService12 extends Service {

	private DateFormat timeFormat = DateFormat.getTimeInstance(
			DateFormat.MEDIUM, Locale.getDefault());

	/**
	 * Static, so it is shared with the static registration call and outlives a single service
	 * instance.
	 */
	private static Context context = null;
	private static int[] appWidgetIds = null;

	public static void registerAppWidgetIds(Context ctx,
			int[] ids) {

		AppLogger.logInfo("WidgetUpdateService12", "SmartBatterSaver",
				"regAppWidgetIds()");

		context = ctx;
		appWidgetIds = ids;
	}

	@Override
	public IBinder onBind(Intent intent) {
		AppLogger.logInfo("WidgetUpdateService12", "SmartBatterSaver",
				"onBind()");
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// The "HHmm" text is parsed to an int for the log, so 09:05 becomes "0905" and then 905.
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm", Locale.KOREA);
		AppLogger.logInfo(
				"WidgetUpdateService12",
				"SmartBatterSaver",
				"Onstart: "
						+ Integer.parseInt(sdf.format(new Date())) + " ... "
						+ timeFormat.format(new Date()));

		WidgetProvider12.updateWidgetViews(context);
	}

}
