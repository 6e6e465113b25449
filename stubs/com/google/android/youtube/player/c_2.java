// Stand-in for the YouTube Android Player's initialization result (shrunk name c_2).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class c_2 {
    private final boolean recoverable;

    public c_2(boolean recoverable) {
        this.recoverable = recoverable;
    }

    /** Whether the user can fix the failure. */
    public boolean a() {
        return recoverable;
    }

    /** A dialog telling the user about the failure. */
    public Dialog a(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("The YouTube player could not start.").create();
    }
}
