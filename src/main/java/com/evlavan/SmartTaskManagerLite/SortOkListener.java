/*
 * Commits appSortOrder synchronously to the preferences, then calls the list's onResume so the
 * rows are rebuilt in the new order.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;

/** Stores the chosen sort order as PREFERENCE_APP_SORT and reloads the list. */
final class SortOkListener implements DialogInterface.OnClickListener {
	final TaskList2 list;

	SortOkListener(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		list.preferences.edit().putString("PREFERENCE_APP_SORT", list.appSortOrder).commit();
		list.onResume();
	}
}
