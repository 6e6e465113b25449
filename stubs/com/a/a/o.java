// Stand-in for Volley's Response under its shrunk name o: holds the two listener types,
// which hand on to the real com.android.volley.Response listeners.
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class o {
    private o() {
    }

    /** A response listener answering to the shrunk name a(T). */
    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    /** An error listener answering to the shrunk name a(t); other errors are wrapped in a t. */
    public interface a_2 extends Response.ErrorListener {
        void a(t error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(error instanceof t ? (t) error : new t(error));
        }
    }
}
