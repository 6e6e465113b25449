// Stand-in for Audience Network's AdListener (real-name listener typed with Ad/AdError).
package com.facebook.ads;

public interface AdListener {
    /** The ad loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad logged an impression. */
    void c(Ad ad);
}
