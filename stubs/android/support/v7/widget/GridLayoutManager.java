// Stand-in for the support library's GridLayoutManager: spanCount cells across the scroll axis;
// HORIZONTAL fills columns of spanCount rows and scrolls sideways. reverseLayout is not supported.
package android.support.v7.widget;

import android.content.Context;

/**
 * Every item takes one span here.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context);
        this.spans = Math.max(1, spanCount);
        this.orientation = orientation;
    }
}
