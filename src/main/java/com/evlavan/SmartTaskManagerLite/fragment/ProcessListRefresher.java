/*
 * Reads the running app processes and hands them to owner.updateProcessList. After that update it
 * sends message 1 to owner.handler.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.ActivityManager;

import java.util.List;

final class ProcessListRefresher implements Runnable {

    final ProcessFragment owner;

    ProcessListRefresher(ProcessFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        ActivityManager activitymanager = (ActivityManager) owner.context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> aprocess = activitymanager.getRunningAppProcesses();
        owner.updateProcessList(aprocess);
        owner.handler.sendEmptyMessage(1);
    }
}
