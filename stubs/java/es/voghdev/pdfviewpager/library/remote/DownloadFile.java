// Stand-in for pdfviewpager's DownloadFile (not served): downloads a URL to a file on a background thread and tells its Listener on the main thread.
package es.voghdev.pdfviewpager.library.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {

    public interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** progress is the count of bytes loaded so far, total the size (-1 when the server does not say). */
        void onProgressUpdate(int progress, int total);
    }

    private final Listener listener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public DownloadFile(Listener listener) {
        this.listener = listener;
    }

    public void download(String url, String destinationPath) {
        new Thread(() -> {
            File file = new File(destinationPath);
            HttpURLConnection connection = null;
            try {
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) throw new IOException("HTTP " + code + " for " + url);
                int total = connection.getContentLength();
                int loaded = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        loaded += n;
                        int soFar = loaded;
                        mainThread.post(() -> listener.onProgressUpdate(soFar, total));
                    }
                }
                mainThread.post(() -> listener.onSuccess(url, destinationPath));
            } catch (IOException e) {
                file.delete();
                mainThread.post(() -> listener.onFailure(e));
            } finally {
                if (connection != null) connection.disconnect();
            }
        }, "DownloadFile").start();
    }
}
