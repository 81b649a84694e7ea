/*
 * AdMob listener that the process fragment hands to AdBanner.admob when the ad-kind preference is
 * not 9, 1 or 5; that covers the default "3". It acts only on owner.admobView, the same view the
 * fragment pauses and resumes. A load makes that view visible and a network failure makes it gone,
 * so a later successful load can bring the banner back. Every callback logs under the
 * ProcessListFragment tag.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Shows the process-list banner once an ad loads and hides it on one failure code. Other callbacks
 * only log.
 */
final class ProcessAdmobListener extends AdListener {

    /**
     * The fragment whose admobView this listener shows or hides; set once at construction.
     */
    final ProcessFragment owner;

    ProcessAdmobListener(ProcessFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded() {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdmob() onAdLoaded() 광고가 수신되면 호출됩니다.");
        try {
            // Any exception is printed and the banner stays as it was.
            owner.admobView.setVisibility(View.VISIBLE);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        // The code is logged before the check, so every failure is recorded whatever its code.
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdmob() onAdFailedToLoad() 광고 요청이 실패하면 호출됩니다.  : " + i);
        // Only AdRequest.ERROR_CODE_NETWORK_ERROR (2) hides the banner. Other failure codes leave
        // it visible.
        if (i == 2) {
            try {
                owner.admobView.setVisibility(View.GONE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public final void onAdOpened() {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdmob() onAdOpened() 광고가 화면을 차지하는 오버레이를 열면 호출됩니다.");
    }

    @Override
    public final void onAdClosed() {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdmob() onAdClosed() 사용자가 광고를 클릭한 후 앱으로 돌아가려고 하면 호출됩니다.");
    }

    @Override
    public final void onAdLeftApplication() {
        AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "ads initAdmob() onAdLeftApplication() 광고가 앱에서 종료되면 호출됩니다(예: 브라우저로 이동).");
    }
}
