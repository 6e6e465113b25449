// Stand-in for Audience Network's ad listener (shrunk name d_2).
package com.facebook.ads;

public interface d_2 {
    /** The ad loaded. */
    void a(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c_2 error);

    /** The ad was clicked. */
    void b(a_2 ad);

    /** The ad logged an impression. */
    void c(a_2 ad);
}
