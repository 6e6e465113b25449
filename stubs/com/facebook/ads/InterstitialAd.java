// Stand-in for Audience Network's InterstitialAd: loads at once without the network; showing
// reports shown then dismissed and uses up the load.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    /**
     * The context and placement id are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener (replaces any other). */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad and reports it loaded; a destroyed ad stays unloaded. */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /** Destroys the ad. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** Shows a loaded ad: reports shown, then dismissed. Returns whether it showed. */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            // Dismissal follows at once; in the library it comes only when the user closes the ad.
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
