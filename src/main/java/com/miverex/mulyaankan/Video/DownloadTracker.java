/*
 * Mirrors a DownloadManager's download index in the public downloads map, keyed by each request's
 * URI. The constructor registers as listener and copies every stored download from the index.
 * Afterwards onDownloadChanged replaces the entry for a URI and onDownloadRemoved drops it, so a
 * later download with the same URI overwrites an earlier one.
 */
package com.miverex.mulyaankan.Video;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * Keeps the downloads of the {@link DownloadManager} by their URI, as they change.
 */
public class DownloadTracker implements DownloadManager.Listener {

    private static final String TAG = "DownloadTracker";

    /**
     * Readers get this live map, not a copy.
     */
    public final HashMap<Uri, Download> downloads = new HashMap<>();

    public DownloadTracker(DownloadManager downloadManager) {
        downloadManager.addListener(this);
        // try-with-resources closes the cursor even when reading fails.
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            // If the index cannot be read, the map keeps whatever was read so far and fills only
            // from later callbacks.
            Log.w(TAG, "Failed to query downloads", e);
        }
    }

    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        downloads.put(download.request.uri, download);
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        downloads.remove(download.request.uri);
    }
}
