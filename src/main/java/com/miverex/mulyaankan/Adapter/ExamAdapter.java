/*
 * Shows a list of exams in a RecyclerView, lets the user search them, and sends a tap on a row to
 * the screen chosen by the page name given to the constructor. Each exam row is paired with a
 * FileItem whose token equals the exam id. On the syllabus page, a tap starts, cancels or opens
 * that file's download through the download manager library. Binding a row builds a
 * DownloadListener on its holder and attaches it to any download with the same token. Its
 * callbacks write status and percent into the shared FileItem and redraw the row only while the
 * row is on screen. Search runs through ValueFilter, which filters the full list kept at
 * construction and swaps in the list that is shown.
 */
package com.miverex.mulyaankan.Adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.akexorcist.roundcornerprogressbar.indeterminate.IndeterminateRoundCornerProgressBar;
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.picasso.Picasso;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SampleUtils;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Activity_Demo;
import com.miverex.mulyaankan.Fragment.Activity_Favorites;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.Activity_Syllabus;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.Activity_Videos;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.classes.Downloader;
import ir.siaray.downloadmanagerplus.enums.DownloadReason;
import ir.siaray.downloadmanagerplus.enums.DownloadStatus;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.utils.Log;
import ir.siaray.downloadmanagerplus.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ProductViewHolder> implements Filterable {

    /**
     * The list currently shown and indexed by adapter position; publishResults replaces it with
     * each filter result, so positions always refer to this list.
     */
    private List<ExamModel> productList = new ArrayList<>();
    private List<ExamModel> productList_item = null;
    /**
     * The full, unfiltered exam list. It stays pointing at the constructor's list, so every search
     * starts from all exams rather than from the previous result.
     */
    private List<ExamModel> filteredData = null;
    /**
     * One FileItem per downloadable syllabus; their status and percent fields are updated by the
     * listeners and read back in initItem when a row is rebound.
     */
    private List<FileItem> items;
    private Context mCtx;
    /**
     * Page name that selects the branch in the row click handler, such as "Videos", "Notes",
     * "Syllabus", "Demo", "Tests" or "Favourites"; any other value makes taps do nothing.
     */
    String getFragmentPage;
    /**
     * Used only to ask its LinearLayoutManager which positions are on screen before a download
     * callback touches a row's views.
     */
    private RecyclerView mRecyclerviewDownloads;
    private Activity activity;
    private LayoutInflater inflater;
    private Fragment selectedFragmentNav;
    ValueFilter valueFilter;
    SessionManager sessionManager;


    public ExamAdapter(Activity activity, List<FileItem> items,Context mCtx, List<ExamModel> productList, String getFragmentPage, RecyclerView mRecyclerviewDownloads) {
        this.mCtx = mCtx;
        this.items = items;
        this.productList = productList;
        this.getFragmentPage = getFragmentPage;
        this.mRecyclerviewDownloads = mRecyclerviewDownloads;
        // At this point both fields refer to the same list object; only productList is later
        // reassigned by the filter.
        filteredData = productList;
        this.activity = activity;
        this.inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the single ValueFilter up front, so later getFilter calls return the same
        // instance.
        getFilter();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // The click handlers rely on this field, and a row can only be clicked after at least one
        // holder has been created here.
        sessionManager = new SessionManager(mCtx);
        View view = inflater.inflate(R.layout.item_exam_list_adapter, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Returns the exam-type id of the row, not the ExamModel itself, and reads from the shown
     * list, so the result follows the current filter.
     */
    public Object getItem(int position) {
        return productList.get(position).getET_id();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        // a filtered row keeps the syllabus download of its exam (the token is the exam id)
        FileItem examItem = items.get(position);
        for (FileItem fileItem : items) {
            if (fileItem.getToken().equals(productList.get(position).getExam_id())) examItem = fileItem;
        }
        // Copied into a final local so the click handler below can capture it.
        final FileItem item = examItem;
        holder.tx_Et_name.setText(productList.get(position).getExam_name()+"\n"+"( "+productList.get(position).getExam_name_marathi()+" )");
        holder.tx_exam_name.setText(productList.get(position).getET_name());
        // For example, a period of 30 is shown as "30 Days".
        holder.tx_exam_period.setText(productList.get(position).getExam_period()+" "+"Days");

        // An empty image URL skips the Picasso load, so the image view keeps whatever the layout
        // gives it.
        if (!productList.get(position).getExam_name_img().equalsIgnoreCase("")) {
            Picasso.with(mCtx).load(productList.get(position).getExam_name_img()).into(holder.exam_img);
        }

        // Must run before initItem so the holder's listener is rebuilt for this position and
        // attached to any download that is already in progress.
        showProgress(holder, item, position, productList.get(position));
        initItem(holder,item);

        holder.examLayout.setOnClickListener(new View.OnClickListener() {

            // This bundle belongs to the listener instance, so on the "Tests" and "Favourites"
            // pages repeated taps on the same row reuse it and overwrite its keys.
            Bundle b2 = new Bundle();
            @Override
            public void onClick(View v) {
                boolean connected = ConnectivityReceiver.isConnected();
                if(connected){
                    switch(getFragmentPage){
                        case "Videos":
                            sessionManager.setVideoCount(productList.get(position).getExam_cnt());
                            Bundle bundle0 = new Bundle();
                            bundle0.putString(URLs.PAGE_NAME, getFragmentPage);
                            // The whole shown list is passed together with the position as a
                            // string, so the next screen can find the tapped exam; both come from
                            // the same filtered list, so they agree.
                            bundle0.putSerializable("EXAM_LIST", (Serializable) productList);
                            bundle0.putString("examPosition", String.valueOf(position));
                            Intent intent = new Intent(mCtx,Activity_Videos.class);
                            intent.putExtras(bundle0);
                            mCtx.startActivity(intent);
                            break;

                        case "Notes":
                            sessionManager.setVideoCount(productList.get(position).getExam_cnt());
                            Bundle bundle = new Bundle();
                            Intent intent1 = new Intent(mCtx,Activity_Notes.class);
                            bundle.putString(URLs.PAGE_NAME, getFragmentPage);
                            bundle.putString(URLs.EXAM_ID, productList.get(position).getExam_id());
                            bundle.putString("examPosition", String.valueOf(position));
                            bundle.putSerializable("EXAM_LIST", (Serializable) productList);
                            intent1.putExtras(bundle);
                            mCtx.startActivity(intent1);

                            break;

                        case "Syllabus":
                            // Tapping a syllabus row toggles its download, or opens the finished
                            // file, instead of opening a new screen.
                            clickOnActionButton(holder,item,item.getUri(),productList.get(position));

                            break;
                        case "Demo":
                            sessionManager.setVideoCount(productList.get(position).getExam_cnt());
                            Bundle bundle1 = new Bundle();
                            bundle1.putString(URLs.PAGE_NAME, getFragmentPage);
                            bundle1.putString(URLs.EXAM_ID, productList.get(position).getExam_id());
                            bundle1.putString("examPosition", String.valueOf(position));
                            bundle1.putString(URLs.EXAM_NAME, productList.get(position).getExam_name());
                            bundle1.putString(URLs.EXAM_TIMETABLE, productList.get(position).getExam_timetable());
                            Intent intent2 = new Intent(mCtx,Activity_Demo.class);
                            bundle1.putSerializable("EXAM_LIST", (Serializable) productList);
                            intent2.putExtras(bundle1);
                            mCtx.startActivity(intent2);
                            break;
                        case "Tests":
                            sessionManager.setVideoCount(productList.get(position).getExam_cnt());
                            b2.putString(URLs.PAGE_NAME, getFragmentPage);
                            b2.putString(URLs.EXAM_ID, productList.get(position).getExam_id());
                            b2.putString("examPosition", String.valueOf(position));
                            b2.putString(URLs.EXAM_NAME, productList.get(position).getExam_name());
                            b2.putString(URLs.EXAM_TIMETABLE, productList.get(position).getExam_timetable());
                            Intent intent3 = new Intent(mCtx,Activity_Test_Tab.class);
                            b2.putSerializable("EXAM_LIST", (Serializable) productList);
                            intent3.putExtras(b2);
                            mCtx.startActivity(intent3);
                            break;

                        case "Favourites":
                            sessionManager.setVideoCount(productList.get(position).getExam_cnt());
                            b2.putString(URLs.PAGE_NAME, getFragmentPage);
                            b2.putString(URLs.EXAM_ID, productList.get(position).getExam_id());
                            b2.putString("examPosition", String.valueOf(position));
                            b2.putString(URLs.EXAM_NAME, productList.get(position).getExam_name());
                            b2.putSerializable("EXAM_LIST", (Serializable) productList);
                            Intent intent4 = new Intent(mCtx,Activity_Favorites.class);
                            intent4.putExtras(b2);
                            mCtx.startActivity(intent4);
                            break;
                        default:
                            break;
                    }

                }else{
                    Snackbar.make(holder.examLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a search with no matches leaves the list empty.
        return productList.size();
    }



    /**
     * Handles a syllabus tap according to the download status of the row's token. Running, paused
     * or pending downloads are cancelled. A finished one opens the syllabus screen when online, or
     * the local file when offline. Any other status starts a new download when the exam has a
     * syllabus. It does nothing if the storage permission check fails.
     */
    private void clickOnActionButton(ProductViewHolder holder,FileItem item,String uri,ExamModel examModel) {
        if (!SampleUtils.isStoragePermissionGranted(activity)) {
            return;
        }

        // Builds a downloader bound to this holder's listener, so the status callbacks from start
        // or cancel update this row.
        final Downloader downloader = getDownloader(holder,item);

        if(downloader.getStatus(item.getToken())== DownloadStatus.RUNNING ||
                downloader.getStatus(item.getToken())==DownloadStatus.PAUSED ||
                downloader.getStatus(item.getToken())==DownloadStatus.PENDING){
            downloader.cancel(item.getToken());
        }else if(downloader.getStatus(item.getToken())==DownloadStatus.SUCCESSFUL){

            if (ConnectivityReceiver.isConnected()) {
                sessionManager.setVideoCount(examModel.getExam_cnt());
                // An empty syllabus string means the exam has no syllabus, so the error toast is
                // shown instead of opening the screen.
                if (!examModel.getExam_syllabus().equals("")) {
                    Intent intent = new Intent(mCtx,Activity_Syllabus.class);
                    // The syllabus screen gets the remote URI and the token, not the downloaded
                    // file path; only the offline branch below uses the local path.
                    intent.putExtra("path", item.getUri());
                    intent.putExtra("token", item.getToken());
                    mCtx.startActivity(intent);
                } else {
                    FancyToast.makeText(mCtx, "Syllabus Not Found", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                }
            }else{
                Utils.openFile(activity,downloader.getDownloadedFilePath(item.getToken()));
            }

        }else if(!examModel.getExam_syllabus().equals("")){
            downloader.start();
        }else{
            FancyToast.makeText(mCtx, "Syllabus Not Found", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
        }
    }


    /**
     * Restores the row's progress area from the FileItem's stored state: only a RUNNING download
     * shows it, and every other status hides it. The bar is always set to the last stored percent.
     */
    private void initItem(ProductViewHolder holder,final FileItem item) {
        switch (item.getDownloadStatus()){
            case PAUSED:
            case PENDING:
            case SUCCESSFUL:
                holder.layout_progress.setVisibility(View.GONE);
                break;

            case RUNNING:
                holder.layout_progress.setVisibility(View.VISIBLE);
                break;

            default:
                holder.layout_progress.setVisibility(View.GONE);
        }

        holder.downloadProgressBar.setProgress(item.getPercent());


    }

    // Whether the given adapter position is currently shown on screen
    private boolean isCurrentListViewItemVisible(int position) {

        // The cast assumes the list uses a LinearLayoutManager. For example, with positions 2 to 5
        // on screen, position 4 gives true and position 6 gives false.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerviewDownloads.getLayoutManager());

        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        return firstItem <= position && position <= lastItem;

    }

    /**
     * Configures the download of the item's URI under its token, into DOWNLOAD_DIRECTORY with the
     * file name taken from the URI. The download is allowed over Wi-Fi or mobile data (the two
     * request flags are combined with bitwise OR) and over roaming. The file size is used as the
     * description.
     */
    private Downloader getDownloader(ProductViewHolder holder, final FileItem item){
        Downloader downloader=Downloader.getInstance(activity)
                .setListener(holder.listener)
                .setUrl(item.getUri())
                .setToken(item.getToken())
                .setKeptAllDownload(false)
                .setAllowedOverRoaming(true)
                .setVisibleInDownloadsUi(true)
                .setDescription(Utils.readableFileSize(item.getFileSize()))
                .setScanningByMediaScanner(true)
                .setNotificationVisibility(SampleUtils.NOTIFICATION_VISIBILITY)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setDestinationDir(SampleUtils.DOWNLOAD_DIRECTORY, Utils.getFileName(item.getUri()))
                .setNotificationTitle(SampleUtils.getFileShortName(Utils.getFileName(item.getUri())));

        // The metered-network setting is applied only on API level 16 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            downloader.setAllowedOverMetered(true);
        }

        Log.printItems("check - " +SampleUtils.DOWNLOAD_DIRECTORY+ " , " +Utils.getFileName(item.getUri()));

        return downloader;
    }

    @Override
    public Filter getFilter() {
        try {
            // Lazily creates one filter instance and returns the same one on every later call.
            if (valueFilter == null) {
                valueFilter = new ValueFilter();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return valueFilter;
    }


    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs off the UI thread, so it reads the lists but never touches views.
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself rather than a copy, which
            // restores every exam.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ExamModel> filterItem = new ArrayList<>();
                for (int i = 0; i < filteredData.size(); i++) {
                    // Matching is a case-insensitive substring test on the exam name, the Marathi
                    // name and the exam-type name; for example "pol" matches "Police Bharti"
                    // because both sides are compared as "POL" and "POLICE BHARTI".
                    if (filteredData.get(i).getExam_name().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                            filteredData.get(i).getExam_name_marathi().toUpperCase().contains(constraint.toString().toUpperCase())||
                            filteredData.get(i).getET_name().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Each match is copied field by field into a new ExamModel, so the
                        // filtered list holds separate objects rather than the originals.
                        ExamModel data = new ExamModel();
                        data.setExam_id(filteredData.get(i).getExam_id());
                        data.setExam_name(filteredData.get(i).getExam_name());
                        data.setExam_ET_id(filteredData.get(i).getExam_ET_id());
                        data.setExam_description(filteredData.get(i).getExam_description());
                        data.setExam_price(filteredData.get(i).getExam_price());
                        data.setExam_period(filteredData.get(i).getExam_period());
                        data.setExam_name_marathi(filteredData.get(i).getExam_name_marathi());
                        data.setExam_name_img(filteredData.get(i).getExam_name_img());
                        data.setET_name(filteredData.get(i).getET_name());
                        data.setExam_syllabus(filteredData.get(i).getExam_syllabus());
                        data.setExam_cnt(filteredData.get(i).getExam_cnt());
                        data.setExam_timetable(filteredData.get(i).getExam_timetable());
                        data.setSubscription_amt(filteredData.get(i).getSubscription_amt());
                        data.setSubscription_description(filteredData.get(i).getSubscription_description());
                        data.setSubscription_name(filteredData.get(i).getSubscription_name());
                        filterItem.add(data);
                    }
                }
                results.count = filterItem.size();
                results.values = filterItem;
            } else {
                results.count = filteredData.size();
                results.values = filteredData;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The toast must be shown on the UI thread, not in performFiltering
            if (constraint != null && constraint.length() > 0 && results.count == 0) {
                FancyToast.makeText(mCtx,"No Exam Found", FancyToast.LENGTH_SHORT,FancyToast.WARNING,false).show();
            }
            // Swaps the shown list wholesale and redraws every row; positions in later clicks and
            // callbacks refer to this new list.
            productList = (ArrayList<ExamModel>) results.values;
            notifyDataSetChanged();
        }
    }



    /**
     * Rebuilds the holder's listener for this position, then attaches it to the download with the
     * same token. Progress from a transfer that started earlier reaches the newly bound row this
     * way.
     */
    private void showProgress(ProductViewHolder holder,FileItem item, int position, ExamModel examModel) {
        initListener(holder,item, position,examModel);
        Downloader.getInstance(activity)
                .setUrl(item.getUri())
                .setListener(holder.listener)
                .setToken(item.getToken())
                .setDestinationDir(SampleUtils.STORAGE_DIRECTORY+"/dmp", Utils.getFileName(item.getUri()))
                .setNotificationTitle(Utils.getFileName(item.getUri()))
                .showProgress();

    }

    /**
     * Each callback first records status and percent on the FileItem, which outlives the holder.
     * It then changes views only if the row's position is on screen, so an off-screen row picks up
     * the state in initItem when it is bound again.
     */
    private void initListener(ProductViewHolder holder,final FileItem item, final int position, final ExamModel examModel){
        Log.print("position visible: " + position);

        holder.listener = new DownloadListener() {
            @Override
            public void onComplete(int downloadId) {
                Log.print("onComplete: " + position);
                item.setDownloadStatus(DownloadStatus.SUCCESSFUL);
                item.setPercent(100);
                if (isCurrentListViewItemVisible(position)) {
                    holder.downloadProgressBar.setProgress(100);
                    holder.loading.setVisibility(View.GONE);
                    holder.tvPercent.setText("100%");
                    holder.layout_progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPause(int progress, DownloadReason reason, int downloadedBytesCount, int totalBytesCount) {
                Log.print("onPause: " + position);
                if (isCurrentListViewItemVisible(position)) {
                    // Views are refreshed only on the first pause report; repeated pause callbacks
                    // find the status already PAUSED and skip the redraw.
                    if(item.getDownloadStatus()!=DownloadStatus.PAUSED){
                        holder.downloadProgressBar.setProgress(progress);
                        holder.loading.setVisibility(View.VISIBLE);
                        holder.layout_progress.setVisibility(View.VISIBLE);
                        holder.tvPercent.setText(item.getPercent()+"%");
                    }
                }
                item.setDownloadStatus(DownloadStatus.PAUSED);
            }

            @Override
            public void onPending(int progress, int downloadedBytesCount, int totalBytesCount) {
                if (isCurrentListViewItemVisible(position)) {
                    // Same pattern as onPause: only the change into PENDING redraws the row.
                    if(item.getDownloadStatus()!=DownloadStatus.PENDING){
                        holder.downloadProgressBar.setProgress(progress);
                        holder.loading.setVisibility(View.VISIBLE);
                        holder.layout_progress.setVisibility(View.VISIBLE);
                        holder.tvPercent.setText(item.getPercent()+"%");
                    }
                }
                item.setDownloadStatus(DownloadStatus.PENDING);
            }

            @Override
            public void onFail(int progress, DownloadReason reason, int downloadedBytesCount, int totalBytesCount) {
                Log.print("onFail: " + position);
                item.setDownloadStatus(DownloadStatus.FAILED);
                item.setPercent(0);
                if (isCurrentListViewItemVisible(position)) {
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.layout_progress.setVisibility(View.GONE);
                    holder.tvPercent.setText(item.getPercent()+"%");
                }
                // The loading indicator is hidden even when the row is off screen.
                holder.loading.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(int downloadedBytesCount, int totalBytesCount) {
                Log.print("onCancel: " + position);
                item.setDownloadStatus(DownloadStatus.CANCELED);
                    item.setPercent(0);
                if (isCurrentListViewItemVisible(position)) {
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.tvPercent.setText(item.getPercent()+"%");
                    holder.layout_progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRunning(int progress, int downloadedBytesCount, int totalBytesCount, float speed) {
                Log.print("onRunning: " + position);
                item.setDownloadStatus(DownloadStatus.RUNNING);
                // The library's progress value is stored as the percent, so a progress of 42 is
                // shown as "42%".
                item.setPercent(progress);
                if (isCurrentListViewItemVisible(position)) {
                    holder.downloadProgressBar.setProgress(item.getPercent());
                    holder.loading.setVisibility(View.GONE);
                    holder.layout_progress.setVisibility(View.VISIBLE);
                    holder.tvPercent.setText(item.getPercent()+"%");
                }
            }
        };
    }



    @Override
    public long getItemId(int position) {
        // Item ids are the positions, so ids are not stable across filtering.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    /**
     * Holds a row's views plus the DownloadListener currently bound to that row; initListener
     * replaces the listener on every bind.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder  {

        TextView tx_Et_name,tx_exam_price,tx_exam_name,tx_exam_period,tx_exam_subscribe,tx_exam_view_details;
        LinearLayout examLayout;
        ImageView exam_img,exam_lock;
        RelativeLayout layout_progress;
        private TextView tvPercent;
        private IndeterminateRoundCornerProgressBar loading;
        private RoundCornerProgressBar downloadProgressBar;
        private DownloadListener listener;

        public ProductViewHolder(View itemView) {
            super(itemView);

            tx_exam_name = itemView.findViewById(R.id.tx_exam_name);
            tx_Et_name = itemView.findViewById(R.id.tx_Et_name);
            tx_exam_period = itemView.findViewById(R.id.tx_exam_period);
            tx_exam_view_details = itemView.findViewById(R.id.tx_exam_view_details);
            examLayout = itemView.findViewById(R.id.exam_layout);
            exam_img = itemView.findViewById(R.id.exam_img);
            // Uses the system display width, not the parent's width.
            final int width =Resources.getSystem().getDisplayMetrics().widthPixels;
            // Sets the image height to 66% of the screen width, rounded; for example a 1080 px
            // width gives 712.8, which rounds to 713 px.
            exam_img.getLayoutParams().height = (int) Math.round(0.66 * width);
            exam_lock = itemView.findViewById(R.id.exam_lock);
            layout_progress = itemView.findViewById(R.id.layout_progress);
            downloadProgressBar=itemView.findViewById(R.id.progressbar);
            loading = itemView.findViewById(R.id.loading);
            tvPercent = itemView.findViewById(R.id.tv_percent);
        }

    }


}
