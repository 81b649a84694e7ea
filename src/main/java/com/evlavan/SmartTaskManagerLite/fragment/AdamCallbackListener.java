package com.evlavan.SmartTaskManagerLite.fragment;

import net.daum.adam.publisher.u;

/**
 * Adds no methods of its own and only keeps the owning fragment.
 */
final class AdamCallbackListener implements u {

    final ProcessFragment owner;

    AdamCallbackListener(ProcessFragment processfragment) {
        super();
        owner = processfragment;
    }
}
