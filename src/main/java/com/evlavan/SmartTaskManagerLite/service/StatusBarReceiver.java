/*
 * Shows, refreshes or removes the app's ongoing status-bar notification. It acts at boot from
 * stored preferences, or on an in-app broadcast that carries the values as extras. One
 * Notification object is built on first use and cached in a field, so its icon view and text
 * colors come from the first call. Later calls only change the icon, time and tap target.
 * Notification id 0 is used throughout.
 */
package com.evlavan.SmartTaskManagerLite.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AppConstants;

public class StatusBarReceiver extends BroadcastReceiver {
	
   
    private Notification notification;
    
    /**
     * statusbar 0 cancels; 1 posts with the small placeholder icon and a fixed extreme time. Any
     * other value, -1 included, posts with the large icon and the current time.
     */
    private synchronized void updateNotification(Context context, int statusbar, boolean dark) {
        Notification n = notification;
        if (n == null) {
            n = new Notification();
            n.flags |= Notification.FLAG_ONGOING_EVENT;
            n.flags |= Notification.FLAG_NO_CLEAR;
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.status_bar_event);
            n.contentView = contentView;
            contentView.setImageViewResource(R.id.image1, R.drawable.icon128);
            // Green text when dark, white otherwise; set only when the notification is first
            // built.
            int c = dark ? Color.GREEN: Color.WHITE;
            contentView.setTextColor(R.id.text1, c);
            contentView.setTextColor(R.id.text2, c);
            notification = n;
        }
        Intent notificationIntent = new Intent();
        // Tapping the notification opens MainActivity in a new task.
        notificationIntent.setClassName("com.evlavan.SmartTaskManagerLite","com.evlavan.SmartTaskManagerLite.MainActivity");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
       
        n.contentIntent = contentIntent;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (statusbar == 0) {
            nm.cancel(0);
        } else {
            boolean big = statusbar != 1;
            n.icon = big ? R.drawable.icon128 : R.drawable.ic_placeholder;
            long when = AppConstants.SDK_VERSION >= 9 ? -Long.MAX_VALUE:Long.MAX_VALUE;
            n.when = big ? System.currentTimeMillis() : when;
            nm.notify(0, n);
        }
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            int statusbar = Integer.parseInt(pref.getString("PREFERENCE_STATUSBAR_INTEGRATION", "-1"));
            // Only positive settings act at boot; the default "-1" and 0 post nothing and cancel
            // nothing.
            if (statusbar > 0) {
            	int appearence = Integer.parseInt(pref.getString("PREFERENCE_APPEARANCE", "0"));
                updateNotification(context, statusbar, pref.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false));
            }
        } else if ("com.evlavan.SmartTaskManagerLite.UPDATE_STATUSBAR_INTEGRATION".equals(action)) {
            // A missing status extra gives -1, which posts the large-icon notification rather than
            // cancelling it.
            int statusbar = intent.getIntExtra("status", -1);
            int appearence = intent.getIntExtra("appearence", 0);
            updateNotification(context, statusbar, intent.getBooleanExtra("inversed", false));
        } else if ("com.evlavan.SmartTaskManagerLite.START_QS".equals(action)) {
        	
        }

	}

}
