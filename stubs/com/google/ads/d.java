/* Stand-in for the old AdMob SDK's ad request, an outside ad service. */
package com.google.ads;

public final class d {
}
