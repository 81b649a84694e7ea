/*
 * Declares no methods, so it adds nothing beyond the stored fragment, which no code in this file
 * reads.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import net.daum.adam.publisher.u;

/**
 * Adds no methods of its own and only keeps the owning fragment.
 */
final class ProcessAdamCallbackListener implements u {

    final ProcessFragment owner;

    ProcessAdamCallbackListener(ProcessFragment owner) {
        super();
        this.owner = owner;
    }
}
