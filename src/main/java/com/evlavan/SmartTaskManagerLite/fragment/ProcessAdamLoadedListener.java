/*
 * Built by the process fragment for AdBanner.adam. a() logs that the ad loaded normally and,
 * unlike the AdMob listener, never changes any view's visibility.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.t;

/**
 * Its a() only writes an info log line under the ProcessListFragment tag.
 */
final class ProcessAdamLoadedListener implements t {

    final ProcessFragment owner;

    ProcessAdamLoadedListener(ProcessFragment owner) {
        super();
        this.owner = owner;
    }

    public final void a() {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdam() 광고가 정상적으로 로딩되었습니다.");
    }
}
