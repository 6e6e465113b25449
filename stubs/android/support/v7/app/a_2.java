// Stand-in for the support library's ActionBar (shrunk name a_2): wraps the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;

public class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the home-as-up arrow; its tap reaches onOptionsItemSelected as android.R.id.home. */
    public void a(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
