/*
 * Chooses a scrolling helper from the running API level: level 16 and above gets ViewHelper16,
 * levels 14 and 15 get ViewHelper14, and anything older gets the legacy helper defined here. Each
 * helper wraps one View and offers horizontal scrolling, task posting and a smooth-scroll
 * capability flag.
 */
package cynevel.sdkw.com.hlist.viewhelper;

import cynevel.sdkw.com.hlist.viewhelper.api14.ViewHelper14;
import cynevel.sdkw.com.hlist.viewhelper.api16.ViewHelper16;

import android.os.Build;
import android.util.Log;
import android.view.View;

public class ViewHelper {

    public static final ViewHelperBase create(View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new ViewHelper16(view);
        } else if (Build.VERSION.SDK_INT >= 14) {
            return new ViewHelper14(view);
        } else {
            return new LegacyViewHelper(view);
        }
    }

    public static abstract class ViewHelperBase {
        protected View view;

        protected ViewHelperBase(View view) {
            this.view = view;
        }

        abstract public void setScrollX(int scrollX);

        abstract public void post(Runnable task);

        abstract public boolean supportsSmoothScroll();
    }

    public static class LegacyViewHelper extends ViewHelperBase {

        public LegacyViewHelper(View view) {
            super(view);
        }

        @Override
        public void setScrollX(int x) {
            Log.d("ViewHelper", "setScrollX: " + x);
            int y = view.getScrollY();
            // The current vertical offset is kept, so only the horizontal position changes.
            view.scrollTo(x, y);
        }

        @Override
        public void post(Runnable task) {
            view.post(task);
        }

        @Override
        public boolean supportsSmoothScroll() {
            // This fallback always reports that smooth scrolling is unavailable.
            return false;
        }
    }
}
