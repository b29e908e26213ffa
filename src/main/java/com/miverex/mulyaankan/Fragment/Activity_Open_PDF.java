/*
 * Displays a PDF whose address comes from the "path" extra, loading it two ways at once. A
 * RemotePDFViewPager downloads the file and reports back through the DownloadFile.Listener
 * callbacks, where onSuccess attaches a page adapter and adds the pager to pdfLayout. Meanwhile
 * RetrivePDFfromUrl streams the same address over HttpURLConnection into the PDFView. The loading
 * dialog shown in onCreate is dismissed only by onSuccess, onFailure or the back key, and
 * onDestroy closes the page adapter if one was made.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.github.barteksc.pdfviewer.PDFView;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.R;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import java.net.HttpURLConnection;

public class Activity_Open_PDF extends AppCompatActivity implements DownloadFile.Listener {

    ProgressDialog customProgressDialogue;
    SessionManager sessionManager;
    private LinearLayout pdfLayout;
    private PDFPagerAdapter pdfPagerAdapter;
    private RemotePDFViewPager remotePDFViewPager;
    PDFView pdfView;
    String url;

    private Toolbar mToolbar;
    TextView titleBar;
    ImageView home_tool;
    private static final String TAG = Activity_Open_PDF.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the PDF out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_fragment_open_pdf);
        sessionManager = new SessionManager(Activity_Open_PDF.this);
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(Activity_Open_PDF.this, R.style.TransparentProgressDialog);
        // With no extras at all, getExtras returns null and this line throws; with extras but no
        // "path", url is null.
        url = getIntent().getExtras().getString("path");
        Log.e("asdasd", url + " sd");
        findViewById();
        // The toolbar is installed before CustomToolbarTitle, which reads the action bar through
        // getSupportActionBar.
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);
        // The dialog is made non-cancelable and waits for the download callbacks to dismiss it.
        customProgressDialogue.show();
        customProgressDialogue.setMessage("Loading PDF file...Please wait !!");
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // Passing this as the listener routes the download result to onSuccess or onFailure.
        remotePDFViewPager = new RemotePDFViewPager(Activity_Open_PDF.this, url, this);
        new RetrivePDFfromUrl().execute(url);
    }

    private void findViewById() {
        pdfLayout = findViewById(R.id.pdf_layout);
        mToolbar = findViewById(R.id.toolbarMainHome);
        pdfView = findViewById(R.id.idPDFView);
    }

    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator =
                (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        final View v = inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = v.findViewById(R.id.titleBar);
        home_tool = v.findViewById(R.id.home_tool);
        titleBar.setText("PDF");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Open_PDF.this, Activity_Home.class);
                startActivity(intent);
                finish();
            }
        });
        getSupportActionBar().setCustomView(v);
    }


    /**
     * Opens the URL on a background thread and hands the resulting stream to the PDFView on the
     * main thread.
     */
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only an HTTP 200 yields a stream; any other status, or an IOException, leaves
                // the result null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            pdfView.fromStream(inputStream).load();
        }
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The page adapter is built from the file name extracted from url; destinationPath is not
        // used.
        pdfPagerAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(pdfPagerAdapter);
        // The pager is added to pdfLayout only after it has an adapter.
        updateLayout();
        customProgressDialogue.dismiss();
    }

    /**
     * Adds the pager so that it fills pdfLayout in both directions.
     */
    private void updateLayout() {
        pdfLayout.addView(remotePDFViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onFailure(Exception e) {
        // On a failed download only the dialog is closed, and no message is shown.
        customProgressDialogue.dismiss();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after a successful download, hence the null check.
        if (pdfPagerAdapter != null) {
            pdfPagerAdapter.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Dismissing before super.onBackPressed keeps the dialog from outliving the finishing
        // activity's window.
        if (customProgressDialogue.isShowing()) {
            customProgressDialogue.dismiss();
        }
        super.onBackPressed();
    }
}
