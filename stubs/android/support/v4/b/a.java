/*
 * Stand-in for the support library's permission helpers (ContextCompat / ActivityCompat), under
 * the shrunken names that the app calls; the framework's own permission calls do the work.
 */
package android.support.v4.b;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class a {

    /** PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Whether to explain why the permission is needed. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
