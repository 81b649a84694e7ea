/*
 * Holds a filter, a receiver and flag c; toString renders "Receiver{", the receiver, " filter=",
 * the filter and "}", omitting c.
 */
package net.daum.adam.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

final class h {
	IntentFilter a;
	BroadcastReceiver b;
	boolean c;

	public final String toString() {
		 StringBuilder sb = new StringBuilder(128);
		 sb.append("Receiver").append('{');
		 sb.append(b);
		 sb.append(" filter=").append(a);
		 sb.append('}');
		 return sb.toString();
	 }
}
