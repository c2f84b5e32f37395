/*
 * Stand-in for the ad SDK's full-screen ad. The ad service is not part of this build: a load
 * never succeeds, so the app's "is it loaded" check always says no and no ad is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public final State a = new State();

    public InterstitialAd(Context context) {
    }

    /** The ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
    }

    /** Shows the loaded ad. */
    public void a() {
    }

    public static final class State {
        /** Whether an ad is loaded. */
        public boolean a() {
            return false;
        }
    }
}
