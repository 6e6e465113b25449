// Stand-in for the Answers analytics client (shrunk name a_2): logs each event with
// android.util.Log.
package com.c.a.a;

import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** The shared instance. */
    public static a_2 c() {
        return INSTANCE;
    }

    /** Logs an event. */
    public void a(k event) {
        Log.i("Answers", event.toString());
    }
}
