/*
 * Holds one item click listener for adapter-backed view groups; subclasses call performItemClick
 * when a child is tapped.
 */
package cynevel.sdkw.com.hlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base for views whose children come from an adapter, with an item click listener.
 */
public abstract class HAdapterView<T extends Adapter> extends ViewGroup {

    private OnItemClickListener onItemClickListener;

    public HAdapterView(Context context) {
        super(context);
    }

    public HAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Calls the item click listener, if any; returns whether one was called. */
    public boolean performItemClick(View view, int position, long id) {
        // Without a listener no sound plays, and false tells the caller the tap was not consumed.
        if (onItemClickListener == null) {
            return false;
        }
        // The click sound plays before the listener runs, so it is heard even if the listener
        // starts something slow.
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(HAdapterView<?> parent, View view, int position, long id);
    }
}
