package com.miverex.mulyaankan.Adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Model.QuestionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The checked answer sheets of a descriptive test result: a tap downloads the sheet, or opens it once downloaded.
 */
public class SubjectiveResultDownloadListAdapter extends SubjectiveDownloadListAdapter {

    public SubjectiveResultDownloadListAdapter(Activity activity, RecyclerView mRecyclerviewDownloads, List<FileItem> items, int itemLayout, ArrayList<QuestionDetail> list) {
        super(activity, mRecyclerviewDownloads, items, itemLayout, list);
    }

    @Override
    protected String rowName(int position) {
        return "Answer Sheet " + (position + 1);
    }
}
