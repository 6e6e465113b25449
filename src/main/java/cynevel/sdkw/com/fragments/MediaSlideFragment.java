/*
 * Shows one media file as a full-page slide and lets the user share it or copy it into a folder on
 * external storage. onAttach stores the host Activity, which the toasts and the interstitial ad
 * constructor use. onCreateView reads the "path" argument, chooses image or video display from the
 * MIME type guessed from the file extension, wires the share and download buttons, and starts
 * loading an interstitial. Share passes the path through the media scanner and opens a chooser
 * with the content URI it returns; download copies the bytes and then shows the interstitial.
 * onDetach clears the Activity and releases the player, and onDestroy destroys the ad.
 */
package cynevel.sdkw.com.fragments;

import cynevel.sdkw.com.EasyVideo.EasyVideoPlayer;
import cynevel.sdkw.com.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.c.a.a.k;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaSlideFragment extends Fragment {
    String tag = "SLIDEFRAGMENT";
    EasyVideoPlayer videoPlayer;
    ImageView imageView;
    ImageView shareButton,downloadButton;
    int position;
    boolean downloadEnabled = true;
    private InterstitialAd interstitialAd;
    String path;
    Activity activity;
    private File mediaFile;
    /**
     * The type comes only from the extension in the string, never from the file's contents:
     * "/x/a.mp4" gives the extension "mp4" and then "video/mp4". Every caller treats a null result
     * as an unsupported file and does nothing with it.
     */
    public static String getMimeType(String url){
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if(extension != null){
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }else{
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "State Changed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.slide_page, container, false);



        // Arguments are read again each time the view is built, so a recreated view shows the same
        // file. A missing or empty "path" leaves mediaFile as it was, which is null on first
        // creation, and the page then shows neither an image nor a video.
        if (getArguments() != null) {
            position = getArguments().getInt("EXTRA_POSITION");
            path = getArguments().getString("path");
            if (path != null && !path.equals("")) {
                mediaFile = new File(path);
            }
        }
        // When the view has been built before, the old player is reset before the field is
        // replaced by the player from the new layout.
        if (videoPlayer != null) {
            videoPlayer.reset();
        }

        imageView = (ImageView) rootView.findViewById(R.id.single_item_img);
        videoPlayer = (EasyVideoPlayer) rootView.findViewById(R.id.videoview);
        shareButton = (ImageView)rootView.findViewById(R.id.share);
        downloadButton = (ImageView)rootView.findViewById(R.id.download);


        if(mediaFile != null){
            // String.valueOf(File) yields the path string, so this lookup sees the same extension
            // the share and download handlers check later. Only "image/jpeg" and "video/mp4" get a
            // display branch; any other type leaves both views as the layout defines them.
            String mimeType = getMimeType(String.valueOf(mediaFile));
            Log.d("Data","FILE" + mediaFile);
            if(mimeType != null) {
                if (mimeType.equals("image/jpeg")) {
                    imageView.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);
                    // decodeFile returns null for a file it cannot read or decode, and passing
                    // that null leaves the ImageView with no picture.
                    Bitmap bmp = BitmapFactory.decodeFile(mediaFile.getPath());
                    imageView.setImageBitmap(bmp);
                }
                else if(mimeType.equals("video/mp4")){
                    imageView.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.reset();
                    videoPlayer.setSource(Uri.parse(mediaFile.getPath()));
                    // With auto-play off, the video does not start until the user plays it.
                    videoPlayer.setAutoPlay(false);

                }
            }
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read from the field when the button is clicked, so the handler uses
                // whatever onCreateView last stored.
                String path = MediaSlideFragment.this.path;
                String mimeType = getMimeType(path);
                Uri.parse(path);

                // The constant is the receiver of equals, so a null MIME type matches neither
                // branch and the click goes straight to the tracker call.
                if("video/mp4".equals(mimeType)){
                shareVideo("Status Downloader ",path);
                }
                else if("image/jpeg".equals(mimeType)){
                    shareImage("Status Downloader",path);
                }

                // Share Analytics
                com.c.a.a.a_2 tracker = com.c.a.a.a_2.c();
                tracker.a(new k().b("Story Share").c("Clicks").a("AS8"));
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = MediaSlideFragment.this.path;
                String mimeType = getMimeType(path);

                // Both branches write a new file in a folder named by the app_name1 string under
                // the external storage root. The file is named after the current time in
                // milliseconds, so a click at t ms writes t.jpg or t.mp4. The source is copied
                // unchanged in 1024-byte chunks.
                try {
                    FileOutputStream out=null;
                    if("image/jpeg".equals(mimeType)){
                        // mkdirs returns false when the folder already exists, so its result is
                        // ignored. If the folder cannot be created, the FileOutputStream
                        // constructor throws FileNotFoundException, which is caught below.
                        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" +  getResources().getString(R.string.app_name1) + "/");
                        dir.mkdirs();
                        String fileName = String.format("%d.jpg", System.currentTimeMillis());

                        File outFile = new File(dir, fileName);
                        out = new FileOutputStream(outFile);
                        FileInputStream fileInputStream=new FileInputStream(path);
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while((len=fileInputStream.read(buffer))>0){
                            out.write(buffer, 0, len);
                        }
                        fileInputStream.close();

                    }
                    else if("video/mp4".equals(mimeType))
                    {
                        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" +  getResources().getString(R.string.app_name1) + "/");
                        dir.mkdirs();
                        String fileName = String.format("%d.mp4", System.currentTimeMillis());

                        File outFile = new File(dir, fileName);
                        out = new FileOutputStream(outFile);
                        FileInputStream fileInputStream=new FileInputStream(path);
                        byte[] buffer = new byte[1024];
                        int len;
                        while((len=fileInputStream.read(buffer))>0){
                            out.write(buffer, 0, len);
                        }
                        fileInputStream.close();
                    }
                    // Any other type copies nothing and leaves out null, so nothing is said. The
                    // toast appears before flush and close, so an IOException from those follows
                    // it with "Unable to save".
                    if(out != null){
                        Toast.makeText(activity, "Image/Video Saved" ,Toast.LENGTH_SHORT).show();
                        out.flush();
                        out.close();
                    }
                }
                catch (FileNotFoundException e)
                {
                    // Both kinds of failure show the same toast. The ad and tracker steps after
                    // this block run whether or not the copy succeeded.
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to save" ,Toast.LENGTH_SHORT).show();
                }
                catch (IOException e){
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to save" ,Toast.LENGTH_SHORT).show();
                }

                // The ad call has its own try block, so an exception from it cannot skip the
                // tracker call that follows.
                try {
                    // Each download click calls show() on the interstitial and clears
                    // downloadEnabled. The listener's onInterstitialDismissed() callback sets it back to true.
                    if(interstitialAd != null){
                        interstitialAd.show();
                        downloadEnabled=false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Download Analytics
                com.c.a.a.a_2 tracker = com.c.a.a.a_2.c();
                tracker.a(new k().b("Story Download").c("Clicks").a("AS9"));
            }
        });


        // A new interstitial is created and loadAd() is called on it every time the view is built. The
        // fragment's onDestroy() override calls its destroy().
        interstitialAd = new InterstitialAd(activity,getString(R.string.status_download_press));
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {


            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                downloadEnabled=true;

            }
        });
        interstitialAd.loadAd();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference set in onAttach. A later onAttach with an Activity context sets
        // it again.
        activity=null;
        videoPlayer.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(interstitialAd != null)
        {
            interstitialAd.destroy();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; any other context leaves the field unchanged.
        if(context instanceof Activity){
            this.activity=(Activity) context;
        }
    }

    /**
     * The file is scanned into the media store first because the share intent carries the content
     * URI that the scanner returns, not the raw path. The chooser opens from the scan callback,
     * and that callback's path parameter shadows this method's path. The title fills both the
     * subject and title extras.
     */
    public void shareImage(final String title,String path){

        MediaScannerConnection.scanFile(getContext(), new String[]{path} , null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, title);
                sharingIntent.putExtra(Intent.EXTRA_STREAM,uri);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));
            }
        });
    }

    public void shareVideo(final String title,String path)
    {


        MediaScannerConnection.scanFile(getContext(), new String[]{path} , null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, title);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(Intent.createChooser(sharingIntent, "Share Video"));
            }
        });
    }
}
