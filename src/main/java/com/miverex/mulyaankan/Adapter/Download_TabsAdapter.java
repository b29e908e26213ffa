/*
 * Supplies a two-page downloads pager: position 0 creates the video fragment and position 1 the
 * notes fragment, titled Videos and Notes. Unlike the doubts tabs, the fragments get no arguments,
 * so the adapter's fields are not passed to them.
 */
package com.miverex.mulyaankan.Adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miverex.mulyaankan.Fragment.DownloadNotesFragment;
import com.miverex.mulyaankan.Fragment.DownloadVideoFragment;
import com.miverex.mulyaankan.Model.ExamModel;

import java.util.ArrayList;

public class Download_TabsAdapter  extends FragmentStatePagerAdapter {
    String Exam_Name,examPosition,exam_name, page_name;
    ArrayList<ExamModel> examList;

    public Download_TabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Null is returned for any position beyond the two that getCount reports.
        Fragment result = null;

        // Logs exam_name under the same TabAdapter tag that the doubts tabs use.
        Log.d("TabAdapter", "onCreateView: "+exam_name);
        if (position == 0) {
            result = new DownloadVideoFragment();
        } else if (position == 1) {
            result = new DownloadNotesFragment();
        }
        return result;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order matches getItem: 0 is videos and 1 is notes.
        if (position == 0) {
            return "Videos";
        } else if (position == 1) {
            return "Notes";
        } else {
            return null;
        }
    }
}
