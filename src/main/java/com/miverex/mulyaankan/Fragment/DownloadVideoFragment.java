/*
 * Lists the video downloads held by AdaptiveExoplayer's download tracker and refreshes that list
 * every second on the main thread. onCreateView builds the adapter from a first snapshot and
 * starts the refresh loop with startService. onResume restarts the loop, onPause cancels it, and
 * startService cancels any earlier loop first, so at most one runs. openBottomSheet shows the
 * actions that fit one download's state and sends the chosen one to the shared download manager.
 * The window is marked secure and fullscreen when the view is created.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;
import com.miverex.mulyaankan.Video.AdaptiveExoplayer;
import com.miverex.mulyaankan.Video.DownloadedVideoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadVideoFragment extends Fragment {


    /**
     * Argument keys under which newInstance stores its two strings for onCreate to read back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View mView;
    SessionManager sessionManager;
    ImageView titleBar, home_tool, offline_video_not;
    ArrayList<VideoModel> videoModels;

    RecyclerView recyclerView;
    private Context mContext;
    private Fragment selectedFragmentNav;
    private DownloadedVideoAdapter downloadedVideoAdapter;
    /**
     * First snapshot of the tracker's downloads, given to the adapter by loadVideos. Later
     * refreshes pass fresh lists instead.
     */
    private List<Download> downloadedVideoList;
    private static final String TAG = DownloadVideoFragment.class.getName();
    /**
     * Stop reason this screen uses to pause. ExoPlayer's DownloadManager stops any download with a
     * non-zero stop reason and puts it in STATE_STOPPED; STOP_REASON_NONE lets it continue.
     */
    private static final int STOP_REASON_PAUSED = 1;
    String user_id, status, M_key, Messages, Status;
    DbHandler dbHandler;
    SQLiteDatabase database;
    /**
     * The current refresh loop, kept so that onPause and a later startService can remove its
     * pending callback.
     */
    private Handler handler;
    private Runnable runnableCode;
    ProgressDialog customProgressDialogue;
    RelativeLayout relative_layout;

    /**
     * Creates the fragment with two string arguments in its Bundle, which the framework keeps
     * across recreation.
     */
    public static DownloadVideoFragment newInstance(String param1, String param2) {
        DownloadVideoFragment fragment = new DownloadVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DownloadVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the two strings back only when arguments were set; otherwise both fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // These flags act on the host activity's window. FLAG_SECURE blocks screenshots and screen
        // recording, and FLAG_FULLSCREEN hides the status bar.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        mView = inflater.inflate(R.layout.download_video_fragment, container, false);
        mContext = getActivity();



        // The views have to be looked up before the layout manager and adapter are set on
        // recyclerView below.
        findViewById();

        dbHandler = new DbHandler(mContext);
        database = dbHandler.getReadableDatabase();
        database = dbHandler.getWritableDatabase();


        sessionManager = new SessionManager(mContext);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser",
                Context.MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // The refresh loop passes new data to the adapter every second, which is why change
        // animations are switched off just below.
        recyclerView.setLayoutManager(linearLayoutManager);
        // Disables Blinks on Item Change.
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each tick of the loop calls onNewData on the adapter that loadVideos creates here.
        loadVideos();
        startService();

        return mView;

    }

    private void findViewById() {

        recyclerView = mView.findViewById(R.id.recycler_view_downloaded_video);
        offline_video_not = mView.findViewById(R.id.offline_video_not);
        relative_layout = mView.findViewById(R.id.relative_layout);

    }

    /**
     * On first display onResume follows onCreateView, so the loop started there is cancelled and
     * started again here. After a pause, this call restarts the refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        startService();
    }

    /**
     * Copies every Download value from the tracker's Uri-keyed map into downloadedVideoList. It
     * then builds the adapter, passing this fragment, and gives it that list.
     */
    private void loadVideos() {
        downloadedVideoList = new ArrayList<>();
        for (Map.Entry<Uri, Download> entry : AdaptiveExoplayer.getInstance().getDownloadTracker().downloads.entrySet()) {
            Uri key = entry.getKey();
            Download download = entry.getValue();
            downloadedVideoList.add(download);
        }
        downloadedVideoAdapter = new DownloadedVideoAdapter(mContext, this);
        recyclerView.setAdapter(downloadedVideoAdapter);
        downloadedVideoAdapter.addItems(downloadedVideoList);
    }

    /**
     * The Handler is bound to the calling thread's Looper, the main thread here, so the runnable
     * may update views. The removeCallbacks step ensures two loops never post side by side.
     */
    private void startService() {

        // Stop any refresh loop that is already running before starting a new one
        if (handler != null) {
            handler.removeCallbacks(runnableCode);
        }
        handler = new Handler();
        runnableCode = new Runnable() {
            @Override
            public void run() {
                // Each tick takes a fresh copy of the tracker's downloads, so removals and
                // progress changes appear within about a second.
                List<Download> downloads = new ArrayList<>();
                for (Map.Entry<Uri, Download> entry : AdaptiveExoplayer.getInstance().getDownloadTracker().downloads.entrySet()) {
                    Uri key = entry.getKey();
                    Download download = entry.getValue();
                    downloads.add(download);
                }

                // Only the empty-state image is toggled. The list stays visible and is given the
                // empty list.
                if (downloads.size() == 0) {
                    offline_video_not.setVisibility(View.VISIBLE);
                } else {
                    offline_video_not.setVisibility(View.GONE);
                }

                downloadedVideoAdapter.onNewData(downloads);

                // Repeat every second
                handler.postDelayed(this, 1000);

            }
        };
        // Start the initial runnable task by posting through the handler
        handler.post(runnableCode);

    }

    private void CustomToolbarTitle() {

        ActionBar actionBar = ((Activity_Downloads) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View view = layoutInflater.inflate(R.layout.custom_layout, null);

        titleBar = view.findViewById(R.id.titleBar);
        home_tool = view.findViewById(R.id.home_tool);

        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFragmentNav = new fragmentHome();
                CallFragment(selectedFragmentNav);
            }
        });

        ((Activity_Downloads) getActivity()).getSupportActionBar().setCustomView(view);
    }

    /**
     * Replaces the fragment in R.id.frame of the host activity and adds the transaction to the
     * back stack, so Back restores the previous fragment.
     */
    private void CallFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame, fragment).commit();
    }

    /**
     * Builds a bottom sheet of actions for one download. The title comes from the first stored
     * video row matching the download's request id. It stays empty when there is no such row or
     * its name is empty.
     */
    public void openBottomSheet(final Download download) {
        videoModels = dbHandler.getVideosDetails(download.request.id);
        String title = "";
        if (!videoModels.isEmpty() && !videoModels.get(0).getVideoName().isEmpty()) {
            title = videoModels.get(0).getVideoName();
        }
        View view = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_dialog, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        TextView textView = dialog.findViewById(R.id.tv_video_title);
        LinearLayout ll_start = dialog.findViewById(R.id.ll_start_download);
        LinearLayout ll_resume = dialog.findViewById((R.id.ll_resume_download));
        LinearLayout ll_pause = dialog.findViewById(R.id.ll_pause_download);
        LinearLayout ll_delete = dialog.findViewById(R.id.ll_delete_download);

        // Downloading shows pause, stopped shows resume and queued shows start. Any other state,
        // such as completed or failed, shows none of the three. Delete is never hidden.
        ll_start.setVisibility(View.GONE);
        if (download.state == Download.STATE_DOWNLOADING) {
            ll_pause.setVisibility(View.VISIBLE);
            ll_resume.setVisibility(View.GONE);
        } else if (download.state == Download.STATE_STOPPED) {
            ll_pause.setVisibility(View.GONE);
            ll_resume.setVisibility(View.VISIBLE);
        } else if (download.state == Download.STATE_QUEUED) {
            ll_start.setVisibility(View.VISIBLE);
            ll_pause.setVisibility(View.GONE);
            ll_resume.setVisibility(View.GONE);
        } else {
            ll_start.setVisibility(View.GONE);
            ll_pause.setVisibility(View.GONE);
            ll_resume.setVisibility(View.GONE);
        }

        textView.setText(title);
        ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the same download request back to the download manager.
                AdaptiveExoplayer.getInstance().getDownloadManager().addDownload(download.request);
                dialog.dismiss();
            }
        });

        ll_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the stop reason lets the manager continue this download, moving it out
                // of STATE_STOPPED.
                AdaptiveExoplayer.getInstance().getDownloadManager().setStopReason(download.request.id, Download.STOP_REASON_NONE);
                dialog.dismiss();
            }
        });

        ll_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-zero stop reason stops the download, so the next sheet for it offers
                // resume.
                AdaptiveExoplayer.getInstance().getDownloadManager().setStopReason(download.request.id, STOP_REASON_PAUSED);
                dialog.dismiss();
            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the download by its request id. The refresh loop drops it from the list
                // once the tracker's map no longer holds it.
                AdaptiveExoplayer.getInstance().getDownloadManager().removeDownload(download.request.id);
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Cancels the pending refresh so the loop does not run while the fragment is paused.
     * onCreateView has already set handler before any pause can happen.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnableCode);
    }
}
