/*
 * Shows the demo content of one exam as tabs, one per subject. The launching intent must carry
 * examPosition as a numeric string, page_name, and the serialised exam list. The exam at that
 * position supplies the id sent with the subject request and the name passed to each page. The
 * subject reply fills the tab titles and the subject models together, and only then is the pager
 * adapter set and the tabs bound, so the adapter's count and titles read complete lists. Back
 * reopens the exam picker for the demo page rather than returning to the previous screen.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The exam's Demo page: one tab per subject, each a {@link DemoListAllFragment}.
 */
public class Activity_Demo extends AppCompatActivity {
    String M_key;
    int examPosition;
    String page_name;
    ProgressDialog customProgressDialogue;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    ArrayList<String> tab_title = new ArrayList<>();
    ArrayList<SubjectModel> subjectList = new ArrayList<>();
    TabLayout tabsStrip;
    ViewPager pager;
    LinearLayout paid_layout;
    ImageView data_not_found;
    private Toolbar mToolbar;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the page out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_fragment_video);

        customProgressDialogue = new ProgressDialog(Activity_Demo.this, R.style.TransparentProgressDialog);

        SharedPreferences prefs = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = prefs.getString("M_KEY", "");

        Bundle bundle = getIntent().getExtras();
        // Integer.parseInt throws on a missing or non-numeric extra, so starting this screen
        // without examPosition fails here.
        examPosition = Integer.parseInt(bundle.getString("examPosition"));
        page_name = bundle.getString("page_name");
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");

        paid_layout = findViewById(R.id.paid_video_layout);
        mToolbar = findViewById(R.id.toolbarMainHome);
        data_not_found = findViewById(R.id.no_data_found);
        pager = findViewById(R.id.pager);
        tabsStrip = findViewById(R.id.tabs);

        setSupportActionBar(mToolbar);
        // This has to follow setSupportActionBar, because it uses getSupportActionBar, which is
        // null before that call.
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);

        // The subject request is made once per creation, and its reply builds the whole page.
        getSubject(EXAM_LIST.get(examPosition).getExam_id());
    }

    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        // The built-in title and up arrow are switched off, so the custom view inflated below is
        // the only thing shown on the bar.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View v = inflator.inflate(R.layout.custom_layout_text, null);
        TextView titleBar = v.findViewById(R.id.titleBar);
        ImageView home_tool = v.findViewById(R.id.home_tool);
        titleBar.setText("Demo");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon starts a new Activity_Home and finishes this screen instead of
                // going back.
                startActivity(new Intent(Activity_Demo.this, Activity_Home.class));
                finish();
            }
        });
        actionBar.setCustomView(v);
    }

    private void getSubject(final String exam_id_Str) {
        customProgressDialogue.show();
        // The dialog sits at the bottom of the screen and cannot be cancelled with back, so it
        // stays up until the reply or the error listener dismisses it.
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);

        requestQueue = Volley.newRequestQueue(this);
        // The key and the exam id travel in the query string of a GET request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URLs.GET_SUBJECT + "?m_key=" + M_key + "&exam_id=" + exam_id_Str, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so a parse failure below still
                        // leaves no dialog on screen.
                        customProgressDialogue.dismiss();
                        try {
                            // Only an exact "True" shows the pager; any other status shows the
                            // no-data image.
                            if (response.getString("status").equals("True")) {
                                data_not_found.setVisibility(View.GONE);
                                paid_layout.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    SubjectModel clm = new SubjectModel();
                                    // The title and the model are appended in the same iteration,
                                    // so tab_title.get(i) always names subjectList.get(i).
                                    tab_title.add(jsonObject.getString("subject_name"));
                                    clm.setSubject_id(jsonObject.getString("subject_id"));
                                    clm.setSubject_name(jsonObject.getString("subject_name"));
                                    clm.setSubject_status(jsonObject.getString("subject_status"));
                                    clm.setSubject_exam_id(jsonObject.getString("subject_exam_id"));
                                    subjectList.add(clm);
                                }
                                // The adapter is set only after both lists are full, because
                                // getCount reads subjectList.size() and the titles are read when
                                // the tabs are bound.
                                pager.setAdapter(new DemoPagerAdapter(getSupportFragmentManager()));
                                // This creates one tab per page, each titled by getPageTitle.
                                tabsStrip.setupWithViewPager(pager);
                            } else {
                                data_not_found.setVisibility(View.VISIBLE);
                                paid_layout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A missing data array or a missing field hides the pager and shows
                            // the no-data image.
                            e.printStackTrace();
                            data_not_found.setVisibility(View.VISIBLE);
                            paid_layout.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error only the dialog and the toast change; the pager and no-data
                // views keep whatever visibility the layout gave them.
                customProgressDialogue.dismiss();
                Toast.makeText(Activity_Demo.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is assigned in getSubject, which onCreate always calls, so it is set by the
        // time the activity is destroyed. Stopping it halts the queue's dispatchers.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back starts the exam picker with the demo page name and exam type, then finishes this
        // screen.
        Intent i = new Intent(Activity_Demo.this, Activity_Exam_New.class);
        i.putExtra("page_name", URLs.STR_DEMO);
        i.putExtra("exam_type", URLs.EXAM_TYPE_DEMO);
        startActivity(i);
        finish();
    }

    /**
     * The pager creates pages from subjectList when they are needed, one per subject.
     */
    public class DemoPagerAdapter extends FragmentStatePagerAdapter {

        public DemoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return subjectList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its 1-based number, the full subject list, its 0-based index, the
            // exam name, the exam list, the exam position as a string, and the page name. For the
            // second tab the number is 2 and the index is 1.
            return DemoListAllFragment.newInstance(position + 1, subjectList, position,
                    EXAM_LIST.get(examPosition).getExam_name(), EXAM_LIST, String.valueOf(examPosition), page_name);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This uses the same index as subjectList, because both lists are filled in the same
            // loop.
            return tab_title.get(position);
        }
    }
}
