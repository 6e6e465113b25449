/*
 * Lists the files in the app's folder on external storage and shows them newest first in a
 * vertical list. The list is built only when storage is mounted and the folder exists. A missing
 * or unreadable folder leaves savedFiles null and shows a "download first" toast, and an empty
 * folder shows "No items to display". When the list is built, a one-ad banner manager is loaded
 * first and handed to the adapter. On destroy, the adapter is asked to show its interstitial ad.
 */
package cynevel.sdkw.com;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.c.a.a.k;
import com.facebook.ads.NativeAdsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Activity_ViewSaved extends AppCompatActivity
{
    RecyclerView recyclerView;
    private cynevel.sdkw.com.adapter.SavedMediaAdapter savedAdapter;
    /**
     * Stays null unless storage is mounted, the folder exists and listing succeeds; onCreate picks
     * its message from that null check.
     */
    File[] savedFiles;
    File currentFile;
    private File savedDir;
    Uri fileUri;
    private LinearLayoutManager layoutManager;
    private NativeAdsManager bannerAd;

    /**
     * Requests a single ad; it must run before the adapter is built, because the adapter receives
     * bannerAd.
     */
    public void loadBannerAd() {
        bannerAd = new NativeAdsManager(this, getString(R.string.save_banner), 1);
        bannerAd.loadAds();
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__view_saved);
        final android.support.v7.app.ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setTitle("Saved Stories");
            toolbar.setDisplayHomeAsUpEnabled(true);
        }
        this.recyclerView = (RecyclerView)this.findViewById(R.id.saved_recycler_view);
        // External storage root + "/" + app_name1, the same folder Activity_watch_Video downloads
        // into.
        this.savedDir = new File(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/" + this.getResources().getString(R.string.app_name1));
        this.fileUri = Uri.fromFile(this.savedDir);
        final String state = Environment.getExternalStorageState();
        final List<String> imgsList = new ArrayList<String>();
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(state) && this.savedDir.isDirectory()) {
            this.savedFiles = this.savedDir.listFiles();
            if (this.savedFiles != null) {
                for (int length = this.savedFiles.length, i = 0; i < length; ++i) {
                    this.currentFile = this.savedFiles[i];
                    imgsList.add(this.currentFile.getName());
                }
            }
        }
        if (this.savedFiles != null) {
            if (this.savedFiles.length > 0) {
                // Newest files first
                Arrays.sort(this.savedFiles, new Comparator() {
                    public int compareByLastModified(final File first, final File second) {
                        // Larger lastModified sorts first: for times 200 and 100 this returns -1,
                        // so the file changed at 200 comes before the one changed at 100.
                        return (first.lastModified() > second.lastModified()) ? -1 : ((first.lastModified() < second.lastModified()) ? 1 : 0);
                    }

                    @Override
                    public int compare(final Object first, final Object second) {
                        return this.compareByLastModified((File)first, (File)second);
                    }
                });
                this.recyclerView.setHasFixedSize(true);
                this.layoutManager = new LinearLayoutManager(this);
                this.recyclerView.setLayoutManager(this.layoutManager);
                loadBannerAd();
                this.savedAdapter = new cynevel.sdkw.com.adapter.SavedMediaAdapter(this, this.savedFiles, bannerAd);
                this.recyclerView.setAdapter(this.savedAdapter);
            }
            else {
                Toast.makeText(this, "No items to display", 1).show();
                Log.d("Data", "SAVE Items");
            }
        }
        else {
            Toast.makeText(this.getApplicationContext(), "Please download status first", 1).show();
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
                super.onScrollStateChanged(recyclerView, n);
                Activity_ViewSaved.this.layoutManager.getChildCount();
                Activity_ViewSaved.this.layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        com.c.a.a.a_2.c().a(new k().b("Downloads").c("Page").a("AS6"));
    }

    @Override
    protected void onDestroy() {
        // The adapter exists only when the folder held at least one file, so this check covers the
        // empty and missing cases.
        if (savedAdapter != null) {
            savedAdapter.showInterstitialAd();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in onCreate acts like the back button.
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
