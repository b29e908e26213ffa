/*
 * Shows the privacy policy screen; all of its content comes from the activity_privacy_policy
 * layout.
 */
package com.miverex.mulyaankan.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miverex.mulyaankan.R;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
