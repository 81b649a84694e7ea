package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;

/** Leaves every app running. */
final class KillAllNoListener implements DialogInterface.OnClickListener {
	final TaskList2 list;

	KillAllNoListener(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
