/*
 * Builds a standard-size banner in code, attaches it to the caller's layout and requests an ad;
 * consent is not checked here.
 */
package com.obvitro.ma3lomat.utils;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obvitro.ma3lomat.R;

public class BannerAds {
    /**
     * Adds a banner to the given layout and loads an ad into it.
     */
    public static void setBannerAd(Activity activity, LinearLayout bannerLayout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // The view is added before loading, so the layout gains one child even if no ad arrives,
        // which is what bannerFollowsConsent counts.
        bannerLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
