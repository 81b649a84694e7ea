/*
 * Mirrors the process screen's closed listener with the SystemInfoFragment tag. a() logs fixed
 * text, and the stored fragment is never read.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.r;

final class SystemAdamClosedListener implements r {

  SystemAdamClosedListener(SystemInfoFragment fragment) { this.fragment = fragment; }

  /**
   * Only logs the close; the ad layout's visibility is left as it is.
   */
  @Override
  public final void a(){
    // Ad close
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdam() 광고를 닫았습니다.");

  }

  final SystemInfoFragment fragment;
}
