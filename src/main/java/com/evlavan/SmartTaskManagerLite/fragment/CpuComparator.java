/*
 * Orders process entries by the CPU time each used between its last two samples, multiplied by an
 * order factor so ProcessCache can sort either way.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import java.util.Comparator;

final class CpuComparator implements Comparator {

    final ProcessCache owner;
    private final int order;

    CpuComparator(ProcessCache p1, int p2) {
	owner = p1;
	order = p2;
    }

    @Override
    public final int compare(Object firstObj, Object secondObj) {
	ProcessEntry first = (ProcessEntry) firstObj;
	ProcessEntry second = (ProcessEntry) secondObj;

	long firstCpuDelta;
	long secondCpuDelta;

	// An entry with no previous sample counts as zero use; for example, prev 0 and now 500 gives
	// 0, not 500.
	if (first.cpuTimePrev == 0) {
	    firstCpuDelta = 0;
	} else {
	    firstCpuDelta = first.cpuTimeNow - first.cpuTimePrev;
	}

	if (second.cpuTimePrev == 0) {
	    secondCpuDelta = 0;
	} else {
	    secondCpuDelta = second.cpuTimeNow - second.cpuTimePrev;
	}

	// The result is always -1, 0 or 1, so multiplying by order only flips the sign.
	int result = firstCpuDelta == secondCpuDelta ? 0 : firstCpuDelta < secondCpuDelta ? -1 : 1;
	return order * result;
    }

}
