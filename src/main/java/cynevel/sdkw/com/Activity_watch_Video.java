/*
 * Plays a video by id in an embedded player and lets the user download it into the app's folder or
 * share it. onCreate reads the title and id from the intent, then queues an extractor request. Its
 * callback fills downloadUrl and enables the download and share buttons, which start disabled. A
 * download is queued with DownloadManager, and a background thread polls its progress into the
 * bar. A receiver for download completion hides the progress views and shares the file when the
 * share button started the download. The downloadStarted flag, downloadId and filePath are shared
 * between the click handlers, the polling thread and that receiver.
 */
package cynevel.sdkw.com;

import cynevel.sdkw.com.yt.FormatFetcher;
import cynevel.sdkw.com.yt.FormatInfo;
import cynevel.sdkw.com.yt.YtFile;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.b.a.f;
import com.b.a.g;
import com.c.a.a.k;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_watch_Video extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{
    TextView titleView;
    TextView progressText;
    RelativeLayout backView;
    ImageView downloadButton;
    ImageView shareButton;

    RoundCornerProgressBar progressBar;
    private NativeAd bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Holds String.valueOf of the extractor's result, so a null result becomes the text "null".
     * Both buttons test for that text before downloading.
     */
    String downloadUrl;
    String videoId;
    String title;
    File videoFile;
    /**
     * Derived in onCreate from the first 15 characters of the title, keeping only letters and
     * digits. It is used as the share subject; the file on disk is named from the raw title
     * instead.
     */
    String fileName;
    /**
     * Null until downloadVideo queues a request. The share button uses that null to choose between
     * downloading and sharing.
     */
    String filePath;
    /**
     * Id of the most recently queued download. Both the polling thread and the completion receiver
     * match on it, so a second download replaces the one they follow.
     */
    long downloadId;
    BroadcastReceiver downloadReceiver;
    private final g extractorClient = g.b();
    /**
     * Set by the download button and after an automatic share. The completion receiver shares only
     * while it is false.
     */
    boolean downloadStarted = false;
    boolean adReady = false;
    private static String logTag = "Activitywatchvideo";
    /**
     * Both outcomes end in one of two paths: a usable body goes to handleFormats, and an empty
     * body or a transport failure goes to onExtractFailed.
     */
    private Callback<f> extractCallback = new Callback<f>() {
        @Override
        public void onResponse(final Call<f> call, final Response<f> response) {
            // An error answer has no body and counts as a failed extraction.
            if (response.body() == null) {
                Activity_watch_Video.this.onExtractFailed(new IllegalStateException("Empty extractor response"));
                return;
            }
            Activity_watch_Video.this.handleFormats(response.body());
        }

        @Override
        public void onFailure(final Call<f> call, final Throwable t) {
            Activity_watch_Video.this.onExtractFailed(t);
            Log.d("Data", "Error" + t.toString());
        }

    };

    /**
     * Logs every value the result carries, but only the one from e() becomes downloadUrl. The
     * buttons disabled in onCreate are enabled only here, after a successful extraction.
     */
    private void handleFormats(final f videoInfo) {
        Log.d(Activity_watch_Video.logTag, "240p format" + videoInfo.a());
        Log.d(Activity_watch_Video.logTag, "360p format" + videoInfo.b());
        Log.d(Activity_watch_Video.logTag, "720p format" + videoInfo.c());
        Log.d(Activity_watch_Video.logTag, "1080p format" + videoInfo.d());
        Log.d(Activity_watch_Video.logTag, "quality format" + videoInfo.e());
        this.downloadUrl = String.valueOf(videoInfo.e());
        this.loadFormats(this.downloadUrl);
        this.downloadButton.setEnabled(true);
        this.shareButton.setEnabled(true);
    }

    private void loadFormats(final String url) {
        new FormatFetcher(this) {
            @Override
            public void onFormatsExtracted(final SparseArray<YtFile> files, final FormatInfo info) {
                if (files != null) {
                    for (int i = 0; i < files.size(); ++i) {
                        final YtFile ytFile = files.get(files.keyAt(i));
                        if (ytFile.getFormat().getHeight() != -1 && ytFile.getFormat().getHeight() >= 360) {}
                    }
                }
            }
        }.extract(url, true, true);
    }

    /**
     * Builds the same folder path as the saved list and creates it if needed. It appends ".mp4" to
     * the name and refuses to continue if the resulting file would fall outside that folder. For
     * example, a title containing "../" resolves to a parent folder, so the method shows a toast
     * and returns.
     */
    private void downloadVideo(final String url, final String downloadTitle, final String name) {
        final File dir = new File(String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/" + this.getResources().getString(R.string.app_name1));
        dir.mkdirs();
        final String videoName = String.valueOf(name) + ".mp4";
        final File outputFile = new File(dir, videoName);
        if (!isInsideDir(dir, outputFile)) {
            Toast.makeText(this, "Unable to download video", 0).show();
            return;
        }
        Log.d(Activity_watch_Video.logTag, "Download Files" + outputFile);
        final Uri uri = Uri.parse(url);
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(downloadTitle);
        request.setDestinationUri(Uri.fromFile(outputFile));
        // 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification
        // stays after the download finishes.
        request.setNotificationVisibility(1);
        this.getApplicationContext();
        // "download" is Context.DOWNLOAD_SERVICE. The id is stored before the thread starts, so
        // the thread's first query already filters on it.
        this.downloadId = ((DownloadManager)this.getSystemService("download")).enqueue(request);
        // Polls the download manager and mirrors the progress on the bar
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean polling = true;
                final DownloadManager downloadManager = (DownloadManager)Activity_watch_Video.this.getSystemService("download");
                // Each pass runs a fresh query for the download's row. The loop ends on a final
                // status or when the row is gone.
                while (polling) {
                    final DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(Activity_watch_Video.this.downloadId);
                    final Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // These column names are DownloadManager's COLUMN_BYTES_DOWNLOADED_SO_FAR
                        // and COLUMN_TOTAL_SIZE_BYTES.
                        final int bytesSoFar = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                        final int totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
                        // Status 8 (successful) or 16 (failed) ends the loop after this last
                        // progress update.
                        final int status = cursor.getInt(cursor.getColumnIndex("status"));
                        if (status == 8 || status == 16) {
                            polling = false;
                        }
                        // Skips the division while the total is 0. The 100L makes the
                        // multiplication long: 30,000,000 bytes × 100 would overflow an int, while
                        // 2,500,000 of 10,000,000 gives 25.
                        if (totalSize != 0) {
                            final int progress = (int)(bytesSoFar * 100L / totalSize);
                            // The bar is a view, so the update is posted to the UI thread with the
                            // value captured as a final local.
                            Activity_watch_Video.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Activity_watch_Video.this.progressBar.setProgress(progress);
                                }
                            });
                        }
                    } else {
                        // The download is no longer known, so stop polling
                        polling = false;
                        Activity_watch_Video.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Activity_watch_Video.this.getApplicationContext(), "Failed to Get Process", 0).show();
                            }
                        });
                    }
                    // Closed on every pass, so each loop iteration releases its own cursor.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
        // Set as soon as the request is queued, not when the file is complete.
        this.filePath = String.valueOf(outputFile.getAbsoluteFile());
        this.videoFile = outputFile;
    }

    /**
     * The trailing separator keeps a sibling folder whose name merely starts with the same text
     * from matching the prefix. For example, "/x/App2/f" does not match "/x/App/". An IOException
     * counts as outside, so the download is refused.
     */
    private static boolean isInsideDir(final File dir, final File file) {
        try {
            final String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * downloadUrl stays null and the buttons stay disabled, because handleFormats is never
     * reached.
     */
    private void onExtractFailed(final Throwable t) {
        t.printStackTrace();
        Toast.makeText(this, "It failed to extract.", 1).show();
        Log.d(Activity_watch_Video.logTag, "Falied to extract Download link");
    }

    /**
     * On initialization failure, a user-recoverable result shows its own dialog; any other
     * result only shows a toast.
     */
    @Override
    public void onInitializationFailure(final YouTubePlayer.Provider provider, final com.google.android.youtube.player.YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        }
        else {
            Toast.makeText(this, "Init failure", 1).show();
        }
    }

    @Override
    public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, final boolean wasRestored) {
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
        // A restored player resumes with play() instead of reloading. Without an id, the player is
        // styled but nothing is loaded.
        if (this.videoId != null) {
            if (wasRestored) {
                youTubePlayer.play();
            }
            else {
                youTubePlayer.loadVideo(this.videoId);
            }
        }
    }

    /**
     * Scans the file first so the media store supplies a content Uri. The chooser is started only
     * inside the scan callback, with that Uri as the stream.
     */
    public void shareVideo(final String subject, final String path) {
        MediaScannerConnection.scanFile(this, new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(final String scannedPath, final Uri uri) {
                final Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TITLE", subject);
                intent.putExtra("android.intent.extra.STREAM", uri);
                // 524288 is 0x80000, Intent.FLAG_ACTIVITY_NEW_DOCUMENT.
                intent.addFlags(524288);
                Activity_watch_Video.this.startActivity(Intent.createChooser(intent, "share"));
            }
        });
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_watch_video);
        if (this.getIntent() != null) {
            this.title = this.getIntent().getStringExtra("title");
        }
        if (this.getIntent() != null) {
            this.videoId = this.getIntent().getStringExtra("id");
        }
        // Example: "Hello World! #1 Video" is cut to "Hello World! #1", then loses its spaces to
        // give "HelloWorld!#1". The loop then removes each non-alphanumeric match, escaped with a
        // backslash so it is read as a literal in the regex, leaving "HelloWorld1".
        this.fileName = this.title.substring(0, Math.min(this.title.length(), 15));
        this.fileName = this.fileName.replaceAll(" ", "");
        final Matcher matcher = Pattern.compile("[^a-zA-Z0-9]").matcher(this.fileName);
        while (matcher.find()) {
            this.fileName = this.fileName.replaceAll("\\" + matcher.group(), "");
        }
        this.fileName = this.fileName.replaceAll("&", "");
        this.fileName = this.fileName.trim();
        this.titleView = (TextView)this.findViewById(R.id.toolbar_title);
        this.backView = (RelativeLayout)this.findViewById(R.id.iv_back);
        this.progressText = (TextView)this.findViewById(R.id.tv_progresstext);
        this.progressBar = (RoundCornerProgressBar)this.findViewById(R.id.progress_limit);
        this.progressBar.setProgressColor(Color.parseColor("#5fccff"));
        this.progressBar.setProgressBackgroundColor(Color.parseColor("#6c8cf4"));
        this.progressBar.setMax(100.0f);
        this.progressBar.setProgress(0.0f);
        this.titleView.setText(this.title);
        this.downloadButton = (ImageView)this.findViewById(R.id.iv_download);
        this.shareButton = (ImageView)this.findViewById(R.id.iv_share);
        ((YouTubePlayerView)this.findViewById(R.id.youTubePlayerView)).initialize(this.getString(R.string.api_key), this);
        this.extractorClient.a(this.videoId).enqueue(this.extractCallback);
        this.downloadButton.setEnabled(false);
        this.shareButton.setEnabled(false);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The progress views and downloadStarted are set even when only a permission
                // request is made. A grant then starts the download from
                // onRequestPermissionsResult.
                if (!Activity_watch_Video.this.downloadUrl.equals("null")) {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(Activity_watch_Video.this.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        // The file on disk is named from the first 17 characters of the raw title,
                        // which downloadVideo checks against the folder.
                        String substring = Activity_watch_Video.this.title.substring(0, Math.min(Activity_watch_Video.this.title.length(), 17));
                        Activity_watch_Video.this.downloadVideo(Activity_watch_Video.this.downloadUrl, Activity_watch_Video.this.getString(R.string.app_name1), substring);
                    }
                    else {
                        android.support.v4.app.ActivityCompat.requestPermissions(Activity_watch_Video.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 134);
                    }
                    Activity_watch_Video.this.progressBar.setVisibility(0);
                    Activity_watch_Video.this.progressText.setVisibility(0);
                    Activity_watch_Video.this.progressText.setText("Downloading Video ...");
                    // Marks this as a plain download, so the completion receiver will not open the
                    // share chooser.
                    Activity_watch_Video.this.downloadStarted = true;
                }
                else {
                    Toast.makeText(Activity_watch_Video.this, "Unable to download video", 0).show();
                }
                com.c.a.a.a_2.c().a(new k().b("Video Download").c("Clicks").a("AS12"));


                // Shown on every click of this button when the ad object exists; any exception
                // from show() is only printed.
                try {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!Activity_watch_Video.this.downloadUrl.equals("null")) {
                    // The first press downloads; its completion shares the file. Further presses
                    // wait for that download, and once a finished or download-button download is
                    // at filePath they share it.
                    if (Activity_watch_Video.this.filePath == null) {
                        Activity_watch_Video.this.progressBar.setVisibility(0);
                        Activity_watch_Video.this.progressText.setVisibility(0);
                        Activity_watch_Video.this.progressText.setText("Processing Video ...");
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(Activity_watch_Video.this.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                            String substring = Activity_watch_Video.this.title.substring(0, Math.min(Activity_watch_Video.this.title.length(), 17));
                            Activity_watch_Video.this.downloadVideo(Activity_watch_Video.this.downloadUrl, Activity_watch_Video.this.getString(R.string.app_name1), substring);
                        }
                        else {
                            android.support.v4.app.ActivityCompat.requestPermissions(Activity_watch_Video.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 134);
                        }
                    }
                    else if (Activity_watch_Video.this.downloadStarted) {
                        Activity_watch_Video.this.shareVideo(Activity_watch_Video.this.fileName, Activity_watch_Video.this.filePath);
                    }
                }
                else {
                    Toast.makeText(Activity_watch_Video.this, "Unable to share video", 0).show();
                }
                com.c.a.a.a_2.c().a(new k().b("Video Share").c("Clicks").a("AS13"));


                try {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // When loaded, the native ad is rendered at the 120 height and added to
        // native_ad_container; load errors are ignored.
        this.bannerAd = new NativeAd(this, this.getString(R.string.watch_banerr));
        this.bannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(final com.facebook.ads.Ad ad, final com.facebook.ads.AdError error) {
            }

            @Override 
            public void onAdLoaded(final com.facebook.ads.Ad ad) {
                if (ad != null) {
                    View login_option = NativeAdView.render(Activity_watch_Video.this, bannerAd, NativeAdView.Type.HEIGHT_120);
                    LinearLayout linearLayout = (LinearLayout) Activity_watch_Video.this.findViewById(R.id.native_ad_container);
                    linearLayout.addView(login_option);
                }
            }

            @Override
            public void onAdClicked(final com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(final com.facebook.ads.Ad ad) {
            }
        });
        this.bannerAd.loadAd();
        // Both buttons show this ad on click; onPause and onDestroy destroy it.
        this.interstitialAd = new InterstitialAd(this, this.getString(R.string.watch_intertial));
        this.interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(final com.facebook.ads.Ad ad, final com.facebook.ads.AdError error) {
            }

            @Override
            public void onAdLoaded(final com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(final com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(final com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(final com.facebook.ads.Ad ad) {
                Activity_watch_Video.this.adReady = true;
            }

            @Override
            public void onInterstitialDismissed(final com.facebook.ads.Ad ad) {
                Activity_watch_Video.this.adReady = false;
            }
        });
        this.interstitialAd.loadAd();
        final IntentFilter downloadFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        // Reacts only to the download this activity queued last. 8 is View.GONE, and
        // "extra_download_id" is DownloadManager.EXTRA_DOWNLOAD_ID.
        this.downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final long longExtra = intent.getLongExtra("extra_download_id", -1L);
                if (Activity_watch_Video.this.downloadId == longExtra) {
                    Activity_watch_Video.this.progressText.setVisibility(8);
                    Activity_watch_Video.this.progressBar.setVisibility(8);
                    // Shares only when the share button started the download, then sets the flag
                    // so a later completion does not share again.
                    if (!Activity_watch_Video.this.downloadStarted) {
                        Activity_watch_Video.this.shareVideo(Activity_watch_Video.this.fileName, Activity_watch_Video.this.filePath);
                        Activity_watch_Video.this.downloadStarted = true;
                    }
                }
            }
        };
        this.registerReceiver(this.downloadReceiver, downloadFilter);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Activity_watch_Video.this.onBackPressed();
            }
        });
        com.c.a.a.a_2.c().a(new k().b("Video Watch").c("Page").a("AS5"));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is caught and printed.
        super.onDestroy();
        try {
            if (this.downloadReceiver != null) {
                this.unregisterReceiver(this.downloadReceiver);
            }
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                // Calls onBackPressed and then still passes the item to the superclass.
                return super.onOptionsItemSelected(menuItem);
            }
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override()
    protected void onPause() {
        super.onPause();
        Log.d("asd", "Pause Yes");
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        super.onRequestPermissionsResult(n, array, array2);
        // 0 is PackageManager.PERMISSION_GRANTED. Only the first result is checked, and the
        // request code is not, so any granted request starts a download with the current
        // downloadUrl.
        if (array2.length > 0 && array2[0] == 0) {
            final String substring = this.title.substring(0, Math.min(this.title.length(), 17));
            this.downloadVideo(this.downloadUrl, this.getString(R.string.app_name1), substring);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
