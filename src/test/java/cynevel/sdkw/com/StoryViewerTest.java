/*
 * Tests Activity_Singlemedia, a pager with one page per story entry, and provides helpers that
 * SavedScreenTest also uses. Scanner shadows MediaScannerConnection.scanFile so that every share
 * completes with a fixed content Uri. jpeg and mp4 write small real files, and mp4 also registers
 * media info with ShadowMediaPlayer so a player can be prepared on that path. setUp writes one
 * image and one video. start(pos) then opens the viewer on four entries (image, video, empty path,
 * image, with types 0, 1, 2, 0) and idles so the page fragments are laid out. page finds a page's
 * view by its left edge.
 */
package cynevel.sdkw.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.facebook.ads.InterstitialAd;
import cynevel.sdkw.com.EasyVideo.EasyVideoPlayer;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoryViewerTest.Scanner.class)
public class StoryViewerTest {
    /** The media scanner answers each scan on the main thread with a content Uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Every scan answers with this Uri, and share tests compare EXTRA_STREAM against it.
         */
        static final Uri URI = Uri.parse("content://media/external/file/7");
        /**
         * Path of the most recent scan. It is static, so its value carries over between tests
         * until the next scan overwrites it.
         */
        static String scanned;

        @Implementation
        protected static void scanFile(Context c, String[] p, String[] t, MediaScannerConnection.OnScanCompletedListener l) {
            // Only the first path is recorded and answered; the mime types are ignored.
            scanned = p[0];
            // The callback is posted rather than called directly, so callers must idle the main
            // looper before the scan's result is seen.
            new Handler(Looper.getMainLooper()).post(() -> l.onScanCompleted(p[0], URI));
        }
    }

    File img, vid;
    ActivityController<Activity_Singlemedia> ctl;
    ViewPager pager;

    /**
     * Writes a JPEG w pixels wide and 20 high, creating parent folders as needed. Tests read the
     * width back from decoded bitmaps to tell files apart.
     */
    static File jpeg(File f, int w) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    static File mp4(File f) throws Exception {
        // The written bytes only give the file content to copy and compare. The player's behaviour
        // comes from the media info registered next for this path's data source: 3000 ms long with
        // no prepare delay.
        Files.write(f.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(f.getPath())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        return f;
    }

    /**
     * Twenty rounds of idling with 5 ms sleeps, about 100 ms in all, let posted main-thread work
     * such as scan answers and fragment transactions finish.
     */
    static void idle() throws Exception {
        for (int k = 0; k < 20; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * getDeclaredField looks only at the object's own class. A field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File st = new File(Environment.getExternalStorageDirectory(), "st");
        img = jpeg(new File(st, "a.jpg"), 40);
        vid = mp4(new File(st, "b.mp4"));
    }

    void start(int pos) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Activity_Singlemedia.class);
        in.putExtra("Position", pos);
        // Entry 2 has an empty path and type 2, which the viewer shows as an ad page; entry 3
        // repeats the image.
        in.putExtra("filesls", new ArrayList<>(Arrays.asList(img.getPath(), vid.getPath(), "", img.getPath())));
        in.putExtra("typels", new ArrayList<>(Arrays.asList(0, 1, 2, 0)));
        ctl = Robolectric.buildActivity(Activity_Singlemedia.class, in).setup();
        idle();
        pager = ctl.get().findViewById(R.id.pager_single);
    }

    /**
     * ViewPager lays page p at left edge p × width, but its child order need not follow page
     * order, hence the search. Returns null for a page the pager has not kept.
     */
    View page(int p) {
        for (int k = 0; k < pager.getChildCount(); k++) {
            if (pager.getChildAt(k).getLeft() == p * pager.getWidth()) return pager.getChildAt(k);
        }
        return null;
    }

    /**
     * Builds a touch at y = 100 with equal down and event times. The pager follows the drag
     * through successive x values.
     */
    void touch(int action, float x) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100, 0));
    }

    // Job: opens at the tapped page (and the saved page after recreation), one page per entry, a swipe moves one page with the transformer.
    @Test
    public void pagerOpensSwipesAndTransforms() throws Exception {
        start(1);
        assertEquals(4, ((android.support.v4.view.PagerAdapter) field(ctl.get(), "adapter")).getCount());
        assertEquals(1, pager.getCurrentItem());
        int w = pager.getWidth();
        // Dragging from 90% to 40% of the width pulls page 2 in. Mid-drag, page 1 must be turned
        // between −10 and −80 degrees and page 2 must be turned positively.
        touch(MotionEvent.ACTION_DOWN, w * 0.9f);
        touch(MotionEvent.ACTION_MOVE, w * 0.6f);
        touch(MotionEvent.ACTION_MOVE, w * 0.4f);
        float mid = page(1).getRotationY();
        assertTrue(mid < -10 && mid > -80);
        assertTrue(page(2).getRotationY() > 10);
        touch(MotionEvent.ACTION_UP, w * 0.4f);
        idle();
        assertEquals(2, pager.getCurrentItem());
        // Once settled, the current page is flat and fully opaque, and its neighbours sit at −90
        // and 90 degrees.
        assertEquals(0f, page(2).getRotationY(), 0.01);
        assertEquals(1f, page(2).getAlpha(), 0.01);
        assertEquals(-90f, page(1).getRotationY(), 0.01);
        assertEquals(90f, page(3).getRotationY(), 0.01);
        // Recreation must keep page 2 rather than reopen at the intent's Position of 1, so the
        // viewer has to keep the current item across recreation.
        ctl.recreate();
        idle();
        assertEquals(2, ((ViewPager) ctl.get().findViewById(R.id.pager_single)).getCurrentItem());
    }

    // Job: image page shows the jpeg, video page plays the mp4 only when tapped, ad page filled by the ad.
    @Test
    public void imageVideoAndAdPages() throws Exception {
        start(1);
        ImageView iv = page(0).findViewById(R.id.single_item_img);
        assertEquals(View.VISIBLE, iv.getVisibility());
        assertEquals(40, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
        EasyVideoPlayer v = page(1).findViewById(R.id.videoview);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(View.GONE, page(1).findViewById(R.id.single_item_img).getVisibility());
        MediaPlayer mp = (MediaPlayer) field(v, "player");
        assertEquals(DataSource.toDataSource(ctl.get(), Uri.parse(vid.getPath())), shadowOf(mp).getDataSource());
        assertFalse(mp.isPlaying());
        // The video is not started when the page opens. Each tap toggles between play and pause.
        v.performClick();
        assertTrue(mp.isPlaying());
        v.performClick();
        assertFalse(mp.isPlaying());
        assertEquals(1, ((ViewGroup) page(2).findViewById(R.id.native_ad_container)).getChildCount());
    }

    /**
     * The scan answers through the main looper, so idle() must run before the chooser shows up
     * among the started activities.
     */
    void share(int p, String type) throws Exception {
        page(p).findViewById(R.id.share).performClick();
        idle();
        Intent c = shadowOf(ctl.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, s.getType());
        assertEquals(Scanner.URI, s.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // Job: share scans the file and opens a chooser with the scanned Uri and image/* or video/*.
    @Test
    public void shareImageAndVideo() throws Exception {
        start(0);
        share(0, "image/*");
        assertEquals(img.getPath(), Scanner.scanned);
        share(1, "video/*");
        assertEquals(vid.getPath(), Scanner.scanned);
    }

    // Job: download copies the file byte for byte into <storage>/<app_name1>/<millis>.jpg|.mp4 and says so.
    @Test
    public void downloadCopiesFiles() throws Exception {
        start(0);
        // Downloads go into the app_name1 folder, the same folder SavedScreenTest lists.
        File dir = new File(Environment.getExternalStorageDirectory(), ctl.get().getString(R.string.app_name1));
        for (int p = 0; p < 2; p++) {
            File src = p == 0 ? img : vid;
            page(p).findViewById(R.id.download).performClick();
            assertEquals("Image/Video Saved", ShadowToast.getTextOfLatestToast());
            // Copies are named with digits and an extension, so each pass filters on its own
            // extension. The jpg saved in the first pass therefore does not count in the second.
            File[] out = dir.listFiles((d, n) -> n.matches("\\d+\\." + (src == img ? "jpg" : "mp4")));
            assertEquals(1, out.length);
            assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(out[0].toPath()));
        }
    }

    // Job: share and download on a file of no or another type do nothing: no crash, no "Saved".
    @Test
    public void shareAndDownloadOtherTypes() throws Exception {
        // The two files are swapped for one with no extension and one ending in .txt, while
        // start() still passes types 0 and 1. The no-action outcome therefore has to come from the
        // file names, not from the type list.
        img = new File(img.getParentFile(), "c");
        vid = new File(img.getParentFile(), "d.txt");
        assertTrue(img.createNewFile() && vid.createNewFile());
        start(0);
        page(0).findViewById(R.id.share).performClick();
        page(0).findViewById(R.id.download).performClick();
        page(1).findViewById(R.id.download).performClick();
        idle();
        assertNull(shadowOf(ctl.get()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // Job: the fragment hooks run, so a page that goes releases its player, destroys its interstitial and detaches.
    @Test
    public void leavingPagesReleaseTheirResources() throws Exception {
        start(0);
        // The pager's private items map holds the page objects keyed by position; position 1 is
        // the video fragment.
        Map<Integer, Object> items = (Map<Integer, Object>) field(pager, "items");
        Object video = items.get(1);
        assertSame(ctl.get(), ((android.support.v4.app.Fragment) video).getContext());
        MediaPlayer mp = (MediaPlayer) field(page(1).findViewById(R.id.videoview), "player");
        InterstitialAd ad = (InterstitialAd) field(video, "interstitialAd");
        assertFalse(ad.isDestroyed());
        // Jumping to page 3 takes page 1 out of the range the pager keeps, so its fragment is torn
        // down. Its player reaches END, its interstitial is destroyed and it loses its context.
        pager.setCurrentItem(3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        assertTrue(ad.isDestroyed());
        assertNull(((android.support.v4.app.Fragment) video).getContext());
    }
}
