// Stand-in for Audience Network's banner size (shrunk name f).
package com.facebook.ads;

public class f {
    /** The standard 50 dp high banner. */
    public static final f c = new f(50);

    private final int heightDp;

    private f(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
