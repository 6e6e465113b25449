// Stand-in for the Answers analytics client (com.crashlytics.android.answers.Answers): logs each
// event with android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    /** The shared instance. */
    public static Answers getInstance() {
        return INSTANCE;
    }

    /** Logs an event. */
    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", event.toString());
    }
}
