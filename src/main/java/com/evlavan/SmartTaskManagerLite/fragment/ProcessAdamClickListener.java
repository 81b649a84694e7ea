/*
 * Built by the process fragment and passed to AdBanner.adam. The line a() logs has fixed text, and
 * a() reads neither the owner nor any argument.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Ad click callback that only logs the click.
 */
final class ProcessAdamClickListener implements net.daum.adam.publisher.q {

    final ProcessFragment owner;

    ProcessAdamClickListener(ProcessFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void a() {
	AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdam()" + " 광고를 클릭했습니다.");
    }

}
