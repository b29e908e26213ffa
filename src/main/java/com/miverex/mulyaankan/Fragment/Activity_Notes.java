/*
 * Shows a tabbed notes screen for one exam. onCreate reads the exam id, page name, position and
 * serialized exam list from the launching Intent. It hands them to a TabsAdapter that backs a
 * ViewPager, and the TabLayout mirrors the pager's pages as tabs. The window is made secure and
 * fullscreen, and a black toolbar with a custom title view carries a home button that returns to
 * Activity_Home.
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
import com.miverex.mulyaankan.Adapter.TabsAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

public class Activity_Notes extends AppCompatActivity {

    private static final String TAG = Activity_Notes.class.getName();
    String Status, Messages, M_key, exam_id, page_name;
    TabLayout tabLayout;
    ViewPager viewPager;
    TabsAdapter tabsAdapter;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();

    private Toolbar mToolbar;
    TextView titleBar;
    ImageView home_tool, noti_tool;
    SessionManager sessionManager;
    int examPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fragment_notes);
        sessionManager = new SessionManager(Activity_Notes.this);
        sessionManager.getRandom();
        SharedPreferences prefs = this.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = prefs.getString("M_KEY", "");
        Bundle bundle = getIntent().getExtras();
        // examPosition arrives as a String extra, so "3" becomes 3; a missing or non-numeric value
        // makes Integer.parseInt throw and onCreate fails.
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        // The cast throws if the extra is not an ArrayList, and the types of its elements are not
        // checked here.
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString("exam_id");
        page_name = getIntent().getExtras().getString("page_name");
        findViewById();
        // The toolbar has to be installed as the support action bar before CustomToolbarTitle,
        // which reads it back through getSupportActionBar.
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);
        tabsAdapter = new TabsAdapter(getSupportFragmentManager(),
                exam_id,
                page_name,
                examPosition,
                EXAM_LIST);
        viewPager.setAdapter(tabsAdapter);
        // This runs after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void findViewById() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager =  findViewById(R.id.view_pager);
        mToolbar =  findViewById(R.id.toolbarMainHome);
    }

    /**
     * Replaces the default action bar title with the inflated custom_layout_text view, sets its
     * text to "Notes List" and wires the home icon.
     */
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
        titleBar.setText("Notes List");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Notes.this, Activity_Home.class);
                startActivity(intent);
                // finish removes this screen, so pressing back from the home screen does not
                // return here.
                finish();
            }
        });
        getSupportActionBar().setCustomView(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
