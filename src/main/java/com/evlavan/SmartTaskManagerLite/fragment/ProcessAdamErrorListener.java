/*
 * Built by the process fragment for AdBanner.adam. The error message is appended directly after
 * "ads initAdam()" with no separator, and a null message logs as "null".
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Ad error callback that only logs the message.
 */
final class ProcessAdamErrorListener implements net.daum.adam.publisher.s {

    final ProcessFragment owner;

    ProcessAdamErrorListener(ProcessFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void a(String errorMessage) {
	AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdam()" + errorMessage);
    }

}
