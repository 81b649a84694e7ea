/*
 * Handler on the given looper; a message with what 1 calls e.access$2200 on its owner, others get
 * default handling.
 */
package net.daum.adam.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class f extends Handler {
	final e a;

	f(e owner, Looper looper) {
		 super(looper);
		 a = owner;
	 }

	 public final void handleMessage(Message msg) {
		 switch (msg.what) {
		 case 1:
			 e.access$2200(a);
			break;
		 default:
			super.handleMessage(msg);
		 }
	 }
}
