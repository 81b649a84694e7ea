/*
 * Stores the tapped row's code in appSortOrder without saving it. SortOkListener saves it and
 * SortCloseListener restores the saved one.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;

/** The sort dialog's choice: rows 0-3 are NA, ND, SA, SD. */
final class SortChoiceListener implements DialogInterface.OnClickListener {
	static final String[] ORDERS = { "NA", "ND", "SA", "SD" };
	final TaskList2 list;

	SortChoiceListener(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		list.appSortOrder = ORDERS[which];
	}
}
