// Stand-in for Audience Network's AdSize (banner sizes).
package com.facebook.ads;

/**
 * Defines only the 50 dp banner.
 */
public class AdSize {
    /** The standard 50 dp high banner. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
