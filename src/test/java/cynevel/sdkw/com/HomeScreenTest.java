/*
 * Robolectric tests of the MainHome screen against a local HTTP server. setUp starts a server on a
 * free port that serves a 7x5 PNG for /icon.png and answers every other path with the current body
 * and code, counting those requests in asked. The JVM proxy properties point plain HTTP at that
 * server, so requests the screen makes reach it whatever host they name. Tests change body and
 * code between activity starts, drive the main looper with idleUntil while background work
 * finishes, and check started intents, toasts, the status strip and the app grid.
 */
package cynevel.sdkw.com;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.sun.net.httpserver.HttpServer;
import cynevel.sdkw.com.hlist.widget.HListView;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads body and code while the test thread
     * changes them; the default status "0" leads to the not-found view.
     */
    private volatile String body = "{\"status\":\"0\"}";
    private volatile int code = 200;
    /**
     * Counts non-icon requests, letting tests prove that a kept list is reused without asking
     * again.
     */
    private final AtomicInteger asked = new AtomicInteger();
    private File dir;
    private String icon;

    @Before
    public void setUp() throws Exception {
        // Marks external storage as mounted, so the screen can read the statuses folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 7x5 PNG lets tests check the decoded bitmap's width.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean isIcon = ex.getRequestURI().getPath().equals("/icon.png");
            // Icon fetches are left out of the count.
            if (!isIcon) asked.incrementAndGet();
            byte[] b = isIcon ? png.toByteArray() : body.getBytes();
            ex.sendResponseHeaders(isIcon ? 200 : code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        // Sends HTTP traffic that honours the standard proxy properties to the local server, so
        // the app's own URLs land there.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM don't inherit the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private MainHome start() {
        // setup runs create, start, resume and visible, so onCreate's work has begun when this
        // returns.
        return Robolectric.buildActivity(MainHome.class).setup().get();
    }

    private void idleUntil(BooleanSupplier done) throws Exception {
        // Polls up to 2000 times at 10 ms each, about 20 seconds, running queued main-thread work
        // every round so results posted from background threads get delivered; the final assert
        // fails the test on timeout.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void status(String name, long age) throws Exception {
        File f = new File(dir, name);
        f.createNewFile();
        // age is in minutes: age 3 dates the file three minutes back, which fixes the order the
        // strip sorts by.
        f.setLastModified(System.currentTimeMillis() - age * 60000);
    }

    private ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private RecyclerView grid(MainHome a) {
        return a.findViewById(R.id.gv_apps);
    }

    private void apps() {
        // Three apps, one carrying this app's own package and an empty icon link; the screen must
        // leave that one out.
        body = "{\"status\":\"1\",\"data\":[{\"name\":\"One\",\"icon_link\":\"" + icon + "\",\"package\":\"p.one\"},"
                + "{\"name\":\"Me\",\"icon_link\":\"\",\"package\":\"cynevel.sdkw.com\"},"
                + "{\"name\":\"Two\",\"icon_link\":\"" + icon + "\",\"package\":\"p.two\"}]}";
    }

    // Job: saved-status strip newest first with an ad slot every fifth place; a tap opens the story viewer.
    @Test
    public void statusStripShowsNewestFirstWithAdSlotsAndOpensViewer() throws Exception {
        // Granted before start, so the strip loads during onCreate.
        app().grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        dir.mkdirs();
        String[] n = {"c.jpg", "a.mp4", "e.jpg", "b.jpg", "d.mp4"};
        // Ages 0 to 4 minutes make c newest and d oldest, so the expected order is c, a, e, b, d.
        for (int i = 0; i < n.length; i++) status(n[i], i);
        MainHome a = start();
        HListView strip = a.findViewById(R.id.h_list_stories);
        // Five statuses plus one ad slot in the fifth place make six children.
        assertEquals(6, strip.getChildCount());
        // The sixth child is d.mp4, pushed one place down by the ad slot.
        strip.getChildAt(5).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Singlemedia.class.getName(), i.getComponent().getClassName());
        assertEquals(5, i.getIntExtra("Position", -1));
        String p = dir.getPath() + "/";
        // The ad slot appears as an empty path at index 4.
        assertEquals(Arrays.asList(p + "c.jpg", p + "a.mp4", p + "e.jpg", p + "b.jpg", "", p + "d.mp4"),
                i.getStringArrayListExtra("filesls"));
        // One type code per entry: 0 for the jpg files, 1 for the mp4 files and 2 for the ad slot.
        assertEquals(Arrays.asList(0, 1, 0, 0, 2, 1), i.getSerializableExtra("typels"));
    }

    // Job: the permission result loads the strip again.
    @Test
    public void permissionResultLoadsStrip() throws Exception {
        MainHome a = start();
        HListView strip = a.findViewById(R.id.h_list_stories);
        // Without granted permissions the strip starts empty and a permission request with code 1
        // is made.
        assertEquals(0, strip.getChildCount());
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        dir.mkdirs();
        status("x.jpg", 0);
        // Result 0 is PERMISSION_GRANTED; the status file created after start appears only because
        // this callback reloads the strip.
        a.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(1, strip.getChildCount());
    }

    // Job: promoted-apps grid filled from status "1" without this app, icons loaded, kept for the day.
    @Test
    public void appGridFillsAndIsKeptForTheDay() throws Exception {
        apps();
        MainHome a = start();
        // The "Me" entry with this app's package is dropped, leaving two cells.
        idleUntil(() -> grid(a).getChildCount() == 2);
        ImageView logo = grid(a).getChildAt(1).findViewById(R.id.iv_app_logo);
        // Waits for the icon to be downloaded and decoded; a width of 7 proves the bitmap came
        // from the server's PNG.
        idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals("Two", ((TextView) grid(a).getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        // One list request so far, since icon downloads are not counted.
        assertEquals(1, asked.get());
        MainHome b = start();
        // A second activity shows the kept list at once, without waiting on the looper.
        assertEquals(2, grid(b).getChildCount());
        assertEquals("One", ((TextView) grid(b).getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        // Gives any background request time to arrive; asked staying at 1 proves the second screen
        // used the kept list.
        Thread.sleep(200);
        assertEquals(1, asked.get());
    }

    // Job: another status, or a failed request, shows the not-found text.
    @Test
    public void otherStatusOrFailureShowsNotFound() throws Exception {
        MainHome a = start();
        idleUntil(() -> a.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
        // The default body with status "0" must give the not-found view and no cells.
        assertEquals(0, grid(a).getChildCount());
        // A 500 reply with a valid apps body still counts as a failure.
        code = 500;
        apps();
        MainHome b = start();
        idleUntil(() -> b.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
        assertEquals(0, grid(b).getChildCount());
    }

    // Job: a tap on a cell opens the store page of its package (browser fallback without a store app).
    @Test
    public void appCellOpensStorePage() throws Exception {
        apps();
        MainHome a = start();
        idleUntil(() -> grid(a).getChildCount() == 2);
        grid(a).getChildAt(1).performClick();
        // The first attempt uses the market scheme with the package as id.
        assertEquals(Uri.parse("market://details?id=p.two"), shadowOf(a).getNextStartedActivity().getData());
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=p.one");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // Registers a browser only for the web store URL, so the market intent has no handler once
        // activity checks are on.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        MainHome b = start();
        // With checks on, starting an activity that nothing resolves fails, which sends the screen
        // to its browser fallback.
        app().checkActivities(true);
        grid(b).getChildAt(0).performClick();
        assertEquals(web, shadowOf(b).getNextStartedActivity().getData());
    }

    // Job: menu entries Privacy Policy, Rate (toast without a store app) and Share.
    @Test
    public void menuOpensPrivacyRateAndShare() throws Exception {
        MainHome a = start();
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findMenuItem("Privacy Policy"));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Privacy.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("main", false));
        a.onOptionsItemSelected(m.findMenuItem("Rate"));
        assertEquals(Uri.parse("market://details?id=cynevel.sdkw.com"), shadowOf(a).getNextStartedActivity().getData());
        // With activity checks on and no store app registered, Rate must fall back to a toast.
        app().checkActivities(true);
        a.onOptionsItemSelected(m.findMenuItem("Rate"));
        assertEquals(" unable to find Market app", ShadowToast.getTextOfLatestToast());
        // Checks go off again, so the share chooser starts without needing a resolving activity.
        app().checkActivities(false);
        a.onOptionsItemSelected(m.findMenuItem("Share"));
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The chooser wraps the real share intent, whose text carries the store link for this
        // package.
        Intent share = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("2nd Whatsapp https://play.google.com/store/apps/details?id=cynevel.sdkw.com",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
