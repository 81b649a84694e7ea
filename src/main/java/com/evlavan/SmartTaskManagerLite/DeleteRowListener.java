/*
 * On the positive button it opens a TaskDao on the auto-end list screen, removes the chosen record
 * or all of them, and closes the DAO. It then redraws the list by calling the screen's onResume.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;

import com.evlavan.SmartTaskManagerLite.util.TaskDao;

/** Deletes one row of the auto-end list (row 0: every row) and redraws the list. */
final class DeleteRowListener implements DialogInterface.OnClickListener {
	final TaskAutokillList list;
	private final long rowId;

	DeleteRowListener(TaskAutokillList list, long rowId) {
		this.list = list;
		this.rowId = rowId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TaskDao dao = new TaskDao(list).open();
		// Any id of zero or below clears the whole table, not only 0.
		if (rowId > 0) {
			dao.deleteAutoKillRecord(rowId);
		} else {
			dao.clearAutoKillRecords();
		}
		dao.close();
		list.onResume();
	}
}
