/*
 * Stand-in for the ad SDK's interstitial ad (the ad SDK is not served): the project only
 * declares a field of this type, so it has no members. No ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
