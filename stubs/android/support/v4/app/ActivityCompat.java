/*
 * Stand-in for the support library's ActivityCompat with the permission calls that support-v4 r7
 * lacks; it takes the place of r7's class, whose members nothing here calls. The framework's own
 * permission calls do the work.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Unlike the library, there is no API-level check here.
 */
public class ActivityCompat extends ContextCompat {

    /** Whether to explain why the permission is needed. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
