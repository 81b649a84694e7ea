package com.evlavan.SmartTaskManagerLite.widget;

/**
 * Static holder for widget ids. It stays null until assigned and lasts only as long as the
 * process.
 */
final class WidgetState {
    static int[] ids = null;
}
