/*
 * On the positive button it opens a TaskDao on the exception list screen, removes the chosen task
 * record or all of them, and closes the DAO. It then redraws the list by calling the screen's
 * onResume.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;

import com.evlavan.SmartTaskManagerLite.util.TaskDao;

/** Deletes one row of the exception list (row 0: every row) and redraws the list. */
final class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
	final TaskIgnoreList list;
	private final long rowId;

	DeleteItemConfirmListener(TaskIgnoreList list, long rowId) {
		this.list = list;
		this.rowId = rowId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TaskDao dao = new TaskDao(list).open();
		// Any id of zero or below clears the whole table, not only 0.
		if (rowId > 0) {
			dao.deleteTaskRecord(rowId);
		} else {
			dao.clearTaskRecords();
		}
		dao.close();
		list.onResume();
	}
}
