// Stand-in for Google Mobile Ads' interstitial load callback: only the member this app overrides.
package com.google.android.gms.ads.interstitial;

/**
 * No onAdFailedToLoad, unlike the real callback.
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
