/* Stand-in for the analytics SDK's activity tracker, an outside analytics service: one per process, it sends nothing. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class p extends bh {
	private static p instance;

	public static synchronized p a(Context context) {
		if (instance == null) {
			instance = new p();
		}
		return instance;
	}

	/** An activity started. */
	public void a(Activity activity) { }

	/** An activity stopped. */
	public void a() { }
}
