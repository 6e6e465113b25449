/*
 * Shows a swipeable set of media pages opened from another screen. The file list, type list and
 * start position come in the launching Intent and are handed to MediaPagerAdapter, and the
 * ViewPager then opens on the start page, or on the page kept in a saved state when one exists.
 */
package cynevel.sdkw.com;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.c.a.a.k;

import cynevel.sdkw.com.adapter.MediaPagerAdapter;
import cynevel.sdkw.com.util.StoryPageTransformer;

import java.util.ArrayList;

public class Activity_Singlemedia extends AppCompatActivity {

    boolean ready = true;
    /**
     * Adapter for the  view pager
     */
    private PagerAdapter adapter;

    /**
     * View pager that shows the media files
     */
    private ViewPager pager;
    ArrayList<String> files;
    ArrayList<Integer> types;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__singlemedia);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Stories");
        }


        pager = (ViewPager) findViewById(R.id.pager_single);

        // Position defaults to page 0 when the extra is absent, and filesls and typels go
        // unchanged to the adapter.
        position=getIntent().getIntExtra("Position",0);
        files = getIntent().getStringArrayListExtra("filesls");
        types = getIntent().getIntegerArrayListExtra("typels");
                adapter = new MediaPagerAdapter(getSupportFragmentManager(),files,types);
                pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        // Passing true makes ViewPager draw pages from last to first while StoryPageTransformer
        // animates them.
        pager.setPageTransformer(true, new StoryPageTransformer());

        // A restored state's SELECTED_PAGE replaces the intent position, and the second
        // setCurrentItem below applies it.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("SELECTED_PAGE");

        }
        pager.setCurrentItem(position);
        com.c.a.a.a_2.c().a(new k().b("Story Screen").c("Page").a("AS1"));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
