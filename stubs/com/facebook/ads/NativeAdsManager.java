// Stand-in for Audience Network's NativeAdsManager: loads at once without the network and hands
// out loaded native ads.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private boolean loaded;

    /**
     * Ignores count, whereas the real manager requests that many ads.
     */
    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Loads the ads. */
    public void loadAds() {
        loaded = true;
    }

    /** Whether the ads are loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** The next ad, already loaded; null before a load. */
    public NativeAd nextNativeAd() {
        if (!loaded) {
            return null;
        }
        NativeAd ad = new NativeAd(context, placementId);
        ad.loadAd();
        return ad;
    }
}
