package cynevel.sdkw.com.fragments;

import cynevel.sdkw.com.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment requests one ad object when its view is built. The listener's onAdLoaded(ad) callback fills
 * native_ad_container, and the error callback only logs.
 */
public class NativeAdFragment extends Fragment {

    private NativeAd nativeAd;
    LinearLayout adContainer;
    private LinearLayout adView;
    /**
     * This is set only when the attached context is an Activity and is cleared in onDetach(). While it is
     * null, the callback skips inflateAd.
     */
    Activity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.fragment_ads, container, false);
        adContainer = (LinearLayout)dialogView.findViewById(R.id.native_ad_container);
        // adContainer must be assigned before the request starts, because the callback adds views
        // to it.
        loadNativeAd();
        return dialogView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this runs, a callback that arrives late finds activity null and does not inflate
        // into a detached view.
        activity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            activity = (Activity)context;
        }
    }

    private void loadNativeAd() {
        // If the attached context was not an Activity, activity is still null when the ad object
        // is constructed here.
        nativeAd = new NativeAd(activity, getString(R.string.swipe_native));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Both null checks run again inside the callback. Inflation needs both nativeAd
                // and activity, and activity may have been cleared in onDetach().
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                // Inflate Native Ad into Container
                if(nativeAd != null && activity != null) {
                    inflateAd(nativeAd, adContainer, activity);
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Ad error callback
                Log.d("Asd", "Native Error" +error.getErrorMessage());
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * Inflates the native ad layout into the container and fills it with the ad's data.
     *
     * @param nativeAd        the {@link NativeAd} object containing the data
     */
    private void inflateAd(NativeAd nativeAd, LinearLayout adContainer,Context context) {
        // The inflater comes from the activity field rather than the context parameter. The only
        // caller passes activity for both.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add the Ad view into the ad container.

        adView = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, adContainer, false);
        // Each call appends a new adView. The container is not cleared first.
        adContainer.addView(adView);

        // Create native UI using the ad metadata.
        ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // Setting the ad icon.
         NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdImage);

        // Add the Media View
        nativeAdMedia.setNativeAd(nativeAd);

        // Add adChoices icon
        LinearLayout adChoicesContainer = (LinearLayout)adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is built from the context parameter and placed in its own container
        // inside adView.
        com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        // Pass the container with the title and call-to-action button to the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole adContainer is registered, and only the title and call-to-action button are
        // listed as clickable views.
        nativeAd.registerViewForInteraction(adContainer, clickableViews);
    }
}
