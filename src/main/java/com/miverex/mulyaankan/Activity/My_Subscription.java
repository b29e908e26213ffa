/*
 * Lists the user's subscribed exams. On create it reads the stored M_KEY from the "ServiceUser"
 * preferences, sets up a black toolbar with a custom title view whose home icon opens
 * Activity_Home, and sends one GET with that key. A "True" status turns each data entry into an
 * ExamModel in examList, which a SubscriptionAdapter then shows. A "False" status or a body that
 * fails to parse shows the no-data image instead. A bottom progress dialog covers the screen from
 * the request until its response or error.
 */
package com.miverex.mulyaankan.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.SubscriptionAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Subscription extends AppCompatActivity {
    /**
     * Filled by getExam's response and passed to the adapter that setupRecycler creates.
     */
    ArrayList<ExamModel> examList;
    ProgressDialog customProgressDialogue;
    SessionManager sessionManager;
    String M_key,Status,Messages;

    TextView titleBar;
    ImageView home_tool,data_not_found;
    private Toolbar mToolbar;
    private RecyclerView recyclerView_free;
    /**
     * Passed to SubscriptionAdapter as the page label for this list.
     */
    String getFragmentPage = "My Subscriptions";
    SubscriptionAdapter subscriptionAdapter;

    LinearLayout paid_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my__subscription);

        examList = new ArrayList<>();

        sessionManager = new SessionManager(this);
        sessionManager.getRandom();

        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);

        SharedPreferences sharedPreferences = this.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // Falls back to an empty string when no key is stored, and the request is then sent with
        // an empty m_key.
        M_key = sharedPreferences.getString("M_KEY","");
        // Must run before setSupportActionBar, otherwise mToolbar is still null.
        findViewById();
        setSupportActionBar(mToolbar);
        // Needs the support action bar set just above, because getSupportActionBar returns null
        // without it and the method would throw.
        CustomToolbarTitle();

        mToolbar.setBackgroundColor(Color.BLACK);

        // Fixed size lets RecyclerView skip relayout of itself when the adapter's contents change.
        recyclerView_free.setHasFixedSize(true);
        recyclerView_free.setLayoutManager(new LinearLayoutManager(My_Subscription.this));

        getExam();
    }

    private void findViewById() {
        mToolbar = findViewById(R.id.toolbarMainHome);
        recyclerView_free = findViewById(R.id.recycler_view);
        data_not_found = findViewById(R.id.no_data_found);

    }
    /**
     * Turns off the default title and up arrow, then shows an inflated layout as the toolbar
     * content.
     */
    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        actionBar.setBackgroundDrawable(new ColorDrawable(My_Subscription.this.getResources().getColor(R.color.black)));

        // Inflated with no parent because the action bar attaches it through setCustomView.
        @SuppressLint("InflateParams") View v = inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = v.findViewById(R.id.titleBar);
        home_tool = v.findViewById(R.id.home_tool);

        titleBar.setText("My Subscriptions");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home icon opens Activity_Home and finishes this screen, so back does not
                // return here.
                Intent intent = new Intent(My_Subscription.this,Activity_Home.class);
                startActivity(intent);
                finish();
            }
        });

        getSupportActionBar().setCustomView(v);
    }

    /**
     * Shows the blocking progress dialog, then GETs the subscription list for M_key on a new
     * Volley queue and routes the result to setupRecycler or to the no-data image.
     */
    private void getExam() {

        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        // The key is appended to the query string as it is, with no URL encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLs.GET_SUBSCRIPTION + "?m_key=" + M_key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            Log.e("person", String.valueOf(object));
                            Status = object.getString("status");
                            Messages = object.getString("messages");


                            // "True" is compared case-sensitively, while "False" is compared
                            // ignoring case.
                            if (Status.equals("True")) {

                                customProgressDialogue.dismiss();
                                JSONArray data = object.getJSONArray("data");

                                try {

                                    // Every entry must have all fourteen keys; a missing one
                                    // throws JSONException, which the outer catch turns into the
                                    // no-data image, and setupRecycler is then not called.
                                    for (int i = 0; i < data.length(); i++) {

                                        JSONObject person = data.getJSONObject(i);

                                        ExamModel e_model = new ExamModel();
                                        e_model.setExam_id(person.getString("exam_id"));
                                        e_model.setExam_image(person.getString("exam_image"));
                                        e_model.setExam_name(person.getString("exam_name"));
                                        e_model.setExam_name_marathi(person.getString("exam_name_marathi"));
                                        e_model.setET_name(person.getString("ET_name"));
                                        e_model.setUE_timestamp(person.getString("UE_timestamp"));

                                        e_model.setUE_reg_date(person.getString("UE_reg_date"));
                                        e_model.setUE_end_date(person.getString("UE_end_date"));
                                        e_model.setUE_order_no(person.getString("UE_order_no"));
                                        e_model.setUE_transaction_id(person.getString("UE_transaction_id"));
                                        e_model.setUE_price(person.getString("UE_price"));

                                        e_model.setVideo(person.getString("video"));
                                        e_model.setNotes(person.getString("notes"));
                                        e_model.setTest(person.getString("test"));
                                        examList.add(e_model);

                                    }
                                } catch (NullPointerException e1) {
                                    e1.printStackTrace();
                                }

                                // An empty data array still reaches here and produces an empty
                                // list, not the no-data image.
                                setupRecycler();
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            // Covers a non-JSON body, a missing status, messages or data key, or a
                            // malformed entry.
                            customProgressDialogue.dismiss();
                            data_not_found.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Runs on network failures and on error HTTP responses; it shows a toast
                        // and leaves the list empty.
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(My_Subscription.this,"Network Issue ", FancyToast.LENGTH_LONG,FancyToast.ERROR, false).show();

                    }
                }
        );
        // Adding request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Creates a new adapter that shares examList and attaches it to the RecyclerView.
     */
    private void setupRecycler() {
        subscriptionAdapter = new SubscriptionAdapter(this, examList, getFragmentPage);
        recyclerView_free.setAdapter(subscriptionAdapter);
    }
}
