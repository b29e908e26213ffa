package com.miverex.mulyaankan.Adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.indeterminate.IndeterminateRoundCornerProgressBar;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SampleUtils;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.ActionBottomDialogFragment;
import com.miverex.mulyaankan.Fragment.Activity_Open_PDF;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.classes.Downloader;
import ir.siaray.downloadmanagerplus.enums.DownloadReason;
import ir.siaray.downloadmanagerplus.enums.DownloadStatus;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.utils.Log;
import ir.siaray.downloadmanagerplus.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notes (PDF) download list: a tap downloads a note, or opens it once downloaded; a downloaded
 * note is kept in the Notes table for the offline Downloads screen. Premium notes of an exam that is
 * not subscribed open the subscribe sheet instead.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {
    private int itemLayout;
    private List<FileItem> items;
    private OnItemClickListener mListener;
    private Activity activity;
    private RecyclerView mRecyclerviewDownloads;
    private List<ExamModel> examModels = new ArrayList<>();
    int examPosition;
    ArrayList<Notes_Model> list;
    String M_key, Status, Messages;
    ProgressDialog customProgressDialogue;
    DbHandler dbHandler;
    SQLiteDatabase database;

    public DownloadListAdapter(Activity activity, RecyclerView mRecyclerviewDownloads, List<FileItem> items, int itemLayout, ArrayList<Notes_Model> list) {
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
        ViewHolder vh = new ViewHolder(view);
        customProgressDialogue = new ProgressDialog(activity, R.style.TransparentProgressDialog);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");

        dbHandler = new DbHandler(activity);
        database = dbHandler.getWritableDatabase();
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FileItem item = items.get(position);
        final Notes_Model item_new = list.get(position);
        holder.tvName.setText(item_new.getNotes_name());
        holder.share.setVisibility(View.GONE);
        holder.btnDelete.setVisibility(View.GONE);
        Log.i(item.getUri());
        holder.layout_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //checking the Internet
                if (ConnectivityReceiver.isConnected()) {
                    if (isLocked(item_new)) {
                        //premium note of an exam that is not subscribed: offer the subscription
                        ActionBottomDialogFragment addPhotoBottomDialogFragment =
                                ActionBottomDialogFragment.newInstance();
                        Bundle args1 = new Bundle();
                        args1.putSerializable("EXAM_LIST", (Serializable) examModels);
                        args1.putString("examPosition", String.valueOf(examPosition));
                        addPhotoBottomDialogFragment.setArguments(args1);
                        addPhotoBottomDialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                                "ActionBottomDialog");
                    } else {
                        clickOnActionButton(holder, item);
                    }
                } else {
                    Snackbar.make(holder.layout_notes, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        if (isLocked(item_new)) {
            holder.lock.setVisibility(View.VISIBLE);
            holder.bookmark.setVisibility(View.GONE);
        } else {
            holder.lock.setVisibility(View.GONE);
            holder.bookmark.setVisibility(View.VISIBLE);
        }

        //set ImageView Bookmark (like unlike)
        setVideoSaved(position, holder.bookmark);

        holder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checking the Internet
                if (ConnectivityReceiver.isConnected()) {
                    if (list.get(position).getNotes_favourite().equals("0")) {
                        //pass 1 for like
                        getFavorite("1", list.get(position).getNotes_id(), position, holder.bookmark);
                    } else {
                        //pass 0 for unlike
                        getFavorite("0", list.get(position).getNotes_id(), position, holder.bookmark);
                    }
                } else {
                    Snackbar.make(holder.layout_notes, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        showProgress(holder, item, position, item_new);
        Log.print("i: " + position + " item: " + item);
        Log.print("status: " + position + " : " + item.getDownloadStatus());
        initItem(holder, item);

        holder.itemView.setTag(item);
    }

    //premium notes ("1") are locked while the exam is not subscribed ("0")
    private boolean isLocked(Notes_Model item_new) {
        return item_new.getNotes_status().equals("1") && item_new.getNotes_subscription().equals("0");
    }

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
        holder.downloadProgressBar.setProgress(item.getPercent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void showProgress(ViewHolder holder, FileItem item, int index, Notes_Model item_new) {
        initListener(holder, item, index, item_new);
        getDownloader(holder, item).showProgress();
    }

    private void initListener(final ViewHolder holder, final FileItem item, final int position, final Notes_Model item_new) {
        Log.print("position visible: " + position);

        holder.listener = new DownloadListener() {
            @Override
            public void onComplete(int fileSize) {
                Log.print("onComplete: " + position);
                item.setDownloadStatus(DownloadStatus.SUCCESSFUL);
                item.setPercent(100);

                //keep the note for the offline Downloads screen (notes_type 0: notes)
                if (dbHandler.getNotesCount(item.getUri()) > 0) {
                    dbHandler.update_into_notes(item_new.getNotes_id(), item.getToken(), item_new.getNotes_name(), item.getUri(), item_new.getNotes_image(), item_new.getNotes_status(), item_new.getNotes_subscription(), item_new.getNotes_favourite(), "0", database);
                } else {
                    dbHandler.insert_into_notes(item_new.getNotes_id(), item.getToken(), item_new.getNotes_name(), item.getUri(), item_new.getNotes_image(), item_new.getNotes_status(), item_new.getNotes_subscription(), item_new.getNotes_favourite(), "0", database);
                }

                if (isCurrentListViewItemVisible(position)) {
                    holder.tvSpeed.setVisibility(View.GONE);
                    holder.ivAction.setImageResource(R.drawable.ic_download_complete);
                    holder.downloadProgressBar.setProgress(100);
                    holder.loading.setVisibility(View.GONE);
                    holder.tvSize.setVisibility(View.GONE);
                    holder.tvPercent.setText(100 + "%");
                    holder.layout_progress.setVisibility(View.GONE);
                    holder.tvSize.setText(Utils.readableFileSize(fileSize) + "/" + Utils.readableFileSize(fileSize) + " - " + "Completed");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.SUCCESSFUL);
                }
            }

            @Override
            public void onPause(int progress, DownloadReason reason, int totalSize, int downloadedSize) {
                Log.print("onPause: " + position);
                if (isCurrentListViewItemVisible(position) && item.getDownloadStatus() != DownloadStatus.PAUSED) {
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);
                    holder.downloadProgressBar.setProgress(progress);
                    holder.loading.setVisibility(View.VISIBLE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Paused");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.PAUSED);
                }
                item.setDownloadStatus(DownloadStatus.PAUSED);
            }

            @Override
            public void onPending(int progress, int totalSize, int downloadedSize) {
                Log.print("onPending: " + position + " : " + isCurrentListViewItemVisible(position));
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
                    if (fileSize >= 0 && downloadedSize >= 0) {
                        holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(fileSize));
                    } else {
                        holder.tvSize.setText("loading...");
                    }
                    holder.tvSpeed.setText(Math.round(speedKbPerSecond) + " KB/sec");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.RUNNING);
                }
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_notes;
        private ImageView ivAction, lock, bookmark;
        private ImageView share;
        private ViewGroup btnAction;
        private ViewGroup btnDelete;
        private RoundCornerProgressBar downloadProgressBar;
        private IndeterminateRoundCornerProgressBar loading;
        private DownloadListener listener;
        private TextView tvSize, tvName;
        private TextView tvSpeed;
        private TextView tvPercent;
        RelativeLayout layout_progress;

        private ViewHolder(View itemView) {
            super(itemView);
            ivAction = (ImageView) itemView.findViewById(R.id.iv_image);
            lock = (ImageView) itemView.findViewById(R.id.lock);
            share = (ImageView) itemView.findViewById(R.id.share);
            bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
            btnAction = (ViewGroup) itemView.findViewById(R.id.btn_action);
            btnDelete = (ViewGroup) itemView.findViewById(R.id.btn_delete);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            layout_notes = (LinearLayout) itemView.findViewById(R.id.layout_notes);
            downloadProgressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.progressbar);
            loading = (IndeterminateRoundCornerProgressBar) itemView.findViewById(R.id.loading);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
            tvPercent = (TextView) itemView.findViewById(R.id.tv_percent);
            layout_progress = (RelativeLayout) itemView.findViewById(R.id.layout_progress);
        }
    }

    private void clickOnActionButton(final ViewHolder holder, FileItem item) {
        if (!SampleUtils.isStoragePermissionGranted(activity))
            return;
        Downloader downloader = getDownloader(holder, item);
        DownloadStatus status = downloader.getStatus(item.getToken());
        if (status == DownloadStatus.RUNNING || status == DownloadStatus.PAUSED || status == DownloadStatus.PENDING) {
            downloader.cancel(item.getToken());
        } else if (status == DownloadStatus.SUCCESSFUL) {
            Intent intent = new Intent(activity, Activity_Open_PDF.class);
            intent.putExtra("path", item.getUri());
            activity.startActivity(intent);
        } else {
            downloader.start();
        }
    }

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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            downloader.setAllowedOverMetered(true);
        }
        return downloader;
    }

    private boolean isCurrentListViewItemVisible(int position) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerviewDownloads.getLayoutManager());
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return (first <= position && position <= last);
    }

    //For add Favorite
    private void getFavorite(String fav, String notesId, int notesPosition, ImageView holder) {
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        RequestQueue queue = Volley.newRequestQueue(activity);
        StringRequest sr = new StringRequest(Request.Method.POST, URLs.ADD_FAVORITE_NOTES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                list.get(notesPosition).setNotes_favourite(fav);
                                setVideoSaved(notesPosition, holder);
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                Toast.makeText(activity, "" + Messages, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            customProgressDialogue.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogue.dismiss();
                        Toast.makeText(activity, "Network Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("notes_id", notesId);
                params.put("status", fav);
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }

    //for set notes Bookmark like unlike
    private void setVideoSaved(int position, ImageView holder) {
        if (list.get(position).getNotes_favourite().equals("0")) {
            holder.setImageResource(R.drawable.ic_baseline_bookmark_border);
        } else {
            holder.setImageResource(R.drawable.ic_baseline_bookmark);
        }
    }
}
