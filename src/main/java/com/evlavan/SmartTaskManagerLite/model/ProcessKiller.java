/*
 * Ends the app's own process by killing its pid when run.
 */
package com.evlavan.SmartTaskManagerLite.model;

import android.os.Process;

final class ProcessKiller implements Runnable {

    @Override
    public final void run() {
        int myPid = Process.myPid();
        Process.killProcess(myPid);
    }

}
