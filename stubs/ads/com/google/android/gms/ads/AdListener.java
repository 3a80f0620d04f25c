// Stand-in for the ad service's listener (not served by any registry here): no ad ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
}
