/*
 * Stand-in for the ad SDK's listener; onAdClosed() is called when an ad is closed, which never
 * happens here since no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
