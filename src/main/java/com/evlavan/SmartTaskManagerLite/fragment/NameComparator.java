/*
 * Orders process entries by display name using the default locale's Collator, for ProcessCache
 * sort key 0.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import java.text.Collator;
import java.util.Comparator;

final class NameComparator implements Comparator {

	final ProcessCache owner;
	/**
	 * A Collator compares by locale rules instead of raw character codes.
	 */
	Collator collator;
	private final int order;

	NameComparator(ProcessCache cache, int order) {
		owner = cache;
		this.order = order;
		collator = Collator.getInstance();
	}

	@Override
	public final int compare(Object firstObj, Object secondObj) {
		ProcessEntry first = (ProcessEntry) firstObj;
		ProcessEntry second = (ProcessEntry) secondObj;
		// The custom label is used when set, otherwise the process name, which is the same choice
		// the list adapter makes for the row text.
		String firstName = first.customLabel == null ? first.processInfo.processName : first.customLabel;
		String secondName = second.customLabel == null ? second.processInfo.processName : second.customLabel;
		return order * collator.compare(firstName, secondName);
	}

}
