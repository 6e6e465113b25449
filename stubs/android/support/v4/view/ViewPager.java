// Stand-in for the support library's ViewPager: full-width pages side by side, the current page and
// its neighbours instantiated through the adapter, one page per horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {
    /** Called with each page and its position relative to the scroll (0 = shown, -1 left, 1 right). */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private final Map<Integer, Object> items = new TreeMap<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private PageTransformer transformer;
    private float downX, downY;
    private int downScroll;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        destroyAll();
        this.adapter = adapter;
        current = 0;
        setCurrentItem(0);
    }

    /** Moves to position, clamped to the adapter's pages. */
    public void setCurrentItem(int position) {
        if (adapter == null) {
            return;
        }
        current = Math.max(0, Math.min(position, adapter.getCount() - 1));
        populate();
        // Jumps at once, whereas the support ViewPager scrolls smoothly to the page once it has
        // been laid out.
        scrollTo(current * getWidth(), 0);
        transformPages();
    }

    public int getCurrentItem() {
        return current;
    }

    /** Sets the page transformer; reverseDrawingOrder draws later children first. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        setChildrenDrawingOrderEnabled(reverseDrawingOrder);
        this.transformer = transformer;
        transformPages();
    }

    /** Keeps exactly the pages current-1..current+1 instantiated. */
    private void populate() {
        int first = current - 1, last = Math.min(current + 1, adapter.getCount() - 1);
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> e = it.next();
            if (e.getKey() < first || e.getKey() > last) {
                it.remove();
                adapter.destroyItem(this, e.getKey(), e.getValue());
            }
        }
        for (int p = Math.max(0, first); p <= last; p++) {
            if (!items.containsKey(p)) {
                items.put(p, adapter.instantiateItem(this, p));
            }
        }
        requestLayout();
    }

    private void destroyAll() {
        for (Map.Entry<Integer, Object> e : items.entrySet()) {
            adapter.destroyItem(this, e.getKey(), e.getValue());
        }
        items.clear();
    }

    /** The adapter position of a child page, or -1. */
    private int positionOf(View child) {
        for (Map.Entry<Integer, Object> e : items.entrySet()) {
            if (adapter.isViewFromObject(child, e.getValue())) {
                return e.getKey();
            }
        }
        return -1;
    }

    private void transformPages() {
        int width = getWidth();
        if (transformer == null || width == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            transformer.transformPage(page, (page.getLeft() - getScrollX()) / (float) width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec), height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = Math.max(positionOf(child), 0) * width;
            child.layout(left, 0, left + width, b - t);
        }
        if (!dragging) {
            scrollTo(current * width, 0);
        }
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    /** Saves the current page with the view's state, as the support library's ViewPager does. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("current", current);
        return state;
    }

    /** Goes back to the saved page (the adapter is set before the activity restores view state). */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // With no adapter set yet, the saved page is lost here; the support ViewPager keeps it
        // until an adapter is set.
        setCurrentItem(bundle.getInt("current"));
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Reverses the order of child indexes, whereas the support ViewPager orders pages by their
        // position.
        return childCount - 1 - i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(ev);
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        // Any move past the slop that is wider than it is tall starts a drag; the support
        // ViewPager needs the horizontal distance to be more than twice the vertical.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                int max = Math.max(0, (adapter.getCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, downScroll + (int) (downX - ev.getX()))), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float dx = downX - ev.getX();
                int target = current;
                // Any release past the slop turns one page, whereas the support ViewPager weighs
                // fling speed and how far the page has moved.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop) {
                    target += dx > 0 ? 1 : -1;
                }
                setCurrentItem(target);
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downScroll = getScrollX();
    }
}
