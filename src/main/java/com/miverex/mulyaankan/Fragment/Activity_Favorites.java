/*
 * Shows a tabbed screen for favourites. Exam details and an ExamModel list arrive as intent extras
 * and are handed to Favorites_TabsAdapter. The adapter feeds a ViewPager, and the TabLayout
 * mirrors the pager's pages as tabs. The toolbar gets a custom title view whose home icon opens
 * Activity_Home and finishes this screen.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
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
import com.miverex.mulyaankan.Adapter.Favorites_TabsAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

public class Activity_Favorites extends AppCompatActivity {
    private static final String TAG = Activity_Favorites.class.getName();

    String M_key;
    String Status;
    String Messages;
    ImageView noti_tool, home_tool;
    TabLayout tabLayout;
    ViewPager viewPager;
    Favorites_TabsAdapter tabsAdapter;
    /**
     * The empty list set here is replaced in onCreate by the "EXAM_LIST" extra. That extra may be
     * null if the sender did not supply it.
     */
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    String examPosition;
    String exam_id, page_name, Exam_Name;
    ProgressDialog customProgressDialogue;
    SessionManager sessionManager;
    private Toolbar mToolbar;
    TextView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_favorites);

        sessionManager = new SessionManager(Activity_Favorites.this);
        sessionManager.getRandom();

        SharedPreferences sp = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = sp.getString("M_KEY", "");

        //All Exam Modules
        Bundle extras = getIntent().getExtras();
        // The Intent must carry extras. If getExtras() returns null, this line throws. The cast of
        // "EXAM_LIST" below is unchecked and needs ExamModel objects that were put in as a
        // Serializable ArrayList.
        exam_id = getIntent().getExtras().getString("exam_id");
        page_name = getIntent().getExtras().getString("page_name");
        Exam_Name = getIntent().getExtras().getString("Exam_Name");
        EXAM_LIST = (ArrayList<ExamModel>) extras.getSerializable("EXAM_LIST");
        // examPosition is read as a String. The sender must have stored it with putExtra of a
        // String, or this returns null.
        examPosition = getIntent().getExtras().getString("examPosition");

        findViewById();
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);

        // The adapter is built only after every extra has been read, since it receives them in its
        // constructor.
        tabsAdapter = new Favorites_TabsAdapter(getSupportFragmentManager(), exam_id, page_name, Exam_Name, EXAM_LIST, examPosition);
        viewPager.setAdapter(tabsAdapter);
        // setupWithViewPager must follow setAdapter so the tabs are created from the adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager);

    }


    // Attach control
    private void findViewById() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        mToolbar = (Toolbar) findViewById(R.id.toolbarMainHome);
    }

    // custom actionBar
    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));

        View view = inflater.inflate(R.layout.custom_layout_text, null);
        titleBar = (TextView) view.findViewById(R.id.titleBar);
        home_tool = view.findViewById(R.id.home_tool);
        titleBar.setText("Favorites List");
        // Going home opens a new Activity_Home and finishes this screen instead of returning
        // through the back stack.
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Activity_Favorites.this, Activity_Home.class);
                startActivity(i);
                finish();
            }
        });

        //setting a Custom view
        getSupportActionBar().setCustomView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
