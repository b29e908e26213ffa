package com.miverex.mulyaankan.Adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Model.QuestionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The question PDFs of a descriptive test: a tap downloads a question PDF, or opens it once downloaded.
 */
public class SubjectiveDownloadListAdapter extends PdfDownloadListAdapter<QuestionDetail> {

    public SubjectiveDownloadListAdapter(Activity activity, RecyclerView mRecyclerviewDownloads, List<FileItem> items, int itemLayout, ArrayList<QuestionDetail> list) {
        super(activity, mRecyclerviewDownloads, items, itemLayout, list);
    }

    @Override
    protected String rowName(int position) {
        return "Question " + (position + 1);
    }
}
