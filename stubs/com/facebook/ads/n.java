// Stand-in for Audience Network's native ad (shrunk name n, also shown as a banner through o):
// loads at once without the network; its text is blank and it has no icon.
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class n implements Ad {
    private AdListener listener;
    private final List<View> clickViews = new ArrayList<>();

    public n(Context context, String placementId) {
    }

    /** Sets the listener (replaces any other). */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad and reports it loaded. */
    public void b() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Registers the clickable views: a tap on one reports a click. */
    public void a(View container, List<View> clickables) {
        w();
        for (View view : clickables) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            clickViews.add(view);
        }
    }

    /** Unregisters the views given to a(View, List). */
    public void w() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }

    /** Title. */
    public String h() {
        return "";
    }

    /** Body. */
    public String j() {
        return "";
    }

    /** Call to action. */
    public String k() {
        return "";
    }

    /** Social context. */
    public String l() {
        return "";
    }

    /** Icon address; null when there is none. */
    public String e() {
        return null;
    }

    /** Shows an icon in an image view (clears it when there is none). */
    public static void a(String icon, ImageView view) {
        view.setImageURI(icon == null ? null : Uri.parse(icon));
    }
}
