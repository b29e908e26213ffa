/*
 * Screen where the user enters a mobile number to start registration. On create it requests a
 * Firebase instance token, which is saved both to the session and to a field, and it asks for the
 * SMS receive permission. A tap on either send view, or onNext, checks the number with
 * isValidMobile and then calls SignIn. SignIn posts the number and token, stores the returned user
 * data through SessionManager and replaces this screen with OTPVerificationActivity. A
 * phone-number credential result can also prefill the field, and back asks for confirmation before
 * ending the process.
 */
package com.miverex.mulyaankan.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    EditText ETMobile_number;
    LinearLayout sendOtp;
    TextView otp;
    Boolean isValidate = false;
    ProgressDialog customProgressDialogue;

    String strOtp, Status, Messages;

    RelativeLayout main_layout, custom_layout;
    /**
     * Request code that onActivityResult matches to pick up a phone-number credential.
     */
    private int RESOLVE_HINT = 2;
    GoogleApiClient mGoogleApiClient;

    SessionManager sessionManager;

    /**
     * Starts empty and is filled when the Firebase token callback arrives, so a SignIn sent before
     * then posts an empty token.
     */
    String firebase_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mobile_verification);
        // The no-argument overload below fills the widget fields, so it must follow
        // setContentView.
        findViewById();

        sessionManager = new SessionManager(this);
        sessionManager.getRandom();

        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);

        // The listener runs asynchronously, often after onCreate returns; it updates both the
        // field read by getParams and the stored session token.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                firebase_token = instanceIdResult.getToken();
                sessionManager.firebasseToken(firebase_token);
                Log.e("firebase_token",firebase_token);
            }
        });

        // Request code 1 is not handled anywhere in this class, so the user's answer only affects
        // what the system allows.
        checkPermission();

        // enableAutoManage ties connect and disconnect to this activity's lifecycle; this activity
        // itself receives the callbacks and the failure listener.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        // Both sendOtp and otp run the same check-then-send path, so either view starts
        // registration.
        sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidMobile(ETMobile_number.getText().toString()))
                    SignIn();
            }
        });

        otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidMobile(ETMobile_number.getText().toString()))
                    SignIn();
            }
        });
    }

    /**
     * Prompts only when RECEIVE_SMS is not already granted.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.RECEIVE_SMS},
                            1);
        }
    }

    public void findViewById() {

        ETMobile_number = findViewById(R.id.ETmobile_number);
        sendOtp = findViewById(R.id.sendOtp);
        otp = findViewById(R.id.otp);

    }


    /**
     * Has the View-argument signature of a click handler and follows the same validate-then-SignIn
     * path as the two listeners.
     */
    public void onNext(View view) {
        if (isValidMobile(ETMobile_number.getText().toString())) {
            SignIn();
        }

    }

    /**
     * Returns true only for exactly 10 characters that Patterns.PHONE accepts. For example,
     * "abcdef" is all letters and returns false with no error shown, while "98765" has length 5,
     * so the field shows "Not Valid Number". "9876543210" passes both checks and returns true. An
     * empty string is not matched by the letters regex, since it needs at least one letter, so it
     * reaches the length check and gets the error.
     */
    public boolean isValidMobile(String phone) {

        boolean check = false;
        String regx = "[a-zA-Z]+";
        boolean result = Pattern.matches(regx, phone);
        if (result) {
            check = false;
        } else if (phone.length() != 10) {
            check = false;
            ETMobile_number.setError("Not Valid Number");
        } else {
            check = Patterns.PHONE.matcher(phone).matches();
        }
        return check;
    }

    /**
     * Shows a bottom-anchored progress dialog that cannot be cancelled, then POSTs to
     * URLs.REGISTER. On success it stores the user_m_key and all user_data fields and moves to OTP
     * verification. On a parse failure it only logs the stack trace and stays on this screen.
     */
    private void SignIn() {
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // A new Volley queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                URLs.REGISTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // JSON turns out to be malformed.
                            customProgressDialogue.dismiss();
                            JSONObject object = new JSONObject(response);
                            Status = object.getString("status");
                            Messages = object.getString("messages");
                            SessionManager sessionManager = new SessionManager(MobileVerificationActivity.this);
                            // Stores the key together with the flag string "False", then stores
                            // the user fields; each getString throws JSONException if its key is
                            // absent.
                            sessionManager.M_KEY(object.getJSONObject("user_data").getString("user_m_key"),"False");
                            sessionManager.UserDetails(object.getJSONObject("user_data").getString("user_id"),
                                    object.getJSONObject("user_data").getString("user_reg_date"),
                                    object.getJSONObject("user_data").getString("user_photo"),
                                    object.getJSONObject("user_data").getString("user_name"),
                                    object.getJSONObject("user_data").getString("user_email"),
                                    object.getJSONObject("user_data").getString("user_mobile_number"),
                                    object.getJSONObject("user_data").getString("user_password"),
                                    object.getJSONObject("user_data").getString("user_mobile_token"),
                                    object.getJSONObject("user_data").getString("user_login_type"),
                                    object.getJSONObject("user_data").getString("user_last_timestamp"));

                            Intent i = new Intent(getApplicationContext(), OTPVerificationActivity.class);
                            startActivity(i);
                            // Finishing removes this screen from the back stack, so back from OTP
                            // verification does not return here.
                            finish();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogue.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_mobile_number", ETMobile_number.getText().toString());
                params.put("user_mobile_token", firebase_token);

                return params;
            }
        };
        // Adding request to request queue
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley delivers the listener callbacks back on the main thread, which lets them touch
        // the dialog and start activities.
        queue.add(postRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Credential ids arrive with a country prefix. For example, "+919876543210" with "+91"
        // removed becomes "9876543210", which is 10 digits and so fits isValidMobile's length
        // rule.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK && data != null) {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNumber = cred.getId();
                phoneNumber = phoneNumber.replace("+91", "");
                ETMobile_number.setText(phoneNumber);
            }
        }

    }


    /**
     * Asks for confirmation first. "Yes" closes every activity in this task with finishAffinity
     * and then ends the process with System.exit; "No" only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MobileVerificationActivity.this);
        builder.setTitle("Exit");
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        finishAffinity();
                        System.exit(0);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * These three callbacks are required by the interfaces this activity passes to the
     * GoogleApiClient builder and take no action.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
