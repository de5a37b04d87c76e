/*
 * Static helpers for Android permissions. They check whether the manifest requests a permission,
 * whether it is granted on the running API level, and whether a whole set is granted, and they ask
 * the user for several permissions at once.
 */
package app.assets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {
    public static boolean isPermissionDeclared(Context context, String permission) {
        boolean result = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            for (String perm : permissions) {
                // This is a substring match, so "CAMERA" also matches "android.permission.CAMERA".
                if (perm.contains(permission)) {
                    result = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package not found: treated as not declared
        }
        return result;
    }

    public static boolean isMarshmallowOrLater() {
        // M is API level 23, the first level where permissions are granted at runtime.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = true;
        // From M onward the check goes through ContextCompat; earlier levels ask the
        // PackageManager about this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
            granted = PackageManager.PERMISSION_GRANTED == checkSelfPermission;
        } else {
            int checkPermission = context.getPackageManager().checkPermission(permission, context.getPackageName());
            granted = PackageManager.PERMISSION_GRANTED == checkPermission;
        }
        return granted;
    }

    public static boolean hasAllPermissions(Context context, String... permissions) {
        boolean result = true;
        // Stops at the first permission that is not granted; an empty list gives true.
        for (String perm : permissions) {
            if (!hasPermission(context, perm)) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        if (null == permissions || 0 >= permissions.length) {
            return;
        }
        try {
            // Request code 1 is the value the activity's result callback receives for this
            // request.
            ActivityCompat.requestPermissions(activity, permissions, 1);
        } catch (Exception e) {
            // request failures are ignored
        }
    }
}
