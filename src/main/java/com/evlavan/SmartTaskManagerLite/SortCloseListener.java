/*
 * Puts appSortOrder back to the saved PREFERENCE_APP_SORT, or "NA" when none is saved, so the
 * dialog's choice is dropped. Then it dismisses.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;

/** Closes the sort dialog and forgets the choice. */
final class SortCloseListener implements DialogInterface.OnClickListener {
	final TaskList2 list;

	SortCloseListener(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		list.appSortOrder = list.preferences.getString("PREFERENCE_APP_SORT", "NA");
		dialog.dismiss();
	}
}
