/*
 * Holds the entries behind the process list as a map and an ordered list, and sorts the list in
 * place with one of four comparators chosen by an integer key. clear, sort and getSnapshot all
 * lock on the instance, so these three calls never interleave with each other.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class ProcessCache {

	HashMap cache;
	ArrayList items;

	ProcessCache() {
		AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ProcessCache()");
		cache = new HashMap();
		items = new ArrayList();
	}

	final synchronized void clear() {
		cache.clear();
		items.clear();
	}

	/**
	 * Key 0 is name, 1 importance, 2 memory and 3 CPU; any other key leaves the list as it is.
	 * order is passed to the comparator as its sign multiplier.
	 */
	final synchronized void sort(int key, int order) {
		switch (key) {
		case 0:
			Collections.sort(items, new NameComparator(this, order));
			break;

		case 1:
			Collections.sort(items, new ImportanceComparator(this, order));
			break;

		case 2:
			Collections.sort(items, new MemoryComparator(this, order));
			break;

		case 3:
			Collections.sort(items, new CpuComparator(this, order));
			break;

		default:
			break;
		}
	}

	/**
	 * Returns a new list holding the same entry objects, so a caller can walk it while the cache
	 * is cleared or re-sorted.
	 */
	final synchronized ArrayList getSnapshot() {
		ArrayList list = new ArrayList();
		list.addAll(items);
		return list;
	}
}
