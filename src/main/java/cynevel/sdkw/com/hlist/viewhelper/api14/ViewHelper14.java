/*
 * Passes the scroll offset and posted tasks straight to the wrapped View's own setScrollX and
 * post, and always reports that smooth scrolling is supported.
 */
package cynevel.sdkw.com.hlist.viewhelper.api14;

import cynevel.sdkw.com.hlist.viewhelper.ViewHelper.ViewHelperBase;

import android.view.View;

/**
 * Helper for API 14 and up, which has View.setScrollX.
 */
public class ViewHelper14 extends ViewHelperBase {

    public ViewHelper14(View view) {
        super(view);
    }

    @Override
    public void setScrollX(int scrollX) {
        view.setScrollX(scrollX);
    }

    @Override
    public void post(Runnable task) {
        view.post(task);
    }

    @Override
    public boolean supportsSmoothScroll() {
        return true;
    }
}
