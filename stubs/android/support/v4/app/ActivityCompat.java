// Stand-in for the support library's ActivityCompat: permission request; the framework answers
// through the activity's onRequestPermissionsResult.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * This always calls Activity.requestPermissions; below API 23, the support ActivityCompat
     * instead reports the current grants straight to onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
