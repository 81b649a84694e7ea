/*
 * Immutable holder for one exception or auto-end row. TaskListAdapter puts label, packageName,
 * memoryText and dateText into its four text views and the icon into the image.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of the older exception and auto-end lists: label, package, memory used, registration
 * date and icon.
 */
final class TaskRowItem {
	final Context context;
	final String label;
	final String packageName;
	final String memoryText;
	final String dateText;
	final Drawable icon;

	TaskRowItem(Context context, String label, String packageName, String memoryText, String dateText, Drawable icon) {
		this.context = context;
		this.label = label;
		this.packageName = packageName;
		this.memoryText = memoryText;
		this.dateText = dateText;
		this.icon = icon;
	}
}
