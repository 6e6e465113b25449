// Stand-in for Audience Network's interstitial ad (shrunk name i): loads at once without the
// network; showing reports shown then dismissed and uses up the load.
package com.facebook.ads;

import android.content.Context;

public class i implements Ad {
    private k listener;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public i(Context context, String placementId) {
    }

    /** Sets the listener (replaces any other). */
    public void a(k listener) {
        this.listener = listener;
        this.adListener = null;
    }

    /** Sets a real-name listener (replaces any other). */
    public void a(InterstitialAdListener listener) {
        this.adListener = listener;
        this.listener = null;
    }

    /** Loads the ad and reports it loaded; a destroyed ad stays unloaded. */
    public void a() {
        if (destroyed) {
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
        if (adListener != null) {
            adListener.a(this);
        }
    }

    /** Destroys the ad. */
    public void b() {
        destroyed = true;
        loaded = false;
    }

    /** Shows a loaded ad: reports shown, then dismissed. Returns whether it showed. */
    public boolean c() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.d(this);
            listener.e(this);
        }
        if (adListener != null) {
            adListener.d(this);
            adListener.e(this);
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
