/*
 * Shows the tests of one exam as tabs over a ViewPager, in a full-screen window that blocks
 * screenshots. onCreate reads the exam position, the serialized EXAM_LIST and the exam id, page
 * name and timetable from the intent, hands them to TestTabsAdapter, and lets the TabLayout mirror
 * its pages. The toolbar home icon opens Activity_Home and back opens Activity_Exam_New, and both
 * finish this screen.
 */
package com.miverex.mulyaankan.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miverex.mulyaankan.Adapter.TestTabsAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

public class Activity_Test_Tab extends AppCompatActivity {
    private static final String TAG = Activity_Test_Tab.class.getName();
    /**
     * M_KEY from the "ServiceUser" preferences, or an empty string when it is missing.
     */
    String M_key;
    int examPosition;
    String page_name;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    String exam_id;
    String exam_timetable;
    SessionManager sessionManager;
    ImageView home_tool;
    TextView titleBar;
    String Status, Messages;
    private Toolbar mToolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    TestTabsAdapter tabsAdapter;
    ImageView noti_tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_notes);

        sessionManager = new SessionManager(Activity_Test_Tab.this);
        sessionManager.getRandom();

        SharedPreferences prefs = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = prefs.getString("M_KEY", "");

        Bundle bundle = getIntent().getExtras();

        // examPosition arrives as a string extra; a missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        // Unchecked cast: the caller must have put an ArrayList of ExamModel as a Serializable
        // under "EXAM_LIST".
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString(URLs.EXAM_ID);
        page_name = getIntent().getExtras().getString(URLs.PAGE_NAME);
        exam_timetable = getIntent().getExtras().getString(URLs.EXAM_TIMETABLE);

        findViewById();

        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);

        // The adapter gets the support FragmentManager and every intent value; setupWithViewPager
        // then builds one tab per adapter page from its page titles.
        tabsAdapter = new TestTabsAdapter(getSupportFragmentManager(), exam_id, page_name, examPosition, EXAM_LIST, exam_timetable);

        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    private void findViewById() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbarMainHome);
    }

    /**
     * Reads only the title and home views from custom_layout_text, titles the bar "Tests List",
     * and relies on setSupportActionBar having run first.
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
        View v = inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = (TextView) v.findViewById(R.id.titleBar);
        home_tool = (ImageView) v.findViewById(R.id.home_tool);
        titleBar.setText("Tests List");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Test_Tab.this, Activity_Home.class);
                startActivity(i);
                finish();
            }
        });
        actionBar.setCustomView(v);
    }

    @Override
    public void onBackPressed() {
        // Back does not pop to the previous screen; it starts Activity_Exam_New with page_name
        // "Tests" and exam_type "3", then finishes this one.
        Intent i = new Intent(Activity_Test_Tab.this, Activity_Exam_New.class);
        i.putExtra("page_name", "Tests");
        i.putExtra("exam_type", "3");
        startActivity(i);
        finish();
    }
}
