/*
 * Orders process entries by their memory value, for ProcessCache sort key 2, with the sign set by
 * order.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import java.util.Comparator;

final class MemoryComparator implements Comparator {

	final ProcessCache owner;
	private final int order;

	MemoryComparator(ProcessCache para, int p1) {
		owner = para;
		order = p1;
	}

	@Override
	public final int compare(Object firstObj, Object secondObj) {
		ProcessEntry first = (ProcessEntry) firstObj;
		ProcessEntry second = (ProcessEntry) secondObj;
		long firstMem = first.memory;
		long secondMem = second.memory;

		// The three-way result stays in -1..1, so a positive order sorts ascending and a negative
		// order reverses it.
		int result = firstMem == secondMem ? 0 : firstMem < secondMem ? -1 : 1;
		return order * result;
	}
}
