/*
 * Holds a download's uri and token, copied once from a DownloadItem, plus the status and percent
 * that the adapter's listener writes back so a row bound later can redraw. Status starts as NONE
 * and percent at 0 until a callback or a setter changes them.
 */
package com.miverex.mulyaankan.Config;

import ir.siaray.downloadmanagerplus.enums.DownloadStatus;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.model.DownloadItem;

/**
 * A row of a download list: the {@link DownloadItem} it wraps and the progress shown for it.
 */
public class FileItem {

    private String uri;
    /**
     * Identifies this download to the Downloader in status, cancel and progress calls.
     */
    private String token;
    private int percent;
    private long fileSize;
    private DownloadStatus downloadStatus = DownloadStatus.NONE;
    private DownloadListener listener;

    public FileItem(DownloadItem downloadItem) {
        this.uri = downloadItem.getUri();
        this.token = downloadItem.getToken();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getFileSize() {
        return fileSize;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public DownloadListener getListener() {
        return listener;
    }
}
