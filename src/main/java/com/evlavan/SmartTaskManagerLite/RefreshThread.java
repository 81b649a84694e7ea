/*
 * Sleeps 60 s, then sends message 1, and loops until stopped is set or the thread is interrupted.
 */
package com.evlavan.SmartTaskManagerLite;

import android.os.Handler;

/** Asks for a reload of the older task list every minute (message 1) until stopped. */
final class RefreshThread extends Thread {
	volatile boolean stopped = false;
	private final Handler handler;

	RefreshThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				sleep(60000L);
			} catch (InterruptedException e) {
				return;
			}
			// Checked again after the sleep, so a stop during the sleep sends no final message.
			if (!stopped) {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
