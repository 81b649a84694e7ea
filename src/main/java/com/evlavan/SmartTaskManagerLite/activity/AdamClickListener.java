/*
 * Writes a fixed info line through AppLogger whenever a() is called, and keeps the Diagnosis it
 * was built with.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import net.daum.adam.publisher.q;

final class AdamClickListener implements q {
	final Diagnosis diagnosis;
	AdamClickListener(Diagnosis diagnosis) {this.diagnosis = diagnosis;}
	
	@Override public final void a() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdam() 광고를 클릭했습니다.");
	}
}
