/*
 * Lazily builds one ExoPlayer DownloadManager for the process, together with its database
 * provider, a SimpleCache under the app's files directory and a DownloadTracker that listens to
 * it. onCreate stores the instance in a static field for getInstance, which returns null before
 * that runs. getDownloadManager and getDownloadTracker both run initDownloadManager first, so
 * whichever is called first creates all of these objects, and the manager resumes any stored
 * downloads as soon as it is created.
 */
package com.miverex.mulyaankan.Video;

import android.app.Application;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * The app's {@link Application}: it holds the video download manager, its cache and its tracker.
 */
public class AdaptiveExoplayer extends Application {

    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    /**
     * Set in onCreate; the Application is created before any activity, so activities see it
     * non-null.
     */
    private static AdaptiveExoplayer mInstance;

    private DatabaseProvider databaseProvider;
    private Cache downloadCache;
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AdaptiveExoplayer getInstance() {
        return mInstance;
    }

    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /**
     * Synchronized so that two threads cannot each create a SimpleCache on the same folder, which
     * SimpleCache refuses for a second instance.
     */
    public synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            // The cache lives at <external files dir, or internal files dir>/downloads.
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            // NoOpCacheEvictor never evicts, so downloaded media stays until it is removed
            // explicitly.
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Both public getters go through here; the null check under the lock makes the manager,
     * tracker and thread pool get created once even with concurrent callers.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(this, getDatabaseProvider(), getDownloadCache(),
                    new DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(2));
            // The tracker is built right after the manager so it is registered as a listener
            // before resumeDownloads starts reporting changes.
            downloadTracker = new DownloadTracker(downloadManager);
            downloadManager.resumeDownloads();
        }
    }

    /**
     * Not synchronized itself; it is called only from getDownloadCache and initDownloadManager,
     * which both hold the lock on this object.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    private File getDownloadDirectory() {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File directory = getExternalFilesDir(null);
        return directory != null ? directory : getFilesDir();
    }
}
