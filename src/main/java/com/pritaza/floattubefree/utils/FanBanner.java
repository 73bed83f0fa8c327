/*
 * Keeps one lazily created instance whose only job is to build a new 50-dp-high banner view for
 * the placement id in resources and start its load. The caller must add the returned view to a
 * layout for it to appear, and every call gives a separate view.
 */
package com.pritaza.floattubefree.utils;

import android.content.Context;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pritaza.floattubefree.R;

/**
 * Audience-network banner, the fallback that AdmobBanner adds when its own banner fails to load.
 */
public class FanBanner {
    private static FanBanner singleton;

    public static FanBanner getInstance() {
        if (singleton == null) {
            singleton = new FanBanner();
        }
        return singleton;
    }

    public AdView initBannerAds(Context context) {
        AdView adView = new AdView(context, context.getString(R.string.fan_banner_placement_id), AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }
}
