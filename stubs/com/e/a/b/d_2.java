// Stand-in for Universal Image Loader's ImageLoader under its shrunk name d_2: a real
// ImageLoader (its own single instance) answering to the shrunk member names.
package com.e.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {
    private static d_2 instance;

    protected d_2() {
    }

    /** The one instance. */
    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** init(config); later calls keep the first configuration. */
    public void a(e_2 config) {
        init(config.config);
    }

    /** displayImage(uri, view). */
    public void a(String uri, ImageView view) {
        displayImage(uri, view);
    }
}
