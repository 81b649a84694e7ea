package com.evlavan.SmartTaskManagerLite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;
import com.evlavan.SmartTaskManagerLite.util.AppConstants;

/**
 * Shows, refreshes or removes the ongoing status bar notification with id 0. It acts on boot and
 * on the app's own UPDATE_STATUSBAR_INTEGRATION action.
 */
public class StatusBarReceiver extends BroadcastReceiver
{
	private Notification notification;
  
	/**
	 * A status of 0 cancels the notification and any other value posts it. Synchronized so two
	 * calls on one instance cannot both build the notification.
	 */
	synchronized private void updateNotification(Context context, int statusbarIntegration)
	{
		Notification notification = this.notification;
		//Status 1 shows the placeholder icon, every other status the app icon
		int icon = (statusbarIntegration==1)?R.drawable.ic_placeholder:R.drawable.icon128;
	
		//For each call ensure we got a notification ;)
		if (notification==null)
		{
			// Built once per receiver instance and then reused, so the layout and flags are set
			// only here.
			notification = new Notification();
			notification.flags |= Notification.FLAG_ONGOING_EVENT; //ongoing event
			notification.flags |= Notification.FLAG_NO_CLEAR; //not clearable
    	
			//Creat a new remoteViews Object and flatten it on the ongoing event notification.
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.status_bar_event);
	                
			//Set the first entry's icon
			contentView.setImageViewResource(R.id.image1, R.drawable.icon128);
    	
			notification.contentView = contentView;
			this.notification = notification;
		}

		//Set the actionbar entries
		Intent taskListLaunchIntent = new Intent();
		taskListLaunchIntent.setClassName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList");
		taskListLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 and flags 0, so repeated calls yield the same PendingIntent for this
		// TaskList intent.
		notification.contentIntent = PendingIntent.getActivity(context, 0, taskListLaunchIntent, 0);

		//Update the notification
		NotificationManager notificationMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
		if (statusbarIntegration == 0)
		{
			notificationMgr.cancel(0);
		}
		else
		{
			notification.icon = icon;
			long when;
			// The placeholder icon gets an extreme timestamp, whose sign depends on the SDK level.
			// The app icon gets the current time.
			if (AppConstants.SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD)
				when = -Long.MAX_VALUE;
			else
				when = Long.MAX_VALUE;
			notification.when = (icon==R.drawable.ic_placeholder)?when:System.currentTimeMillis();
			notificationMgr.notify(0, notification);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (Intent.ACTION_BOOT_COMPLETED.equals(action))
		{
			SharedPreferences settings = context.getSharedPreferences("com.evlavan.SmartTaskManagerLite_preferences", Context.MODE_PRIVATE);
			// A missing preference reads as "-1", so nothing is restored. A non-numeric stored
			// value throws NumberFormatException.
			int preferenceStatusbarIntegration = Integer.parseInt(settings.getString("PREFERENCE_STATUSBAR_INTEGRATION", "-1"));
			
			//we are awaken from the boot and status bar got lost, so restore it
			if (preferenceStatusbarIntegration>0)
			{
				int preferenceAppearence = Integer.parseInt(settings.getString("PREFERENCE_APPEARANCE", "0"));
				boolean preferenceInversedColor  = settings.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false);

				updateNotification(context, preferenceStatusbarIntegration);
			}
		}
		else if ("com.evlavan.SmartTaskManagerLite.UPDATE_STATUSBAR_INTEGRATION".equals(action))
		{
			// A missing "status" extra gives -1, which still posts the notification; only 0
			// cancels it.
			int statusbarIntegration = intent.getIntExtra("status", -1);
			int appearence = intent.getIntExtra("appearence", 0);
			boolean inverseViewColor = intent.getBooleanExtra("inversed", false);

			updateNotification(context, statusbarIntegration);
		}
		else if ("com.evlavan.SmartTaskManagerLite.START_QS".equals(action))
		{   
			//Quick start requests need no handling here
		}
	}
}
