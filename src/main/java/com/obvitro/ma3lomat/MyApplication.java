/*
 * Runs once per process before any activity. It stores the consent information in the shared
 * GDPRConstants field and starts loading an interstitial whose result arrives later through a
 * callback. Screens read both statics, so they must not assume the ad is ready when they start.
 */
package com.obvitro.ma3lomat;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;
import com.obvitro.ma3lomat.utils.GDPRConstants;

/**
 * Sets the consent information before any screen runs and loads the interstitial shown when a
 * quote screen is left.
 */
public class MyApplication extends Application {
    /**
     * Null until an interstitial has loaded.
     */
    public static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any activity's onCreate, since screens read this static to decide
        // whether ads may be requested; AppStartTest checks it is set at start.
        GDPRConstants.mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Only a successful load is handled, so a failed load leaves the field as
                        // it was.
                        interstitialAd = ad;
                    }
                });
    }
}
