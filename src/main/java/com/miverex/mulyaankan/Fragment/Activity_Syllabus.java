/*
 * Shows a remote PDF full screen with screenshots blocked, with a toolbar for going home or
 * sharing the file. onCreate reads the "path" URL and "token" from the launching intent, shows a
 * non-cancelable progress dialog, then starts two loads of that URL: a RemotePDFViewPager that
 * reports back through the DownloadFile.Listener callbacks, and an AsyncTask that streams the
 * bytes into the PDFView. onSuccess attaches the pager to pdf_layout and dismisses the dialog,
 * while onFailure only dismisses it. The share button builds a Downloader for the same URL and
 * token to look up the local file path it hands to a FileProvider.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.miverex.mulyaankan.Activity.FileDownloader;
import com.miverex.mulyaankan.Config.SampleUtils;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.R;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import ir.siaray.downloadmanagerplus.classes.Downloader;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import java.net.HttpURLConnection;

public class Activity_Syllabus extends AppCompatActivity
        implements es.voghdev.pdfviewpager.library.remote.DownloadFile.Listener {

    private static final String TAG = Activity_Syllabus.class.getName();
    /**
     * Shown from onCreate until onSuccess, onFailure or a back press dismisses it, and made
     * non-cancelable so a tap cannot close it early.
     */
    ProgressDialog customProgressDialogue;
    PDFView pdfView;
    /**
     * Remote PDF address from the "path" extra, used by the viewer pager, the stream task and
     * getDownloader.
     */
    String url;
    /**
     * Passed to the Downloader both when configuring it and when asking for the downloaded file
     * path, so sharing looks the file up under the same token.
     */
    String token;
    private LinearLayout pdfLayout;
    private Toolbar mToolbar;
    ImageView home_tool;
    ImageView share_tool;
    TextView titleBar;
    SessionManager sessionManager;
    private DownloadListener listener;
    /**
     * Created in onCreate but added to the layout only in onSuccess, once the file is ready.
     */
    private RemotePDFViewPager remotePDFViewPager;
    /**
     * Null until onSuccess runs, which is why onDestroy checks it before closing.
     */
    private PDFPagerAdapter pdfPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the document out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_fragment_open_pdf);

        sessionManager = new SessionManager(Activity_Syllabus.this);

        sessionManager.getRandom();

        customProgressDialogue = new ProgressDialog(Activity_Syllabus.this, R.style.TransparentProgressDialog);

        // Requires the activity to be started with extras, otherwise getExtras() returns null and
        // this line throws.
        url = getIntent().getExtras().getString("path");

        token = getIntent().getExtras().getString("token");

        Log.e("asdasd", url + " sd");

        // Views must be bound before setSupportActionBar, which takes mToolbar.
        findViewById();

        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);
        customProgressDialogue.show();
        customProgressDialogue.setMessage("Loading PDF file...Please wait !!");
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        // The pager starts fetching immediately and calls onSuccess or onFailure on this activity,
        // which is passed as the listener.
        remotePDFViewPager =
                new RemotePDFViewPager(this, url, this);
        // Independently of the pager, this task opens the same URL and feeds the response stream
        // into pdfView.
        new RetrivePDFfromUrl().execute(url);
    }

    private void findViewById() {
        pdfLayout = findViewById(R.id.pdf_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbarMainHome);
        pdfView = (PDFView) findViewById(R.id.idPDFView);
    }

    /**
     * Replaces the default action bar title with an inflated view holding a title and home and
     * share icons; it relies on setSupportActionBar having run, since the action bar is used
     * without a null check.
     */
    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();

        // Disable the default and enable the custom
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View v = inflator.inflate(R.layout.custom_layout_text1, null);
        titleBar = (TextView) v.findViewById(R.id.titleBar);
        home_tool = (ImageView) v.findViewById(R.id.home_tool);
        share_tool = (ImageView) v.findViewById(R.id.share_tool);
        titleBar.setText("PDF");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting Activity_Home keeps back from returning to this screen.
                Intent i = new Intent(Activity_Syllabus.this, Activity_Home.class);
                startActivity(i);
                finish();
            }
        });
        share_tool.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Installs a VM policy built with no checks, replacing any VM policy rules set
                // earlier.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                String imageUri = Uri.parse(getDownloader(url).getDownloadedFilePath(token)).getPath();
                try {
                    // The authority is the package name plus ".fileProvider" and must match a
                    // declared provider; if getUriForFile throws, the catch below only logs a
                    // message.
                    Uri uri = FileProvider.getUriForFile(Activity_Syllabus.this, getPackageName() + ".fileProvider", new File(imageUri));
                    // Builds a chooser for a PDF stream and grants the receiving app read access
                    // to the content URI.
                    Intent shareIntent = ShareCompat.IntentBuilder.from(Activity_Syllabus.this)
                            .setType("application/pdf")
                            .setStream(uri)
                            .setChooserTitle("Choose bar")
                            .createChooserIntent()
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(shareIntent);
                } catch (Exception e) {
                    ir.siaray.downloadmanagerplus.utils.Log.print("FileProvider not found. Please declare your FileProvider in manifest.");
                }
            }
        });
        actionBar.setCustomView(v);
    }

    /**
     * Configures the Downloader from getInstance for one remote file: the destination is
     * SampleUtils.DOWNLOAD_DIRECTORY under the name Utils.getFileName derives from the URL, Wi-Fi,
     * mobile and roaming are allowed, and token identifies the download. Here it is only used to
     * read back the downloaded file path.
     */
    private Downloader getDownloader(String remote_file) {
        Downloader downloader = Downloader.getInstance(this)
                .setUrl(remote_file)
                .setToken(token)
                .setKeptAllDownload(false)
                .setAllowedOverRoaming(true)
                .setVisibleInDownloadsUi(true)
                .setScanningByMediaScanner(true)
                .setNotificationVisibility(SampleUtils.NOTIFICATION_VISIBILITY)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setDestinationDir(SampleUtils.DOWNLOAD_DIRECTORY, Utils.getFileName(remote_file))
                .setNotificationTitle(SampleUtils.getFileShortName(Utils.getFileName(remote_file)));
        // setAllowedOverMetered is applied only on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            downloader.setAllowedOverMetered(true);
        return downloader;
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        pdfPagerAdapter = new PDFPagerAdapter(this,
                FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(pdfPagerAdapter);
        updateLayout();
        customProgressDialogue.dismiss();
    }

    /**
     * Adds the pager to pdf_layout, filling it in both directions.
     */
    private void updateLayout() {
        pdfLayout.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pdfPagerAdapter != null) {
            pdfPagerAdapter.close();
        }
    }

    @Override
    public void onFailure(Exception e) {
        customProgressDialogue.dismiss();
    }


    /**
     * Progress from the pager is ignored; the dialog keeps its fixed message.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {
        //Do nothing
    }

    /**
     * Performs the HTTP GET off the main thread and hands the response stream to pdfView on the
     * main thread in onPostExecute.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {


        @Override
        protected InputStream doInBackground(String... strings) {

            InputStream inputStream = null;
            try {

                URL url = new URL(strings[0]);
                // below is the step where we are
                // creating our connection.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200, such as 404, yields null instead of a stream.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // if response code = 200 ok
                    // then we are getting our input stream.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    // if response code is not ok then return null.
                    return null;
                }
            } catch (IOException e) {
                // this is the method
                // to handle errors.
                e.printStackTrace();

                // I/O errors such as an unreachable host are printed and also yield null.
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // after the execution of our async
            // task we are loading our pdf in our pdf view.
            pdfView.fromStream(inputStream).load();
        }
    }

    /**
     * Saves strings[0] into a file named strings[1] inside a "testthreepdf" folder on external
     * storage, using FileDownloader for the transfer.
     */
    public class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "testthreepdf");
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                // createNewFile leaves an existing file in place; a failure here is only printed
                // and the download is still attempted.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        // Dismissing first keeps a showing dialog from staying attached to the window of a
        // finishing activity.
        if (customProgressDialogue.isShowing()) {
            customProgressDialogue.dismiss();
        }
        super.onBackPressed();
    }

}
