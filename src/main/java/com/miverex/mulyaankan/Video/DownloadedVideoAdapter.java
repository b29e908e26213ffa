/*
 * Shows a list of ExoPlayer downloads in a RecyclerView, one row each with a title, a status text,
 * a percentage and a progress bar. The owning fragment supplies the rows through addItems or
 * onNewData, and a tap on a row hands that row's Download back to the fragment's openBottomSheet.
 * The title comes from the local database: the request id is looked up with DbHandler and the
 * first matching video's name is shown, or the id itself when nothing matches.
 */
package com.miverex.mulyaankan.Video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.DownloadVideoFragment;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadedVideoAdapter extends RecyclerView.Adapter<DownloadedVideoAdapter.ViewHolder> {

    private final Context context;
    private final DownloadVideoFragment downloadVideoFragment;
    private final DbHandler dbHandler;
    /**
     * Owned by the adapter; callers' lists are copied in, so later changes to those lists are not
     * seen here.
     */
    private final List<Download> downloadList = new ArrayList<>();

    public DownloadedVideoAdapter(Context context, DownloadVideoFragment downloadVideoFragment) {
        this.context = context;
        this.downloadVideoFragment = downloadVideoFragment;
        this.dbHandler = new DbHandler(context);
    }

    /**
     * Appends, so passing the same downloads twice shows them twice; notifyDataSetChanged then
     * redraws every row.
     */
    public void addItems(List<Download> downloads) {
        downloadList.addAll(downloads);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so the rows become exactly the given downloads.
     */
    public void onNewData(List<Download> downloads) {
        downloadList.clear();
        addItems(downloads);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_downloaded_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Download download = downloadList.get(position);
        // A database query runs on every bind, that is each time a row is bound on screen.
        ArrayList<VideoModel> videoModels = dbHandler.getVideosDetails(download.request.id);
        // With no matching video the raw request id is shown; for requests made by
        // OnlinePlayerActivity that id is the video URL.
        holder.tv_video_title.setText(videoModels.isEmpty() ? download.request.id : videoModels.get(0).getVideoName());
        holder.tv_status.setText(URLs.downloadStatusFromId(download));
        // getPercentDownloaded is -1 when the total size is unknown, so the text is clamped to 0,
        // e.g. -1 shows as 0.
        holder.tv_percent.setText(URLs.floatToPercentage(Math.max(download.getPercentDownloaded(), 0)));
        // The bar gets the unclamped value truncated to int, e.g. 42.7 gives 42; ProgressBar
        // clamps it into its range, so -1 shows an empty bar.
        holder.progress_bar.setProgress((int) download.getPercentDownloaded());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideoFragment.openBottomSheet(download);
            }
        });
    }

    @Override
    public int getItemCount() {
        return downloadList.size();
    }

    /**
     * Looks the four views up once per inflated row so each bind reuses them instead of searching
     * the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_video_title, tv_status, tv_percent;
        ProgressBar progress_bar;

        ViewHolder(View itemView) {
            super(itemView);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_percent = itemView.findViewById(R.id.tv_percent);
            progress_bar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
