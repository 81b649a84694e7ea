/*
 * Immutable holder for one task list row, with every field final and set only by the constructor.
 * TaskRowAdapter reads packageName and status from it and treats an empty package as a placeholder
 * row.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.Context;

/**
 * One row of the older task list: the package, its name, status, memory, version and auto-end
 * mark (TaskList2 fills the package and status; the adapter draws the rest from its arrays).
 */
final class TaskRow {
	final Context context;
	final String packageName;
	final String name;
	final String status;
	final String memory;
	final String version;
	final String mark;

	TaskRow(Context context, String packageName, String name, String status, String memory, String version, String mark) {
		this.context = context;
		this.packageName = packageName;
		this.name = name;
		this.status = status;
		this.memory = memory;
		this.version = version;
		this.mark = mark;
	}
}
