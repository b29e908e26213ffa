/*
 * Supplies a two-page pager whose pages are new fragments built from the exam context given to the
 * constructor. Each page gets its own Bundle with the page name, exam id, exam position and exam
 * list, so a page that the pager recreates reads its inputs back from its arguments.
 */
package com.miverex.mulyaankan.Adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miverex.mulyaankan.Fragment.Tab_Notes_Note_Downlod_Fragment;
import com.miverex.mulyaankan.Fragment.Tab_Notes_Note_Fragment;
import com.miverex.mulyaankan.Model.ExamModel;

import java.util.ArrayList;

/**
 * These fields are set once in the constructor and reused unchanged for every page the pager
 * creates.
 */
public class TabsAdapter extends FragmentStatePagerAdapter {
    String exam_id, page_name;
    int examPos;
    ArrayList<ExamModel> examModels;

    public TabsAdapter(FragmentManager fm, String exam_id, String page_name, int examPos, ArrayList<ExamModel> examModels) {
        super(fm);
        this.exam_id = exam_id;
        this.page_name = page_name;
        this.examPos = examPos;
        this.examModels = examModels;

    }

    @Override
    public int getCount() {
        // Fixed at two pages; getItem and getPageTitle handle only positions 0 and 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("TabAdapter", "onCreateView: " + exam_id);
        Fragment selectedFragment = null;
        if (position == 0) {
            selectedFragment = new Tab_Notes_Note_Downlod_Fragment();
            Bundle args = new Bundle();
            args.putString("page_name", page_name);
            args.putString("exam_id", exam_id);
            args.putInt("examPosition", examPos);
            // The list is stored as a Serializable, so the receiving fragment reads the
            // "EXAM_LIST" key back and casts it to an ArrayList of ExamModel.
            args.putSerializable("EXAM_LIST", examModels);
            selectedFragment.setArguments(args);
        } else if (position == 1) {
            selectedFragment = new Tab_Notes_Note_Fragment();
            Bundle args = new Bundle();
            args.putString("page_name", page_name);
            args.putString("exam_id", exam_id);
            args.putInt("examPosition", examPos);
            args.putSerializable("EXAM_LIST", examModels);
            selectedFragment.setArguments(args);
        }
        return selectedFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the getItem order: "Notes" for position 0 and "E-Books" for position 1.
        // Any other position returns null.
        String title = null;
        if (position == 0) {
            title = "Notes";
        }
        if (position == 1) {
            title = "E-Books";
        }
        return title;
    }
}
