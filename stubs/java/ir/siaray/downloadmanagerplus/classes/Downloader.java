// Stand-in for DownloadManagerPlus's Downloader (not served): really downloads the URL on a background thread into the app's storage, reports to its listener on the main thread, and answers status and path queries by token.
package ir.siaray.downloadmanagerplus.classes;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ir.siaray.downloadmanagerplus.enums.DownloadReason;
import ir.siaray.downloadmanagerplus.enums.DownloadStatus;
import ir.siaray.downloadmanagerplus.enums.Errors;
import ir.siaray.downloadmanagerplus.interfaces.ActionListener;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.utils.Utils;

public class Downloader {
    /**
     * The downloads of this process, by the app's storage, token and URL (the app takes its tokens from both
     * exam ids and note ids, so a token alone can name two files).
     */
    private static final Map<String, Download> DOWNLOADS = new ConcurrentHashMap<>();

    private final Context context;
    private String url;
    private String token;
    private DownloadListener listener;
    private String destinationDir;
    private String fileName;

    private Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Downloader getInstance(Context context) {
        return new Downloader(context);
    }

    public Downloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public Downloader setToken(String token) {
        this.token = token;
        return this;
    }

    public Downloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * dir is an absolute folder, or the name of a public folder (such as Environment.DIRECTORY_DOWNLOADS),
     * which is then kept under the app's own external files dir (or files dir).
     */
    public Downloader setDestinationDir(String dir, String fileName) {
        this.destinationDir = dir;
        this.fileName = fileName;
        return this;
    }

    // Options of the system DownloadManager's request; this stand-in has no use for them.
    public Downloader setNotificationTitle(String title) {
        return this;
    }

    public Downloader setDescription(String description) {
        return this;
    }

    public Downloader setNotificationVisibility(int visibility) {
        return this;
    }

    public Downloader setVisibleInDownloadsUi(boolean visible) {
        return this;
    }

    public Downloader setScanningByMediaScanner(boolean scan) {
        return this;
    }

    public Downloader setKeptAllDownload(boolean keep) {
        return this;
    }

    public Downloader setAllowedOverRoaming(boolean allowed) {
        return this;
    }

    public Downloader setAllowedOverMetered(boolean allowed) {
        return this;
    }

    public Downloader setAllowedNetworkTypes(int types) {
        return this;
    }

    /**
     * This stub fetches the file itself on a new thread of this process and keeps its state only
     * in DOWNLOADS, unlike the library, which enqueues the request with the system
     * DownloadManager. A download here therefore ends with the process. After a restart, find only
     * turns up a finished file that already sits at the destination.
     */
    public void start() {
        Download download = new Download(url, destination());
        download.listener = listener;
        DOWNLOADS.put(key(token), download);
        download.report(0);
        new Thread(download, "Downloader " + token).start();
    }

    public void cancel(String token) {
        Download download = find(token);
        if (download != null && (download.status == DownloadStatus.PENDING || download.status == DownloadStatus.RUNNING)) {
            download.canceled = true;
        }
    }

    public DownloadStatus getStatus(String token) {
        Download download = find(token);
        return download == null ? DownloadStatus.NONE : download.status;
    }

    /** The absolute path of the downloaded file, or null when this token has none. */
    public String getDownloadedFilePath(String token) {
        Download download = find(token);
        return download == null || download.status != DownloadStatus.SUCCESSFUL ? null : download.file.getAbsolutePath();
    }

    /** Tells this downloader's listener where the download of its token stands, and keeps it for the events to come. */
    public void showProgress() {
        Download download = find(token);
        if (download == null) return;
        if (listener != null) download.listener = listener;
        download.report(0);
    }

    public void deleteFile(String token, ActionListener actionListener) {
        Download download = find(token);
        boolean deleted = false;
        if (download != null) {
            DOWNLOADS.remove(key(token));
            download.canceled = true;
            deleted = download.file.delete();
        }
        if (deleted) actionListener.onSuccess();
        else actionListener.onFailure(Errors.FILE_NOT_FOUND);
    }

    private String key(String token) {
        return context.getFilesDir() + "\n" + token + "\n" + url;
    }

    /** The download of this token, or, when this process has none, a finished one if its file is at the destination. */
    private Download find(String token) {
        Download download = DOWNLOADS.get(key(token));
        if (download != null && download.status == DownloadStatus.SUCCESSFUL && !download.file.exists()) {
            DOWNLOADS.remove(key(token));
            download = null;
        }
        if (download == null && url != null) {
            File file = destination();
            if (file.isFile()) {
                download = new Download(url, file);
                download.status = DownloadStatus.SUCCESSFUL;
                download.total = download.loaded = (int) file.length();
            }
        }
        return download;
    }

    private File destination() {
        String dir = destinationDir != null ? destinationDir : Environment.DIRECTORY_DOWNLOADS;
        String name = fileName != null ? fileName : Utils.getFileName(url);
        File folder;
        if (new File(dir).isAbsolute()) {
            folder = new File(dir);
        } else {
            folder = context.getExternalFilesDir(dir);
            if (folder == null) folder = new File(context.getFilesDir(), dir);
        }
        return new File(folder, name);
    }

    private static class Download implements Runnable {
        final String url;
        final File file;
        final File part;
        volatile DownloadListener listener;
        /**
         * No path in this stub ever sets PAUSED, so onPause is never called. The library, by
         * contrast, passes on the paused state that the system DownloadManager reports.
         */
        volatile DownloadStatus status = DownloadStatus.PENDING;
        volatile DownloadReason reason;
        volatile int total = -1;
        volatile int loaded;
        volatile boolean canceled;

        Download(String url, File file) {
            this.url = url;
            this.file = file;
            this.part = new File(file.getPath() + ".part");
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    fail(DownloadReason.HTTP_ERROR);
                    return;
                }
                total = connection.getContentLength();
                status = DownloadStatus.RUNNING;
                report(0);
                long started = System.nanoTime();
                long reported = started;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while (!canceled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        loaded += n;
                        long now = System.nanoTime();
                        if (now - reported > 200_000_000L) {
                            reported = now;
                            report(loaded / 1024f / ((now - started) / 1e9f));
                        }
                    }
                }
                if (canceled) {
                    part.delete();
                    status = DownloadStatus.CANCELED;
                    report(0);
                    return;
                }
                file.delete();
                if (!part.renameTo(file)) throw new IOException("cannot move " + part + " to " + file);
                total = loaded;
                status = DownloadStatus.SUCCESSFUL;
                report(0);
            } catch (IOException e) {
                fail(DownloadReason.IO_ERROR);
            } finally {
                if (connection != null) connection.disconnect();
            }
        }

        private void fail(DownloadReason why) {
            part.delete();
            reason = why;
            status = DownloadStatus.FAILED;
            report(0);
        }

        /** Posts the present state to the listener (the latest one given) on the main thread. */
        void report(float speed) {
            DownloadStatus s = status;
            DownloadReason r = reason;
            int size = total;
            int done = loaded;
            int progress = size > 0 ? (int) (done * 100L / size) : 0;
            new Handler(Looper.getMainLooper()).post(() -> {
                DownloadListener l = listener;
                if (l == null) return;
                switch (s) {
                    case PENDING:
                        l.onPending(progress, size, done);
                        break;
                    case RUNNING:
                        l.onRunning(progress, size, done, speed);
                        break;
                    case SUCCESSFUL:
                        l.onComplete(size);
                        break;
                    case FAILED:
                        l.onFail(progress, r, size, done);
                        break;
                    case CANCELED:
                        l.onCancel(size, done);
                        break;
                    default:
                        break;
                }
            });
        }
    }
}
