/*
 * Robolectric tests of the video list screen, run over a fake Volley queue. Page requests are
 * answered from the pages map, keyed by the path after v2_get_images. Thumbnail lookups to
 * googleapis get a JSON snippet that points at a local HttpServer, which serves one image for any
 * path. setUp has to run before each activity is built, because it plants the queue into
 * AppController's requestQueue field by reflection. The queue's listener records queued requests
 * in sent and finished ones in done, which pageUrls and pull read. The Choreographer is paused, so
 * frames advance only when until steps the main looper.
 */
package cynevel.sdkw.com;

import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.android.volley.*;
import com.android.volley.toolbox.NoCache;
import com.sun.net.httpserver.HttpServer;
import cynevel.sdkw.com.util.AppController;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Canned answers keyed like "21/1" (category id / page number). A missing key makes the fake
     * network throw, which the tests use to make a page fail.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * sent holds every request in the order the queue accepted it; done holds every request the
     * queue finished, whether it succeeded or failed.
     */
    private final List<Request<?>> sent = new ArrayList<>(), done = new ArrayList<>();
    /**
     * Paths the image server answered, e.g. "/idA.png"; it is written from the server's thread and
     * read from the test's.
     */
    private final Set<String> served = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private RequestQueue queue;
    private Activity_Video_list a;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        // While paused, layout and frame callbacks run only when until advances the main looper
        // clock.
        ShadowChoreographer.setPaused(true);
        // These image bytes are returned for every path the server is asked for.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // Port 0 lets the system pick a free port; the real port is read back once the server has
        // started, to build img.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            served.add(x.getRequestURI().getPath());
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        String img = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        queue = new RequestQueue(new NoCache(), r -> {
            String u = r.getUrl(), body = u.contains("googleapis")
                    ? "{\"items\":[{\"snippet\":{\"thumbnails\":{\"medium\":{\"url\":\"" + img + u.replaceAll(".*id=([^&]*).*", "$1") + ".png\"}}}}]}"
                    : pages.get(u.replaceAll(".*v2_get_images/", ""));
            // Throwing from the network makes the queue deliver an error for this request instead
            // of a response.
            if (body == null) throw new VolleyError("down");
            // Volley's parsers take the body's charset from this header, which
            // pageRequestIsPostWithKeyword relies on for "Café".
            return new NetworkResponse(200, body.getBytes(), Collections.singletonMap("Content-Type", "application/json; charset=utf-8"), false);
        });
        queue.addRequestEventListener((r, e) -> { if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(r); else if (e == RequestQueue.RequestEvent.REQUEST_FINISHED) done.add(r); });
        queue.start();
        // This has to happen before start builds the activity, whose first request must already go
        // through this queue to show up in sent.
        Field f = AppController.class.getDeclaredField("requestQueue");
        f.setAccessible(true);
        f.set(AppController.getInstance(), queue);
    }

    @After
    public void tearDown() {
        // Stopping the queue and server ends their threads, so the next test's setUp starts fresh;
        // the Choreographer is unpaused again afterwards.
        queue.stop();
        server.stop(0);
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Builds a status-1 page with one row per title, whose image is "id" + title: rows("A") gives
     * title A and image idA, the id the thumbnail and tap tests expect.
     */
    private static String rows(String... t) {
        return "{\"status\":1,\"data\":[" + Arrays.stream(t).map(s -> "{\"title\":\"" + s + "\",\"image\":\"id" + s + "\"}").collect(Collectors.joining(",")) + "]}";
    }

    /**
     * Opens category "21" and waits until exactly rows rows are attached and the last one has a
     * height, so later scrolls and title reads see a finished layout.
     */
    private void start(int rows) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Video_list.class).putExtra("id", "21").putExtra("categories_name", "Video Statuses");
        a = Robolectric.buildActivity(Activity_Video_list.class, i).setup().get();
        rv = a.findViewById(R.id.recyclerView_videos);
        until(() -> rv.getChildCount() == rows && rv.getChildAt(rows - 1).getHeight() > 0);
    }

    /**
     * Each round advances the paused main looper by one 16 ms frame, then sleeps 10 ms so the
     * queue's and server's threads can deliver. After 2000 rounds (about 20 s) a still-false c
     * fails the test through assertTrue.
     */
    private static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 2000 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Page paths in the order they were requested, e.g. "21/1", "21/2"; thumbnail requests are
     * left out.
     */
    private List<String> pageUrls() {
        return sent.stream().map(Request::getUrl).filter(u -> u.contains("v2_get_images")).map(u -> u.replaceAll(".*v2_get_images/", "")).collect(Collectors.toList());
    }

    private String title(int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * The event is sent straight to v with no pointer details beyond x and y, so v's own touch
     * handling decides what it means.
     */
    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test // the page request (POST, keyword) and its raw answer
    public void pageRequestIsPostWithKeyword() throws Exception {
        pages.put("21/1", rows("Caf\u00e9"));
        start(1);
        Request<?> r = sent.get(0);
        assertEquals(Request.Method.POST, r.getMethod());
        assertTrue(r.getUrl().endsWith("/v2_get_images/21/1"));
        // The POST body is form-encoded, so prefixing "?" lets Uri read it as a query and pull out
        // the keyword parameter.
        assertEquals(a.getString(R.string.data_key), Uri.parse("?" + new String(r.getBody())).getQueryParameter("keyword"));
        assertEquals("Caf\u00e9", title(0));
        // The progress view is expected to be hidden once the first page is shown.
        assertEquals(View.GONE, a.findViewById(R.id.cpv_cvideos).getVisibility());
    }

    @Test // status 1 appends rows; another status stops paging
    public void pagesAppendUntilStatusStops() throws Exception {
        pages.put("21/1", rows("A", "B", "C", "D"));
        pages.put("21/2", rows("E"));
        pages.put("21/3", "{\"status\":0}");
        start(4);
        // 1 << 20 pixels is past any list height, so this reaches the end and should ask for page
        // 2.
        rv.scrollBy(0, 1 << 20);
        until(() -> rv.getChildCount() == 5 && rv.getChildAt(4).getHeight() > 0);
        assertEquals("A B C D E", String.join(" ", title(0), title(1), title(2), title(3), title(4)));
        View loading = a.findViewById(R.id.tv_loading);
        // Page 2 has already arrived, so the loading row is expected to be hidden again.
        assertEquals(View.GONE, loading.getVisibility());
        // Page 3 answers status 0. After that, scrolling away from the end and back must not ask
        // for page 4, which the URL list below checks.
        rv.scrollBy(0, 1 << 20);
        until(() -> loading.getVisibility() == View.GONE);
        rv.scrollBy(0, -50);
        rv.scrollBy(0, 50);
        assertEquals(Arrays.asList("21/1", "21/2", "21/3"), pageUrls());
    }

    @Test // next page once per end reached; after a failure a later scroll asks again
    public void scrollToEndAsksNextPageOnce() throws Exception {
        pages.put("21/1", rows("A", "B", "C", "D", "E", "F"));
        start(6);
        // A small scroll that does not reach the end must not ask for page 2.
        rv.scrollBy(0, 10);
        assertEquals(1, pageUrls().size());
        // Reaching the end and then nudging back and forth there must ask for page 2 just once.
        rv.scrollBy(0, 1 << 20);
        rv.scrollBy(0, -10);
        rv.scrollBy(0, 10);
        assertEquals(Arrays.asList("21/1", "21/2"), pageUrls());
        View loading = a.findViewById(R.id.tv_loading);
        // Checked before until idles the looper, so the answer for page 2 has not yet been handed
        // to the screen.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Page 2 is not in pages, so this first request fails and the indicator is expected to
        // hide.
        until(() -> loading.getVisibility() == View.GONE);
        // A body that is not JSON: the retry should fail too, this time in parsing rather than on
        // the network.
        pages.put("21/2", "<html>");
        // After a failure, even a one-pixel scroll at the end asks for the same page again.
        rv.scrollBy(0, -1);
        assertEquals(Arrays.asList("21/1", "21/2", "21/2"), pageUrls());
        until(() -> loading.getVisibility() == View.GONE);
        // Each further failure re-arms the request, so a fourth ask for 21/2 is expected.
        rv.scrollBy(0, 1);
        assertEquals(Arrays.asList("21/1", "21/2", "21/2", "21/2"), pageUrls());
    }

    /**
     * Scrolls to the top, then drags 190 px down on the refresh layout. n is read after the drag
     * so it counts the refresh request, and the wait lasts until every request sent so far has
     * finished.
     */
    private void pull() throws Exception {
        rv.scrollBy(0, -(1 << 20));
        View s = a.findViewById(R.id.swipe_refresh_app);
        touch(s, ACTION_DOWN, 10, 10);
        touch(s, ACTION_MOVE, 10, 200);
        touch(s, ACTION_UP, 10, 200);
        int n = sent.size();
        until(() -> done.size() == n);
    }

    @Test // pull to refresh loads the list again from page 1; a failed refresh keeps the page
    public void pullToRefreshLoadsAgain() throws Exception {
        pages.put("21/1", rows("A", "B", "C", "D"));
        pages.put("21/2", rows("E"));
        start(4);
        rv.scrollBy(0, 1 << 20);
        until(() -> rv.getChildCount() == 5 && rv.getChildAt(4).getHeight() > 0);
        // With page 1 gone this refresh fails; the five rows and the paging position are expected
        // to stay.
        pages.remove("21/1");
        pull();
        // The end of the kept list asks for page 3, which shows that the failed refresh left
        // paging after page 2.
        rv.scrollBy(0, 1 << 20);
        pages.put("21/1", rows("F", "G", "H", "I"));
        // This refresh succeeds and must start again from page 1, replacing the five rows with
        // four.
        pull();
        // Trace: first page, scroll to page 2, failed refresh of page 1, page 3, then the
        // successful refresh of page 1.
        assertEquals(Arrays.asList("21/1", "21/2", "21/1", "21/3", "21/1"), pageUrls());
        until(() -> rv.getChildCount() == 4 && title(0).equals("F"));
        assertEquals("F G H I", String.join(" ", title(0), title(1), title(2), title(3)));
    }

    @Test // row thumbnails from the Data API
    public void rowShowsThumbnailFromDataApi() throws Exception {
        pages.put("21/1", rows("A"));
        start(1);
        ImageView iv = rv.getChildAt(0).findViewById(R.id.iv_vidimage);
        // Waits until the image server has served idA.png (the URL from the fake googleapis
        // answer) and the row's image view has a drawable.
        until(() -> served.contains("/idA.png") && iv.getDrawable() != null);
        // Index 1: the thumbnail lookup is expected as the second request, right after the page
        // request.
        assertEquals(Request.Method.GET, sent.get(1).getMethod());
        assertEquals("https://www.googleapis.com/youtube/v3/videos?id=idA&key=" + a.getString(R.string.api_key) + "&part=snippet", sent.get(1).getUrl());
    }

    @Test // a tap on a row opens the player
    public void tapOnRowOpensPlayer() throws Exception {
        pages.put("21/1", rows("A", "B"));
        start(2);
        // A point 20 px inside row 1, in the list's own coordinates.
        float y = rv.getChildAt(1).getTop() + 20 - rv.getScrollY();
        touch(rv, ACTION_DOWN, 20, y);
        touch(rv, ACTION_UP, 20, y);
        // The tap is expected to open the player with the row's image id and its title.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_watch_Video.class.getName(), i.getComponent().getClassName());
        assertEquals("idB", i.getStringExtra("id"));
        assertEquals("B", i.getStringExtra("title"));
    }
}
