/*
 * Shows saved image and video files in a RecyclerView, with a native ad row placed before every
 * four files. The constructor builds two parallel lists, filePaths and viewTypes, which must stay
 * the same length because getItemCount reads one and getItemViewType the other; ad rows hold an
 * empty path. onCreateViewHolder picks a layout from the view type, and onBindViewHolder fills the
 * row and tags its share and delete buttons with its position. The click listeners in
 * MediaViewHolder read that tag back to find the file, and both taps try to show the interstitial
 * that the constructor loads.
 */
package cynevel.sdkw.com.adapter;

import cynevel.sdkw.com.EasyVideo.EasyVideoPlayer;
import cynevel.sdkw.com.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SavedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<String> filePaths;
    private NativeAdsManager adsManager;
    private NativeAd nativeAd = null;
    private InterstitialAd interstitialAd;

    /**
     * Row type for ad slots; media rows use 0 for images and 1 for videos, and ThumbnailAdapter
     * and MediaPagerAdapter test for the same codes.
     */
    private int adViewType = 2;
    int imageType = 0;
    List<Integer> viewTypes;
    /**
     * Holds the bitmap decoded by the latest image bind and is overwritten on each one.
     */
    Bitmap currentBitmap;
    /**
     * Every fifth row, counting from row 0, is an ad.
     */
    int adInterval = 5;
    /**
     * Static, so one value applies to every adapter and ad holder: it picks the ad layout in
     * onCreateViewHolder and which views NativeAdViewHolder looks up and fills, so it must not
     * change between creating and binding a holder.
     */
    public static int adLayout = 2; //1 for adunit1 and 2 for adunit 2

    /**
     * With 8 files and adInterval 5, rows 0 and 5 are ads and rows 1 to 4 and 6 to 9 hold files 0
     * to 7, giving 10 rows. The loop stops as soon as the last file is placed, so no ad trails the
     * list, and an empty array gives no rows at all.
     */
    public SavedMediaAdapter(Activity activity, File[] listFile, NativeAdsManager adsManager) {
        this.activity = activity;
        this.adsManager = adsManager;
        viewTypes = new ArrayList<>();
        filePaths = new ArrayList<>();
        int counter = 0, count = 0;
        // ad slots do not consume a file, so the files are walked by their own index
        while (count < listFile.length) {
            if (counter % adInterval == 0) {
                viewTypes.add(adViewType);
                filePaths.add("");
                Log.d("asd", "Ad type");
            } else {

                String path = listFile[count].getPath(), type;
                type = getMimeType(path);
                Log.d("Data", "FILEPATH FOR ITEMVIEW" + path + "  type=" + type);
                // Without a known MIME type the extension is checked instead. Only mp4 gets the
                // video row type in that case, and any other file an image row.
                if (type != null) {
                    if (type.equals("video/mp4")) {
                        viewTypes.add(1);
                        Log.d("Asd", "Type==Video");
                    } else {
                        viewTypes.add(0);
                        Log.d("Asd", "Type==Image");

                    }
                } else {
                    // For a path with no dot, lastIndexOf gives -1, so the whole path is compared
                    // with mp4.
                    String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                    if (extension.equals("mp4")) {
                        viewTypes.add(1);
                    } else {
                        viewTypes.add(0);
                    }
                }
                // The path is added at the same index as the type just added, keeping the two
                // lists aligned.
                filePaths.add(path);
                count++;

            }
            counter++;
            Log.d("asd", "counter=" + count);
        }

        Log.d("Asd", "Legth==" + viewTypes.size() + "  file=" + filePaths.size());
        // load the interstitial up front so it is ready when the user taps share or delete
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.save_share_click));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Loads a new ad after each dismissal so that the next share or delete tap has one
                // ready.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Returns null when MimeTypeMap finds no extension in the path or has no mapping for it; both
     * callers then fall back to the text after the last dot.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so after a delete the rows behind it take new ids.
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The first native ad taken from the manager is cached in nativeAd and bound to every
        // later ad row; until the manager has loaded, ad rows show the placeholder text from
        // bindAd(null).
        if (holder.getItemViewType() == adViewType) {
            if (nativeAd != null) {
                ((NativeAdViewHolder) holder).bindAd(nativeAd);
            } else if (adsManager != null && adsManager.isLoaded()) {
                nativeAd = adsManager.nextNativeAd();
                ((NativeAdViewHolder) holder).bindAd(nativeAd);
            } else {
                ((NativeAdViewHolder) holder).bindAd(null);
            }
        } else {

            File file = new File(filePaths.get(position));
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                // Every image row is decoded, so a recycled view never keeps another file's image.
                // A file that cannot be decoded gives null, which clears the view.
                currentBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                mediaViewHolder.mainImage.setImageBitmap(currentBitmap);
            } else if (viewType == 1) {
                // Reset clears whatever source a recycled player held before the new file is set.
                mediaViewHolder.videoPlayer.reset();
                Uri uri = Uri.parse(filePaths.get(position));
                mediaViewHolder.videoPlayer.setSource(uri);
            }
            // The tags carry the row position to the click listeners; after a delete,
            // notifyDataSetChanged rebinds the rows so the tags match the shortened lists again.
            mediaViewHolder.shareButton.setTag(position);
            mediaViewHolder.deleteButton.setTag(position);
        }
    }

    /**
     * Scans the file first so that the media store hands back a content Uri, then offers that Uri
     * through a chooser started from the scan callback.
     */
    public void shareVideo(final String subject, String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent vidshareIntent = new Intent(
                                Intent.ACTION_SEND);

                        vidshareIntent.setType("video/*");

                        vidshareIntent.putExtra(
                                Intent.EXTRA_SUBJECT, subject);
                        vidshareIntent.putExtra(
                                Intent.EXTRA_TITLE,subject);
                        vidshareIntent.putExtra(Intent.EXTRA_STREAM,
                                uri);
                        vidshareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        activity.startActivity(Intent.createChooser(
                                vidshareIntent, "Share Video"));
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the same index as filePaths, so the two lists must stay aligned.
        return viewTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View view1;
        if (viewType == adViewType) {
            if (adLayout == 2) {
                view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_unit2, parent, false);
            } else {
                view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_unit, parent, false);
            }
            viewHolder = new NativeAdViewHolder(view1, activity);
        } else {
            int viewLayout = 0;
            // The constructor only produces types 0, 1 and the ad type, so every media row gets
            // one of these two layouts.
            switch (viewType) {
                case 0:
                    viewLayout = R.layout.display_saveddata_image;
                    break;
                case 1:
                    viewLayout = R.layout.display_savedata_video;
                    break;
            }
            view1 = LayoutInflater.from(activity).inflate(viewLayout, parent, false);
            viewHolder = new MediaViewHolder(view1);
        }

        return viewHolder;
    }

    /**
     * Looks up the views that the layout chosen by adLayout contains; in layout 2 only the media
     * view, social context, call to action and AdChoices container are found, so titleText,
     * bodyText and iconImage stay null there.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private TextView socialContextText, titleText, bodyText;
        private Button callToActionButton;
        private ImageView iconImage;
        private MediaView mediaView;
        LinearLayout adChoicesContainer;
        Activity activity;

        public NativeAdViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            if (adLayout == 2) {
                mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
                socialContextText = (TextView) itemView.findViewById(R.id.native_ad_social_context);
                callToActionButton = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
                adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
            } else {
                mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
                titleText = (TextView) itemView.findViewById(R.id.native_ad_title);
                bodyText = (TextView) itemView.findViewById(R.id.native_ad_body);
                adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
                socialContextText = (TextView) itemView.findViewById(R.id.native_ad_social_context);
                callToActionButton = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
                iconImage = (ImageView) itemView.findViewById(R.id.native_ad_icon);
            }
        }

        public void bindAd(NativeAd nativeAd) {
            // Without an ad the row only gets placeholder text; the media view and button keep
            // whatever they showed before.
            if (nativeAd == null) {
                if (adLayout == 2) {
                    socialContextText.setText("No Ad");
                } else {
                    titleText.setText("No Ad");
                    bodyText.setText("Ad is not loaded.");
                }
            } else {
                if (adLayout == 2) {
                    socialContextText.setText(nativeAd.getAdSocialContext());
                    callToActionButton.setText(nativeAd.getAdCallToAction());
                    mediaView.setNativeAd(nativeAd);
                } else {
                    titleText.setText(nativeAd.getAdTitle());
                    bodyText.setText(nativeAd.getAdBody());
                    socialContextText.setText(nativeAd.getAdSocialContext());
                    callToActionButton.setText(nativeAd.getAdCallToAction());
                    mediaView.setNativeAd(nativeAd);
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconImage);

                }
                // Add the AdChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                // A recycled row already holds an AdChoices view, so a new one is added only to an
                // empty container.
                if (adChoicesContainer != null && adChoicesContainer.getChildCount() == 0) {
                    adChoicesContainer.addView(adChoicesView);
                }

            }
        }

    }

    /**
     * Non-static so that its click listeners can reach the adapter's filePaths, viewTypes and
     * interstitial.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {


        EasyVideoPlayer videoPlayer;
        ImageView shareButton, deleteButton, mainImage;
        CardView cardView;


        public MediaViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            mainImage = (ImageView) itemView.findViewById(R.id.main_img);
            videoPlayer = (EasyVideoPlayer) itemView.findViewById(R.id.videoview);
            shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set in onBindViewHolder gives the row's current position.
                    int position = (int) v.getTag();
                    String filePath = filePaths.get(position);
                    // Ad rows have an empty path and share nothing; among media rows only mp4
                    // video and jpeg image types are shared, and when no MIME type is found only
                    // the mp4 extension is.
                    if (!filePath.equals("")) {
                        String mimeType, extension;
                        mimeType = getMimeType(filePath);
                        if (mimeType != null) {
                            if (mimeType.equals("video/mp4")) {
                                shareVideo("Status Downloader ", filePath);
                            } else if (mimeType.equals("image/jpeg")) {
                                shareImage("Status Downloader ", filePath);
                            }
                        } else {
                            extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                            if (extension.equals("mp4")) {
                                shareVideo("Status Downloader ", filePath);
                            }
                        }
                    }
                    // The interstitial is shown on every tap, whether or not anything was shared,
                    // and any exception from show is only logged.
                    try {
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    com.c.a.a.a_2.c().a(new com.c.a.a.k().b("Downloads Share").c("Clicks").a("AS14"));
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    String path = filePaths.get(position);
                    if (!path.equals("")) {
                        File file = new File(path);
                        Log.d("Data", "File" + file);
                        // Up to three attempts, each only if the file still exists: the plain
                        // path, then the canonical path, then, for a file in the app's private
                        // files directory, deleteFile by name.
                        file.delete();

                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The name-based delete is tried only when the file sits directly in
                            // the app's files directory, because deleteFile takes a bare name
                            // relative to that directory.
                            if (file.exists() && activity.getFilesDir().equals(file.getParentFile())) {

                                Log.d("Data", "2");
                                activity.deleteFile(file.getName());
                            }
                        }
                        // Only a file that is gone loses its row. Both lists drop the same index
                        // so they stay aligned. The ad spacing is not rebuilt, so ad rows keep
                        // their old places among the shifted files.
                        if (!file.exists()) {
                            filePaths.remove(position);
                            viewTypes.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(activity, "Image/Video Deleted", Toast.LENGTH_SHORT).show();
                            // Tells the media scanner about the removed file so the media store
                            // can update its entry.
                            activity.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(file)));
                        }
                    }
                    com.c.a.a.a_2.c().a(new com.c.a.a.k().b("Downloads Delete").c("Clicks").a("AS15"));
                    try {
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }


    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Follows the same flow as shareVideo, but with an image type so the chooser lists apps that
     * accept images.
     */
    public void shareImage(final String subject, String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent vidshareIntent = new Intent(
                                Intent.ACTION_SEND);

                        vidshareIntent.setType("image/*");

                        vidshareIntent.putExtra(
                                Intent.EXTRA_SUBJECT, subject);
                        vidshareIntent.putExtra(
                                Intent.EXTRA_TITLE, subject);
                        vidshareIntent.putExtra(Intent.EXTRA_STREAM,
                                uri);
                        vidshareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        activity.startActivity(Intent.createChooser(
                                vidshareIntent, "Share Image"));
                    }
                });
    }

}
