/*
 * Shows a links screen ahead of mobile verification. Tapping the privacy policy text opens
 * PrivacyPolicy, tapping the terms text opens TermsAndCondition, and onAgree moves on to
 * MobileVerificationActivity.
 */
package com.miverex.mulyaankan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miverex.mulyaankan.R;

public class TermsAndConditionActivity extends AppCompatActivity {


    TextView privacy_policy,terms,cookies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_terms_and_condition);

        // These lookups depend on setContentView having run first.
        privacy_policy = (TextView)findViewById(R.id.privacy_Policy);
        cookies = (TextView)findViewById(R.id.cookies);
        terms = (TextView)findViewById(R.id.terms);

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this activity, so pressing back on the opened screen returns here.
                Intent i = new Intent(getApplicationContext(),PrivacyPolicy.class);
                startActivity(i);
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),TermsAndCondition.class);
                startActivity(i);
            }
        });
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs; the
     * verification screen opens on top and leaves this one in the back stack.
     */
    public void onAgree(View view) {
        startActivity(new Intent(this, MobileVerificationActivity.class));
    }
}
