/*
 * Downloads a file through the system DownloadManager, opens the package installer on a downloaded
 * APK through a FileProvider URI, and reads the app's own version code and name. download also
 * registers a receiver that MainAppliaction builds for the target file, so the completion
 * broadcast can lead to InstallApk.
 */
package com.cynetor.jiazhuangquan.Util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class DownLoaderUtil {
    /**
     * Starts a DownloadManager download of url into the public Downloads folder under name and
     * registers the receiver that installs it when done. Returns the download id, 0 when it can't
     * start.
     */
    public static long download(Activity activity, String url, String name) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(name);
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(request);
            // Same folder and name as the request's destination, so the receiver is given the file
            // the download writes.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver also hears the user tapping the download notification, not only
            // completion.
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            activity.registerReceiver(MainAppliaction.getinstance().setBorader(file), filter);
            return id;
        } catch (Exception e) {
            DEBUG.show("下载失败[" + e.toString() + "]");
            // 0 means failure to callers; AppTest enqueues a dummy download first because
            // Robolectric numbers downloads from 0.
            return 0;
        }
    }

    /**
     * Opens the package installer on the downloaded file.
     */
    public static void InstallApk(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // READ_URI_PERMISSION lets the installer read the content URI; NEW_TASK lets a
        // non-Activity context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionCodeName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure becomes null, which the two getters turn into 0 and "".
            return null;
        }
    }
}
