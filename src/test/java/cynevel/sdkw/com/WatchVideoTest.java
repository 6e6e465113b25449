package cynevel.sdkw.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.os.*;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.youtube.player.*;
import cynevel.sdkw.com.yt.*;
import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StoryViewerTest.Scanner.class, WatchVideoTest.Dm.class})
public class WatchVideoTest {
    private static final String W = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity_watch_Video a;

    @Implements(DownloadManager.class)
    public static class Dm extends ShadowDownloadManager {
        /**
         * Counts every query, so a test can show that polling has stopped. It is static and never
         * reset, so it keeps counting across tests.
         */
        static volatile int queries;

        @Implementation
        protected Cursor query(DownloadManager.Query q) {
            queries++;
            Cursor c = super.query(q);
            // Rebuilds the result with only these three columns: for each matching download,
            // columns 3, 7 and 8 of the shadow's own cursor are copied as status, total_size and
            // bytes_so_far.
            MatrixCursor m = new MatrixCursor(new String[] {"status", "total_size", "bytes_so_far"});
            for (boolean b = c.moveToFirst(); b; b = c.moveToNext()) {
                m.addRow(new Object[] {c.getInt(3), c.getLong(7), c.getLong(8)});
            }
            return m;
        }
    }

    @Before
    public void setUp() {
        // Every download link the tests expect starts with this base.
        System.setProperty("extractor.base", "http://127.0.0.1:9");
        // Mounted storage is needed for a download destination; saved builds its expected paths
        // under this directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        System.clearProperty("extractor.base");
    }

    // Builds and resumes a new screen with this title and id, replacing a, then flushes the looper
    // so the extraction result can arrive.
    private void start(String title, String id) throws Exception {
        a = Robolectric.buildActivity(Activity_watch_Video.class, new Intent(app, Activity_watch_Video.class).putExtra("title", title).putExtra("id", id)).setup().get();
        until(() -> true);
    }

    private static void until(BooleanSupplier c) throws Exception {
        // At least five idle-and-sleep rounds run even when c is already true, so work handed over
        // from other threads can land; there are at most 2000 rounds.
        for (int i = 0; i < 2000 && (i < 5 || !c.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private ShadowDownloadManager dm() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    // Ids 0 to 8 are tried in turn and the last non-null request wins, so this is the newest one
    // as long as fewer than nine have been enqueued.
    private ShadowRequest last() {
        DownloadManager.Request r = null;
        for (long i = 0; i < 9; i++) r = dm().getRequest(i) != null ? dm().getRequest(i) : r;
        return shadowOf(r);
    }

    // Sends the same broadcast the system sends when download id ends.
    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    // The expected file for a title: <external storage>/<app_name1>/<name>.mp4.
    private String saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name1) + "/" + name + ".mp4").getPath();
    }

    private void assertShared() throws Exception {
        until(() -> true);
        Intent c = shadowOf(a).getNextStartedActivity(), s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertEquals("video/*", s.getType());
        assertEquals("HiTomCo", s.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(StoryViewerTest.Scanner.URI, s.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(saved("Hi, Tom & Co!"), StoryViewerTest.Scanner.scanned);
    }

    @Test // player, id, style and title
    public void playerGetsKeyIdAndStyle() throws Exception {
        start("My clip", "abc123");
        YouTubePlayerView pv = a.findViewById(R.id.youTubePlayerView);
        assertEquals(a.getString(R.string.api_key), pv.getApiKey());
        assertEquals("abc123", pv.getPlayer().getVideoId());
        assertEquals(YouTubePlayer.PlayerStyle.MINIMAL, pv.getPlayer().getStyle());
        assertEquals("My clip", text(R.id.toolbar_title));
    }

    @Test // extractor enables the buttons; an empty id fails
    public void extractorEnablesButtonsOrFails() throws Exception {
        start("T", "abc123");
        assertTrue(v(R.id.iv_download).isEnabled() && v(R.id.iv_share).isEnabled());
        start("T", "");
        assertEquals("It failed to extract.", ShadowToast.getTextOfLatestToast());
        assertFalse(v(R.id.iv_download).isEnabled() || v(R.id.iv_share).isEnabled());
        ShadowToast.reset();
        // Calls the stored retrofit callback directly with a successful response whose body is
        // null; this must give the same failure toast.
        java.lang.reflect.Field f = Activity_watch_Video.class.getDeclaredField("extractCallback");
        f.setAccessible(true);
        ((retrofit2.Callback<com.b.a.f>) f.get(a)).onResponse(null, retrofit2.Response.success(null));
        assertEquals("It failed to extract.", ShadowToast.getTextOfLatestToast());
    }

    @Test // FormatFetcher's rules
    public void formatFetcherReadsLinkFormat() throws Exception {
        List<SparseArray<YtFile>> files = new ArrayList<>();
        List<FormatInfo> infos = new ArrayList<>();
        String base = "http://127.0.0.1:9/videoplayback?id=v1";
        // Three links: itag 37 with an mp4 mime, itag 99 with a webm mime, and no itag at all.
        // Each extract must call back once, and the loop waits for that before starting the next.
        for (String q : new String[] {"&itag=37&mime=video%2Fmp4", "&itag=99&mime=video%2Fwebm", ""}) {
            new FormatFetcher(app) {
                @Override
                public void onFormatsExtracted(SparseArray<YtFile> f, FormatInfo i) {
                    // Only callbacks on the main looper are counted, so a callback from another
                    // thread leaves until waiting and fails the test.
                    if (Looper.myLooper() == Looper.getMainLooper()) { files.add(f); infos.add(i); }
                }
            }.extract(base + q, true, true);
            int n = files.size();
            until(() -> files.size() == n + 1);
        }
        YtFile f = files.get(0).get(37);
        assertEquals(base + "&itag=37&mime=video%2Fmp4", f.getUrl());
        // itag 37 is expected to map to a 1080-high mp4. The unknown itag 99 is expected to give
        // height -1, and the link without an itag gives no files.
        assertEquals(1080, f.getFormat().getHeight());
        assertEquals("mp4", f.getFormat().getExt());
        assertEquals("v1", infos.get(0).getVideoId());
        assertEquals(-1, files.get(1).get(99).getFormat().getHeight());
        assertEquals(0, files.get(2).size());
    }

    @Test // download request, progress, stop at status 8
    public void downloadEnqueuesAndShowsProgress() throws Exception {
        shadowOf(app).grantPermissions(W);
        start("Hi, Tom & Co! 2024 clip", "abc123");
        v(R.id.iv_download).performClick();
        ShadowRequest r = last();
        assertEquals("http://127.0.0.1:9/videoplayback?id=abc123&itag=37&mime=video%2Fmp4", r.getUri().toString());
        // The file name is expected to be the title's first 17 characters: "Hi, Tom & Co! 2024
        // clip" becomes "Hi, Tom & Co! 202".
        assertEquals(saved("Hi, Tom & Co! 202"), r.getDestination().getPath());
        RoundCornerProgressBar bar = a.findViewById(R.id.progress_limit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Downloading Video ...", text(R.id.tv_progresstext));
        // 500 of 1000 bytes with status 8 (STATUS_SUCCESSFUL): the bar is expected at 50.
        r.setTotalSize(1000);
        r.setBytesSoFar(500);
        r.setStatus(8);
        until(() -> bar.getProgress() == 50f);
        // Once status 8 has been seen, new byte counts must not move the bar, which shows that
        // polling has stopped.
        r.setBytesSoFar(1000);
        until(() -> true);
        assertEquals(50f, bar.getProgress(), 0f);
        complete(r.getId());
        until(() -> bar.getVisibility() == View.GONE);
        // A plain download is not expected to open any activity, such as a share chooser.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test // refused title; download after the permission is granted
    public void downloadRefusedOrAfterPermission() throws Exception {
        shadowOf(app).grantPermissions(W);
        // A title containing "../" is expected to be refused with a toast before anything is
        // enqueued.
        start("../../x", "abc123");
        v(R.id.iv_download).performClick();
        assertEquals("Unable to download video", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dm().getRequestCount());
        // With the permission denied, download and share must only ask for it, with request code
        // 134; they must neither enqueue nor open a chooser.
        shadowOf(app).denyPermissions(W);
        start("Clip", "abc123");
        v(R.id.iv_download).performClick();
        v(R.id.iv_share).performClick();
        until(() -> true);
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(0, dm().getRequestCount());
        assertEquals(134, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(W, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(W);
        // Passing the grant back is expected to enqueue the download that was waiting, named after
        // the title.
        a.onRequestPermissionsResult(134, new String[] {W}, new int[] {0});
        assertEquals(saved("Clip"), last().getDestination().getPath());
        // Status 16 (STATUS_FAILED): after one flush the query count must stay unchanged for 50
        // ms, which shows that polling has ended.
        last().setStatus(16);
        until(() -> true);
        int n = Dm.queries;
        Thread.sleep(50);
        assertEquals(n, Dm.queries);
    }

    @Test // share after download, share at once, "null" link, back
    public void shareAfterDownloadThenAtOnce() throws Exception {
        shadowOf(app).grantPermissions(W);
        start("Hi, Tom & Co!", "abc123");
        // Sharing before any download first enqueues one and shows the processing text.
        v(R.id.iv_share).performClick();
        assertEquals("Processing Video ...", text(R.id.tv_progresstext));
        long id = last().getId();
        // A second tap while processing must not enqueue another request.
        v(R.id.iv_share).performClick();
        assertEquals(1, dm().getRequestCount());
        last().setStatus(8);
        // A completion for some other id must be ignored, so the bar stays visible.
        complete(id + 1);
        until(() -> true);
        assertEquals(View.VISIBLE, v(R.id.progress_limit).getVisibility());
        // Completion of this download hides the progress and shares the saved file.
        complete(id);
        until(() -> v(R.id.progress_limit).getVisibility() == View.GONE);
        assertEquals(View.GONE, v(R.id.tv_progresstext).getVisibility());
        assertShared();
        // Sharing again reuses the saved file without a new download.
        v(R.id.iv_share).performClick();
        assertShared();
        assertEquals(1, dm().getRequestCount());
        // A link whose text is "null" must be refused for both actions, with no new request.
        a.downloadUrl = "null";
        v(R.id.iv_download).performClick();
        assertEquals("Unable to download video", ShadowToast.getTextOfLatestToast());
        v(R.id.iv_share).performClick();
        assertEquals("Unable to share video", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dm().getRequestCount());
        // The back button is expected to finish the screen.
        v(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
