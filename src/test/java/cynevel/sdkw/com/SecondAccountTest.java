/*
 * Tests the passcode gate, the settings and privacy screens, and MainActivity's web page under
 * Robolectric. The passcode tests go through the real screens: SettingAct writes the code to
 * shared preferences, and PassCodeAct reads it when it starts, then either forwards to
 * MainActivity at once or waits for the PIN. The MainActivity tests take the WebView's client,
 * download listener, chrome client and history from its shadow and call them directly, so the
 * activity's reactions are checked without any network. Every test builds fresh activities through
 * start. next pops one recorded launch per call, so repeated calls see successive launches.
 */
package cynevel.sdkw.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.*;
import android.widget.*;
import com.facebook.ads.InterstitialAd;
import cynevel.sdkw.com.pin.AdvancedWeb;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecondAccountTest {
    private MainActivity main;
    private AdvancedWeb web;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so click handlers and
     * any restored state are in place before the test acts.
     */
    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Returns null when nothing was started. Each call consumes one recorded intent. A started
     * intent without an explicit component would make getComponent() return null here.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Reads the same preference file and key the app stores the passcode under. An empty string
     * means no code was saved or it was cleared.
     */
    private String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.whatsapp2ndac", Context.MODE_PRIVATE)
                .getString("passcode", "");
    }

    /**
     * The code is typed into the field first and then the set button is clicked, in the order a
     * user would follow.
     */
    private void setPasscode(SettingAct s, String code) {
        ((EditText) s.findViewById(R.id.editpass)).setText(code);
        s.findViewById(R.id.setpass).performClick();
    }

    private void startMain() {
        main = start(MainActivity.class);
        web = main.findViewById(R.id.webviewadv);
    }

    // Job: with no saved passcode PassCodeAct goes straight on to MainActivity.
    @Test
    public void noPasscodeGoesStraightOn() {
        // A fresh test has no saved passcode, so PassCodeAct forwards to MainActivity and finishes
        // during setup.
        PassCodeAct p = start(PassCodeAct.class);
        assertEquals(MainActivity.class.getName(), next(p));
        assertTrue(p.isFinishing());
    }

    // Job: a passcode saved through SettingAct is asked for; wrong PIN is refused and cleared, right PIN opens MainActivity.
    @Test
    public void savedPasscodeIsChecked() {
        setPasscode(start(SettingAct.class), "1234");
        PassCodeAct p = start(PassCodeAct.class);
        assertNull(next(p));
        EditText pin = p.findViewById(R.id.txt_pin_entry);
        pin.setText("1243");
        // setText alone brings the refusal, with no submit click, so PassCodeAct checks the PIN as
        // the text changes and empties the field on a wrong code.
        assertEquals("Enter Valid Passcode", ShadowToast.getTextOfLatestToast());
        assertEquals("", pin.getText().toString());
        assertNull(next(p));
        pin.setText("1234");
        assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(p));
        assertTrue(p.isFinishing());
    }

    // Job: SettingAct refuses a passcode shorter than 4 characters.
    @Test
    public void shortPasscodeIsRefused() {
        // Three characters is below the four-character minimum, so nothing is written and saved()
        // stays empty.
        setPasscode(start(SettingAct.class), "123");
        assertEquals("Please Enter Correct Passcode", ShadowToast.getTextOfLatestToast());
        assertEquals("", saved());
    }

    // Job: unticking the lock clears the saved passcode, so PassCodeAct lets the user through.
    @Test
    public void untickingClearsPasscode() {
        setPasscode(start(SettingAct.class), "1234");
        // A second SettingAct is built so that it reads the stored state anew: the box starts
        // ticked and the field starts filled with the code.
        SettingAct s = start(SettingAct.class);
        CheckBox box = s.findViewById(R.id.checkpass);
        assertTrue(box.isChecked());
        assertEquals("1234", ((EditText) s.findViewById(R.id.editpass)).getText().toString());
        box.performClick();
        assertEquals("", saved());
        assertEquals("", ((EditText) s.findViewById(R.id.editpass)).getText().toString());
        // With the code cleared, a fresh PassCodeAct forwards to MainActivity at once.
        assertEquals(MainActivity.class.getName(), next(start(PassCodeAct.class)));
    }

    // Job: SettingAct's privacy link opens Privacy with main=true; the toolbar arrow goes back.
    @Test
    public void settingsPrivacyLinkAndBackArrow() {
        SettingAct s = start(SettingAct.class);
        s.findViewById(R.id.privacy).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Privacy.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("main", false));
        Toolbar bar = s.findViewById(R.id.my_toolbar);
        ((View) ReflectionHelpers.getField(bar, "mNavButtonView")).performClick();
        assertTrue(s.isFinishing());
    }

    // Job: Privacy loads the bundled page; Accept opens MainActivity; the home arrow closes it.
    @Test
    public void privacyPage() throws Exception {
        // Built with main=true, the extra that SettingAct sends.
        Privacy p = Robolectric.buildActivity(Privacy.class, new Intent().putExtra("main", true)).setup().get();
        WebView w = p.findViewById(R.id.privacyweb);
        assertEquals("file:///android_asset/surkheni.html", shadowOf(w).getLastLoadedUrl());
        // Reading a byte proves the asset is actually bundled, not only that its URL was
        // requested.
        assertTrue(p.getAssets().open("surkheni.html").read() >= 0);
        p.findViewById(R.id.accept).performClick();
        assertEquals(MainActivity.class.getName(), next(p));
        // Accept starts MainActivity but does not finish Privacy; only the home item closes it.
        assertFalse(p.isFinishing());
        assertTrue(p.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(p.isFinishing());
    }

    // Job: MainActivity loads the web page with the desktop user agent.
    @Test
    public void webPageLoadsWithDesktopAgent() {
        startMain();
        assertEquals("https://web.whatsapp.com/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().startsWith("Mozilla/5.0 (Windows NT 6.1)"));
    }

    // Job: the interstitial shows when a page finishes without a redirect, not when a redirect is pending.
    @Test
    public void interstitialAfterNonRedirectLoad() {
        startMain();
        InterstitialAd ad = ReflectionHelpers.getField(main, "interstitialAd");
        WebViewClient c = shadowOf(web).getWebViewClient();
        // The client first sees a page start for a. The override of b returns true because the
        // client loads b into the same WebView itself, as the last loaded URL shows. The two
        // onPageFinished calls are then checked in this order, and the client carries state across
        // all four calls, so reordering them changes the outcome.
        c.onPageStarted(web, "https://a/", null);
        assertTrue(c.shouldOverrideUrlLoading(web, "https://b/"));
        assertEquals("https://b/", shadowOf(web).getLastLoadedUrl());
        c.onPageFinished(web, "https://a/");
        assertTrue(ad.isAdLoaded());
        c.onPageFinished(web, "https://b/");
        assertFalse(ad.isAdLoaded());
    }

    // Job: rotate switches landscape and portrait in turn.
    @Test
    public void rotateToggles() {
        startMain();
        main.findViewById(R.id.rotate).performClick();
        // The requested orientation alternates, and the first press gives landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        main.findViewById(R.id.rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    // Job: the settings button opens SettingAct.
    @Test
    public void settingsButtonOpensSettings() {
        startMain();
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingAct.class.getName(), next(main));
    }

    // Job: a download from the page goes to the DownloadManager into Downloads; a blob is read by the page and saved there.
    @Test
    public void downloadGoesToDownloadManager() throws Exception {
        startMain();
        DownloadListener l = shadowOf(web).getDownloadListener();
        // A plain https URL becomes one DownloadManager request. The asserts require the file f1
        // from the URL to be saved as f1.png under the public Download folder.
        l.onDownloadStart("https://web.whatsapp.com/f1", "ua", "", "image/png", 10);
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request r = shadowOf(dm).getRequest(0);
        assertEquals(Uri.parse("https://web.whatsapp.com/f1"), shadowOf(r).getUri());
        assertTrue(shadowOf(r).getDestination().getPath().endsWith("/Download/f1.png"));
        // A blob URL does not add a request. Instead a script URL is loaded into the page that
        // quotes the blob URL with its slashes escaped, as the assertion on the next line shows.
        l.onDownloadStart("blob:https://web.whatsapp.com/f2", "ua", "", "image/png", 10);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"blob:https:\\/\\/web.whatsapp.com\\/f2\""));
        // The page sends the blob back through the BlobSaver JavaScript interface. Its save(url,
        // dataUrl) is invoked here by reflection, the way the page script would call it.
        Object saver = shadowOf(web).getJavascriptInterface("BlobSaver");
        java.lang.reflect.Method save = saver.getClass().getMethod("save", String.class, String.class);
        save.setAccessible(true);
        // The Downloads folder is created by the test before save runs.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The bytes encoded in the data URL must land in f2.png, the blob URL's last segment with
        // a png extension.
        save.invoke(saver, "blob:https://web.whatsapp.com/f2", "data:image/png;base64,AAEC");
        assertArrayEquals(new byte[]{0, 1, 2}, java.nio.file.Files.readAllBytes(new File(dir, "f2.png").toPath()));
    }

    // Job: back goes back in the page's history and leaves only when there is none.
    @Test
    public void backUsesPageHistory() {
        startMain();
        // Two history entries give the first back press somewhere to go.
        shadowOf(web).pushEntryToHistory("https://web.whatsapp.com/");
        shadowOf(web).pushEntryToHistory("https://web.whatsapp.com/next");
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // After one goBack the shadow has no earlier entry left, so the second press finishes the
        // activity.
        assertTrue(main.isFinishing());
    }

    // Job: the page's file chooser opens a picker and the result is handed back to the page.
    @Test
    public void fileChooserRoundTrip() {
        startMain();
        AtomicReference<Uri[]> got = new AtomicReference<>();
        // Returning true means the activity takes the request. got::set is the callback, so
        // whatever Uri array the activity hands back can be inspected.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::set, null));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps an ACTION_GET_CONTENT pick intent.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri file = Uri.parse("content://files/1");
        // receiveResult delivers RESULT_OK and the picked Uri to the activity as the chooser's
        // result. The page's callback must then receive a one-element array holding it.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, got.get());
    }
}
