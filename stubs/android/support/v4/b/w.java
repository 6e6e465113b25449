// Stand-in for the support library's FragmentStatePagerAdapter (shrunk name w): one fragment per
// page, whose lifecycle it drives with the container's context.
package android.support.v4.b;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.aa;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class w extends aa {
    private final Map<Object, View> views = new HashMap<>();

    public w(FragmentManager fm) {
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        Context context = container.getContext();
        fragment.a(context);
        fragment.a((Bundle) null);
        View view = fragment.a(LayoutInflater.from(context), container, null);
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
        fragment.b();
        fragment.a();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return views.get(object) == view;
    }
}
