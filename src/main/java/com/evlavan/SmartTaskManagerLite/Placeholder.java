/*
 * Declares an empty final class with no fields or methods.
 */
package com.evlavan.SmartTaskManagerLite;

public final class Placeholder {
}
