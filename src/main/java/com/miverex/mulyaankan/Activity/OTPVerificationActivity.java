package com.miverex.mulyaankan.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Controller.GenericTextWatcher;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.R;

public class OTPVerificationActivity extends AppCompatActivity {

    EditText otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4;
    Button verifyOtp;
    String strOtp;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otp_verification);
        findViewById();

        sessionManager = new SessionManager(this);
        strOtp = getIntent().getStringExtra("OTP");

        EditText[] edit = {otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4};
        for (EditText box : edit) {
            box.addTextChangedListener(new GenericTextWatcher(box, edit));
        }

        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyOtp();
            }
        });
    }

    private void findViewById() {
        otp_edit_box1 = findViewById(R.id.otp_edit_box1);
        otp_edit_box2 = findViewById(R.id.otp_edit_box2);
        otp_edit_box3 = findViewById(R.id.otp_edit_box3);
        otp_edit_box4 = findViewById(R.id.otp_edit_box4);
        verifyOtp = findViewById(R.id.verifyOtp);
    }

    private void verifyOtp() {
        String enteredOtp = otp_edit_box1.getText().toString() + otp_edit_box2.getText().toString()
                + otp_edit_box3.getText().toString() + otp_edit_box4.getText().toString();
        if (enteredOtp.equals(strOtp)) {
            SharedPreferences preferences = getSharedPreferences("ServiceUser", MODE_PRIVATE);
            sessionManager.M_KEY(preferences.getString("M_KEY", ""), "True");
            startActivity(new Intent(this, Activity_Home.class));
            finish();
        } else {
            URLs.FantacyToastError(this, "Invalid OTP");
        }
    }
}
