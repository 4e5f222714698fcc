/*
 * Stand-in for the ad SDK's listener (the ad SDK is not served): the callbacks the project
 * overrides, each doing nothing. No ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
