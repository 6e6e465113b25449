// Stand-in for Audience Network's NativeAdView (renders a native ad as a banner): a blank view of
// the chosen height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdView {
    /** Heights of the view. */
    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120);

        final int dp;

        Type(int dp) {
            this.dp = dp;
        }
    }

    /** Makes a full-width blank view for the ad, as high as the type says. */
    public static View render(Context context, NativeAd ad, Type type) {
        // Returns an empty view; the real render fills it with ad content.
        View view = new View(context);
        int height = Math.round(type.dp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
