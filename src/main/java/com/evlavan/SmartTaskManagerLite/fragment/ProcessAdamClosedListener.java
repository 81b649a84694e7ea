/*
 * Built by the process fragment and passed to AdBanner.adam. a() logs that the ad was closed,
 * takes no argument, never reads owner and leaves the ad layout as it is.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.r;

/**
 * Its a() only writes an info log line under the ProcessListFragment tag.
 */
final class ProcessAdamClosedListener implements r {

    final ProcessFragment owner;

    ProcessAdamClosedListener(ProcessFragment owner) {
        super();
        this.owner = owner;
    }

    public final void a() {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdam() 광고를 닫았습니다.");
    }
}
