// Stand-in for DownloadManagerPlus's DownloadListener (not served): download events, called on the main thread.
package ir.siaray.downloadmanagerplus.interfaces;

import ir.siaray.downloadmanagerplus.enums.DownloadReason;

public interface DownloadListener {
    void onComplete(int totalSize);

    void onPause(int progress, DownloadReason reason, int totalSize, int loadedSize);

    void onPending(int progress, int totalSize, int loadedSize);

    void onFail(int progress, DownloadReason reason, int totalSize, int loadedSize);

    void onCancel(int totalSize, int loadedSize);

    /** speed is in KB per second. */
    void onRunning(int progress, int totalSize, int loadedSize, float speed);
}
