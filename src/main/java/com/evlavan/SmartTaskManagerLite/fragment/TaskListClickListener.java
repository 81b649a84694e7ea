package com.evlavan.SmartTaskManagerLite.fragment;

import android.view.View;

import java.util.ArrayList;

/**
 * Stores a TaskListFragment and a list at construction. Its onClick body is empty, so a click on
 * the view it listens to changes nothing.
 */
final class TaskListClickListener implements View.OnClickListener{

	private final ArrayList list;
	final TaskListFragment taskList;

	TaskListClickListener(TaskListFragment task, ArrayList arraylist) {
		
		this.taskList = task;
		this.list = arraylist;
	}

	@Override
	public final void onClick(View view) {
		
	}

}
