// Stand-in for Audience Network's AdChoicesView: a blank view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Shows no AdChoices icon or link.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
