// Stand-in for DownloadManagerPlus's Errors (not served): why an action (delete) failed.
package ir.siaray.downloadmanagerplus.enums;

public enum Errors {
    FILE_NOT_FOUND
}
