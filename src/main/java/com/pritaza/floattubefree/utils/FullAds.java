package com.pritaza.floattubefree.utils;

import android.content.Context;
import android.util.Log;

import com.pritaza.floattubefree.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * One shared interstitial. Loading starts as soon as the first instance is built.
 */
public class FullAds {
    public boolean isShow = false;
    private static FullAds instance;
    private InterstitialAd interstitialAd;
    private AdCloseListener adCloseListener;
    private String TAG = "AdsAdmobFull";
    private int count = 0;

    /**
     * Only the context from the first call is used. Contexts passed later are ignored.
     */
    public static synchronized FullAds getInstance(Context context) {
        if (instance == null) {
            instance = new FullAds(context);
        }
        return instance;
    }

    private FullAds(Context context) {
        init(context);
    }

    private void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        // A new ad is requested when the shown one closes, and by the next show call after a failed
        // load.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadFullAds();
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e(TAG, "loadfail - " + adError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        loadFullAds();
    }

    private void loadFullAds() {
        count++;
        // This only logs an ongoing load. A new request is sent either way.
        if (interstitialAd.isLoading()) {
            Log.e(TAG, "loading ads");
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        Log.e(TAG, count + " load ads " + adRequest);
    }

    /**
     * The caller continues through the callback either way: at once when no ad is loaded, after
     * requesting a new one, or when the shown ad closes. The stored listener is replaced on each
     * show.
     */
    public void showFullAds(AdCloseListener adCloseListener) {
        if (isShowFull()) {
            Log.e(TAG, "show success");
            this.adCloseListener = adCloseListener;
            interstitialAd.show();
        } else {
            loadFullAds();
            adCloseListener.onAdClosed();
        }
    }

    public boolean isShowFull() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
