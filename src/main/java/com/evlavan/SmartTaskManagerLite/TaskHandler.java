/*
 * Receives messages 1 and 2 on its looper thread and reloads the list by calling onResume.
 */
package com.evlavan.SmartTaskManagerLite;

import android.os.Handler;
import android.os.Message;

/**
 * The older task list's refresh: message 1 (RefreshThread) reloads the list, message 2
 * (ReloadThread) also closes the reload dialog.
 */
final class TaskHandler extends Handler {
	final TaskList2 list;

	TaskHandler(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 2) {
			list.removeDialog(2);
		}
		// Message 1 reloads only while the window has focus, so the minute timer skips a covered
		// screen; message 2 always reloads.
		if (list.hasWindowFocus() || message.what == 2) {
			list.onResume();
		}
	}
}
