package cn.dorbevo.android.utils;

import android.content.Context;

import cn.dorbevo.android.AppApplication;

import com.tallevo.android.core.utils.ACache;

import java.io.File;

/**
 * Clears the app's caches.
 */
public class DataCleanManager {

    /**
     * Empties the internal and external cache dirs: images, the ACache entries and the update
     * package. The ACache is then opened again, since its dir is gone.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        AppApplication.aCache = ACache.get(context);
    }

    private static void deleteContents(File dir) {
        // Either cache dir can be null, for example without external storage. A null dir and a
        // plain file are both skipped.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // Children go first, since File.delete fails on a directory that is not empty.
            file.delete();
        }
    }
}
