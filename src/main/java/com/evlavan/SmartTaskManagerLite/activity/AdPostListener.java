/*
 * Passes each state value received through a(int) to AppLogger as one info line, tagged for the
 * Diagnosis screen.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.nbpcorp.mobilead.sdk.n;

final class AdPostListener implements n {
	final Diagnosis diagnosis;
	AdPostListener(Diagnosis diagnosis) {this.diagnosis = diagnosis;}
	
	/**
	 * 애드포스트 광고수신 상태 결과값 수신
	 */
	@Override 
	public void a(int state) {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdpost() onReceive() : " + state);
	}
}
