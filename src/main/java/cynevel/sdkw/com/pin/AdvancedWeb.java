/*
 * Wraps a WebView for an activity. setListener stores the activity and installs a WebChromeClient
 * whose file chooser opens the system content picker, keeping the page's callback in fileCallback
 * until the activity passes the picker result to onActivityResult. onBackPressed walks back
 * through web history before letting the activity close, and onDestroy destroys the WebView. The
 * activity must call setListener before a page asks for a file and must forward its own
 * onActivityResult here.
 */
package cynevel.sdkw.com.pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView that lets the page pick a file through the system picker and tells the activity
 * when to close on back. The page and download callbacks are wired by the activity itself.
 */
public class AdvancedWeb extends WebView {

    /** Request code used for the file picker started on behalf of the page. */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Set by setListener; the chooser needs it to start the picker for a result.
     */
    private Activity activity;
    private Listener listener;
    /**
     * The page's pending chooser callback; non-null only while a picker is open.
     */
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWeb(Context context) {
        super(context);
    }

    public AdvancedWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the activity (for the picker) and the listener, and installs the file chooser. */
    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // A chooser still waiting from an earlier request is answered with null first, so
                // no page callback is left unanswered.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                AdvancedWeb.this.activity.startActivityForResult(
                        Intent.createChooser(intent, "Choose a file"), REQUEST_CODE_FILE_PICKER);
                // True tells the WebView the request is handled and its callback will be answered
                // later.
                return true;
            }
        });
    }

    /** Hands the picked file (or null when cancelled) to the page's pending chooser, once. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or arriving when no chooser is waiting, are left to
        // the activity.
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
            return;
        }
        // A cancelled or empty result gives null, which the page receives as no file chosen.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        // Cleared so a second result for the same request is ignored.
        fileCallback = null;
    }

    /** Goes back in history when possible; returns true when the activity should close instead. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            // false tells the activity that history consumed the back press.
            return false;
        }
        return true;
    }

    public void onDestroy() {
        destroy();
    }

    /** Page events, implemented by the hosting activity. */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition,
                                 long contentLength, String mimetype, String fileName);

        void onExternalPageRequest(String url);
    }
}
