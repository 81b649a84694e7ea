/* Stand-in for the analytics SDK's tracker, an outside analytics service: it keeps its fields and sends nothing. */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class bh {
	final Map<String, String> fields = new HashMap<String, String>();

	public void a(String key, String value) {
		fields.put(key, value);
	}

	public void a(Map<String, String> hit) {
	}
}
