// Stand-in for Volley's toolbox Volley/RequestQueue pair under the shrunk name j: a new real
// RequestQueue (Volley.newRequestQueue) whose a(request) adds a request.
package com.a.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class j {
    private final RequestQueue queue;

    private j(RequestQueue queue) {
        this.queue = queue;
    }

    /** A new, started request queue. */
    public static j a(Context context) {
        return new j(Volley.newRequestQueue(context));
    }

    /** Adds the request to the queue. */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
