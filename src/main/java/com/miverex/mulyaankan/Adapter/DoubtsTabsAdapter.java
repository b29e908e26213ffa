/*
 * Supplies the two tabs of a doubts pager. Position 0 builds a pending-doubts fragment and
 * position 1 a resolved-doubts fragment, each with its own argument Bundle. getItem reads this
 * adapter's package-visible fields when it creates a fragment, so they must be set before the
 * pager asks for pages.
 */
package com.miverex.mulyaankan.Adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miverex.mulyaankan.Fragment.Tab_Doubt_Pending_Fragment;
import com.miverex.mulyaankan.Fragment.Tab_Doubt_Resolved_Fragment;
import com.miverex.mulyaankan.Model.ExamModel;

import java.util.ArrayList;

public class DoubtsTabsAdapter  extends FragmentStatePagerAdapter {
    String page_name,exam_id;
    ArrayList<ExamModel>examModels;
    int examPos;

    public DoubtsTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1. getCount reports two pages, so the pager
        // asks only for those.
        Fragment result = null;

        Log.d("TabAdapter", "onCreateView: "+exam_id);
        if (position == 0) {
            result = new Tab_Doubt_Pending_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("page_name",page_name);
            bundle.putString("exam_id", exam_id);
            bundle.putInt("examPosition", examPos);
            // The pending tab also gets the exam position and exam list. ArrayList is
            // Serializable, but its ExamModel elements must be serializable too when the Bundle is
            // saved.
            bundle.putSerializable("EXAM_LIST",examModels);
            result.setArguments(bundle);
        } else if (position == 1) {
            // The resolved tab gets only page_name and exam_id.
            result = new Tab_Doubt_Resolved_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("page_name",page_name);
            bundle.putString("exam_id", exam_id);
            result.setArguments(bundle);
        }
        return result;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Title order matches getItem: 0 is pending and 1 is resolved. Any other position gets no
        // title.
        if (position == 0) {
            return "Pending";
        } else if (position == 1) {
            return "Resolved";
        } else {
            return null;
        }
    }
}
