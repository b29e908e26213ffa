/*
 * Shows a full-screen, screenshot-protected screen with a black toolbar titled "My Doubts" and a
 * tab strip whose tabs and pages come from DoubtsTabsAdapter. onCreate sets the window flags,
 * binds the views, installs the toolbar as the action bar, swaps in a custom title view with a
 * home button, and then links the pager to the tab layout.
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
import com.miverex.mulyaankan.Adapter.DoubtsTabsAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

public class MyDoubtActivity extends AppCompatActivity {
    ViewPager viewPager;
    private static final String TAG = MyDoubtActivity.class.getName();

    DoubtsTabsAdapter tabsAdapter;

    TextView titleBar;
    ImageView home_tool, noti_tool;

    String exam_id;
    TabLayout tabLayout;
    SessionManager sessionManager;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    int examPosition;
    private Toolbar mToolbar;
    String page_name;
    String M_key;
    String Status, Messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mydoubt);

        sessionManager = new SessionManager(this);
        sessionManager.getRandom();
        SharedPreferences sharedPreferences = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");
        // The views must be bound first. setSupportActionBar below needs mToolbar to be non-null,
        // and CustomToolbarTitle relies on getSupportActionBar returning the toolbar-backed bar.
        findViewById();
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);
        tabsAdapter = new DoubtsTabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        // Tab labels come from the adapter's page titles, so the adapter has to be set on the
        // pager before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void findViewById() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        mToolbar = findViewById(R.id.toolbarMainHome);


    }

    /**
     * Replaces the default title with the custom_layout_text view. getSupportActionBar returns
     * non-null here only because setSupportActionBar ran first in onCreate.
     */
    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View v = inflater.inflate(R.layout.custom_layout_text, null);
        titleBar = (TextView) v.findViewById(R.id.titleBar);
        home_tool = (ImageView) v.findViewById(R.id.home_tool);
        titleBar.setText("My Doubts");

        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home activity and finishes this one, so pressing Back from home does
                // not return here.
                Intent intent = new Intent(MyDoubtActivity.this, Activity_Home.class);
                startActivity(intent);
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
