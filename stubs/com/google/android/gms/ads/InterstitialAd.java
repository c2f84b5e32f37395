/*
 * Stand-in for the ad SDK's full-screen ad. The ad service is not part of this build: a load
 * never succeeds, so isLoaded() always says no and no ad is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * This stub ignores the id, unlike the SDK, which throws if it is set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
