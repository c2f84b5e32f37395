/*
 * Stand-in for the ad SDK's request; no ad ever loads from it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
