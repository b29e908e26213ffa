/*
 * Constants and static helpers with no state of their own. The download adapter takes its
 * destination folder, the permission check it runs before starting or opening a file, and its
 * button colours from here.
 */
package com.miverex.mulyaankan.Config;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.enums.DownloadStatus;

/**
 * What the download lists share: where files go, and how a download's state is shown.
 */
public class SampleUtils {

    public static final String STORAGE_DIRECTORY = Environment.DIRECTORY_DOWNLOADS;
    /**
     * A dmp subfolder under the Downloads directory name, passed to the downloader as the
     * destination.
     */
    public static final String DOWNLOAD_DIRECTORY = STORAGE_DIRECTORY + "/dmp";
    public static final int NOTIFICATION_VISIBILITY = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    private static final int MAX_SHORT_NAME = 25;

    /**
     * Null and names of up to 25 characters come back unchanged. Longer names keep their first 25
     * characters plus "...", so a 30-character name becomes 28 characters.
     */
    public static String getFileShortName(String fileName) {
        if (fileName == null || fileName.length() <= MAX_SHORT_NAME) {
            return fileName;
        }
        return fileName.substring(0, MAX_SHORT_NAME) + "...";
    }

    /**
     * Returns true only when write access is already granted. Otherwise it starts the request with
     * code 1 and returns false at once, without waiting for the answer.
     */
    public static boolean isStoragePermissionGranted(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public static void setDownloadBackgroundColor(View view, DownloadStatus downloadStatus) {
        int color;
        // FAILED, CANCELED, NONE and any other status not listed fall through to gray.
        switch (downloadStatus) {
            case SUCCESSFUL:
                color = R.color.col_green;
                break;
            case RUNNING:
                color = R.color.col_blue;
                break;
            case PENDING:
            case PAUSED:
                color = R.color.col_orange;
                break;
            default:
                color = R.color.col_gray;
                break;
        }
        // The cases pick colour resource ids, which are resolved here against the view's own
        // context.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), color));
    }
}
