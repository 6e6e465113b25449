package cynevel.sdkw.com;

import cynevel.sdkw.com.pin.AdvancedWeb;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Hosts the AdvancedWeb page and registers itself as both its listener and an InterstitialAdListener. Most of
 * those callbacks are left empty, so only the anonymous WebViewClient and the DownloadListener set
 * in onCreate react to page events.
 */
public class MainActivity extends AppCompatActivity
        implements AdvancedWeb.Listener,InterstitialAdListener {

    private AdvancedWeb webView;
    private AdView bannerAd;
    boolean landscape=false;
    private InterstitialAd interstitialAd;
    /**
     * Starts true. Set to false when a load starts and back to true only when a non-redirect load
     * finishes.
     */
    boolean pageLoaded = true;//if the current Url is loaded
    boolean redirecting = false;//if a redirect has been generated

    private void loadInterstitial() {

        // Instantiate an InterstitialAd object
        interstitialAd = new InterstitialAd(this, getString(R.string.main_loaded));

        // This activity, which implements InterstitialAdListener, is passed in before the load call below.
        interstitialAd.setAdListener(this);

        // load a simple ad
        interstitialAd.loadAd();
    }

    private void configureWebSettings() {
        // sets the scale to fit the contents of the website
        webView.getSettings().setLoadWithOverviewMode(true);

        // Does not automatically invoke keyboard
        webView.getSettings().setNeedInitialFocus(false);

        // Do not process multiple windows of WebView
        webView.getSettings().setSupportMultipleWindows(false);


        // Enable database storage API on webview
        webView.getSettings().setDatabaseEnabled(true);

        //Enable DOM Storage
        webView.getSettings().setDomStorageEnabled(true);

        // GPS Location
        webView.getSettings().setGeolocationEnabled(true);

        // Sets the default cache operation mode
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void loadWhatsApp() {
        // A desktop Windows Chrome user agent. It is set before loadUrl so that the very first
        // request already carries it.
        String newUA = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.3";
        webView.getSettings().setUserAgentString(newUA);
        webView.loadUrl("https://web.whatsapp.com/");
    }

    public void configureWebView() {
        // enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // keeps links inside the web view
        webView.setWebViewClient(new WebViewClient());
        // save form data
        webView.getSettings().setSaveFormData(true);
        // Zoom controls
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Images
        webView.getSettings().setLoadsImagesAutomatically(true);

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {}

    @Override
    public void onPageFinished(String url) {}

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {}

    @Override
    public void onExternalPageRequest(String url) {}

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String fileName) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded to the web view after the base class has seen them, so AdvancedWeb
        // gets them too.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        //Leave the activity only when the web view does not handle the back press
        if (webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MainActivity.this,SettingAct.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only records what this button last requested. It starts false, so the first tap
                // asks for landscape.
                if(landscape){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landscape =false;
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    landscape=true;
                }
                com.c.a.a.a_2.c().a(new com.c.a.a.k().b("Rotate").c("Clicks").a("AS10"));
            }
        });
        // Create new banner Ad.
        bannerAd=new AdView(this, getString(R.string.main_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.activityLayout);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        loadInterstitial();
// *Advance WebView
        webView = (AdvancedWeb) findViewById(R.id.webviewadv);
        // The listener is attached before any settings are applied or a URL is loaded, so no early
        // callback is missed.
        webView.setListener(this, this);
// *Configures the WebView to WebWhatsApp
        configureWebView();
        // Wide viewport is set true here and false below. The later call is the one in effect,
        // since configureWebSettings does not touch it.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSaveFormData(true);
        configureWebSettings();
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setAllowFileAccess(true);
        // Saves a blob that the page hands back as a data URL (see the DownloadListener below).
        // Before Android 4.2 a page could reach any Java method through such an object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void save(String url, String dataUrl) {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            URLUtil.guessFileName(url, null, dataUrl.substring(5, dataUrl.indexOf(';'))));
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT));
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, "BlobSaver");
        }
        loadWhatsApp();
//tell the user the page is loading
        Toast.makeText(getApplicationContext(), "Please wait ....", Toast.LENGTH_LONG).show();
//track loading and redirects, show the interstitial once a page has fully loaded
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: A starts (pageLoaded=false), and B is requested before A ends
                // (redirecting=true). When A finishes, nothing is shown and the flag is cleared.
                // When B finishes, pageLoaded=true and interstitialAd.show() runs. show() runs on every
                // page that finishes this way.
                if (redirecting == false) {//if the current page was not generated by a redirect
                    pageLoaded = true;    //the url has finished loading
                }
                if (pageLoaded == true && redirecting == false) {//if the page has loaded the url
                    Log.d("Asd", "Load finished");//just to see on the console that the load ended
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                } else {
                    redirecting = false;
                }
            }
//if it starts to receive a url just indicate that the current url has not finished loading
//and it is not a redirect
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                pageLoaded = false;//the url has started loading
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
//if there is only one url to load
                if (pageLoaded == false) {//is this a redirect if you have not finished loading the page
                    redirecting = true;
                }
                pageLoaded = false;//does not yet loaded because has not finished loading
                view.loadUrl(url);                //opens url in this webview
                // The URL was already loaded into this view on the line above, so true stops
                // WebView from loading it a second time.
                return true;                    //It is necessary to indicate that the url was processed
            }
        });


// Downloading files to storage
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,String mimetype, long contentLength) {
                try {
                    // A blob URL names an object in the page's memory that no server serves, so
                    // the page reads it and hands it to BlobSaver.
                    if (url.startsWith("blob:")) {
                        webView.loadUrl("javascript:(function(){var u=" + JSONObject.quote(url) + ",x=new XMLHttpRequest();"
                                + "x.open('GET',u);x.responseType='blob';x.onload=function(){var r=new FileReader();"
                                + "r.onload=function(){BlobSaver.save(u,r.result)};r.readAsDataURL(x.response)};x.send()})()");
                        return;
                    }
                    //for downloading directly through download manager
                    String f = url.replace("blob:", "");
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(f));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        com.c.a.a.a_2.c().a(new com.c.a.a.k().b("2nd Account").c("Page").a("AS2"));

    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        webView.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // Paused before the base class, resumed after it, mirroring each other.
        webView.onPause();
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
