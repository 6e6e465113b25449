// Stand-in for the support library's FragmentManager: one per activity; fragments are driven by
// the pager adapter (FragmentStatePagerAdapter), so it only records its activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Holds only the activity, with no fragments, back stack or transactions, unlike the support
 * FragmentManager.
 */
public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }
}
