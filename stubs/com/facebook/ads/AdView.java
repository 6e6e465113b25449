// Stand-in for Audience Network's AdView (banner view): a blank view of the banner's height that
// loads at once without the network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setMinimumHeight(Math.round(size.getHeight() * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Empty: fetches nothing and shows nothing.
     */
    public void loadAd() {
    }
}
