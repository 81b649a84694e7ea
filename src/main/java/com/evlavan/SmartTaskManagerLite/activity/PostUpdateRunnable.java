/*
 * Sends message code 2 to diagnosis.updateHandler, which binds and refreshes the toggle rows; code
 * 1 must already have been handled.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import android.os.Message;

final class PostUpdateRunnable implements Runnable {
	final Diagnosis diagnosis;
	PostUpdateRunnable(Diagnosis diagnosis) {this.diagnosis = diagnosis;}

    @Override
    public final void run() {
        Message msg = diagnosis.updateHandler.obtainMessage();
        msg.what = 2;
        diagnosis.updateHandler.sendMessage(msg);
    }
}
