// Stand-in for Audience Network's InterstitialAdListener (real-name form of k).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** The interstitial was shown. */
    void d(Ad ad);

    /** The interstitial was dismissed. */
    void e(Ad ad);
}
