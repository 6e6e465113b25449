// Stand-in for the link-extraction client (shrunk name g). Its server can't be had, so each
// call answers on the main thread with links computed from the video id under the base address
// in the system property "extractor.base" (default http://localhost:8080); an empty id fails.
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class g {
    private static final g INSTANCE = new g();

    private g() {
    }

    /** The one instance. */
    public static g b() {
        return INSTANCE;
    }

    /**
     * A Retrofit call that extracts the links of the given video. Only enqueue is served; the
     * other members of Call throw UnsupportedOperationException.
     */
    public Call<f> a(final String videoId) {
        return new Call<f>() {
            @Override
            public void enqueue(final Callback<f> callback) {
                final Call<f> call = this;
                final String base = System.getProperty("extractor.base", "http://localhost:8080");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoId == null || videoId.isEmpty()) {
                            callback.onFailure(call, new IllegalArgumentException("No video id"));
                        } else {
                            callback.onResponse(call, Response.success(new f(base, videoId)));
                        }
                    }
                });
            }

            @Override
            public Response<f> execute() {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isExecuted() {
                throw new UnsupportedOperationException();
            }

            @Override
            public void cancel() {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isCanceled() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Call<f> clone() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Request request() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Timeout timeout() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
