/*
 * Lays adapter views out left to right and scrolls them horizontally by touch. setAdapter and
 * every data change run fillFromAdapter, which rebuilds all children and wires each child's click
 * to performItemClick with its position and adapter id. onMeasure sums the child widths, onLayout
 * places the children in a row, and the touch methods turn horizontal drags past the touch slop
 * into scroll offsets. clampScroll is the shared limit for dragging and for the correction after
 * layout.
 */
package cynevel.sdkw.com.hlist.widget;

import cynevel.sdkw.com.hlist.viewhelper.ViewHelper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

/**
 * A horizontal list: the adapter's views sit side by side, as tall as the list, and a drag
 * scrolls them. Every item view is created up front (no recycling).
 */
public class HListView extends HAdapterView<ListAdapter> {

    /**
     * Picks the platform-specific helper that carries out setScrollX and post.
     */
    private final ViewHelper.ViewHelperBase viewHelper = ViewHelper.create(this);
    /**
     * Distance in pixels a finger must move horizontally before a touch counts as a drag.
     */
    private final int touchSlop;
    /**
     * Any change or invalidation rebuilds every child, since no views are kept for reuse.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillFromAdapter();
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter();
        }
    };
    private ListAdapter adapter;
    /**
     * downX is where the gesture began and is compared against the slop; lastX is the previous
     * drag position and gives each move's delta.
     */
    private float downX;
    private float lastX;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, so a drag started in either one continues
     * in the other.
     */
    private boolean dragging;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Scrolls back to the start, so an offset from the previous data does not carry over to
        // the new data.
        viewHelper.setScrollX(0);
        fillFromAdapter();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Replaces all children with fresh views from the adapter; each child reports its taps. */
    private void fillFromAdapter() {
        // The in-layout variants skip a layout request per removal and addition; the single
        // requestLayout below covers them all.
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each listener keeps its own copy of the index it was built for.
            final int position = i;
            // Passing null as convertView makes the adapter build a new view for every position.
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            // Clickable children take simple taps themselves; the list only takes over once
            // onInterceptTouchEvent sees the finger pass the slop.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read at click time, from whichever adapter is set then.
                    performItemClick(v, position, adapter.getItemId(position));
                }
            });
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without their own params take their natural width and the full height.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padV = getPaddingTop() + getPaddingBottom();
        // With an exact height, every child is forced to the inner height (size minus vertical
        // padding); otherwise the child's own height param is resolved against the parent spec.
        boolean exactHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
        int innerHeight = MeasureSpec.getSize(heightMeasureSpec) - padV;
        // Widths are measured without a limit, so each child gets the width it asks for and the
        // row may grow wider than the view, which is what scrolling moves through.
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int heightSpec = exactHeight
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, padV, lp.height);
            child.measure(getChildMeasureSpec(unbounded, 0, lp.width), heightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // resolveSize caps the summed width at what the parent allows, so the view stays inside
        // its parent while its children run past it. Three 120 px children with 8 px side padding
        // want 376 px; under an AT_MOST 300 spec the view measures 300.
        setMeasuredDimension(
                resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child starts where the previous one ended, and all share the top padding line.
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // After the data shrinks, the current offset can lie past the new maximum.
        if (getScrollX() != clampScroll(getScrollX())) {
            // The content shrank below the current offset: pull it back after this layout pass.
            viewHelper.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the offset when the task runs rather than when it was posted, so the
                    // latest offset is the one clamped.
                    viewHelper.setScrollX(clampScroll(getScrollX()));
                }
            });
        }
    }

    /** Limits a horizontal offset to the range between the first and the last child. */
    private int clampScroll(int x) {
        // With no children, the content is only the padding.
        int contentWidth = getPaddingLeft() + getPaddingRight();
        if (getChildCount() > 0) {
            // The last child's right edge plus the right padding gives the full content width.
            contentWidth = getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        }
        // Content 600 px wide in a 400 px view allows offsets 0 to 200, so 250 becomes 200 and -30
        // becomes 0. When the content is narrower than the view the upper bound is negative, and
        // the outer max pins the offset at 0.
        return Math.max(0, Math.min(x, contentWidth - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Steals the gesture from the children once the finger moves more than the slop from the
        // down point; returning true sends the rest of the gesture to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // lastX restarts at the steal point, so the first scroll step does not jump by
                    // the slop distance.
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    lastX = x;
                }
                if (dragging) {
                    // A finger moving left gives a positive delta and a larger offset: lastX 200
                    // and x 180 add 20 px, clamped to the content range.
                    viewHelper.setScrollX(clampScroll(getScrollX() + Math.round(lastX - x)));
                    lastX = x;
                }
                break;
            default:
                // UP, CANCEL and any other action end the drag.
                dragging = false;
                break;
        }
        // Always consumes the event, so the list keeps receiving the gesture after DOWN.
        return true;
    }
}
