package cn.dorbevo.android;

import android.app.ActivityManager;
import android.content.Context;

import cn.dorbevo.android.utils.ImageLoaderUtils;

import com.tallevo.android.core.base.BaseApplication;
import com.tallevo.android.core.utils.ACache;

/**
 * The app's Application: opens the cache and sets up the image loader before any screen runs.
 */
public class AppApplication extends BaseApplication {

    /** Cache of server answers (home floors, categories). */
    public static ACache aCache;
    /** Set once the order on the payment screen is submitted, so it is not submitted twice. */
    public static boolean ISSUBMITORDER = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate so that every screen, which runs later, can read the static cache.
        aCache = ACache.get(this);
        ImageLoaderUtils.getInstance(this);
    }

    /**
     * Name of the process this code runs in, or null if it isn't found.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, and the loop would then throw. The call is made
        // again for the loop, so the list walked is a fresh one.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when no running process has this pid.
        return null;
    }
}
