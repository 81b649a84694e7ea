/*
 * An immutable value for one list row, built by loadRows and read through its getters. The four
 * strings and the icon are stored as given. The placeholder row carries empty strings and a null
 * icon, so anything reading getIcon must allow null.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.graphics.drawable.Drawable;

/**
 * One row of the exception or auto-end list: label, package, memory used, registration date and
 * icon. A row titled "NULL" stands for an empty list.
 */
final class TaskExceptionRow {
	private final String title;
	private final String secondLine;
	private final String thirdLine;
	private final String fourthLine;
	private final Drawable icon;

	TaskExceptionRow(String title, String secondLine, String thirdLine, String fourthLine, Drawable icon) {
		this.title = title;
		this.secondLine = secondLine;
		this.thirdLine = thirdLine;
		this.fourthLine = fourthLine;
		this.icon = icon;
	}

	final String getTitle() {
		return title;
	}

	final String getSecondLine() {
		return secondLine;
	}

	final String getThirdLine() {
		return thirdLine;
	}

	final String getFourthLine() {
		return fourthLine;
	}

	final Drawable getIcon() {
		return icon;
	}
}
