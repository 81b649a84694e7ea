package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.nbpcorp.mobilead.sdk.n;

/**
 * Its a(int) only logs the value it receives under the ProcessListFragment tag.
 */
final class AdpostListener2 implements n {

    final ProcessFragment owner;

    AdpostListener2(ProcessFragment processfragment) {
        super();
        owner = processfragment;
    }

    public final void a(int i) {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdpost() onReceive() : " + i);
    }
}
