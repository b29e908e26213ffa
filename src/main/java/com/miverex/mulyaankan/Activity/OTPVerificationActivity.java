/*
 * Collects a code typed into four single-character boxes and posts it with the session key stored
 * under M_KEY in the ServiceUser preferences. Each box gets a GenericTextWatcher that is also
 * handed the full array of boxes, and the verify button starts the request. If the reply's status
 * is exactly "True", the stored key is passed to SessionManager with "True", the home screen opens
 * and this screen finishes. Any other status, or a reply that fails to parse, shows "Invalid OTP".
 * A transport failure shows "Network Issue".
 */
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Controller.GenericTextWatcher;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OTPVerificationActivity extends AppCompatActivity {

    EditText otp_edit_box1, otp_edit_box2, otp_edit_box3, otp_edit_box4;
    Button verifyOtp;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps this window's contents out of screenshots and off non-secure displays
        // while the code is on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_otp_verification);
        // This has to run after setContentView, because the lookups read the inflated layout; if
        // it ran earlier, the box array built below would hold nulls.
        findViewById();

        sessionManager = new SessionManager(this);

        // The array lists the boxes in the same order that verifyOtp joins their text.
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

    /** The backend checks the code sent to the phone; only then is the session's key marked verified. */
    private void verifyOtp() {
        // Empty boxes add nothing to the string, so a partly filled code is sent shorter, for
        // example "12" when only the first two boxes are filled. No length check happens here.
        final String enteredOtp = otp_edit_box1.getText().toString() + otp_edit_box2.getText().toString()
                + otp_edit_box3.getText().toString() + otp_edit_box4.getText().toString();
        final SharedPreferences preferences = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        StringRequest request = new StringRequest(Request.Method.POST, URLs.VERIFY_OTP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The comparison is case-sensitive, so "true" counts as a failure. A
                            // reply with no status field throws and ends in the catch below.
                            if (new JSONObject(response).getString("status").equals("True")) {
                                // This reads the same preference key that getParams sends, so the
                                // key that is marked is the one the server just checked.
                                sessionManager.M_KEY(preferences.getString("M_KEY", ""), "True");
                                startActivity(new Intent(OTPVerificationActivity.this, Activity_Home.class));
                                finish();
                            } else {
                                URLs.FantacyToastError(OTPVerificationActivity.this, "Invalid OTP");
                            }
                        } catch (JSONException e) {
                            URLs.FantacyToastError(OTPVerificationActivity.this, "Invalid OTP");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        URLs.FantacyToastError(OTPVerificationActivity.this, "Network Issue");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("m_key", preferences.getString("M_KEY", ""));
                params.put("otp", enteredOtp);
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, which is why they can show toasts and
        // start activities directly.
        Volley.newRequestQueue(this).add(request);
    }
}
