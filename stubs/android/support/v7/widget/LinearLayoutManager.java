// Stand-in for the support library's LinearLayoutManager: lays items out in lines of `spans` cells
// (one for a plain list) along its orientation.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;
    int spans = 1;

    /** A vertical list. */
    public LinearLayoutManager(Context context) {
    }

    /** First visible item position, -1 when none. */
    public int findFirstVisibleItemPosition() {
        return visible()[0];
    }

    /** Number of visible children. */
    public int getChildCount() {
        // Counts only the children that cross the viewport; the library's getChildCount counts
        // every attached child.
        int[] range = visible();
        return range[0] < 0 ? 0 : range[1] - range[0] + 1;
    }

    /** Last visible item position, -1 when none. */
    public int findLastVisibleItemPosition() {
        return visible()[1];
    }

    public int getItemCount() {
        return rv == null ? 0 : rv.itemCount();
    }

    /** First and last child positions intersecting the scrolled viewport. */
    private int[] visible() {
        int[] range = {-1, -1};
        if (rv != null) {
            int x = rv.getScrollX(), y = rv.getScrollY();
            for (int i = 0; i < rv.getChildCount(); i++) {
                View c = rv.getChildAt(i);
                if (c.getRight() > x && c.getLeft() < x + rv.getWidth()
                        && c.getBottom() > y && c.getTop() < y + rv.getHeight()) {
                    if (range[0] < 0) {
                        range[0] = i;
                    }
                    range[1] = i;
                }
            }
        }
        return range;
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }

    @Override
    int fill(int width, int height, boolean crossFree) {
        boolean v = vertical();
        int left = rv.getPaddingLeft(), top = rv.getPaddingTop();
        int cell = Math.max(0, (v ? width - left - rv.getPaddingRight() : height - top - rv.getPaddingBottom()) / spans);
        int crossSpec = View.MeasureSpec.makeMeasureSpec(cell, crossFree ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        int freeSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int pos = v ? top : left, line = 0;
        // Measures and places every item, not only those near the screen as the library does.
        for (int i = 0, n = rv.getChildCount(); i < n; i++) {
            if (i > 0 && i % spans == 0) {
                pos += line;
                line = 0;
            }
            View c = rv.getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int mw = lp.leftMargin + lp.rightMargin, mh = lp.topMargin + lp.bottomMargin;
            c.measure(ViewGroup.getChildMeasureSpec(v ? crossSpec : freeSpec, mw, lp.width),
                    ViewGroup.getChildMeasureSpec(v ? freeSpec : crossSpec, mh, lp.height));
            int x = (v ? left + i % spans * cell : pos) + lp.leftMargin;
            int y = (v ? pos : top + i % spans * cell) + lp.topMargin;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            line = Math.max(line, v ? c.getMeasuredHeight() + mh : c.getMeasuredWidth() + mw);
        }
        return pos + line + (v ? rv.getPaddingBottom() : rv.getPaddingRight());
    }
}
