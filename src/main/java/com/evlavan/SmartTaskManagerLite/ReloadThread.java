/*
 * Sends one empty message 2 to the handler and ends; the handler's thread does the reload work,
 * not this one.
 */
package com.evlavan.SmartTaskManagerLite;

import android.os.Handler;

/** Asks the handler for a reload of the older task list, off the UI thread (message 2). */
final class ReloadThread extends Thread {
	final TaskList2 list;
	private final Handler handler;

	ReloadThread(TaskList2 list, Handler handler) {
		this.list = list;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(2);
	}
}
