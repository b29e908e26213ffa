// Stand-in for DownloadManagerPlus's DownloadStatus (not served): the states a download by token can be in.
package ir.siaray.downloadmanagerplus.enums;

public enum DownloadStatus {
    NONE, PENDING, RUNNING, PAUSED, SUCCESSFUL, FAILED, CANCELED
}
