/*
 * Calls the static TaskList2.startupKill with the list whenever it runs, and holds no other state.
 */
package com.evlavan.SmartTaskManagerLite;

/** Runs the startup kill once its delay has passed. */
final class StartupKillRunnable implements Runnable {
	final TaskList2 list;

	StartupKillRunnable(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void run() {
		TaskList2.startupKill(list);
	}
}
