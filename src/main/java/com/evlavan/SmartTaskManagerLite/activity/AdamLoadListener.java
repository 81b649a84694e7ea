/*
 * Writes a fixed info line through AppLogger whenever a() is called, and keeps the Diagnosis it
 * was built with.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import net.daum.adam.publisher.t;

final class AdamLoadListener implements t {
	final Diagnosis diagnosis;
	AdamLoadListener(Diagnosis diagnosis) {this.diagnosis = diagnosis;}
	
	@Override public final void a() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdam() 광고가 정상적으로 로딩되었습니다.");
	}
}
