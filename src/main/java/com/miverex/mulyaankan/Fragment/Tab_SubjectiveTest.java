/*
 * Shows the subjective-test subjects of one exam as tabs, one SubjectiveTestListAllFragment per
 * subject. When arguments exist, onCreateView copies the exam details from them and reads the
 * stored M_KEY. It then sets up the action bar, binds the views and sends a GET for subjects of
 * type 5. The Volley response callback fills subjectList and tab_title together, and
 * setupRecycler1 attaches the pager adapter that reads both lists. A back-key listener registered
 * in onResume passes Back to the activity.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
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
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_SubjectiveTest extends Fragment {

    private static final String TAG = Tab_SubjectiveTest.class.getName();
    /**
     * Status and Messages hold the fields of the latest response; M_key is the key sent in the
     * subject query.
     */
    String Status, Messages, M_Key, M_key;
    TextView titleBar;
    ImageView home_tool,time_tool;
    LinearLayout paid_layout;
    ImageView data_not_found;
    ProgressDialog customProgressDialogue;
    SessionManager sessionManager;
    private Context mContext;
    private View mView;
    /**
     * Holds one title per entry of subjectList, at the same index, and serves as the tab label.
     */
    ArrayList<String> tab_title = new ArrayList<>();
    ArrayList<SubjectModel> subjectList;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Fragment selectedFragmentNav;
    ViewPager pager;
    TabLayout tabsStrip;
    private String mParam1;
    private String mParam2;
    private static Tab_SubjectiveTest mInstance;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    int examPosition;
    /**
     * Filled from the arguments in onCreateView; exam_id is used in the request URL, and exam_id
     * and exam_timetable are passed on to each tab page.
     */
    String page_name,exam_id,exam_timetable;


    public Tab_SubjectiveTest() {

    }

    /**
     * Puts only param1 and param2 in the arguments; the exam fields that onCreateView reads have
     * to be added to the same Bundle by the caller.
     */
    public static Tab_SubjectiveTest newInstance(String param1, String param2) {
        Tab_SubjectiveTest fragment = new Tab_SubjectiveTest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both flags act on the host activity's window: FLAG_SECURE keeps its content out of
        // screenshots and recordings, and FLAG_FULLSCREEN hides the status bar.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mView = inflater.inflate(R.layout.fragment_fragment_test, container, false);
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        subjectList = new ArrayList<>();
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        // Without arguments, EXAM_LIST stays the empty list and the strings stay null; a null
        // M_key is written into the URL as the text "null".
        if (bundle != null) {
            EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
            M_key = sharedPreferences.getString("M_KEY", "");
            exam_id = getArguments().getString(URLs.EXAM_ID);
            page_name = getArguments().getString(URLs.PAGE_NAME);
            examPosition = getArguments().getInt("examPosition");
            exam_timetable = getArguments().getString(URLs.EXAM_TIMETABLE);
        }
        // The toolbar needs exam_timetable, and the callbacks started by getSubject need the views
        // that findViewById binds.
        CustomToolbarTitle();
        findViewById();
        getSubject();
        mInstance = this;
        return mView;
    }

    private void findViewById() {
        paid_layout = (LinearLayout) mView.findViewById(R.id.paid_video_layout);
        data_not_found = (ImageView) mView.findViewById(R.id.no_data_found);
        pager = (ViewPager) mView.findViewById(R.id.pager);
        tabsStrip = (TabLayout) mView.findViewById(R.id.tabs);
    }

    private void CustomToolbarTitle() {
        // The host must be Activity_Test_Tab; turning off the default title and home arrow lets
        // the custom toolbar view be the only content.
        androidx.appcompat.app.ActionBar actionBar = ((Activity_Test_Tab) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View mCustomView = mInflater.inflate(R.layout.custom_layout_timetable, null);
        titleBar = (TextView) mCustomView.findViewById(R.id.titleBar);
        home_tool = (ImageView) mCustomView.findViewById(R.id.home_tool);
        time_tool = (ImageView) mCustomView.findViewById(R.id.time_tool);
        try {


            // The icon is shown only for a non-empty value other than "null"; a null path throws
            // on isEmpty, and the catch leaves the icon as it was inflated.
            if (!exam_timetable.isEmpty() && !exam_timetable.equalsIgnoreCase(null) && !exam_timetable.equalsIgnoreCase("null")) {
                time_tool.setVisibility(View.VISIBLE);
            } else {
                time_tool.setVisibility(View.GONE);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Tapping the icon opens Activity_Open_PDF with the timetable path passed as the "path"
        // extra.
        time_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, Activity_Open_PDF.class);
                i.putExtra("path", exam_timetable);
                mContext.startActivity(i);
            }
        });
        titleBar.setText("Tests");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Activity_Home.class);
                startActivity(intent);

            }
        });
        ((Activity_Test_Tab) getActivity()).getSupportActionBar().setCustomView(mCustomView);

    }


    /**
     * Clearing both lists keeps tabs from piling up if this runs again. The bottom-anchored dialog
     * cannot be cancelled, so it stays up until one of the response or error paths closes it.
     */
    private void getSubject() {
        subjectList.clear();
        tab_title.clear();
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue
                .setCancelable(false);
        customProgressDialogue
                .setCanceledOnTouchOutside(false);
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        // The logged URL includes only exam_id; the request below also carries m_key and
        // subject_type.
        Log.d(TAG, "getSubject: " + URLs.GET_SUBJECT + "?exam_id=" + exam_id);
        String url = URLs.GET_SUBJECT + "?m_key=" + M_key + "&exam_id=" + exam_id + "&subject_type=5";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("person", String.valueOf(response));
                    Status = response.getString("status");
                    Messages = response.getString("messages");
                    // Success needs exactly "True", while "False" is matched in any case; any
                    // other value leaves the dialog up and the views as they were.
                    if (Status.equals("True")) {
                        JSONObject jsonObject = null;
                        data_not_found.setVisibility(View.GONE);
                        customProgressDialogue.dismiss();
                        paid_layout.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = response.getJSONArray("data");
                        try {
                            // One model and one title are added per array element. With two
                            // subjects returned, both lists reach size 2 and the pager gets two
                            // tabs. A missing field throws a JSONException, which falls to the
                            // outer catch and shows the no-data image.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                SubjectModel subjectModel = new SubjectModel();
                                subjectModel.setSubject_id(jsonObject.getString("subject_id"));
                                subjectModel.setSubject_name(jsonObject.getString("subject_name"));
                                subjectModel.setSubject_status(jsonObject.getString("subject_status"));
                                subjectModel.setSubject_exam_id(jsonObject.getString("subject_exam_id"));
                                subjectList.add(subjectModel);
                                //Add tabs title here
                                tab_title.add(jsonObject.getString("subject_name"));

                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        setupRecycler1();

                    } else if (Status.equalsIgnoreCase("False")) {
                        customProgressDialogue.dismiss();
                        data_not_found.setVisibility(View.VISIBLE);
                        paid_layout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    customProgressDialogue.dismiss();
                    data_not_found.setVisibility(View.VISIBLE);
                    paid_layout.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error hides the dialog and shows the no-data image instead of the
                // tabs.
                customProgressDialogue.hide();
                data_not_found.setVisibility(View.VISIBLE);
                paid_layout.setVisibility(View.GONE);
                Log.d(TAG, "Error: " + error.getMessage());

                if (error instanceof NetworkError || error instanceof ServerError || error instanceof AuthFailureError || error instanceof ParseError || error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                }


            }


        });

        // Volley's default timeout, retry count and backoff multiplier are used.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Skipped when the fragment is no longer attached, because the response is asynchronous; with
     * no subjects, a toast replaces the tabs.
     */
    private void setupRecycler1() {
        if (getActivity() != null) {
            if (subjectList.size() != 0) {
                pager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
                tabsStrip.setupWithViewPager(pager);
            } else {
                Toast.makeText(mContext, "No Subject: ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // No view exists before creation or after destruction, so there is nothing to attach the
        // key listener to.
        if (getView() == null) {
            return;
        }
        // Focus is needed to receive key events. Back is handled on key release and passed to the
        // activity, with true returned so it is consumed; other keys fall through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads subjectList for the page count and tab_title for the labels, so the two must stay the
     * same length.
     */
    public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return subjectList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Passes a 1-based tab number and the 0-based position, so the second tab gets
            // newInstance(2, subjectList, 1, examPosition, EXAM_LIST, exam_id, exam_timetable).
            return SubjectiveTestListAllFragment.newInstance(position + 1, subjectList, position, examPosition, EXAM_LIST, exam_id, exam_timetable);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_title.get(position);
        }
    }

}
