// Stand-in for the audience network's full-screen ad listener, which no registry here serves.
package com.facebook.ads;

/**
 * Declares only two callbacks; the real listener has more.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
