/*
 * Holds one static array of widget ids, shared across the process and null until something assigns
 * it.
 */
package com.evlavan.SmartTaskManagerLite.widget;

public final class WidgetState {
    public static int[] ids = null;
}
