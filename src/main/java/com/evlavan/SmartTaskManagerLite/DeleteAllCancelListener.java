/*
 * On the negative button it cancels the dialog and does nothing more, so every record and list
 * stays as it was.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.DialogInterface;

/** "No" in a confirm dialog of the older screens (delete, end all): nothing is done. */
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
