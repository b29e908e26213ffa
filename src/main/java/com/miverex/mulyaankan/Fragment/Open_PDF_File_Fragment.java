/*
 * Downloads a remote PDF named by the "path" argument and shows it in a pager once the download
 * succeeds. onCreateView hands the URL to RemotePDFViewPager with this fragment as its
 * DownloadFile.Listener. onSuccess builds the page adapter and adds the pager to pdf_layout,
 * onFailure only shows a toast, and onDestroy closes the adapter if one was made.
 */
package com.miverex.mulyaankan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.miverex.mulyaankan.R;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * Shows the PDF at the "path" argument, as {@link Activity_Open_PDF} does.
 */
public class Open_PDF_File_Fragment extends Fragment implements DownloadFile.Listener {

    private LinearLayout pdfLayout;
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter pdfPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_fragment_open_pdf, container, false);
        pdfLayout = mView.findViewById(R.id.pdf_layout);
        // Arguments with a "path" string must be set before the view is created; with no arguments
        // getArguments() is null and this line throws.
        remotePDFViewPager = new RemotePDFViewPager(getActivity(), getArguments().getString("path"), this);
        return mView;
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // The adapter gets only the file name taken from the URL, e.g. ".../docs/notes.pdf" gives
        // "notes.pdf", not destinationPath.
        pdfPagerAdapter = new PDFPagerAdapter(getActivity(), FileUtil.extractFileNameFromURL(url));
        remotePDFViewPager.setAdapter(pdfPagerAdapter);
        // The pager joins the layout only here, so nothing is shown until the download finishes;
        // MATCH_PARENT makes it fill pdf_layout.
        pdfLayout.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onFailure(Exception e) {
        // On failure the layout stays empty; only the toast tells the user.
        Toast.makeText(getActivity(), "Unable to open the PDF", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after onSuccess, so a fragment destroyed before or without a
        // successful download has nothing to close.
        if (pdfPagerAdapter != null) {
            pdfPagerAdapter.close();
        }
    }
}
