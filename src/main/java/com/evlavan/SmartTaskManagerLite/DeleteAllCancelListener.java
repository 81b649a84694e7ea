package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.DialogInterface;

/** "No" in a delete dialog of the older lists: nothing is deleted. */
final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
	final Activity screen;

	DeleteAllCancelListener(Activity screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
