/*
 * Extends the Google Mobile Ads AdListener so that each ad lifecycle callback writes a log entry
 * under the TaskListFragment tag, and toggles the fragment's adWrapper view. The wrapper is shown
 * once an ad loads and hidden only after a load failure with error code 2. Any other failure code
 * is just logged, so the wrapper keeps its current visibility.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskListAdmobListener.java
 * 
 * </pre>
 *
 */
final class TaskListAdmobListener extends AdListener {

    final TaskListFragment fragment;
	
	TaskListAdmobListener(TaskListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
 @Override
 public final void onAdLoaded() {
            
            AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdmob() onAdLoaded() 광고가 수신되면 호출됩니다.");
            
            // AdMob 광고 표시
 			try {
	            // The visibility change is wrapped in a try block, so if adWrapper is still null
	            // the callback only prints a stack trace instead of throwing.
	            fragment.adWrapper.setVisibility(View.VISIBLE);
 			} catch(Exception e) {
 				e.printStackTrace();
 			}
 }

 @Override
 public final void onAdFailedToLoad(int errorCode){
     
     // The raw error code is appended to the log text, so different failure codes can be told
     // apart in the log.
     AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdmob() onAdFailedToLoad() 광고 요청이 실패하면 호출됩니다.  : " + errorCode);
     if(errorCode == 2) {
    	 try{
    		 fragment.adWrapper.setVisibility(View.GONE);
 		} catch(Exception e) {
 			e.printStackTrace();
 		}
     }        
 }
 @Override
 public final void onAdOpened(){
     
     AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdmob() onAdOpened() 광고가 화면을 차지하는 오버레이를 열면 호출됩니다.");
 }
 @Override
 public final void onAdClosed() {
	 
	 AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdmob() onAdClosed() 사용자가 광고를 클릭한 후 앱으로 돌아가려고 하면 호출됩니다.");
 }
 @Override
 public final void onAdLeftApplication() {
	 
	 AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdmob() onAdLeftApplication() 광고가 앱에서 종료되면 호출됩니다(예: 브라우저로 이동).");
 }
 
}
