/*
 * Builds the two test tabs of a pager: an objective page at position 0 and a descriptive page at
 * position 1, each a new fragment carrying the exam context in its arguments. Both pages get the
 * same keys: the page name, exam id and timetable under URLs key constants, plus the literal
 * "examPosition" and "EXAM_LIST" keys.
 */
package com.miverex.mulyaankan.Adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Tab_ObjectiveTest;
import com.miverex.mulyaankan.Fragment.Tab_SubjectiveTest;
import com.miverex.mulyaankan.Model.ExamModel;

import java.util.ArrayList;

public class TestTabsAdapter extends FragmentStatePagerAdapter {
    String exam_id, page_name;
    String exam_timetable;
    int examPos;
    ArrayList<ExamModel> examModels;

    /**
     * The timetable is the last constructor parameter but is otherwise treated like the other
     * fields: it is stored and only forwarded to both pages.
     */
    public TestTabsAdapter(FragmentManager fm, String exam_id, String page_name, int examPos,
                           ArrayList<ExamModel> examModels, String exam_timetable) {
        super(fm);
        this.exam_id = exam_id;
        this.page_name = page_name;
        this.examPos = examPos;
        this.exam_timetable = exam_timetable;
        this.examModels = examModels;

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment selectedFragment = null;
        if (position == 0) {
            selectedFragment = new Tab_ObjectiveTest();
            Bundle args = new Bundle();
            // The string keys come from URLs constants, so the fragments can read them under the
            // same names. The position key and the list key stay literal strings.
            args.putString(URLs.PAGE_NAME, page_name);
            args.putString(URLs.EXAM_ID, exam_id);
            args.putString(URLs.EXAM_TIMETABLE, exam_timetable);
            args.putInt("examPosition", examPos);
            args.putSerializable("EXAM_LIST", examModels);

            selectedFragment.setArguments(args);
        } else if (position == 1) {
            selectedFragment = new Tab_SubjectiveTest();
            Bundle args = new Bundle();
            args.putString(URLs.PAGE_NAME, page_name);
            args.putString(URLs.EXAM_ID, exam_id);
            args.putInt("examPosition", examPos);
            args.putString(URLs.EXAM_TIMETABLE, exam_timetable);
            args.putSerializable("EXAM_LIST", examModels);
            selectedFragment.setArguments(args);
        }
        return selectedFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // "Objective" matches position 0 and "Descriptive" matches position 1, the same order as
        // getItem. Any other position gives a null title.
        String title = null;
        if (position == 0) {
            title = "Objective";
        }
        if (position == 1) {
            title = "Descriptive";
        }
        return title;
    }
}
