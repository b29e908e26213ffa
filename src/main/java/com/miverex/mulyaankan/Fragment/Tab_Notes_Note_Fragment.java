/*
 * Loads the subjects of one exam with subject_type 4 and shows each as a tab backed by an
 * EBookNotesListAllFragment. onCreateView takes the exam id, position and exam list from the
 * arguments and the key from the "ServiceUser" preferences. It sets the host's custom action bar
 * and binds the views before getSubject sends the request. The response listener builds
 * subjectList and tab_title in lockstep, toggles the content and no-data views, and calls
 * setupRecycler1 to attach the pager and tab strip. Network errors and malformed JSON leave the
 * no-data image visible.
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
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.folioreader.FolioReader;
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

public class Tab_Notes_Note_Fragment extends Fragment  {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View mView;
    private Context mContext;
    private static final String TAG = Tab_Notes_Note_Fragment.class.getName();
    private static final String LOG_TAG = Tab_Notes_Note_Fragment.class.getSimpleName();
    private FolioReader folioReader;
    private static Tab_Notes_Note_Fragment mInstance;
    SessionManager sessionManager;
    TabLayout tabsStrip;
    LinearLayout paid_layout;
    ImageView data_not_found, noti_tool, home_tool;
    /**
     * Status holds the latest response's "status" value, which chooses between showing the
     * subjects and showing the no-data image; Messages holds its "messages" value.
     */
    String Status, Messages, M_Key;
    String M_key;
    ProgressDialog customProgressDialogue;
    String exam_id, page_name, noti_cnt;
    /**
     * Reset by each getSubject call and refilled from the "data" array; the adapter's getCount
     * returns its current size.
     */
    ArrayList<SubjectModel> subjectList;
    ViewPager pager;
    private Fragment selectedFragmentNav;
    /**
     * Grows in the same iteration as subjectList, keeping both lists index-aligned for
     * getPageTitle.
     */
    ArrayList<String> tab_title = new ArrayList<>();
    TextView titleBar;
    int examPosition;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();

    /**
     * The bundle created here holds param1 and param2 only, while onCreateView expects exam_id,
     * page_name, examPosition and EXAM_LIST in it too.
     */
    public static Tab_Notes_Note_Fragment newInstance(String param1, String param2) {
        Tab_Notes_Note_Fragment fragment = new Tab_Notes_Note_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Tab_Notes_Note_Fragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These flags apply to the whole activity window, not just this fragment; FLAG_SECURE
        // prevents the content from being captured in screenshots or shown on non-secure displays.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        //Hide Status Bar
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mView = inflater.inflate(R.layout.tab_fragment_notes_note, container, false);
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        subjectList = new ArrayList<>();
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        M_key = sharedPreferences.getString("M_KEY", "");
        // No null check on getArguments(), so creating the fragment without arguments throws here;
        // missing string keys read as null and a missing examPosition as 0.
        exam_id = getArguments().getString("exam_id");
        page_name = getArguments().getString("page_name");
        examPosition = getArguments().getInt("examPosition");
        // Unchecked cast of the serialized list; a missing key leaves EXAM_LIST null for all tab
        // fragments.
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        // findViewById has to run before getSubject, because the request callbacks toggle
        // paid_layout and data_not_found.
        CustomToolbarTitle();
        findViewById();
        getSubject();
        mInstance = this;
        return mView;
    }

    private void findViewById() {
        paid_layout = mView.findViewById(R.id.paid_video_layout);
        data_not_found = mView.findViewById(R.id.no_data_found);
        pager = mView.findViewById(R.id.pager);
        tabsStrip = mView.findViewById(R.id.tabs);
    }

    private void CustomToolbarTitle() {
        // A host other than Activity_Notes fails this cast with ClassCastException.
        ActionBar actionBar = ((Activity_Notes) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        View v = inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = v.findViewById(R.id.titleBar);
        home_tool = v.findViewById(R.id.home_tool);
        titleBar.setText("Notes");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Activity_Home.class);
                startActivity(intent);
            }
        });

        ((Activity_Notes) getActivity()).getSupportActionBar().setCustomView(v);
    }


    /**
     * Empties subjectList, shows a non-cancelable progress dialog and queues one GET for subjects
     * of type 4; results arrive later through the listeners on the main thread.
     */
    private void getSubject() {
        subjectList.clear();
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);

        // The key is replaced with *** in this log line, and subject_type is included.
        Log.d(TAG, "getSubject11: " + URLs.GET_SUBJECT + "?m_key=***&exam_id=" + exam_id+"&subject_type="+4);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URLs.GET_SUBJECT + "?m_key=" + M_key + "&exam_id=" + exam_id+"&subject_type="+4, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("person", String.valueOf(response));
                            Status = response.getString("status");
                            Messages = response.getString("messages");
                            // Only the exact string "True" counts as success; "true", for example,
                            // leads to the no-data branch.
                            if (Status.equals("True")) {
                                data_not_found.setVisibility(View.GONE);
                                customProgressDialogue.dismiss();
                                paid_layout.setVisibility(View.VISIBLE);
                                // If "data" is absent, the JSONException reaches the outer catch,
                                // which hides the just-shown content layout again.
                                JSONArray data = response.getJSONArray("data");
                                try {
                                    // Any row missing one of the four fields aborts the loop with
                                    // JSONException; rows already added remain, setupRecycler1 is
                                    // not called and the no-data view is shown.
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject rowObj = data.getJSONObject(i);
                                        SubjectModel subjectModel = new SubjectModel();
                                        subjectModel.setSubject_id(rowObj.getString("subject_id"));
                                        subjectModel.setSubject_name(rowObj.getString("subject_name"));
                                        subjectModel.setSubject_status(rowObj.getString("subject_status"));
                                        subjectModel.setSubject_exam_id(rowObj.getString("subject_exam_id"));
                                        subjectList.add(subjectModel);
                                        tab_title.add(rowObj.getString("subject_name"));
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                // Called even for an empty "data" array, where setupRecycler1 only
                                // shows the "No Subject" toast.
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
                        } catch (NullPointerException e) {
                            // The exception is just printed; dialog and view visibility stay as
                            // they were.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // All Volley error types take the same path: the dialog is hidden and the no-data
                // image replaces the content layout.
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
        // Used as the initial timeout in milliseconds. Each retry adds timeout × multiplier, so 0
        // + 0 × 1 keeps it at 0, and HttpURLConnection under Volley's default stack treats 0 as no
        // timeout.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    private void setupRecycler1() {
        // Guards against a response that arrives after the fragment is detached, when no views
        // should be touched.
        if (getActivity() != null) {
            if (subjectList.size() != 0) {
                // Pages are nested in this fragment, hence the child fragment manager; the tab
                // strip takes one tab per page with titles from getPageTitle.
                pager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
                tabsStrip.setupWithViewPager(pager);
            } else {
                Toast.makeText(mContext, "No Subject: ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Non-static inner class, so it reads the enclosing fragment's lists and exam fields at call
     * time.
     */
    public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // get item count - equal to number of tabs
            return subjectList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Gives the tab's fragment a 1-based number and the 0-based index, e.g. 1 and 0 for
            // the first tab.
            return EBookNotesListAllFragment.newInstance(position + 1, subjectList, position, examPosition, EXAM_LIST);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexing is safe while tab_title holds at least as many entries as subjectList,
            // which the shared parsing loop guarantees.
            return tab_title.get(position);
        }
    }


}
