/*
 * Stores the running Application in a static field during onCreate, so getInstance returns null
 * before then, and creates the single Volley queue lazily on first use.
 */
package cynevel.sdkw.com.util;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The application: holds the one Volley request queue. */
public class AppController extends Application {
    private static AppController instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    /** The app's request queue, created on first use. */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Uses the application context, so the queue holds no reference to an activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
