/*
 * Sends message code 1 to diagnosis.updateHandler, starting the helper setup that must be handled
 * before code 2.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import android.os.Message;

final class PostInitRunnable implements Runnable {
	final Diagnosis diagnosis;
	PostInitRunnable(Diagnosis diagnosis) {this.diagnosis = diagnosis;}

    @Override
    public final void run() {
        Message msg = diagnosis.updateHandler.obtainMessage();
        msg.what = 1;
        diagnosis.updateHandler.sendMessage(msg);
    }
}
