/*
 * Supplies a three-page pager for the favorites screen: videos, notes and e-books. The constructor
 * stores the exam context once. Each time the pager asks for a page, getItem builds a new fragment
 * and gives it that same context as arguments, and getPageTitle supplies the matching tab label
 * for the same position.
 */
package com.miverex.mulyaankan.Adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miverex.mulyaankan.Favorites_Tab.Favorite_EbookNotesListAllFragment;
import com.miverex.mulyaankan.Favorites_Tab.Favorite_NotesListAllFragment;
import com.miverex.mulyaankan.Favorites_Tab.Favorites_VideoList_All_Tab;
import com.miverex.mulyaankan.Model.ExamModel;

import java.util.ArrayList;

public class Favorites_TabsAdapter extends FragmentStatePagerAdapter {
    /**
     * exam_id is set from the constructor's name argument and is only written to the log; none of
     * the pages receives it in its arguments.
     */
    String exam_id,page_name,Exam_Name;
    String examPosition;
    ArrayList<ExamModel> examList;


    public Favorites_TabsAdapter(@NonNull FragmentManager fm, String name, String page_name, String Exam_Name,
            ArrayList<ExamModel> examList, String examPosition) {
        super(fm);
       exam_id=name;
       this.page_name=page_name;
       this.Exam_Name=Exam_Name;
        this.examPosition=examPosition;
        this.examList=examList;

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every branch builds the same four-key Bundle ("page_name", "Exam_Name", "examPosition",
        // "EXAM_LIST"), so the three pages read identical arguments. A position outside 0 to 2
        // falls through to null, but getCount keeps the pager within that range.
        Fragment fragment = null;

        Log.d("TabAdapter", "onCreateView: "+exam_id);

        if(position == 0) {
            fragment = new Favorites_VideoList_All_Tab();
            Bundle bundle=new Bundle();
            bundle.putString("page_name",page_name);
            bundle.putString("Exam_Name",Exam_Name);
            bundle.putString("examPosition",examPosition);
            // ArrayList is Serializable, so the exam list can be stored with putSerializable
            // without any conversion.
            bundle.putSerializable("EXAM_LIST",examList);
            fragment.setArguments(bundle);
        }
        else if(position == 1) {
            fragment = new Favorite_NotesListAllFragment();
            Bundle bundle=new Bundle();
            bundle.putString("page_name",page_name);
            bundle.putString("Exam_Name",Exam_Name);
            bundle.putString("examPosition",examPosition);
            bundle.putSerializable("EXAM_LIST",examList);
            fragment.setArguments(bundle);
        }
        else if(position == 2) {
            fragment = new Favorite_EbookNotesListAllFragment();
            Bundle bundle=new Bundle();
            bundle.putString("page_name",page_name);
            bundle.putString("Exam_Name",Exam_Name);
            bundle.putString("examPosition",examPosition);
            bundle.putSerializable("EXAM_LIST",examList);
            fragment.setArguments(bundle);
        }


        return fragment;
    }

    @Override
    public int getCount() {
        // This count must match the branches in getItem and getPageTitle. Raising it without
        // adding a branch would give pages with no fragment and no title.
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        String pageTitle = null;

        if (position == 0)
        {
            pageTitle = "Videos";
        }
        else if (position == 1)
        {
            pageTitle = "Notes";
        }
        else if (position == 2)
        {
            pageTitle = "E-Books";
        }

        return pageTitle;
    }
}
