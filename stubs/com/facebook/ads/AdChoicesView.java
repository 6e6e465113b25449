// Stand-in for Audience Network's AdChoicesView: the real name of b_2.
package com.facebook.ads;

import android.content.Context;

public class AdChoicesView extends b_2 {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context, ad, expandable);
    }
}
