package com.tallevo.android.core.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A small file cache in the app's cache dir: one file per key, whose first line is the time in
 * milliseconds after which the entry is gone.
 */
public class ACache {
    private static final String ENCODING = "UTF-8";

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        // Every call makes a new instance on the same dir; all state lives in the files.
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * Saves value under key for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        // 1000L keeps the sum in long: 3600 gives now plus 3,600,000 ms, and 3,000,000 seconds
        // would overflow an int.
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        Writer out = null;
        try {
            // Opening the file truncates it, so a second put replaces the first.
            out = new OutputStreamWriter(new FileOutputStream(newFile(key)), ENCODING);
            out.write(deadline + "\n" + value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * The saved value, or null when there is none or it has expired (the file is then deleted).
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), ENCODING));
            // A first line that is not a number throws and gives null, with the file left in
            // place.
            long deadline = Long.parseLong(in.readLine());
            if (System.currentTimeMillis() > deadline) {
                in.close();
                file.delete();
                return null;
            }
            // The rest is read unsplit, so the value keeps its own line breaks.
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File newFile(String key) {
        // Keys with the same hashCode share one file; the last put wins.
        return new File(cacheDir, key.hashCode() + "");
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
