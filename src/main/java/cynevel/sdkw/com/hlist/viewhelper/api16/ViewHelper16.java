/*
 * Same as ViewHelper14, except that posted tasks go through postOnAnimation and run on the next
 * display frame.
 */
package cynevel.sdkw.com.hlist.viewhelper.api16;

import cynevel.sdkw.com.hlist.viewhelper.api14.ViewHelper14;

import android.view.View;

/**
 * Helper for API 16 and up: tasks run on the next animation frame.
 */
public class ViewHelper16 extends ViewHelper14 {

    public ViewHelper16(View view) {
        super(view);
    }

    @Override
    public void post(Runnable task) {
        view.postOnAnimation(task);
    }
}
