// Stand-in for the support library's FragmentStatePagerAdapter: one fragment per
// page, whose lifecycle it drives with the container's context.
package android.support.v4.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final Map<Object, View> views = new HashMap<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        Context context = container.getContext();
        fragment.onAttach(context);
        // The saved state is always null here because destroyItem keeps none, whereas the support
        // adapter restores a returning page's saved fragment state.
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(context), container, null);
        if (view != null) {
            container.addView(view);
            views.put(fragment, view);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = views.remove(object);
        if (view != null) {
            container.removeView(view);
        }
        Fragment fragment = (Fragment) object;
        fragment.onDestroy();
        fragment.onDetach();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return views.get(object) == view;
    }
}
