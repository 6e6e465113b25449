// Stand-in for Audience Network's native ads manager under its shrunk name q.
package com.facebook.ads;

import android.content.Context;

public class q extends NativeAdsManager {
    public q(Context context, String placementId, int count) {
        super(context, placementId, count);
    }
}
