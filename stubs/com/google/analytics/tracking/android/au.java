/* Stand-in for the analytics SDK's hit builder, an outside analytics service. */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class au {
	private final Map<String, String> hit = new HashMap<String, String>();

	public static au b() {
		return new au();
	}

	public Map<String, String> a() {
		return hit;
	}
}
