// Stand-in for the Answers analytics client (shrunk name a_2): logs each event with
// android.util.Log and keeps their text.
package com.c.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final List<String> events = new ArrayList<>();

    /** The shared instance. */
    public static a_2 c() {
        return INSTANCE;
    }

    /** Logs an event. */
    public void a(k event) {
        events.add(event.toString());
        Log.i("Answers", event.toString());
    }

    /** The text of every event logged so far, oldest first. */
    public List<String> getLoggedEvents() {
        return events;
    }
}
