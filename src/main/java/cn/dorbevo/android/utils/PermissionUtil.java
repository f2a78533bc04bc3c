package cn.dorbevo.android.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers through the activity's methods annotated with
 * PermissionSuccess or PermissionFail for the same request code.
 */
public class PermissionUtil {

    /**
     * Calls the PermissionSuccess method at once when every permission is already granted,
     * otherwise asks for the missing ones; the answer comes to the activity's
     * onRequestPermissionsResult, which hands it to onRequestPermissionsResult below.
     */
    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // granted at install time
            invoke(activity, PermissionSuccess.class, requestCode);
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // checkSelfPermission exists only from M on, hence the version check above.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.size() == 0) {
            invoke(activity, PermissionSuccess.class, requestCode);
        } else {
            // Asks only for the missing permissions, with the same request code the answer is
            // later matched on.
            activity.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as failure. One denied
        // permission fails the whole request.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    /**
     * Calls the activity's method carrying the annotation with this request code; such methods
     * are private, hence setAccessible.
     */
    private static void invoke(Activity activity, Class<? extends Annotation> annotation, int requestCode) {
        for (Method method : activity.getClass().getDeclaredMethods()) {
            Annotation a = method.getAnnotation(annotation);
            if (a == null) {
                continue;
            }
            // The annotation is of the asked type, so this cast matches it. Success and fail
            // methods are matched on their own codes.
            int code = a instanceof PermissionSuccess ? ((PermissionSuccess) a).requestCode()
                    : ((PermissionFail) a).requestCode();
            // Only the first match runs, and no match means no call. Only methods declared on the
            // activity's own class are searched, so inherited ones are never found.
            if (code == requestCode) {
                try {
                    method.setAccessible(true);
                    // Called with no arguments, so the annotated method must take none. Any
                    // failure, including one thrown inside it, is rethrown unchecked.
                    method.invoke(activity);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
