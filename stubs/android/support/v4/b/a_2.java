// Stand-in for the support library's ActivityCompat (shrunk name b.a_2): permission request; the
// framework answers through the activity's onRequestPermissionsResult.
package android.support.v4.b;

import android.app.Activity;

public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
