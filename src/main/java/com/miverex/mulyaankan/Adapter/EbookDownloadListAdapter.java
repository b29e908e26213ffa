/*
 * Shows a list of downloadable e-book notes, where each row pairs a FileItem (URL, token, download
 * status, percent) with the Notes_Model at the same index (name, premium status, subscription,
 * favourite flag). Binding a row wires its click handlers and re-attaches a DownloadListener
 * through Downloader, so download callbacks keep driving the row. Each callback updates the
 * FileItem first and touches the views only while that position is on screen. A row tap either
 * opens the subscription sheet for locked premium notes, cancels an active download, starts a new
 * one, or opens a finished file in FolioReader; the bookmark toggle posts to the server and flips
 * the favourite flag on success. The progress dialog, database, Volley queue and reader are
 * created together on the first onCreateViewHolder and shared by every row afterwards.
 */
package com.miverex.mulyaankan.Adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.model.HighLight;
import com.folioreader.model.locators.ReadLocator;
import com.folioreader.ui.base.OnSaveHighlight;
import com.folioreader.util.AppUtil;
import com.folioreader.util.OnHighlightListener;
import com.folioreader.util.ReadLocatorListener;
import com.google.android.material.snackbar.Snackbar;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SampleUtils;
import com.miverex.mulyaankan.Fragment.ActionBottomDialogFragment;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.HighlightData;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.classes.Downloader;
import ir.siaray.downloadmanagerplus.enums.DownloadReason;
import ir.siaray.downloadmanagerplus.enums.DownloadStatus;
import ir.siaray.downloadmanagerplus.enums.Errors;
import ir.siaray.downloadmanagerplus.interfaces.ActionListener;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.utils.Log;
import ir.siaray.downloadmanagerplus.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the FolioReader callbacks itself, so the one reader registered in onCreateViewHolder
 * reports highlights, read positions and closing back to this adapter.
 */
public class EbookDownloadListAdapter extends RecyclerView.Adapter<EbookDownloadListAdapter.ViewHolder> implements OnHighlightListener, ReadLocatorListener, FolioReader.OnClosedListener  {
    private static final String LOG_TAG = "Adapter";
    private int itemLayout;
    /**
     * Per-row download state. getItemCount uses its size, and onBindViewHolder reads list at the
     * same position, so list must hold at least as many entries as items.
     */
    private List<FileItem> items;
    private OnItemClickListener mListener;
    private Activity activity;
    private RecyclerView mRecyclerviewDownloads;
    /**
     * Forwarded unchanged to the subscription dialog; it stays an empty ArrayList until
     * addItemsExam replaces it.
     */
    private List<ExamModel> examModels = new ArrayList<>();
    int examPosition;
    private Fragment selectedFragmentNav;
    /**
     * Note metadata parallel to items. getFavorite changes the favourite flag stored here and
     * setVideoSaved reads it back.
     */
    ArrayList<Notes_Model> list;
    /**
     * M_key is read from the "ServiceUser" preferences on first view creation and sent with every
     * request; Status and Messages hold the fields of the latest server reply and are overwritten
     * by each response.
     */
    String M_key,Status,Messages;
    ProgressDialog customProgressDialogue;
    DbHandler dbHandler;
    /**
     * Handle passed to the insert and update calls made when a download completes.
     */
    SQLiteDatabase database;
    RequestQueue queue;
    private FolioReader folioReader;

    /**
     * Only stores references; the dialog, database, queue and reader are created lazily in
     * onCreateViewHolder, so none of the methods that use them may run before the first view
     * holder exists.
     */
    public EbookDownloadListAdapter(Activity activity, RecyclerView mRecyclerviewDownloads, List<FileItem> items, int itemLayout, ArrayList<Notes_Model> list) {
        this.items = items;
        this.list=list;
        this.itemLayout = itemLayout;
        this.activity = activity;
        this.mRecyclerviewDownloads = mRecyclerviewDownloads;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which requires
        // that.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //one dialog, database, request queue and reader serve all the rows of the list
        if (dbHandler == null) {
            customProgressDialogue = new ProgressDialog(activity, R.style.TransparentProgressDialog);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("ServiceUser",
                    Context.MODE_PRIVATE);
            M_key = sharedPreferences.getString("M_KEY", "");

            dbHandler = new DbHandler(activity);
            database = dbHandler.getReadableDatabase();
            database = dbHandler.getWritableDatabase();
            queue = Volley.newRequestQueue(activity);
            // Registers this adapter for highlight, read-position and close events on the reader
            // instance that clickOnActionButton later opens books with.
            folioReader = FolioReader.get()
                    .setOnHighlightListener(this)
                    .setReadLocatorListener(this)
                    .setOnClosedListener(this);

            // Must come after folioReader is assigned, because the background thread it starts
            // hands the parsed highlights to that reader.
            getHighlightsAndSave();
        }


        return vh;
    }

    /**
     * Replaces the exam list and its selected index handed to the subscription dialog, then
     * rebinds every row.
     */
    public void addItemsExam(List<ExamModel> examModels, int position) {
        this.examModels = examModels;
        this.examPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both lists are indexed by the same adapter position, so the download entry and the note
        // metadata must be kept in the same order.
        final FileItem item = items.get(position);
        Notes_Model item_new = list.get(position);
        holder.tvName.setText(list.get(position).getNotes_name());
        Log.i(item.getUri());
        holder.layout_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //checking the Internet
                boolean isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    // Decision for a tap while online: status "1" with subscription "0" opens the
                    // subscription sheet; status "1" with any other subscription, or any other
                    // status, goes to clickOnActionButton. For example status "1" and subscription
                    // "1" downloads or opens the file.
                    if (item_new.getNotes_status().equals("1")) {
                        //Premium Notes Work
                        if (item_new.getNotes_subscription().equals("0")){
                            //0 means not Paid
                            //1 means paid premium work
                            ActionBottomDialogFragment subscribeDialog =
                                    ActionBottomDialogFragment.newInstance();
                            Bundle args1 = new Bundle();
                            // The cast succeeds only if the list's runtime class is Serializable,
                            // as the default ArrayList is.
                            args1.putSerializable("EXAM_LIST",(Serializable) examModels);
                            args1.putString("examPosition", String.valueOf(examPosition));
                            subscribeDialog.setArguments(args1);
                            // Casting to AppCompatActivity means the adapter must be constructed
                            // with an AppCompatActivity, or a tap on a locked row throws
                            // ClassCastException.
                            subscribeDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                                    "ActionBottomDialog");

                        }
                        else {
                            clickOnActionButton(holder, item, item.getUri(), item_new);

                        }
                    }
                    else {
                        clickOnActionButton(holder, item, item.getUri(), item_new);
                    }
                }else {
                    Snackbar.make(holder.layout_notes,"Your device is offline", Snackbar.LENGTH_LONG).show();

                }
            }
        });


        // Mirrors the tap rule above: the lock is visible exactly for rows whose tap opens the
        // subscription sheet, and the bookmark is hidden on those rows.
        if (item_new.getNotes_status().equals("1"))
        {
            if (item_new.getNotes_subscription().equals("0")){
                holder.lock.setVisibility(View.VISIBLE);
                holder.bookmark.setVisibility(View.GONE);
                holder.share.setVisibility(View.GONE);
            }
            else {
                holder.lock.setVisibility(View.GONE);
                holder.bookmark.setVisibility(View.VISIBLE);

            }
        }
        else
        {
            holder.lock.setVisibility(View.GONE);
            holder.bookmark.setVisibility(View.VISIBLE);
        }


        //set  ImageView Bookmark (like unlike)
        setVideoSaved(position,holder.bookmark);

        holder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checking the Internet
                boolean isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    // Uses the position captured at bind time; a current flag of "0" sends "1",
                    // and any other value sends "0", so the request always asks for the opposite
                    // state.
                    if (list.get(position).getNotes_favourite().equals("0")) {

                        //pass 1 for like
                        getFavorite("1",list.get(position).getNotes_id(),position,holder.bookmark);

                    } else {
                        //pass 0 for unlike
                        getFavorite("0",list.get(position).getNotes_id(),position,holder.bookmark);


                    }
                }else {
                    Snackbar.make(holder.layout_notes,"Your device is offline", Snackbar.LENGTH_LONG).show();

                }

            }
        });


        // Runs after the click wiring so the listener for this bind exists before Downloader
        // reports progress. initItem then paints the row from the stored status, so a recycled row
        // shows the right state even before any callback arrives.
        showProgress(holder, item, position,item_new);
        Log.print("i: " + position + " item: " + item);
        Log.print("status: " + position + " : " + item.getDownloadStatus());
        initItem(holder, item);


        // Tagging the row with its FileItem lets code holding only the view find its download
        // entry.
        holder.itemView.setTag(item);


    }
    /**
     * Maps the stored status to the action icon and progress visibility: RUNNING shows the
     * progress block, PAUSED and PENDING show the cancel icon without it, SUCCESSFUL shows the
     * completed icon, and anything else falls back to the download icon. The share icon is hidden
     * in every case.
     */
    private void initItem(ViewHolder holder, FileItem item) {
        switch (item.getDownloadStatus()) {
            case RUNNING:
                holder.ivAction.setImageResource(R.drawable.ic_cancel);
                holder.layout_progress.setVisibility(View.VISIBLE);
                holder.share.setVisibility(View.GONE);
                break;
            case PAUSED:
            case PENDING:
                holder.ivAction.setImageResource(R.drawable.ic_cancel);
                holder.layout_progress.setVisibility(View.GONE);
                holder.share.setVisibility(View.GONE);
                break;
            case SUCCESSFUL:
                holder.ivAction.setImageResource(R.drawable.ic_download_complete);
                holder.layout_progress.setVisibility(View.GONE);
                holder.share.setVisibility(View.GONE);
                break;
            case CANCELED:
            case FAILED:
            default:
                holder.ivAction.setImageResource(R.drawable.img_download);
                holder.layout_progress.setVisibility(View.GONE);
                holder.share.setVisibility(View.GONE);
                break;
        }
        // Percent stays in 0–100, because the callbacks set it only to 0, 100 or the library's
        // progress value.
        holder.downloadProgressBar.setProgress(item.getPercent());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the listener for this bind, then asks Downloader to report the current progress for
     * this URL and token, so a row rebound mid-download resumes receiving updates.
     */
    private void showProgress(ViewHolder holder, FileItem item, int index,Notes_Model item_new) {
        initListener(holder, item, index,item_new);
        Downloader.getInstance(activity)
                .setUrl(item.getUri())
                .setListener(holder.listener)
                .setToken(item.getToken())
                .setDestinationDir(SampleUtils.STORAGE_DIRECTORY+"/dmp", Utils.getFileName(item.getUri()))

                .showProgress();
    }


    /**
     * Each callback closes over this holder, item, position and note. Every callback writes status
     * or percent to the FileItem before checking visibility, so a row that is off screen still
     * rebinds with the right state.
     */
    private void initListener(final ViewHolder holder, final FileItem item, final int position, Notes_Model item_new) {
        Log.print("position visible: " + position);


        holder.listener = new DownloadListener() {
            @Override
            public void onComplete(int fileSize) {
                Log.print("onComplete: " + position);
                // Recorded before the visibility check, so the next bind shows the completed icon
                // even if the row was scrolled away.
                item.setDownloadStatus(DownloadStatus.SUCCESSFUL);

                holder.share.setVisibility(View.GONE);
                holder.tvSpeed.setVisibility(View.GONE);



                item.setPercent(100);
                // Upsert keyed on the download URL: if any stored note already has this URI the
                // row is updated, otherwise a new one is inserted, each with the literal "1" as
                // the last value.
                if (dbHandler.getNotesCount(item.getUri()) > 0)
                {
                    dbHandler.update_into_notes(item_new.getNotes_id(),item.getToken(), item_new.getNotes_name(), item.getUri(), item_new.getNotes_image(), item_new.getNotes_status(), item_new.getNotes_subscription(),item_new.getNotes_favourite(),"1",database);
                }
                else {
                    dbHandler.insert_into_notes(item_new.getNotes_id(),item.getToken(), item_new.getNotes_name(), item.getUri(), item_new.getNotes_image(), item_new.getNotes_status(), item_new.getNotes_subscription(),item_new.getNotes_favourite(),"1",database);

                }
                if (isCurrentListViewItemVisible(position)) {


                    holder.ivAction.setImageResource(R.drawable.ic_download_complete);
                    holder.downloadProgressBar.setProgress(100);
                    holder.loading.setVisibility(View.GONE);
                    holder.tvSize.setVisibility(View.GONE);
                    holder.tvPercent.setText(100 + "%");

                    holder.layout_progress.setVisibility(View.GONE);

                    // Shows the same size on both sides of the slash, because only the final file
                    // size is known here; for example 2 MB shows as "2 MB/2 MB - Completed" in the
                    // library's size format.
                    holder.tvSize.setText(Utils.readableFileSize(fileSize) + "/" + Utils.readableFileSize(fileSize) + " - " + "Completed");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.SUCCESSFUL);





                }
            }

            @Override
            public void onPause(int progress, DownloadReason reason, int totalSize, int downloadedSize) {
                Log.print("onPause: " + position);
                // Views are refreshed only on the transition into PAUSED; the status is set after
                // the check, so repeated pause callbacks skip the redraw.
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

                // Same transition guard as onPause, so only the first PENDING callback in a row
                // redraws.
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

                // Failure resets the percent to 0, so initItem later shows an empty bar and the
                // download icon.
                item.setDownloadStatus(DownloadStatus.FAILED);
                item.setPercent(0);
                if (isCurrentListViewItemVisible(position)) {
                    holder.ivAction.setImageResource(R.drawable.img_download);
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.tvSize.setVisibility(View.GONE);
                    holder.tvSpeed.setVisibility(View.GONE);

                    holder.layout_progress.setVisibility(View.GONE);

                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.tvSize.setText(Utils.readableFileSize(downloadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Failed");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.FAILED);
                }
                // The indeterminate bar is hidden on this holder whether or not its position is
                // visible.
                holder.loading.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(int totalSize, int downloadedSize) {
                Log.print("onCancel: " + position);
                // Cancel also zeroes the percent, and initItem's default branch then treats the
                // row like a fresh download.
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
            public void onRunning(int progress,int fileSize, int downloadedSize, float speedKbPerSecond) {
                Log.print("onRunning: " + position);
                holder.tvSpeed.setVisibility(View.VISIBLE);

                item.setDownloadStatus(DownloadStatus.RUNNING);
                // Progress from the library is stored as the item's percent, which initItem reuses
                // on the next bind.
                item.setPercent(progress);
                if (isCurrentListViewItemVisible(position)) {
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.layout_progress.setVisibility(View.VISIBLE);


                    holder.tvPercent.setText(item.getPercent() + "%");

                    // A negative size or byte count is shown as "loading..." instead of a size
                    // pair; for example fileSize -1 with downloadedSize 0 prints "loading...".
                    if (fileSize >= 0 && downloadedSize >= 0) {
                        holder.tvSize.setText(Utils.readableFileSize(downloadedSize) +
                                "/" + Utils.readableFileSize(fileSize));
                    } else {
                        holder.tvSize.setText("loading...");
                    }

                    // The speed is rounded to the nearest whole KB per second, so 12.6 shows as
                    // "13 KB/sec".
                    holder.tvSpeed.setText(Math.round(speedKbPerSecond) + " KB/sec");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.RUNNING);

                }


            }
        };
    }


    /**
     * Caches the row's views once per inflated layout. The listener field holds the
     * DownloadListener made by the latest initListener call, which showProgress and getDownloader
     * hand to Downloader.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_notes;
        private ImageView ivAction,lock,bookmark;
        private ImageView share;
        private ViewGroup btnAction;
        private RoundCornerProgressBar downloadProgressBar;
        private IndeterminateRoundCornerProgressBar loading;
        private DownloadListener listener;
        private ViewGroup btnDelete;

        private TextView tvSize,tv_add_favorite,tvName;
        private TextView tvSpeed;
        private TextView tvPercent;
        RelativeLayout layout_progress;

        private ViewHolder(View itemView) {
            super(itemView);


            ivAction      = (ImageView) itemView.findViewById(R.id.iv_image);
            lock          = (ImageView) itemView.findViewById(R.id.lock);
            share         = (ImageView) itemView.findViewById(R.id.share);
            bookmark      = (ImageView) itemView.findViewById(R.id.bookmark);
            tv_add_favorite      = (TextView) itemView.findViewById(R.id.tv_add_favorite);
            btnAction     = (ViewGroup) itemView.findViewById(R.id.btn_action);
            tvName        = (TextView) itemView.findViewById(R.id.tv_name);
            layout_notes  = itemView.findViewById(R.id.layout_notes);
            downloadProgressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.progressbar);
            btnDelete = (ViewGroup) itemView.findViewById(R.id.btn_delete);
            loading = (IndeterminateRoundCornerProgressBar) itemView.findViewById(R.id.loading);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
            tvPercent = (TextView) itemView.findViewById(R.id.tv_percent);
            layout_progress = (RelativeLayout) itemView.findViewById(R.id.layout_progress);


        }
    }

    /**
     * Returns early without a storage permission. Otherwise it checks the download status for the
     * item's token: RUNNING, PAUSED or PENDING cancels, SUCCESSFUL opens the file in the reader,
     * and any other status starts the download.
     */
    private void clickOnActionButton(final ViewHolder holder, FileItem item, final String url,Notes_Model item_new) {
        if (!SampleUtils.isStoragePermissionGranted(activity))
            return;
        Downloader downloader = getDownloader(holder, item);
        if (downloader.getStatus(item.getToken()) == DownloadStatus.RUNNING || downloader.getStatus(item.getToken()) == DownloadStatus.PAUSED || downloader.getStatus(item.getToken()) == DownloadStatus.PENDING) {
            downloader.cancel(item.getToken());
        } else if (downloader.getStatus(item.getToken()) == DownloadStatus.SUCCESSFUL) {

            if (ConnectivityReceiver.isConnected()) {
                // Installing a policy built from an empty VmPolicy.Builder replaces any earlier VM
                // policy, so no VM-level StrictMode checks run while the book is opened.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());


                // The stored path is parsed as a URI and reduced to its path part, which is what
                // the reader opens and the FileProvider check receives.
                Uri manifesUri = Uri.parse(downloader.getDownloadedFilePath(item.getToken()));
                String Fmanifest = manifesUri.getPath();
                Log.print("Fmanifest.v         " + Fmanifest);

                try {
                    // The returned URI is not used. The call throws when no provider with this
                    // authority is declared or the file lies outside its paths, which jumps to the
                    // catch and skips opening the book.
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(Fmanifest));
                    ReadLocator readLocator = getLastReadLocator();
                    // Falls back to a new Config when none has been saved; either way both scroll
                    // directions are allowed before the reader opens.
                    Config config = AppUtil.getSavedConfig(activity);
                    if (config == null)
                        config = new Config();
                    config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
                    // Sets the starting position from the bundled locator asset before openBook,
                    // so the reader starts there.
                    folioReader.setReadLocator(readLocator);
                    folioReader.setConfig(config, true)
                            .openBook(Fmanifest);
                }
                catch (Exception e) {
                    Log.print("FileProvider not found. Please declare your FileProvider in manifest.");
                }

            }
            else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Reached for CANCELED, FAILED or any status other than those handled above, so a
            // failed download is restarted with the same token.
            downloader.start();
        }
    }


    /**
     * Puts the given fragment into R.id.frame with the path in its "path" argument. The activity
     * must be an AppCompatActivity with that container.
     */
    private void CallFragment(Fragment selectedFragmentNav, String url_path) {
        //navigation view call
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        // Adding the transaction to the back stack lets Back restore the fragment that was
        // replaced.
        transaction.addToBackStack(null);
        Bundle args = new Bundle();
        args.putString("path", url_path);
        selectedFragmentNav.setArguments(args);
        transaction.replace(R.id.frame, selectedFragmentNav).commit();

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


        // DownloadManager.Request.setAllowedOverMetered exists only from API 16, hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            downloader.setAllowedOverMetered(true);
        }

        Log.printItems("check - "+SampleUtils.DOWNLOAD_DIRECTORY+" , "+Utils.getFileName(item.getUri()));
        return downloader;
    }

    /**
     * Builds a delete callback: on success it zeroes the percent and resets the icon, both bars
     * and the text to the deleted state; on failure it only toasts the error.
     */
    private ActionListener getDeleteListener(final ViewHolder holder, final RoundCornerProgressBar numberProgressBar, final FileItem item, final int position) {
        return new ActionListener() {
            @Override
            public void onSuccess() {
                item.setPercent(0);
                holder.ivAction.setImageResource(R.drawable.img_download);
                numberProgressBar.setProgress(item.getPercent());
                Toast.makeText(activity, "Deleted", Toast.LENGTH_SHORT).show();
                holder.downloadProgressBar.setProgress(item.getPercent());
                holder.loading.setVisibility(View.GONE);
                holder.tvPercent.setText(item.getPercent() + "%");
                holder.tvSize.setText("Deleted");
                SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.CANCELED);
            }

            @Override
            public void onFailure(Errors error) {
                Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Requires a LinearLayoutManager on the list. For example, with rows 3 to 8 on screen,
     * position 5 is visible and 9 is not. With nothing laid out both bounds are -1, so no position
     * of 0 or more counts as visible.
     */
    private boolean isCurrentListViewItemVisible(int position) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerviewDownloads.getLayoutManager());
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return (first <= position && position <= last);
    }

    /**
     * Returns null when no holder is currently laid out at that position.
     */
    private ViewHolder getViewHolder(int i) {
        return (ViewHolder) mRecyclerviewDownloads.findViewHolderForLayoutPosition(i);

    }

    //For add Favorite
    private void getFavorite(String fav,String notesId,int notesPosition,ImageView bookmark) {
        // The non-cancelable dialog blocks further taps until a response or error dismisses it.
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        // request a json response from the provided URL
        StringRequest sr = new StringRequest(Request.Method.POST,
                URLs.ADD_FAVORITE_NOTES,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");

                            // Only a status of exactly "True" updates the model and redraws the
                            // icon, so the bookmark changes only after the server confirms.
                            if (Status.equals("True")) {

                                customProgressDialogue.dismiss();

                                // Updating the shared list first means setVideoSaved and later
                                // binds read the new flag.
                                list.get(notesPosition).setNotes_favourite(fav);

                                setVideoSaved(notesPosition,bookmark);


                            }
                            else if (Status.equalsIgnoreCase("False")) {
                                // A "False" status in any letter case keeps the old flag and shows
                                // the server's message.
                                customProgressDialogue.dismiss();
                                Toast.makeText(activity,"" + Messages, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            customProgressDialogue.dismiss();
                            e.printStackTrace();
                        }
                        catch (NullPointerException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Any Volley error dismisses the dialog and leaves the favourite flag
                        // unchanged.
                        customProgressDialogue.dismiss();
                        // error
                        Toast.makeText(activity, "Network Problem", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields of the POST body: the user key from preferences, the note id and the
                // requested flag, "1" or "0".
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


        // Uses the queue shared by all rows, created in onCreateViewHolder.
        queue.add(sr);

    }

    //for set video Bookmark like unlike
    private void setVideoSaved(int position,ImageView bookmark) {
        // A flag of "0" shows the outlined bookmark; any other value, including "1", shows the
        // filled one.
        if (list.get(position).getNotes_favourite().equals("0")) {
            bookmark.setBackground(activity.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
        } else {
            bookmark.setBackground(activity.getResources().getDrawable(R.drawable.ic_baseline_bookmark));
        }
    }

    /**
     * Reports a view of the given note as a POST with type "1". The reply only overwrites Status
     * and Messages, and network errors are ignored.
     */
    private void NotesViews(String noteoId) {

        // Creates its own request queue instead of the shared one, so it can run even before
        // onCreateViewHolder.
        RequestQueue queue = Volley.newRequestQueue(activity);
        // request a json response from the provided URL
        StringRequest sr = new StringRequest(Request.Method.POST,
                URLs.ADD_VIEW_VIDEO,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            android.util.Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("id", noteoId);
                params.put("type", "1");
                Log.printItems("1. $M_key "+noteoId);

                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        queue.add(sr);


    }


    /**
     * Reads the starting position from a bundled JSON asset rather than from any saved reading
     * state.
     */
    private ReadLocator getLastReadLocator() {

        String jsonString = loadAssetTextAsString("Locators/LastReadLocators/last_read_locator_1.json");
        return ReadLocator.fromJson(jsonString);
    }

    /**
     * Only logs the locator as JSON; this adapter stores no reading position.
     */
    @Override
    public void saveReadLocator(ReadLocator readLocator) {
        android.util.Log.i(LOG_TAG, "-> saveReadLocator -> " + readLocator.toJson());
    }

    @Override
    public void onFolioReaderClosed() {
        android.util.Log.v(LOG_TAG, "-> onFolioReaderClosed");
    }

    /**
     * Highlight events from the reader are received but not acted on.
     */
    @Override
    public void onHighlight(HighLight highlight, HighLight.HighLightAction type) {
    }


    /**
     * Parses bundled highlights on a background thread, keeping the asset read and JSON parsing
     * off the caller's thread, then hands them to the reader.
     */
    private void getHighlightsAndSave() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ObjectMapper objectMapper = new ObjectMapper();
                List highlightDataList = null;
                try {
                    // Jackson maps the JSON array into HighlightData objects via the anonymous
                    // TypeReference, which keeps the generic element type at runtime.
                    highlightDataList = objectMapper.readValue(
                            loadAssetTextAsString("highlights/highlights_data.json"),
                            new TypeReference<List<HighlightData>>() {
                            }
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If reading or parsing fails the list stays null and nothing is saved.
                if (highlightDataList != null)
                    folioReader.saveReceivedHighLights(highlightDataList, new OnSaveHighlight() {
                        @Override
                        public void onFinished() {
                            //You can do anything on successful saving highlight list
                        }
                    });
            }
        }).start();
    }

    /**
     * Reads a text asset and joins its lines with '\n', adding none after the last line, so
     * "a\nb\n" comes back as "a\nb". Returns null when the asset can't be opened or read.
     */
    private String loadAssetTextAsString(String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = activity.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            android.util.Log.e("HomeActivity", "Error opening asset " + name);
        } finally {
            // The reader is closed in finally so the asset stream is released on both success and
            // failure; a close error is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    android.util.Log.e("HomeActivity", "Error closing asset " + name);
                }
            }
        }

        return null;
    }
}
