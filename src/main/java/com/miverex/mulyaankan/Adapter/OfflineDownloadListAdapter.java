/*
 * Shows a RecyclerView list of downloadable PDF notes, with one row per index of two parallel
 * lists: the FileItem list for download state and the Notes_Model list for title and favourite
 * flag. Each bind builds a DownloadListener for the row, hands it to the Downloader through
 * showProgress, and then draws the row from the item's stored status. Tapping a row starts,
 * cancels or opens its download. Row buttons delete the file and its notes table entry, share the
 * file through a FileProvider, or post the favourite flag to the server with Volley. The progress
 * dialog, member key and database are created once and shared by all rows.
 */
package com.miverex.mulyaankan.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SampleUtils;
import com.miverex.mulyaankan.Fragment.Activity_Open_PDF;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements the connectivity callback, whose body is empty, so connectivity is only read
 * when a row is tapped, through ConnectivityReceiver.isConnected().
 */
public class OfflineDownloadListAdapter extends RecyclerView.Adapter<OfflineDownloadListAdapter.ViewHolder> implements ConnectivityReceiver.ConnectivityReceiverListener  {

    private int itemLayout;
    /**
     * Kept aligned index for index with list, since bind and removeAt use one position for both;
     * getItemCount counts only this list.
     */
    private List<FileItem> items;
    private Activity activity;
    private RecyclerView mRecyclerviewDownloads;
    private DownloadListener listener;
    /**
     * M_key is sent as the "m_key" form field. Status and Messages hold the fields of the most
     * recent favourite response.
     */
    String M_key,Status,Messages;
    /**
     * A single dialog for all rows, created lazily in onCreateViewHolder and shown while a
     * favourite request is in flight.
     */
    ProgressDialog customProgressDialogue;
    /**
     * Supplies each row's title, id and favourite flag, where "0" means not a favourite.
     */
    ArrayList<Notes_Model> list;
    DbHandler dbHandler;
    SQLiteDatabase database;
    private Fragment selectedFragmentNav;

    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The RecyclerView is kept so that callbacks can ask its layout manager which positions are on
     * screen. That layout manager must be a LinearLayoutManager.
     */
    public OfflineDownloadListAdapter(Activity activity, RecyclerView mRecyclerviewDownloads, List<FileItem> items, int itemLayout,  ArrayList<Notes_Model> list) {
        this.items = items;
        this.list = list;
        this.itemLayout = itemLayout;
        this.activity = activity;
        this.mRecyclerviewDownloads = mRecyclerviewDownloads;
    }

    @Override
    public OfflineDownloadListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayout,viewGroup,false);
        OfflineDownloadListAdapter.ViewHolder viewHolder = new OfflineDownloadListAdapter.ViewHolder(v);
        //one dialog and database serve all the rows of the list
        if (dbHandler == null) {
            customProgressDialogue = new ProgressDialog(activity, R.style.TransparentProgressDialog);

            SharedPreferences logged_in = activity.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
            // Falls back to an empty string if no member key was stored under "ServiceUser"; that
            // value is still sent with every favourite request.
            M_key = logged_in.getString("M_KEY","");

            dbHandler = new DbHandler(activity);
            database = dbHandler.getReadableDatabase();
            database = dbHandler.getWritableDatabase();
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty notes list nothing is bound, even when items is not empty. Otherwise both
        // lists are indexed with position, so list must be at least as long as items.
        if (list.size()>0) {
            final FileItem item = items.get(position);
            Notes_Model pdf_model = list.get(position);
            // The click handlers capture this bind-time position. After rows are removed they
            // depend on removeAt's range notifications to be rebound with current indices.
            final int pos = position;
            holder.tvName.setText(list.get(pos).getNotes_name());
            Log.i(item.getUri());
            holder.layout_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item URI is passed as the path. A finished download opens at that path
                    // when the device is online, and from the local file when it is offline.
                    clickOnActionButton(holder, item, item.getUri(),  pdf_model);
                }
            });

            // Both the favourite wrapper here and the bookmark icon below are hidden, although the
            // bookmark keeps its click handler and icon state.
            holder.lay_book.setVisibility(View.GONE);

            holder.btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Delete File");
                    String message = "Do you want to delete this file ?";
                    builder.setMessage(message).setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The delete listener updates this holder's views once the
                                    // Downloader reports the outcome of removing the file.
                                    ActionListener deleteListener = getDeleteListener(holder, holder.downloadProgressBar, item, position);
                                    // The file is located by the item's token. The item's own
                                    // listener, not the holder's, is attached for this call.
                                    Downloader.getInstance(activity).setUrl(item.getUri()).setListener(item.getListener()).deleteFile(item.getToken(), deleteListener);
                                    database = dbHandler.getReadableDatabase();
                                    // Removes the notes table row whose path column equals the
                                    // item URI. The URI is passed as a bound argument, not joined
                                    // into the SQL text.
                                    database.execSQL("delete from " + DbHandler.TABLE_NOTES +
                                            " where " + DbHandler.NOTES_PATH + "=?;", new Object[]{item.getUri()});
                                    notifyDataSetChanged();
                                    // Drops the row from both lists. For example, deleting
                                    // position 2 of 5 leaves 4 rows, and the former rows 3 and 4
                                    // are rebound as 2 and 3.
                                    removeAt(position);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            // Draws the bookmark from the stored flag before any click, so a recycled holder does
            // not keep another row's icon.
            setVideoSaved(position, holder.bookmark);

            holder.bookmark.setVisibility(View.GONE);
            holder.bookmark.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"UseCompatLoadingForDrawables", "NewApi"})
                @Override
                public void onClick(View v) {
                    // Flips the flag: "0" requests "1" and any other value requests "0". The local
                    // list changes only after the server confirms.
                    if (list.get(position).getNotes_favourite().equals("0")){
                        getFavorite("1",list.get(position).getNotes_id(),position,holder.bookmark);
                    }
                    else{
                        getFavorite("0",list.get(position).getNotes_id(),position,holder.bookmark);
                    }
                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets a new VM policy built with no checks, which replaces any StrictMode VM
                    // policy already in place before the file is shared.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Downloader downloader = getDownloader(holder, item);
                    // Looks up the stored file path for this token through a Downloader set up for
                    // the row, then parses it as a URI and keeps only its path part.
                    String downloadedFilePath = downloader.getDownloadedFilePath(item.getToken());
                    String path = Uri.parse(downloadedFilePath).getPath();
                    try {
                        // Turns the file into a content URI under the authority
                        // "<package>.fileProvider", which must match a provider declared in the
                        // app manifest.
                        Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(path));
                        Intent shareIntent = ShareCompat.IntentBuilder.from(activity)
                                .setType("application/pdf")
                                .setStream(imageUri)
                                .setChooserTitle("Choose bar")
                                .createChooserIntent()
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(shareIntent);
                    } catch (Exception e) {
                        Log.print("FileProvider not found. Please declare your FileProvider in manifest.");
                    }
                }
            });
            // Must run before initItem and before any tap, because it builds holder.listener,
            // which getDownloader then attaches.
            showProgress(holder, item, position, pdf_model);
            Log.print("i: " + position + " item: " + item);
            Log.print("status: " + position + " : " + item.getDownloadStatus());
            // Draws the row from the item's last stored status. Live callbacks from the Downloader
            // may redraw it later.
            initItem(holder, item, position);
            holder.itemView.setTag(item);
        }
    }

    // Method to remove an item from Recyclerview
    public void removeAt(int position) {
        // Both lists shrink at the same index so that later positions still pair each FileItem
        // with its note.
        list.remove(position);
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward, because their listeners and click
        // handlers captured old positions.
        notifyItemRangeChanged(position, list.size());
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Turns the stored status into the action icon and the visibility of the progress area. Only
     * RUNNING shows progress; PENDING and PAUSED show the cancel icon without it.
     */
    private void initItem(ViewHolder viewHolder, FileItem item, int i) {

        // Check Current Download Status
        switch (item.getDownloadStatus()) {

            case SUCCESSFUL:{
                viewHolder.ivAction.setImageResource(R.drawable.ic_download_complete);
                viewHolder.layout_progress.setVisibility(View.GONE);

            } break;

            case PENDING:{
                viewHolder.ivAction.setImageResource(R.drawable.ic_cancel);
                viewHolder.layout_progress.setVisibility(View.GONE);
            } break;

            case PAUSED:{
                viewHolder.ivAction.setImageResource(R.drawable.ic_cancel);
                viewHolder.layout_progress.setVisibility(View.GONE);

            }break;

            case RUNNING:{
                viewHolder.ivAction.setImageResource(R.drawable.ic_cancel);
                viewHolder.layout_progress.setVisibility(View.VISIBLE);

            }break;

            // Every other status, such as FAILED or CANCELED, shows the download icon, which
            // matches clickOnActionButton starting a new download for those states.
            default:{
                viewHolder.ivAction.setImageResource(R.drawable.img_download);
                viewHolder.layout_progress.setVisibility(View.GONE);

            }break;
        }

        // Restores the bar from the stored percent: 100 after completion, 0 after a failure,
        // cancel or delete, and the last running value otherwise.
        viewHolder.downloadProgressBar.setProgress(item.getPercent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Registers holder.listener with the Downloader for this token so that progress callbacks
     * reach this row. The destination is the "dmp" folder under STORAGE_DIRECTORY, named after the
     * last part of the URI.
     */
    private void showProgress(ViewHolder holder, FileItem item, int i, Notes_Model pdf_model) {
        initListener(holder, item, i, pdf_model);
        Downloader.getInstance(activity).setUrl(item.getUri())
                .setListener(holder.listener)
                .setToken(item.getToken())
                .setDestinationDir(SampleUtils.STORAGE_DIRECTORY + "/dmp", Utils.getFileName(item.getUri()))
                .setNotificationTitle(Utils.getFileName(item.getUri()))
                .showProgress();
    }

    /**
     * Builds the row's DownloadListener. Each callback first records the status and percent in the
     * FileItem, so a later bind can redraw from them. Views change only while the captured
     * position is on screen, which limits writes to holders that may have been recycled for other
     * rows.
     */
    private void initListener(final ViewHolder holder, final FileItem item, final int position, final Notes_Model pdf_model) {

        Log.print("position visible: " + position);

        DownloadListener downloadListener = new DownloadListener() {

            @Override
            public void onComplete(int totalSize) {
                Log.print("onComplete: " + position);
                item.setDownloadStatus(DownloadStatus.SUCCESSFUL);
                holder.tvSpeed.setVisibility(View.GONE);
                // A completed download is stored as 100 percent whatever the last reported
                // progress was.
                item.setPercent(100);
                if (isCurrentListViewItemVisible(position)) {
                    holder.ivAction.setImageResource(R.drawable.ic_delete);
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.tvSize.setVisibility(View.GONE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.layout_progress.setVisibility(View.GONE);
                    holder.tvSize.setText(Utils.readableFileSize(totalSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Completed");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.SUCCESSFUL);
                }
            }

            @Override
            public void onPause(int progress, DownloadReason reason, int totalSize, int loadedSize) {
                Log.print("onPause: " + position);
                // The status guard makes repeated pause callbacks redraw the row only the first
                // time. The status is recorded after the check, so the first callback still passes
                // it.
                if (isCurrentListViewItemVisible(position) && item.getDownloadStatus() != DownloadStatus.PAUSED) {
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);

                    holder.downloadProgressBar.setProgress(progress);
                    holder.loading.setVisibility(View.VISIBLE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.tvSize.setText(Utils.readableFileSize(loadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Paused");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.PAUSED);
                }
                item.setDownloadStatus(DownloadStatus.PAUSED);
            }

            @Override
            public void onPending(int progress, int totalSize, int loadedSize) {
                Log.print("onPending: " + position + " : " + isCurrentListViewItemVisible(position));

                // Works like onPause: only the change into PENDING redraws the row.
                if (isCurrentListViewItemVisible(position) && item.getDownloadStatus() != DownloadStatus.PENDING) {
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.downloadProgressBar.setProgress(progress);
                    holder.loading.setVisibility(View.VISIBLE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    holder.tvSize.setText(Utils.readableFileSize(loadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Pending");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.PENDING);
                }
                item.setDownloadStatus(DownloadStatus.PENDING);
            }

            @Override
            public void onFail(int progress, DownloadReason reason, int totalSize, int loadedSize) {
                Log.print("onFail: " + position);
                // A failed download resets the stored percent to 0, so the row shows no partial
                // progress after it is rebound.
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
                    holder.tvSize.setText(Utils.readableFileSize(loadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Failed");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.FAILED);
                }
                // Hides the spinner even when the row is off screen, unlike the other view updates
                // here.
                holder.loading.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(int totalSize, int loadedSize) {
                Log.print("onCancel: " + position);
                // Stored as CANCELED with 0 percent, so initItem later shows the download icon and
                // an empty bar.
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
                    holder.tvSize.setText(Utils.readableFileSize(loadedSize) + "/" + Utils.readableFileSize(totalSize) + " - " + "Canceled");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.CANCELED);
                }
            }

            @Override
            public void onRunning(int progress, int totalSize, int loadedSize, float speed) {
                Log.print("onRunning: " + position);
                holder.tvSpeed.setVisibility(View.VISIBLE);
                item.setDownloadStatus(DownloadStatus.RUNNING);
                // The reported progress becomes the stored percent that initItem and the percent
                // label read.
                item.setPercent(progress);
                if (isCurrentListViewItemVisible(position)) {
                    holder.tvSize.setVisibility(View.VISIBLE);
                    holder.tvSpeed.setVisibility(View.VISIBLE);
                    holder.ivAction.setImageResource(R.drawable.ic_cancel);
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    holder.tvPercent.setText(item.getPercent() + "%");
                    // A negative size means the total or loaded size is still unknown. For
                    // example, -1 of 2 MB shows "loading..." rather than a size fraction.
                    if (totalSize >= 0 && loadedSize >= 0) {
                        holder.tvSize.setText(Utils.readableFileSize(loadedSize) + "/" + Utils.readableFileSize(totalSize));
                    } else {
                        holder.tvSize.setText("loading...");
                    }
                    // The speed is rounded to a whole number; for example 152.6 shows as "153
                    // KB/sec".
                    holder.tvSpeed.setText(Math.round(speed) + " KB/sec");
                    SampleUtils.setDownloadBackgroundColor(holder.btnAction, DownloadStatus.RUNNING);
                }
            }
        };
        holder.listener = downloadListener;
    }

    /**
     * Does nothing without storage permission. RUNNING, PAUSED or PENDING cancels the download,
     * SUCCESSFUL opens the file, and any other status such as FAILED starts a new download.
     */
    private void clickOnActionButton(ViewHolder holder, FileItem item, String path, Notes_Model pdf_model) {
        if (SampleUtils.isStoragePermissionGranted(activity)) {
            Downloader downloader = getDownloader(holder, item);
            // Each comparison calls getStatus again, so the status is looked up several times for
            // one tap.
            if (downloader.getStatus(item.getToken()) != DownloadStatus.RUNNING && downloader.getStatus(item.getToken()) != DownloadStatus.PAUSED && downloader.getStatus(item.getToken()) != DownloadStatus.PENDING) {
                if (downloader.getStatus(item.getToken()) == DownloadStatus.SUCCESSFUL) {
                    if (ConnectivityReceiver.isConnected()) {
                        // When online, a finished file is opened by Activity_Open_PDF with the
                        // item URI as the "path" extra.
                        Intent intent = new Intent(activity, Activity_Open_PDF.class);
                        intent.putExtra("path",path);
                        activity.startActivity(intent);
                    }
                    else {
                        // When offline, the file at the downloaded path stored for this token is
                        // opened through the library's helper.
                        Utils.openFile(activity, downloader.getDownloadedFilePath(item.getToken()));
                    }
                } else {
                    downloader.start();
                }
            } else {
                downloader.cancel(item.getToken());
            }
        }
    }

    /** This is the method which sends the
     *  value of the argument(a string) to the fragment*/

    private void CallFragment(Fragment fragment, String path) {
        FragmentTransaction transaction = ((AppCompatActivity)activity).getSupportFragmentManager()
                .beginTransaction();
        transaction.addToBackStack(null);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);

        transaction.replace(R.id.frame, fragment).commit();

    }

    /**
     * Configures the shared Downloader for one row. It sets the URL, token and listener, allows
     * Wi-Fi and mobile networks and roaming, shows the download in the system Downloads UI with
     * media scanning on, and writes to DOWNLOAD_DIRECTORY under the URI's file name.
     */
    private Downloader getDownloader(ViewHolder holder, FileItem item) {
        Downloader downloader = Downloader.getInstance(activity).setListener(holder.listener).setUrl(item.getUri()).setToken(item.getToken()).setKeptAllDownload(false).setAllowedOverRoaming(true).setVisibleInDownloadsUi(true).setDescription(Utils.readableFileSize(item.getFileSize())).setScanningByMediaScanner(true).setNotificationVisibility(SampleUtils.NOTIFICATION_VISIBILITY).setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setDestinationDir(SampleUtils.DOWNLOAD_DIRECTORY, Utils.getFileName(item.getUri())).setNotificationTitle(SampleUtils.getFileShortName(Utils.getFileName(item.getUri())));
        // Metered networks are allowed only on API 16 and above, the level where the setting
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            downloader.setAllowedOverMetered(true);
        }
        return downloader;
    }

    /**
     * Returns the callbacks for deleting a file. On success the row is reset to a 0 percent,
     * not-downloaded state; on failure the error code is shown as a toast.
     */
    private ActionListener getDeleteListener(ViewHolder holder, RoundCornerProgressBar numberProgressBar, FileItem item,  int position) {
        ActionListener deleteListener = new ActionListener() {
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

            public void onFailure(Errors errorCode) {
                Toast.makeText(activity, ""+errorCode, Toast.LENGTH_SHORT).show();
            }
        };
        return deleteListener;
    }

    /**
     * A position counts as visible only inside the layout manager's first to last visible range.
     * For example, with rows 3 to 8 on screen, position 8 is visible and position 9 is not.
     */
    private boolean isCurrentListViewItemVisible(final int position) {
        final LinearLayoutManager llm = (LinearLayoutManager) mRecyclerviewDownloads.getLayoutManager();
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        return first <= position && position <= last;
    }

    /**
     * Returns the holder laid out at this position, or null when no holder is bound there, such as
     * for a row scrolled off screen.
     */
    private ViewHolder getViewHolder(final int position) {
        final ViewHolder holder = (ViewHolder) mRecyclerviewDownloads.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return null;
        } else {
            return holder;
        }
    }

    /*...................................  Notes Favorite status ................................*/
    private void getFavorite(String fav,String notesId,int notesPosition,ImageView bookmark){
        // The dialog is shown before the request and cannot be dismissed by the user. Only the
        // response and error handlers below close it.
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        // A new Volley queue is created for each favourite toggle.
        RequestQueue queue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.ADD_FAVORITE_NOTES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Status = obj.getString("status");
                    Messages = obj.getString("messages");
                    // Only the exact string "True" counts as success; then the local flag is
                    // updated and the bookmark icon redrawn. "False" is matched without regard to
                    // case, and the server message is shown.
                    if (Status.equals("True")){
                        customProgressDialogue.dismiss();
                        list.get(notesPosition).setNotes_favourite(fav);
                        setVideoSaved(notesPosition,bookmark);
                    }else if (Status.equalsIgnoreCase("False"))
                    {
                        customProgressDialogue.dismiss();
                        Toast.makeText(activity,""+Messages,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks "status" or "messages", is only
                    // logged here.
                    e.printStackTrace();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogue.dismiss();
                Toast.makeText(activity,"Network Problem",Toast.LENGTH_SHORT).show();

            }
        }){@Override
        protected Map<String, String> getParams()

        {
            // Sent as a form-encoded POST: the member key, the note id, and the requested flag,
            // "1" or "0".
            Map<String, String> params = new HashMap<String, String>();
            params.put("m_key", M_key);
            params.put("notes_id", notesId);
            params.put("status", fav);
            return params;
        }

        };

        // Passes 0 as the initial timeout to DefaultRetryPolicy, along with Volley's default retry
        // count and backoff multiplier.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }

    //Sets the bookmark icon from the note's favourite status
    private void setVideoSaved(int position, ImageView bookmark) {
        // Any value other than "0", including "1", draws the filled bookmark; "0" draws the
        // outline.
        if (list.get(position).getNotes_favourite().equals("0")) {
            bookmark.setBackground(activity.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border));
        }else{
            bookmark.setBackground(activity.getResources().getDrawable(R.drawable.ic_baseline_bookmark));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * Caches the row's views and its DownloadListener. Because the listener is stored per holder,
     * getDownloader and showProgress can attach whichever listener was built for the row's latest
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAction, bookmark, share;
        private TextView tvName, tv_add_favorite;
        private ViewGroup btnAction, btnDelete;
        private RoundCornerProgressBar downloadProgressBar;
        private TextView tvSize;
        private TextView tvSpeed;
        private IndeterminateRoundCornerProgressBar loading;
        private DownloadListener listener;
        private TextView tvPercent;
        LinearLayout layout_notes,lay_book;
        RelativeLayout layout_progress;

        private ViewHolder(View itemView) {
            super(itemView);
            // The action icon is looked up under iv_image. It shows the download, cancel, complete
            // or delete image according to the status.
            ivAction = (ImageView) itemView.findViewById(R.id.iv_image);
            bookmark = (ImageView) itemView.findViewById(R.id.bookmark);
            lay_book = (LinearLayout) itemView.findViewById(R.id.lay_book);
            share = (ImageView) itemView.findViewById(R.id.share);
            tv_add_favorite = (TextView) itemView.findViewById(R.id.tv_add_favorite);
            btnAction = (ViewGroup) itemView.findViewById(R.id.btn_action);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            layout_notes = (LinearLayout) itemView.findViewById(R.id.layout_notes);
            // The bar shows the known percentage, while the indeterminate bar below is the spinner
            // used while pending or paused.
            downloadProgressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.progressbar);
            btnDelete = (ViewGroup) itemView.findViewById(R.id.btn_delete);
            loading = (IndeterminateRoundCornerProgressBar) itemView.findViewById(R.id.loading);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
            tvPercent = (TextView) itemView.findViewById(R.id.tv_percent);
            layout_progress = (RelativeLayout) itemView.findViewById(R.id.layout_progress);
        }
    }
}
