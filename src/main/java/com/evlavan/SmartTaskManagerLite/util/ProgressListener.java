/*
 * Empty interface that declares no methods.
 */
package com.evlavan.SmartTaskManagerLite.util;

public interface ProgressListener {
}
