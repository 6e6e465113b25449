// Stand-in for the YouTube Android Player's YouTubeInitializationResult.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class YouTubeInitializationResult {
    private final boolean recoverable;

    public YouTubeInitializationResult(boolean recoverable) {
        this.recoverable = recoverable;
    }

    /** Whether the user can fix the failure. */
    public boolean isUserRecoverableError() {
        return recoverable;
    }

    /** A dialog telling the user about the failure. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Ignores requestCode; the real dialog offers recovery and reports through it.
        return new AlertDialog.Builder(activity).setMessage("The YouTube player could not start.").create();
    }
}
