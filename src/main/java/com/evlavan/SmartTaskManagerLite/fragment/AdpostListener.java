package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.nbpcorp.mobilead.sdk.n;

final class AdpostListener implements n {

  AdpostListener(final SystemInfoFragment systeminfofragment) { fragment = systeminfofragment; }

  /**
   * Only logs the integer it receives; nothing on screen changes.
   */
  @Override
  public void a(int paramInt) {
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdpost() onReceive() : " + paramInt);
  }

  final SystemInfoFragment fragment;

}
