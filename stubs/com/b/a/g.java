// Stand-in for the link-extraction client (shrunk name g). Its server can't be had, so each
// call answers on the main thread with links computed from the video id under the base address
// in the system property "extractor.base" (default http://localhost:8080); an empty id fails.
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import d.b_2;
import d.d_2;
import d.l;

public final class g {
    private static final g INSTANCE = new g();

    private g() {
    }

    /** The one instance. */
    public static g b() {
        return INSTANCE;
    }

    /** A call that extracts the links of the given video. */
    public b_2<f> a(final String videoId) {
        return new b_2<f>() {
            @Override
            public void a(final d_2<f> callback) {
                final b_2<f> call = this;
                final String base = System.getProperty("extractor.base", "http://localhost:8080");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoId == null || videoId.isEmpty()) {
                            callback.a(call, new IllegalArgumentException("No video id"));
                        } else {
                            callback.a(call, new l<f>(new f(base, videoId)));
                        }
                    }
                });
            }
        };
    }
}
