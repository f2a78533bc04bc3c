/*
 * checkUpdate fills versionInfo, downloadApk reads the url from it and sets apkFile, and
 * installApk opens apkFile. The three must therefore run in that order, each after the previous
 * one has reported through UpdateCallback.
 */
package cn.dorbevo.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.dorbevo.android.base.C;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * App update: reads the version file (C.api.serviceVersion), compares its version code with the
 * installed one, downloads the package it names and hands it to the installer. Work runs on its
 * own thread; the callback is always called on the main thread.
 */
public class UpdateManager {

    private Context context;
    private UpdateCallback callback;
    /**
     * Bound to the main looper, so posts from the worker threads run on the UI thread, whichever
     * thread built this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /** the version file's entries, see UpdateParseXmlService */
    private HashMap<String, String> versionInfo;
    /**
     * Set before the download starts, so after a failed download it names a possibly partial file.
     */
    private File apkFile;

    public UpdateManager(Context context, UpdateCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Reports through checkUpdateCompleted; a failed check counts as no update.
     */
    public void checkUpdate() {
        new Thread() {
            @Override
            public void run() {
                // Defaults reported when the check fails or finds nothing newer: no update, not
                // mandatory, empty text.
                boolean hasUpdate = false;
                boolean mustUpdate = false;
                String info = "";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(C.api.serviceVersion).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    InputStream is = conn.getInputStream();
                    versionInfo = new UpdateParseXmlService().parseXml(is);
                    is.close();
                    conn.disconnect();

                    int versionCode = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode;
                    // A missing or non-numeric version entry makes parseInt throw, which the catch
                    // turns into "no update". Example: file version 12 against installed 11
                    // reports an update.
                    if (Integer.parseInt(versionInfo.get("version")) > versionCode) {
                        hasUpdate = true;
                        // Only the exact text 1 makes the update mandatory; any other value,
                        // including a missing one, leaves it optional.
                        mustUpdate = "1".equals(versionInfo.get("mustupdate"));
                        info = versionInfo.get("name") + "\n" + versionInfo.get("info");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean update = hasUpdate;
                final boolean must = mustUpdate;
                final String text = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkUpdateCompleted(update, must, text);
                    }
                });
            }
        }.start();
    }

    /**
     * Downloads the package of the last check into the app's cache, reporting the progress in
     * percent, then downloadCompleted.
     */
    public void downloadApk() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Needs versionInfo from an earlier checkUpdate; without one, the null map
                    // throws inside the try and downloadCompleted reports failure.
                    String url = versionInfo.get("url");
                    // Prefers external cache and falls back to internal cache when no external dir
                    // is available.
                    File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                    // The file name is the url's text after its last slash, e.g. …/app-2.apk gives
                    // app-2.apk; a url with no slash keeps its whole text.
                    apkFile = new File(dir, url.substring(url.lastIndexOf('/') + 1));

                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(30000);
                    // -1 when the server sends no length, and progress then stays 0.
                    final int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte[] buf = new byte[8192];
                    int count = 0;
                    int lastProgress = -1;
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        fos.write(buf, 0, n);
                        count += n;
                        // Computed in long so count*100 cannot overflow int; e.g. 2,500,000 of
                        // 10,000,000 bytes gives 25.
                        final int progress = length > 0 ? (int) (count * 100L / length) : 0;
                        // Posting only when the whole percent changes caps it at 101 posts for a
                        // known length, instead of one post per 8 KB read.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.downloadProgressChanged(progress, length);
                                }
                            });
                        }
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted after the streams are closed, so the file is complete if the
                            // callback then calls installApk.
                            callback.downloadCompleted(true, "");
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.downloadCompleted(false, e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Opens the downloaded package with the installer.
     */
    public void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Needed because context may not be an Activity, and starting an activity from outside one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface UpdateCallback {
        void checkUpdateCompleted(Boolean hasUpdate, Boolean isMustUpdate, CharSequence updateInfo);

        void downloadProgressChanged(int progress, int length);

        void downloadCompleted(Boolean sucess, CharSequence errorMsg);

        void downloadCanceled();
    }
}
