/*
 * Runs AdServerService against a local AdCheckServer and reads what it leaves in the default
 * preferences or in its own fields. The helper check points PREFERENCE_AD_CHECK_URL at the server,
 * builds and starts the service, then waits until the worker thread has finished one pass. A 200
 * answer must be stored with a timestamp, and onDestroy must end the worker. A 500 answer must
 * leave the preference unset and the in-memory kind at "3".
 */
package com.evlavan.SmartTaskManagerLite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.MainActivityTest;

import adcheck.AdCheckServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdServerServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private AdServerService service;

	/** The service as the app starts it, asking the stand-in server; returns its worker once it waits for the next pass. */
	private Thread check(AdCheckServer server) throws Exception {
		// commit writes synchronously, so the URL is already stored when the service is created on
		// the next lines.
		prefs.edit().putString("PREFERENCE_AD_CHECK_URL", server.url()).commit();
		Intent start = MainActivityTest.nextServiceStart(AdServerService.class);
		service = Robolectric.buildService(AdServerService.class, start).create().get();
		// Robolectric's create() only runs onCreate, so the start is delivered by hand.
		service.onStart(start, 1);
		// Polls up to 250 times at 20 ms, about 5 seconds, before giving up.
		for (int i = 0; i < 250; i++) {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// A thread sleeping with onAdCheckFinished on its stack has finished a pass and is
				// waiting for the next one.
				if (thread.getState() == Thread.State.TIMED_WAITING && java.util.Arrays.stream(thread.getStackTrace())
						.anyMatch(frame -> frame.getMethodName().equals("onAdCheckFinished"))) {
					return thread;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the worker never finished a pass");
	}

	@Test
	public void storesTheKindTheServerAnswersAndStopsWhenDestroyed() throws Exception {
		// Port 0 lets the system pick a free port, which url() reports. The server stops itself
		// after 30 seconds.
		AdCheckServer server = new AdCheckServer("1", 200, 0, 30);
		try {
			Thread worker = check(server);
			assertEquals("1", prefs.getString("PREFERENCE_AD_KIND", null));
			long stored = prefs.getLong("PREFERENCE_AD_UPDATED_TIME", 0);
			// The stored time must be positive and not later than now.
			assertEquals(true, stored > 0 && stored <= System.currentTimeMillis());
			service.onDestroy();
			// Waits at most 2 s, so onDestroy must wake the worker's timed wait and not just wait
			// for it to end.
			worker.join(2000);
			assertFalse(worker.isAlive());
			assertFalse(service.running);
		} finally {
			// Runs even when an assertion fails, so the port is released.
			server.stop();
		}
	}

	@Test
	public void anErrorStatusKeepsAdMobInMemoryOnly() throws Exception {
		AdCheckServer server = new AdCheckServer("1", 500, 0, 30);
		try {
			check(server);
			assertEquals("3", service.adKind);
			// Null with a null default means the key was never written.
			assertEquals(null, prefs.getString("PREFERENCE_AD_KIND", null));
			service.onDestroy();
		} finally {
			server.stop();
		}
	}
}
