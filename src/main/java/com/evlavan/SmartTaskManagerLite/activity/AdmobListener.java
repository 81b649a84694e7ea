/*
 * Handles AdMob ad lifecycle callbacks for the Diagnosis screen. Every callback writes an info
 * log. A loaded ad makes diagnosis.adLayout visible, and one failure code hides it. Each
 * visibility change sits in its own try, so a missing layout prints a stack trace instead of
 * ending the callback with an exception.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

final class AdmobListener extends AdListener {
	final Diagnosis diagnosis;
	AdmobListener(Diagnosis diagnosis) {this.diagnosis = diagnosis;}

    @Override
    public final void onAdLoaded() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdmob() onAdLoaded() 광고가 수신되면 호출됩니다.");
    	try {
            diagnosis.adLayout.setVisibility(View.VISIBLE);
        } catch(Exception e) {
     	   e.printStackTrace();
        }
    }
  
    @Override
    public final void onAdFailedToLoad(int error) {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdmob() onAdFailedToLoad() 광고 요청이 실패하면 호출됩니다.  : " + error);
        // Only error code 2 collapses the layout to GONE. Any other code leaves visibility
        // unchanged, so a layout shown by an earlier successful load stays visible.
        if(error == 2) {
        	try {
            	diagnosis.adLayout.setVisibility(View.GONE);
            } catch(Exception e) {
         	   e.printStackTrace();
            }
        }
    }

    @Override
    public final void onAdOpened() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdmob() onAdOpened() 광고가 화면을 차지하는 오버레이를 열면 호출됩니다.");	    
    }

    @Override
    public final void onAdClosed() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdmob() onAdClosed() 사용자가 광고를 클릭한 후 앱으로 돌아가려고 하면 호출됩니다.");
    }

    @Override
    public final void onAdLeftApplication() {
        AppLogger.logInfo("Diagnosis", "SmartBatterSaver", "ads initAdmob() onAdLeftApplication() 광고가 앱에서 종료되면 호출됩니다(예: 브라우저로 이동).");
    }

}
