// Stand-in for Audience Network's native banner view maker (shrunk name o): a blank view of the
// chosen height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class o {
    /** Heights of the view. */
    public enum a_2 {
        HEIGHT_100(100), HEIGHT_120(120);

        final int dp;

        a_2(int dp) {
            this.dp = dp;
        }
    }

    /** Makes a full-width blank view for the ad, as high as the type says. */
    public static View a(Context context, n ad, a_2 type) {
        View view = new View(context);
        int height = Math.round(type.dp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
