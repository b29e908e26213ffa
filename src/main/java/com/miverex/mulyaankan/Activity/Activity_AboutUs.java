/*
 * Shows a fixed "About Us" screen in a full-screen window that is blocked from screenshots, with a
 * black toolbar. In onCreate the layout is set, the toolbar is looked up and installed as the
 * support action bar, and CustomToolbarTitle then swaps the default title for an inflated custom
 * view. That view's home icon leaves this screen for Activity_Home.
 */
package com.miverex.mulyaankan.Activity;

import android.content.Context;
import android.content.Intent;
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

import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.R;

public class Activity_AboutUs extends AppCompatActivity
{
    private Toolbar mToolbar;
    ImageView home_tool,noti_tool;
    TextView titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about_us);

        findViewById();

        // getSupportActionBar returns the toolbar only after this call, so CustomToolbarTitle must
        // run after it.
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();

        mToolbar.setBackgroundColor(Color.BLACK);
    }
    private void findViewById() {
        mToolbar = findViewById(R.id.toolbarMainHome);
    }
    private void CustomToolbarTitle()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View v = inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = (TextView) v.findViewById(R.id.titleBar);
        home_tool = v.findViewById(R.id.home_tool);
        titleBar.setText("About Us");

        home_tool.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                Intent intent = new Intent(Activity_AboutUs.this, Activity_Home.class);
                startActivity(intent);
                // Finishing means Back from the home screen does not come back here.
                finish();
            }
        });
        getSupportActionBar().setCustomView(v);
    }
}
