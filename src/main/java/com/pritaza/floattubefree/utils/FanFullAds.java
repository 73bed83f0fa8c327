/*
 * Each call builds a new interstitial for the placement id in resources and starts loading it. The
 * listener shows the ad the moment it loads, so it appears whenever the load finishes rather than
 * at a point the caller picks. A failed load is only logged under TAG; nothing is retried.
 */
package com.pritaza.floattubefree.utils;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pritaza.floattubefree.R;

/**
 * Audience-network interstitial, the fallback that SplashActivity loads when FullAds has none. It
 * is shown as soon as it has loaded.
 */
public class FanFullAds {
    private static FanFullAds singleton;
    private String TAG = "FanFullAds";

    public static FanFullAds getInstance() {
        if (singleton == null) {
            singleton = new FanFullAds();
        }
        return singleton;
    }

    public void initInterAds(Context context) {
        // Final so the anonymous listener can call show on this same ad.
        final InterstitialAd interstitialAd = new InterstitialAd(context, context.getString(R.string.fan_interstitial_placement_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "loadfail - " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }
}
