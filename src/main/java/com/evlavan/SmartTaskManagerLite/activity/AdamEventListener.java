/*
 * Implements u and holds only the Diagnosis passed to its constructor.
 */
package com.evlavan.SmartTaskManagerLite.activity;

import net.daum.adam.publisher.u;

final class AdamEventListener implements u {
	final Diagnosis diagnosis;
	AdamEventListener(Diagnosis diagnosis) {this.diagnosis = diagnosis;}
}
