/*
 * Tests the saved-files screen Activity_ViewSaved against real files written into the app folder
 * on emulated external storage. It reuses StoryViewerTest's jpeg, mp4, idle, field and Scanner
 * helpers. A test that needs files calls files() to write five files with set modification times,
 * then start() to build the activity and take its RecyclerView. start() can be called again to
 * rebuild the screen after the folder changes. Rows are read by position through row and width,
 * and the files are told apart by image width, because each jpeg is written at a different width.
 */
package cynevel.sdkw.com;

import static cynevel.sdkw.com.StoryViewerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.facebook.ads.InterstitialAd;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoryViewerTest.Scanner.class)
public class SavedScreenTest {
    /**
     * The folder the screen lists is external storage plus the app_name1 string; StoryViewerTest's
     * download test writes into the same folder.
     */
    File dir;
    /**
     * f[k] is written with modification time (k+1) × 1,000,000 ms, so a higher index is newer.
     */
    File[] f = new File[5];
    ActivityController<Activity_ViewSaved> ctl;
    RecyclerView list;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name1));
    }

    void files() throws Exception {
        for (int k = 0; k < 5; k++) {
            // f[1] is the only video. The others are jpegs 10, 30, 40 and 50 pixels wide (k = 0,
            // 2, 3, 4).
            f[k] = k == 1 ? mp4(new File(dir, "v1.mp4")) : jpeg(new File(dir, "i" + k + ".jpg"), 10 * (k + 1));
            // Expected newest-first order is therefore f[4], f[3], f[2], f[1], f[0].
            f[k].setLastModified(1000000L * (k + 1));
        }
    }

    void start() throws Exception {
        ctl = Robolectric.buildActivity(Activity_ViewSaved.class, new Intent(RuntimeEnvironment.getApplication(), Activity_ViewSaved.class)).setup();
        idle();
        list = ctl.get().findViewById(R.id.saved_recycler_view);
    }

    /**
     * r counts the list's laid-out children, ad rows included, so only rows currently attached to
     * the RecyclerView can be reached.
     */
    View row(int r, int id) {
        return list.getChildAt(r).findViewById(id);
    }

    int width(int r) {
        return ((BitmapDrawable) ((ImageView) row(r, R.id.main_img)).getDrawable()).getBitmap().getWidth();
    }

    // Job: saved files listed newest first, an ad row in every fifth place, images shown, videos given to the player.
    @Test
    public void listsNewestFirstWithAdRows() throws Exception {
        files();
        start();
        // Five files plus ad rows at positions 0 and 5 give seven rows: ad, 50, 40, 30, video, ad,
        // 10.
        assertEquals(7, list.getChildCount());
        assertNotNull(row(0, R.id.native_ad_media));
        assertNotNull(row(5, R.id.native_ad_media));
        assertEquals(50, width(1));
        assertEquals(40, width(2));
        assertEquals(30, width(3));
        assertEquals(10, width(6));
        // The video row's player must hold f[1]'s path, the same data source for which mp4()
        // registered media info.
        MediaPlayer mp = (MediaPlayer) field(row(4, R.id.videoview), "player");
        assertEquals(DataSource.toDataSource(ctl.get(), Uri.parse(f[1].getPath())), shadowOf(mp).getDataSource());
        // A file of no known type still gets a row, so the later rows keep their types.
        new File(dir, "notes").createNewFile();
        start();
        // The new file's modification time is the current time, far later than the rest, so it
        // takes row 1. The rows become ad, notes, 50, 40, 30, ad, video, 10, which puts the video
        // at row 6.
        assertEquals(8, list.getChildCount());
        assertEquals(50, width(2));
        assertNotNull(row(6, R.id.videoview));
    }

    // Job: no folder asks to download first; an empty folder says there is nothing to show.
    @Test
    public void missingAndEmptyFolder() throws Exception {
        start();
        // With no folder at all the screen prompts for a download. After mkdirs, the same screen
        // rebuilt over the empty folder reports that there is nothing to show.
        assertEquals("Please download status first", ShadowToast.getTextOfLatestToast());
        dir.mkdirs();
        start();
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
    }

    /**
     * r is the row position and file is the file that row should stand for. The stubbed scan posts
     * its answer to the main looper, so idle() must run before the chooser is recorded. The
     * chooser's wrapped send intent must then carry the scanner's Uri and the expected type.
     */
    void share(int r, File file, String type) throws Exception {
        row(r, R.id.iv_share).performClick();
        idle();
        Intent s = shadowOf(ctl.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, s.getType());
        assertEquals(Scanner.URI, s.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(file.getPath(), Scanner.scanned);
    }

    // Job: share on a row scans its file and opens the chooser with the file's type.
    @Test
    public void shareRows() throws Exception {
        files();
        start();
        share(1, f[4], "image/*");
        share(4, f[1], "video/*");
    }

    // Job: delete removes the file and its row, says so, broadcasts the scan; later rows still act on their own files.
    @Test
    public void deleteRows() throws Exception {
        files();
        start();
        // Row 1 holds f[4], the newest image.
        row(1, R.id.iv_delete).performClick();
        assertFalse(f[4].exists());
        // One row fewer, and the 40-pixel f[3] moves up into row 1.
        assertEquals(6, list.getChildCount());
        assertEquals("Image/Video Deleted", ShadowToast.getTextOfLatestToast());
        List<Intent> b = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, b.get(b.size() - 1).getAction());
        assertEquals(Uri.fromFile(f[4]), b.get(b.size() - 1).getData());
        assertEquals(40, width(1));
        // A second delete on row 1 must now remove f[3] and leave f[2]. This shows that the row
        // was rebound to its new file and not left on the deleted one.
        row(1, R.id.iv_delete).performClick();
        assertFalse(f[3].exists());
        assertTrue(f[2].exists());
        share(1, f[2], "image/*");
    }

    // Job: leaving the screen hands the adapter's interstitial to showInterstitialAd, which destroys it.
    @Test
    public void leavingDestroysInterstitial() throws Exception {
        files();
        start();
        // The interstitial is reached by reflection through the activity's savedAdapter field and
        // then the adapter's interstitialAd field, so both field names are part of what this test
        // depends on.
        InterstitialAd ad = (InterstitialAd) field(field(ctl.get(), "savedAdapter"), "interstitialAd");
        assertTrue(ad.isAdLoaded());
        // Driving the lifecycle through to destroy must destroy the same ad object that was
        // loaded.
        ctl.pause().stop().destroy();
        assertTrue(ad.isDestroyed());
    }
}
