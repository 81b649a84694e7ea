/*
 * Declares no methods, so it adds nothing to u beyond the stored system info fragment, which
 * nothing in this file reads.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import net.daum.adam.publisher.u;

/**
 * Keeps the owning fragment passed in at construction.
 */
final class SystemAdamCallbackListener implements u {
  SystemAdamCallbackListener(final SystemInfoFragment fragment) { this.fragment = fragment; }

  final SystemInfoFragment fragment;
}
