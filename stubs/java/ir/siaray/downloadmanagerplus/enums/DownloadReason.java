// Stand-in for DownloadManagerPlus's DownloadReason (not served): why a download failed.
package ir.siaray.downloadmanagerplus.enums;

public enum DownloadReason {
    HTTP_ERROR, IO_ERROR
}
