/*
 * Lists the video subjects of one exam as tabs, each page a VideoListAllFragment, in a full-screen
 * window that blocks screenshots. onCreate reads the exam position, page name and EXAM_LIST from
 * the intent and calls getSubject with the chosen exam's id. getSubject sends a Volley GET with
 * the stored M_KEY, that exam id and subject_type 1, fills subjectList and tab_title from the
 * response's data array, and then setupRecycler1 attaches a SampleFragmentPagerAdapter. A status
 * other than "True", a JSON error or a network error shows the no-data image and hides the paid
 * video layout.
 */
package com.miverex.mulyaankan.Fragment;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Videos extends AppCompatActivity {
    private static final String TAG = Activity_Videos.class.getName();
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1;
    /**
     * Set at the end of onCreate to the activity being created.
     */
    private static Activity_Videos mInstance;
    String Exam_Name;
    String M_key;
    int examPosition;
    String page_name;
    SessionManager sessionManager;
    ProgressDialog customProgressDialogue;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    String exam_id;
    ImageView home_tool;
    TextView titleBar;
    String Status, Messages;
    private Toolbar mToolbar;

    /**
     * Parallel to subjectList: index i holds the name of subject i, and getPageTitle reads it by
     * tab position.
     */
    ArrayList<String> tab_title = new ArrayList<>();

    TabLayout tabsStrip;
    ViewPager pager;
    /**
     * Cleared at the start of getSubject and filled in response order; the pager adapter's page
     * count is its size.
     */
    ArrayList<SubjectModel> subjectList;
    LinearLayout paid_layout;
    ImageView noti_tool, data_not_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_fragment_video);

        sessionManager = new SessionManager(Activity_Videos.this);
        subjectList = new ArrayList<>();

        sessionManager.getRandom();

        customProgressDialogue = new ProgressDialog(Activity_Videos.this, R.style.TransparentProgressDialog);

        SharedPreferences prefs = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = prefs.getString("M_KEY", "");

        Bundle bundle = getIntent().getExtras();
        // examPosition arrives as a string extra; a missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        page_name = getIntent().getExtras().getString("page_name");
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");

        findViewById();

        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);

        // examPosition must be a valid index into EXAM_LIST, or get throws
        // IndexOutOfBoundsException before any request is sent.
        getSubject(EXAM_LIST.get(examPosition).getExam_id());

        mInstance = this;
    }


    private void findViewById() {
        paid_layout = (LinearLayout) findViewById(R.id.paid_video_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbarMainHome);
        data_not_found = (ImageView) findViewById(R.id.no_data_found);
        pager = (ViewPager)

                findViewById(R.id.pager);
        tabsStrip = (TabLayout)

                findViewById(R.id.tabs);
    }

    /**
     * Builds the custom toolbar titled "Videos List"; the home icon opens Activity_Home and
     * finishes this screen.
     */
    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();

        // Disable the default and enable the custom
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View v = inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = (TextView) v.findViewById(R.id.titleBar);
        home_tool = (ImageView) v.findViewById(R.id.home_tool);
        titleBar.setText("Videos List");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Videos.this, Activity_Home.class);
                startActivity(i);
                finish();
            }
        });
        actionBar.setCustomView(v);
    }


    /**
     * Shows the non-cancelable dialog, then queues a GET whose query carries m_key, exam_id and
     * subject_type=1, for example GET_SUBJECT?m_key=K&exam_id=7&subject_type=1. Volley delivers
     * both callbacks on the main thread, so they update views directly.
     */
    private void getSubject(final String exam_id_Str) {
        subjectList.clear();
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // The logged URL leaves out the subject_type parameter that the actual request adds.
        Log.d(TAG, "getSubject: " + URLs.GET_SUBJECT + "?m_key=" + M_key + "&exam_id=" + exam_id_Str);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs.GET_SUBJECT + "?m_key=" + M_key + "&exam_id=" + exam_id_Str + "&subject_type=" + "1", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("person", String.valueOf(response));
                            // A missing "status" or "messages" key throws JSONException, which
                            // lands in the catch that shows the no-data state.
                            Status = response.getString("status");
                            Messages = response.getString("messages");
                            // Only the exact string "True" counts as success; "true" or "TRUE"
                            // takes the else branch.
                            if (Status.equals("True")) {
                                data_not_found.setVisibility(View.GONE);
                                customProgressDialogue.dismiss();
                                paid_layout.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("data");
                                try {
                                    // For each item the subject name goes into tab_title and a
                                    // SubjectModel into subjectList, so index i of both lists
                                    // refers to the same subject; a missing key throws
                                    // JSONException and abandons the rest of the loop.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        SubjectModel clm = new SubjectModel();
                                        tab_title.add(jsonObject.getString("subject_name"));
                                        clm.setSubject_id(jsonObject.getString("subject_id"));
                                        clm.setSubject_name(jsonObject.getString("subject_name"));
                                        clm.setSubject_status(jsonObject.getString("subject_status"));
                                        clm.setSubject_exam_id(jsonObject.getString("subject_exam_id"));
                                        subjectList.add(clm);
                                    }
                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                                // The pager is built only after the whole array has been read.
                                setupRecycler1();
                            } else {
                                customProgressDialogue.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);
                                paid_layout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                            data_not_found.setVisibility(View.VISIBLE);
                            paid_layout.setVisibility(View.GONE);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide() keeps the dialog object while removing it from view, and the no-data
                // image replaces the paid layout.
                customProgressDialogue.hide();
                data_not_found.setVisibility(View.VISIBLE);
                paid_layout.setVisibility(View.GONE);
                Log.d(TAG, "Error: " + error.getMessage());
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }
        });

        // The policy gets an initial timeout of 0 together with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Attaches a new adapter only when at least one subject was read; with an empty list it shows
     * a toast and leaves the pager without an adapter.
     */
    private void setupRecycler1() {
        if (subjectList.size() != 0) {
            pager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager()));
            tabsStrip.setupWithViewPager(pager);
        } else {
            Toast.makeText(Activity_Videos.this, "No Subject: ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * As an inner class it reads subjectList, tab_title, EXAM_LIST, examPosition and page_name
     * from the activity at the time each page is requested.
     */
    public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 3;

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return subjectList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a one-based number (position + 1) alongside the zero-based position,
            // so the second tab passes 2 and 1, plus the whole subject list and the exam's name,
            // list, position and page name.
            return VideoListAllFragment.newInstance(position + 1, subjectList, position, EXAM_LIST.get(examPosition).getExam_name(), EXAM_LIST, String.valueOf(examPosition), page_name);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Depends on tab_title lining up with subjectList by index.
            return tab_title.get(position);
        }

    }

    /**
     * Stores productList and the position, as a string, in the fragment's arguments, then replaces
     * the contents of R.id.frame with it; adding the transaction to the back stack lets back undo
     * the replacement.
     */
    private void CallFragment1(Fragment fragment, int position, ArrayList<SubjectModel> productList) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        Bundle bundle = new Bundle();
        bundle.putSerializable("productList", productList);
        bundle.putString("position", String.valueOf(position));
        fragment.setArguments(bundle);
        ft.replace(R.id.frame, fragment).commit();
    }
}
