// Stand-in for Audience Network's banner view (shrunk name g): a blank view of the banner's
// height that loads at once without the network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class g extends View {
    public g(Context context, String placementId, f size) {
        super(context);
        setMinimumHeight(Math.round(size.getHeight() * context.getResources().getDisplayMetrics().density));
    }

    /** Loads the banner. */
    public void a() {
    }
}
