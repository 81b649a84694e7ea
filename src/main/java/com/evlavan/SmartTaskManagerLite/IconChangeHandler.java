/*
 * Forwards every message, whatever its what, to the static TaskList2.handleMessage together with
 * the list, on the thread whose looper the handler was built on.
 */
package com.evlavan.SmartTaskManagerLite;

import android.os.Handler;
import android.os.Message;

/** Hands each message to TaskList2.handleMessage (502 redraws the list). */
final class IconChangeHandler extends Handler {
	final TaskList2 list;

	IconChangeHandler(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message message) {
		TaskList2.handleMessage(list, message);
	}
}
