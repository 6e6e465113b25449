// Stand-in for Audience Network's MediaView: a blank view that keeps the ad it shows.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    private n ad;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(n ad) {
        this.ad = ad;
    }

    public n getNativeAd() {
        return ad;
    }
}
