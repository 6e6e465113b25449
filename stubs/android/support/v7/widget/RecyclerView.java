// Stand-in for the support library's RecyclerView: a scrolling list that creates and binds a holder
// for every item, lets its LayoutManager place them, scrolls by drag or scrollBy/scrollTo and
// reports scrolls and item touches to listeners.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private LayoutManager layout;
    private Adapter<?> adapter;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeTouch;
    private final int touchSlop;
    private float lastPos;
    private boolean dragging;
    private int scrollState;
    /** Content length along the scroll axis, padding included. */
    private int content;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        layout = layoutManager;
        // Takes the manager without the library's check that it is not already attached to another
        // RecyclerView, which throws IllegalArgumentException there.
        layoutManager.rv = this;
        requestLayout();
    }

    /** Shows all of the adapter's items. */
    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.rv = null;
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.rv = this;
        }
        rebuild();
    }

    /**
     * Ignored here; the library uses it to skip re-measuring itself when only the adapter contents
     * change.
     */
    public void setHasFixedSize(boolean fixed) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The child under a point given in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (c.getVisibility() == VISIBLE && x >= c.getLeft() && x < c.getRight()
                    && y >= c.getTop() && y < c.getBottom()) {
                return c;
            }
        }
        return null;
    }

    /** Adapter position of a child (children are the items in order), -1 for other views. */
    public int getChildAdapterPosition(View child) {
        // A view with another parent gives -1 here; the library throws IllegalArgumentException
        // for it.
        return indexOfChild(child);
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Drops all children and creates and binds a holder for every item again. */
    void rebuild() {
        removeAllViews();
        if (adapter != null) {
            bindAll(adapter);
        }
    }

    private <VH extends ViewHolder> void bindAll(Adapter<VH> ad) {
        for (int i = 0, n = ad.getItemCount(); i < n; i++) {
            int type = ad.getItemViewType(i);
            VH holder = ad.onCreateViewHolder(this, type);
            holder.position = i;
            holder.viewType = type;
            ad.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    private boolean vertical() {
        return layout == null || layout.vertical();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean v = vertical();
        if (layout != null) {
            content = layout.fill(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec),
                    MeasureSpec.getMode(v ? widthSpec : heightSpec) == MeasureSpec.UNSPECIFIED);
        }
        setMeasuredDimension(v ? getDefaultSize(getSuggestedMinimumWidth(), widthSpec) : resolveSize(content, widthSpec),
                v ? resolveSize(content, heightSpec) : getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (layout != null) {
            content = layout.fill(right - left, bottom - top, false);
        }
        scrollTo(getScrollX(), getScrollY());
    }

    /** Scrolls along the layout manager's axis only, clamped to the content. */
    @Override
    public void scrollTo(int x, int y) {
        // The library's RecyclerView ignores scrollTo and only logs a warning; here it scrolls,
        // clamped to the content.
        boolean v = vertical();
        int max = Math.max(0, content - (v ? getHeight() : getWidth()));
        int pos = Math.max(0, Math.min(max, v ? y : x));
        super.scrollTo(v ? 0 : pos, v ? pos : 0);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, x - oldX, y - oldY);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? content : getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? getWidth() : content;
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    /** Offers an event to the item-touch listeners; true once one of them has taken the gesture. */
    private boolean offerItemTouch(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeTouch = null;
        }
        if (activeTouch != null) {
            activeTouch.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeTouch = null;
            }
            return true;
        }
        for (OnItemTouchListener listener : touchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                activeTouch = listener;
                return true;
            }
        }
        return false;
    }

    /** Follows a drag along the scroll axis; true while dragging. */
    private boolean drag(MotionEvent e) {
        float pos = vertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPos = pos;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int d = (int) (lastPos - pos);
                if (!dragging && Math.abs(d) > touchSlop) {
                    dragging = true;
                    setScrollState(1);
                }
                if (dragging) {
                    lastPos -= d;
                    scrollBy(vertical() ? 0 : d, vertical() ? d : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            // No fling: release goes straight to idle (0); the library flings with the release
            // velocity and reports settling (2) first.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setScrollState(0);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return offerItemTouch(e) || drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A DOWN always passes onInterceptTouchEvent first, so it is offered only once.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN && offerItemTouch(e)) {
            return true;
        }
        drag(e);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : touchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Plain MarginLayoutParams; the library uses its own RecyclerView.LayoutParams subclass.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Adapter: item count, binding and holder creation. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView rv;

        public abstract int getItemCount();

        /** Binds the item at position into holder. */
        public abstract void onBindViewHolder(VH holder, int position);

        /** Creates a holder for viewType. */
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        /** Data changed: the RecyclerView creates and binds every item again. */
        public final void notifyDataSetChanged() {
            if (rv != null) {
                rv.rebuild();
            }
        }
    }

    /** An item view with its adapter position and view type. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    /** Told of scroll state changes (0 idle, 1 dragging) and of every scroll. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView rv, int newState) {
        }

        public void onScrolled(RecyclerView rv, int dx, int dy) {
        }
    }

    /** onInterceptTouchEvent may take a gesture, whose later events then go to onTouchEvent. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Measures and places the RecyclerView's children. */
    public abstract static class LayoutManager {
        RecyclerView rv;

        abstract boolean vertical();

        /**
         * Measures and places every child of rv within width x height (cross axis unbounded when
         * crossFree); returns the content length along the scroll axis, padding included.
         */
        abstract int fill(int width, int height, boolean crossFree);
    }
}
