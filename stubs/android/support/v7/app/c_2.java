// Stand-in for the support library's AppCompatActivity (shrunk name c_2): a plain framework Activity
// whose action bar, toolbar and fragment manager calls go to the framework.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class c_2 extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    /** The action bar, or null when the theme has none. */
    public a_2 i() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }

    /** Uses the toolbar as the action bar (the theme must not supply one). */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager h() {
        return fragmentManager;
    }
}
