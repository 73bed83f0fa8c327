// Stand-in for the audience network's full-screen ad, which no registry here serves. No ad server
// can be reached, so every load ends in the listener's onError and nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always posts onError to the main thread, never onAdLoaded, unlike the real ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    /**
     * Does nothing here; the real show displays a loaded ad.
     */
    public void show() {
    }
}
