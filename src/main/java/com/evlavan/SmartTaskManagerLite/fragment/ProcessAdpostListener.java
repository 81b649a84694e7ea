/*
 * Built by the process fragment for AdBanner.adpost when the ad-kind preference is "5". a(int)
 * appends the value it receives to an onReceive() log line and reads nothing from owner.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.nbpcorp.mobilead.sdk.n;

/**
 * Its a(int) only logs the value it receives under the ProcessListFragment tag.
 */
final class ProcessAdpostListener implements n {

    final ProcessFragment owner;

    ProcessAdpostListener(ProcessFragment owner) {
        super();
        this.owner = owner;
    }

    public final void a(int i) {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdpost() onReceive() : " + i);
    }
}
