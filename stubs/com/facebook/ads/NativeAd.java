// Stand-in for Audience Network's NativeAd (also shown as a banner through NativeAdView): loads at
// once without the network; its text is blank and it has no icon.
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;
    private final List<View> clickViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    /** Sets the listener (replaces any other). */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad and reports it loaded. */
    public void loadAd() {
        // Reports loaded at once on the calling thread, with no request; the real ad loads over
        // the network and answers later.
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Registers the clickable views: a tap on one reports a click. */
    public void registerViewForInteraction(View container, List<View> clickables) {
        unregisterView();
        for (View view : clickables) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            clickViews.add(view);
        }
    }

    /** Unregisters the views given to registerViewForInteraction. */
    public void unregisterView() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }

    /**
     * Getters here return blank text; the real ad returns its loaded text.
     */
    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    /** Icon address; null when there is none. */
    public String getAdIcon() {
        return null;
    }

    /** Shows an icon in an image view (clears it when there is none). */
    public static void downloadAndDisplayImage(String icon, ImageView view) {
        view.setImageURI(icon == null ? null : Uri.parse(icon));
    }
}
