// Stand-in for Audience Network's NativeAdsManager: loads at once without the network and hands
// out loaded native ads.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private boolean loaded;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Loads the ads. */
    public void a() {
        loaded = true;
    }

    /** Whether the ads are loaded. */
    public boolean c() {
        return loaded;
    }

    /** The next ad, already loaded; null before a load. */
    public NativeAd b() {
        if (!loaded) {
            return null;
        }
        NativeAd ad = new NativeAd(context, placementId);
        ad.b();
        return ad;
    }
}
