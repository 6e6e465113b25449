// Stand-in for Audience Network's NativeAd: the real name of n.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends n {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
