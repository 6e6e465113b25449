// Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * instantiateItem and destroyItem are abstract here; in the support PagerAdapter their defaults
 * throw UnsupportedOperationException.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    /** Adds the page for position to container and returns an object standing for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page object from container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Whether view is the page of object. */
    public abstract boolean isViewFromObject(View view, Object object);
}
