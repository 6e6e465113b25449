// Stand-in for Audience Network's interstitial listener (shrunk name k).
package com.facebook.ads;

public interface k extends d_2 {
    /** The interstitial was shown. */
    void d(a_2 ad);

    /** The interstitial was dismissed. */
    void e(a_2 ad);
}
