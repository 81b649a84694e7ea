/*
 * Orders process entries by the importance field of their process info, for ProcessCache sort key
 * 1.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import java.util.Comparator;

final class ImportanceComparator implements Comparator {

	final ProcessCache owner;
	private final int order;

	ImportanceComparator(ProcessCache para, int p1) {
		owner = para;
		order = p1;
	}

	@Override
	public final int compare(Object firstObj, Object secondObj) {
		ProcessEntry first = (ProcessEntry) firstObj;
		ProcessEntry second = (ProcessEntry) secondObj;
		int firstImportance = first.processInfo.importance;
		int secondImportance = second.processInfo.importance;

		// Second minus first puts higher values first when order is 1; for example, 400 against
		// 100 gives -300, so the 400 entry comes first.
		return (secondImportance - firstImportance) * order;
	}

}
