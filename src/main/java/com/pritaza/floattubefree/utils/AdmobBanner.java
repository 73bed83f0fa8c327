/*
 * Keeps one process-wide banner helper that finds the banner container and ad view in the given
 * activity, makes both visible and requests an ad. If that request fails, the container's children
 * are replaced by the view returned from FanBanner's initBannerAds. The pause, resume and destroy
 * methods forward to the last ad view found, and do nothing until initBannerAds has found one.
 */
package com.pritaza.floattubefree.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pritaza.floattubefree.MainActivity;
import com.pritaza.floattubefree.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBanner {
    private static AdmobBanner singleton;
    private AdView adView;
    private String TAG = "AdmobBanner";
    private int count = 0;

    public static AdmobBanner getInstance() {
        if (singleton == null) {
            singleton = new AdmobBanner();
        }
        return singleton;
    }

    public void initBannerAds(Context context) {
        // The context must be a MainActivity or the cast throws ClassCastException. The container
        // is made visible even when no ad view is found below.
        final LinearLayout adContainer = ((MainActivity) context).findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        adView = ((Activity) context).findViewById(R.id.adView);

        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            // The count only grows, once per call, and only feeds the debug log.
            count++;
            Log.d(TAG, "loadAd " + count);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // fall back to the FAN banner
                    adContainer.removeAllViewsInLayout();
                    adContainer.addView(FanBanner.getInstance().initBannerAds(context));
                }
            });
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }


}
