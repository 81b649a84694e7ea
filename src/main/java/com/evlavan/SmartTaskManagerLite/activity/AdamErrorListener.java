/*
 * Logs the message passed to a(String) after a fixed prefix through AppLogger; no space separates
 * the prefix from the message.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import net.daum.adam.publisher.s;

final class AdamErrorListener implements s {
	final Diagnosis diagnosis;
	AdamErrorListener(Diagnosis diagnosis) {this.diagnosis = diagnosis;}
	
	@Override public final void a(String message) {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdam()" + message);
	}
}
