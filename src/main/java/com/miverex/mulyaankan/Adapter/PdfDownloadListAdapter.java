/*
 * Binds one FileItem per row and ties each row to a downloadmanagerplus Downloader, with the
 * download identified by the item's token. onBindViewHolder takes the row name from the subclass's
 * rowName and attaches a click handler. It then builds a fresh DownloadListener for the holder and
 * registers it through showProgress, and finally paints the row from the item's stored status and
 * percent. Listener callbacks write status and percent back into the FileItem, so a row bound
 * later shows the latest state, and they touch the views only while the row's position is on
 * screen. A tap cancels an active download, opens a finished file or starts a new download.
 */
package com.miverex.mulyaankan.Adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.indeterminate.IndeterminateRoundCornerProgressBar;
import com.google.android.material.snackbar.Snackbar;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SampleUtils;
import com.miverex.mulyaankan.Fragment.Activity_Open_PDF;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.classes.Downloader;
import ir.siaray.downloadmanagerplus.enums.DownloadReason;
import ir.siaray.downloadmanagerplus.enums.DownloadStatus;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.utils.Log;
import ir.siaray.downloadmanagerplus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of PDF files, a row each with its list entry: a tap downloads the file, or opens it once downloaded.
 * The notes and descriptive-test lists extend it with what their rows add.
 */
public abstract class PdfDownloadListAdapter<T> extends RecyclerView.Adapter<PdfDownloadListAdapter.ViewHolder> {
    /**
     * Inflated for every row; it has to contain each view id that ViewHolder looks up.
     */
    private int itemLayout;
    private List<FileItem> items;
    private OnItemClickListener mListener;
    Activity activity;
    /**
     * Used only to ask its layout manager which positions are visible. Anything other than a
     * LinearLayoutManager makes the cast in isCurrentListViewItemVisible throw.
     */
    private RecyclerView mRecyclerviewDownloads;
    List<ExamModel> examModels = new ArrayList<>();
    int examPosition;
    ArrayList<T> list;

    public PdfDownloadListAdapter(Activity activity, RecyclerView mRecyclerviewDownloads, List<FileItem> items, int itemLayout, ArrayList<T> list) {
        this.items = items;
        this.list = list;
        this.itemLayout = itemLayout;
        this.activity = activity;
        this.mRecyclerviewDownloads = mRecyclerviewDownloads;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void addItemsExam(List<ExamModel> examModels, int position) {
        this.examModels = examModels;
        this.examPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The same position indexes items and is passed to rowName, so each row's label and its
        // file stay paired.
        final FileItem item = items.get(position);
        holder.tvName.setText(rowName(position));
        Log.i(item.getUri());
        // Taps go through the connectivity check first. Offline taps only show a Snackbar and
        // never reach the downloader.
        holder.layout_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //checking the Internet
                if (ConnectivityReceiver.isConnected()) {
                    onRowClick(holder, item, position);
                } else {
                    Snackbar.make(holder.layout_notes, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // Builds this row's listener and attaches it to a Downloader for the item's token.
        // initItem then draws the row from the status and percent already stored in the item.
        showProgress(holder, item, position);
        Log.print("i: " + position + " item: " + item);
        Log.print("status: " + position + " : " + item.getDownloadStatus());
        initItem(holder, item);

        holder.itemView.setTag(item);
    }

    /**
     * Subclasses can override what a tap does; by default it goes to clickOnActionButton.
     */
    protected void onRowClick(ViewHolder holder, FileItem item, int position) {
        clickOnActionButton(holder, item);
    }

    //a file of the list has finished downloading
    protected void onDownloaded(FileItem item, int position) {
    }

    /**
     * Maps the stored status to the action icon and the progress area. RUNNING, PAUSED and PENDING
     * show the cancel icon, but only RUNNING shows progress. SUCCESSFUL shows the completed icon.
     * CANCELED, FAILED, NONE and any other status show the download icon.
     */
    private void initItem(ViewHolder holder, FileItem item) {
        switch (item.getDownloadStatus()) {
            case RUNNING:
                holder.ivAction.setImageResource(R.drawable.ic_cancel);
                holder.layout_progress.setVisibility(View.VISIBLE);
                break;
            case PAUSED:
            case PENDING:
                holder.ivAction.setImageResource(R.drawable.ic_cancel);
                holder.layout_progress.setVisibility(View.GONE);
                break;
            case SUCCESSFUL:
                holder.ivAction.setImageResource(R.drawable.ic_download_complete);
                holder.layout_progress.setVisibility(View.GONE);
                break;
            case CANCELED:
            case FAILED:
            default:
                holder.ivAction.setImageResource(R.drawable.img_download);
                holder.layout_progress.setVisibility(View.GONE);
                break;
        }
        // The bar always follows the stored percent, so an item that was cancelled or failed draws
        // 0 and a completed one draws 100.
        holder.downloadProgressBar.setProgress(item.getPercent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listener has to exist before getDownloader runs, because getDownloader hands
     * holder.listener to the Downloader.
     */
    private void showProgress(ViewHolder holder, FileItem item, int index) {
        initListener(holder, item, index);
        getDownloader(holder, item).showProgress();
    }

    /**
     * Each callback captures this holder, item and position. The item's status and percent are
     * updated whether or not the row is visible. Views change only while the position is on
     * screen, because a recycled holder may by then show a different row.
     */
    private void initListener(final ViewHolder holder, final FileItem item, final int position) {
        Log.print("position visible: " + position);

        holder.listener = new DownloadListener() {
            @Override
            public void onComplete(int fileSize) {
                Log.print("onComplete: " + position);
                item.setDownloadStatus(DownloadStatus.SUCCESSFUL);
                item.setPercent(100);
                // The item is marked SUCCESSFUL with percent 100 before this hook runs, and the
                // hook runs whether or not the row is visible.
                onDownloaded(item, position);
                if (isCurrentListViewItemVisible(position)) {
                    holder.tvSpeed.setVisibility(View.GONE);
                    holder.ivAction.setImageResource(R.drawable.ic_download_complete);
                    holder.downloadProgressBar.setProgress(100);
                    holder.loading.setVisibility(View.GONE);
                    holder.tvSize.setVisibility(View.GONE);
                    holder.tvPercent.setText(100 + "%");
                    holder.layout_progress.setVisibility(View.GONE);
                    // Both sides of the size text use the final file size, because the download is
                    // complete.
                    holder.tvSize.setText(Utils.readableFileSize(fileSize) + "/" + Utils.readableFileSize(fileSize) + " - " + "Completed");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.SUCCESSFUL);
                }
            }

            @Override
            public void onPause(int progress, DownloadReason reason, int totalSize, int downloadedSize) {
                Log.print("onPause: " + position);
                // Skips the redraw if the item is already PAUSED, so repeated pause reports redraw
                // once. The status is set only afterwards, so the first report still passes this
                // check.
                if (isCurrentListViewItemVisible(position) && item.getDownloadStatus() != DownloadStatus.PAUSED) {
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);
                    holder.downloadProgressBar.setProgress(progress);
                    holder.loading.setVisibility(View.VISIBLE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    // The label shows the stored percent, while the bar above uses the progress
                    // value passed to the callback.
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Paused");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.PAUSED);
                }
                item.setDownloadStatus(DownloadStatus.PAUSED);
            }

            @Override
            public void onPending(int progress, int totalSize, int downloadedSize) {
                Log.print("onPending: " + position + " : " + isCurrentListViewItemVisible(position));
                // The same redraw-once guard as onPause, keyed on PENDING.
                if (isCurrentListViewItemVisible(position) && item.getDownloadStatus() != DownloadStatus.PENDING) {
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.downloadProgressBar.setProgress(progress);
                    holder.loading.setVisibility(View.VISIBLE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Pending");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.PENDING);
                }
                item.setDownloadStatus(DownloadStatus.PENDING);
            }

            @Override
            public void onFail(int progress, DownloadReason reason, int totalSize, int downloadedSize) {
                Log.print("onFail: " + position);
                // Failure resets the percent to 0, so a row bound later draws an empty bar and the
                // download icon.
                item.setDownloadStatus(DownloadStatus.FAILED);
                item.setPercent(0);
                if (isCurrentListViewItemVisible(position)) {
                    holder.ivAction.setImageResource(R.drawable.img_download);
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.tvSize.setVisibility(View.GONE);
                    holder.tvSpeed.setVisibility(View.GONE);
                    holder.layout_progress.setVisibility(View.GONE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Failed");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.FAILED);
                }
                holder.loading.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(int totalSize, int downloadedSize) {
                Log.print("onCancel: " + position);
                item.setDownloadStatus(DownloadStatus.CANCELED);
                item.setPercent(0);
                if (isCurrentListViewItemVisible(position)) {
                    holder.ivAction.setImageResource(R.drawable.img_download);
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.tvSize.setVisibility(View.GONE);
                    holder.tvSpeed.setVisibility(View.GONE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.layout_progress.setVisibility(View.GONE);
                    holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Canceled");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.CANCELED);
                }
            }

            @Override
            public void onRunning(int progress, int fileSize, int downloadedSize, float speedKbPerSecond) {
                Log.print("onRunning: " + position);
                // Every progress report stores RUNNING and the new percent, so binding again shows
                // the latest value even for rows that were off screen.
                item.setDownloadStatus(DownloadStatus.RUNNING);
                item.setPercent(progress);
                if (isCurrentListViewItemVisible(position)) {
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    // A negative size counts as unknown; for example, fileSize -1 shows
                    // "loading..." instead of a downloaded/total pair.
                    if (fileSize >= 0 && downloadedSize >= 0) {
                        holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(fileSize));
                    } else {
                        holder.tvSize.setText("loading...");
                    }
                    // Speed is rounded to whole KB per second; for example, 12.6 is shown as 13
                    // KB/sec.
                    holder.tvSpeed.setText(Math.round(speedKbPerSecond) + " KB/sec");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.RUNNING);
                }
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_notes;
        private ImageView ivAction;
        ImageView lock, bookmark, share;
        ViewGroup btnDelete;
        private ViewGroup btnAction;
        private RoundCornerProgressBar downloadProgressBar;
        private IndeterminateRoundCornerProgressBar loading;
        /**
         * Replaced on every bind by initListener, and handed to the Downloader by getDownloader.
         */
        private DownloadListener listener;
        private TextView tvSize, tvName;
        private TextView tvSpeed;
        private TextView tvPercent;
        RelativeLayout layout_progress;

        private ViewHolder(View itemView) {
            super(itemView);
            ivAction = (ImageView) itemView.findViewById(R.id.iv_image);
            btnAction = (ViewGroup) itemView.findViewById(R.id.btn_action);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            layout_notes = (LinearLayout) itemView.findViewById(R.id.layout_notes);
            downloadProgressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.progressbar);
            loading = (IndeterminateRoundCornerProgressBar) itemView.findViewById(R.id.loading);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
            tvPercent = (TextView) itemView.findViewById(R.id.tv_percent);
            layout_progress = (RelativeLayout) itemView.findViewById(R.id.layout_progress);
            lock = (ImageView) itemView.findViewById(R.id.lock);
            share = (ImageView) itemView.findViewById(R.id.share);
            bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
            btnDelete = (ViewGroup) itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Returns without doing anything while storage permission is missing, after asking for it, so
     * the user has to tap again once it is granted. After that, the status the Downloader reports
     * for the token chooses the action, not the item's stored status.
     */
    private void clickOnActionButton(final ViewHolder holder, FileItem item) {
        if (!SampleUtils.isStoragePermissionGranted(activity))
            return;
        Downloader downloader = getDownloader(holder, item);
        DownloadStatus status = downloader.getStatus(item.getToken());
        if (status == DownloadStatus.RUNNING || status == DownloadStatus.PAUSED || status == DownloadStatus.PENDING) {
            downloader.cancel(item.getToken());
        } else if (status == DownloadStatus.SUCCESSFUL) {
            Intent intent = new Intent(activity, Activity_Open_PDF.class);
            // The viewer receives the item's uri under the key "path".
            intent.putExtra("path", item.getUri());
            activity.startActivity(intent);
        } else {
            downloader.start();
        }
    }

    /**
     * Builds a new configuration on each call from the item's uri and token. Downloads are hidden
     * from notifications and from the system Downloads UI, may use Wi-Fi or mobile data including
     * roaming, and are saved in DOWNLOAD_DIRECTORY under the file name taken from the uri.
     */
    @NonNull
    private Downloader getDownloader(final ViewHolder holder, final FileItem item) {
        Downloader downloader = Downloader
                .getInstance(activity)
                .setListener(holder.listener)
                .setUrl(item.getUri())
                .setToken(item.getToken())
                .setKeptAllDownload(false)
                .setAllowedOverRoaming(true)
                .setVisibleInDownloadsUi(false)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDescription(Utils.readableFileSize(item.getFileSize()))
                .setScanningByMediaScanner(true)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setDestinationDir(SampleUtils.DOWNLOAD_DIRECTORY, Utils.getFileName(item.getUri()));

        // The metered-network option exists in DownloadManager only from Jelly Bean onward, so
        // older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            downloader.setAllowedOverMetered(true);
        }
        return downloader;
    }

    /**
     * Both ends of the visible range are inclusive, and partly visible rows count. For example,
     * with rows 3 to 7 on screen, position 7 is visible and 8 is not.
     */
    private boolean isCurrentListViewItemVisible(int position) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerviewDownloads.getLayoutManager());
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return (first <= position && position <= last);
    }

    /**
     * The label for the row at this position; the shown subclasses count rows from 1.
     */
    protected abstract String rowName(int position);
}
