/*
 * Logs the value a(int) receives after "onReceive() : " under the SystemInfoFragment tag; the
 * stored fragment is never read.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.nbpcorp.mobilead.sdk.n;

final class SystemAdpostListener implements n {

  SystemAdpostListener(final SystemInfoFragment fragment) { this.fragment = fragment; }

  /**
   * Only logs the integer it receives; nothing on screen changes.
   */
  @Override
  public void a(int value) {
    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdpost() onReceive() : " + value);
  }

  final SystemInfoFragment fragment;

}
