// Stand-in for Audience Network's AdChoices view (shrunk name b_2): a blank view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b_2 extends View {
    public b_2(Context context, n ad, boolean expandable) {
        super(context);
    }
}
