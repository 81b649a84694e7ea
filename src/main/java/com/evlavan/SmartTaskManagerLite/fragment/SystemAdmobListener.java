/*
 * AdMob listener for the system info screen. It toggles the fragment's whole adLayout, whereas the
 * process screen's listener toggles only the AdMob view. A loaded ad shows the container and
 * network error code 2 hides it, so a later successful load shows it again. The remaining
 * callbacks only log under the SystemInfoFragment tag.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

final class SystemAdmobListener extends AdListener {

  /**
   * Keeps the fragment whose adLayout is shown or hidden.
   */
  SystemAdmobListener(SystemInfoFragment fragment) { super(); this.fragment = fragment; }

  @Override
  public final void onAdLoaded() {
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdmob() onAdLoaded() 광고가 수신되면 호출됩니다.");

    // Any exception from the view is printed and swallowed, so this callback never throws into the
    // ad SDK.
    try {
      // The ad container is shown only once an ad has actually arrived.
      fragment.adLayout.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public final void onAdFailedToLoad(int errorCode) {
    // Logged before the check, so every failure code is recorded even when the layout is left as
    // it is.
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver",
        "ads initAdmob() onAdFailedToLoad() 광고 요청이 실패하면 호출됩니다.  : " + errorCode);

    // Only error code 2 hides the container; any other failure code leaves its visibility
    // unchanged.
    if (errorCode == 2) {

      try {
        fragment.adLayout.setVisibility(View.GONE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  @Override
  public final void onAdOpened() {
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdmob() onAdOpened() 광고가 화면을 차지하는 오버레이를 열면 호출됩니다.");
  }


  @Override
  public final void onAdClosed() {
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver",
        "ads initAdmob() onAdClosed() 사용자가 광고를 클릭한 후 앱으로 돌아가려고 하면 호출됩니다.");
  }


  @Override
  public final void onAdLeftApplication() {
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver",
        "ads initAdmob() onAdLeftApplication() 광고가 앱에서 종료되면 호출됩니다(예: 브라우저로 이동).");
  }

  final SystemInfoFragment fragment;
}
