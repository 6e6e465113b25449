// Stand-in for Universal Image Loader's FadeInBitmapDisplayer under its shrunk name b_2.
package com.e.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b_2 extends FadeInBitmapDisplayer {
    public b_2(int durationMillis) {
        super(durationMillis);
    }
}
