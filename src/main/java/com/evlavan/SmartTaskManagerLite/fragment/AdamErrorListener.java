package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Ad error callback that only logs the message.
 */
final class AdamErrorListener implements net.daum.adam.publisher.s {

    final ProcessFragment owner;

    AdamErrorListener(ProcessFragment l) {
	owner = l;
    }

    @Override
    public final void a(String errorMessage) {
	AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdam()" + errorMessage);
    }

}
