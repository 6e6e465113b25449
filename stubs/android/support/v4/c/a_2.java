// Stand-in for the support library's ContextCompat (shrunk name c.a_2): permission check.
package android.support.v4.c;

import android.content.Context;
import android.os.Process;

public class a_2 {
    /** 0 (PERMISSION_GRANTED) when this process holds the permission. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
