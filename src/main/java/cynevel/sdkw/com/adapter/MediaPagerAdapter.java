package cynevel.sdkw.com.adapter;

import cynevel.sdkw.com.fragments.NativeAdFragment;
import cynevel.sdkw.com.fragments.MediaSlideFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One page per entry in paths, and types must be at least as long. Type 2 gives a NativeAdFragment
 * with no arguments, and any other type gives a MediaSlideFragment.
 */
public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> paths;
    ArrayList<Integer> types;
    private int adType = 2;

    public MediaPagerAdapter(FragmentManager fm, ArrayList<String> paths, ArrayList<Integer> types) {
        super(fm);
        this.paths = paths;
        this.types = types;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (types.get(position) == adType) {
            fragment = new NativeAdFragment();
        } else {
            Bundle bundle = new Bundle();
            // The position counts ad rows too, so it matches the shared lists and not a file
            // index.
            bundle.putInt("EXTRA_POSITION", position);
            bundle.putString("path", paths.get(position));
            fragment = new MediaSlideFragment();
            fragment.setArguments(bundle);

        }

        return fragment;
    }

}
