/* Stand-in for a second AdMob (Play services) listener type, an outside ad service. */
package com.google.android.gms.ads;

public class a_2 extends AdListener {
}
