// Stand-in for the audience network's banner view, which no registry here serves. No ad server can
// be reached, so a load never fills it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
