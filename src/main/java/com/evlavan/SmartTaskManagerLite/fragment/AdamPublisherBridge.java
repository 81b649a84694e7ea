package com.evlavan.SmartTaskManagerLite.fragment;

import net.daum.adam.publisher.u;

/**
 * Keeps the owning fragment passed in at construction.
 */
final class AdamPublisherBridge implements u {
  AdamPublisherBridge(final SystemInfoFragment systeminfofragment) { this.fragment = systeminfofragment; }

  final SystemInfoFragment fragment;
}
