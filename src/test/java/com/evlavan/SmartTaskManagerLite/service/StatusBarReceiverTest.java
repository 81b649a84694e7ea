/*
 * Drives the status bar receiver with real broadcasts and inspects notification id 0 through
 * Robolectric's notification manager shadow. Status 2 posts an ongoing notification with the large
 * icon that opens MainActivity. Status 1 uses the small icon, and status 0 cancels the
 * notification. On boot, the receiver posts only when PREFERENCE_STATUSBAR_INTEGRATION is "1".
 */
package com.evlavan.SmartTaskManagerLite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class StatusBarReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowNotificationManager notifications() {
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * sendBroadcast only queues the intent. Idling the main looper runs the receivers, so the next
	 * assertion sees their effect.
	 */
	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	private Intent integration(int status) {
		// setPackage limits delivery to this app's receivers.
		return new Intent("com.evlavan.SmartTaskManagerLite.UPDATE_STATUSBAR_INTEGRATION")
				.setPackage(app.getPackageName()).putExtra("status", status);
	}

	@Test
	public void integrationBroadcastPostsOngoingNotificationThenCancels() {
		broadcast(integration(2));
		Notification n = notifications().getNotification(0);
		assertNotNull(n);
		// FLAG_ONGOING_EVENT must be set, so the user cannot dismiss the notification.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(R.drawable.icon128, n.icon);
		// The PendingIntent shadow exposes the intent the notification would launch.
		ShadowPendingIntent pending = Shadows.shadowOf(n.contentIntent);
		assertEquals("com.evlavan.SmartTaskManagerLite.MainActivity",
				pending.getSavedIntent().getComponent().getClassName());

		broadcast(integration(0));
		// Null shows that status 0 cancelled id 0 and did not just replace it.
		assertNull(notifications().getNotification(0));
	}

	@Test
	public void statusOneShowsTheSmallIcon() {
		broadcast(integration(1));
		assertEquals(R.drawable.ic_placeholder, notifications().getNotification(0).icon);
	}

	@Test
	public void bootPostsOnlyWhenTheSettingIsOn() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
		broadcast(boot);
		// With the setting absent, boot posts nothing.
		assertNull(notifications().getNotification(0));

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("PREFERENCE_STATUSBAR_INTEGRATION", "1").commit();
		// The same boot intent is sent again, now with the setting on.
		broadcast(boot);
		assertNotNull(notifications().getNotification(0));
	}
}
