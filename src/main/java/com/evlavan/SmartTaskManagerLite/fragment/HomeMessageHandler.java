/*
 * Dispatches HomeFragment messages on its looper. Code 0 updates the display and then changes the
 * view, code 10 redraws the charts and then the view, and code 1 stops the CPU counting thread.
 * Any other code is ignored.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.os.Handler;
import android.os.Message;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

final class HomeMessageHandler extends Handler {

    final HomeFragment owner;

    HomeMessageHandler(HomeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                owner.updateDisplay();
                owner.changeView();
                return;
            case 10:
                owner.updateCharts();
                owner.updateView();
                return;
            case 1:
                owner.cpuThread.stopCounting();
                AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "CountThread() SEND_THREAD_STOP_MESSAGE ");
                return;
        }
    }
}
