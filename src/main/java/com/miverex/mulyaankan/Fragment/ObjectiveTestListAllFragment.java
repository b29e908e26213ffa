/*
 * Lists objective tests for one subject inside a paging tab and handles the Back key for it.
 * newInstance stores the page, subject and exam indexes, exam id, exam timetable and both lists as
 * arguments. onCreateView reads them back and calls getData with the selected subject's id. The
 * Volley response is parsed into TestModel rows in the testList field. setupRecycler then gives
 * those rows, plus the exam list, index, id and timetable, to an ObjectiveTestListAdapter, and an
 * empty result shows the no-data image instead.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Adapter.ObjectiveTestListAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.Model.TestModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectiveTestListAllFragment extends Fragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    /**
     * Holds the fragment that most recently created its view. getInstance returns it, or null
     * before the first onCreateView.
     */
    private static ObjectiveTestListAllFragment mInstance;
    private RecyclerView recyclerView;
    private Context mContext;
    ImageView data_not_found;

    ArrayList<SubjectModel> productsList;
    ObjectiveTestListAdapter testListAdapter;
    View mView;

    SessionManager sessionManager;

    /**
     * Status and Messages hold the last response's fields. exam_id and exam_timetable are copied
     * from the arguments for the adapter.
     */
    String M_key, Status, Messages, exam_timetable, exam_id;

    int position, examPosition;

    boolean isFragmentLoaded = false;

    private Fragment selectedFragmentNav;
    public ArrayList<TestModel> testList;

    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();

    /**
     * exam_id and exam_timetable are keyed by URLs.EXAM_ID and URLs.EXAM_TIMETABLE, the same keys
     * onCreateView reads them with. Changing either side alone would make the read return null.
     */
    public static ObjectiveTestListAllFragment newInstance(int page,
                                                           ArrayList<SubjectModel> productList,
                                                           int position, int examPosition,
                                                           ArrayList<ExamModel> EXAM_LIST, String exam_id, String exam_timetable) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString(URLs.EXAM_ID, exam_id);
        args.putString(URLs.EXAM_TIMETABLE, exam_timetable);
        args.putInt("examPosition", examPosition);
        args.putSerializable("productList", productList);
        args.putSerializable("EXAM_LIST", EXAM_LIST);
        ObjectiveTestListAllFragment fragment = new ObjectiveTestListAllFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static synchronized ObjectiveTestListAllFragment getInstance() {
        return mInstance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_test_all_list, container, false);
        mContext = getActivity();
        mInstance = this;
        recyclerView = (RecyclerView) mView.findViewById(R.id.paid_video_list);
        data_not_found = mView.findViewById(R.id.no_data_found);
        sessionManager = new SessionManager(mContext);

        //getting page from fragmentPagerAdapter page
        mPage = getArguments().getInt(ARG_PAGE);

        // A new list is created on each view creation, so the rows parsed by getData start from
        // empty each time.
        testList = new ArrayList<>();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");
        // position indexes productsList; for example, 0 fetches the tests of the first subject.
        position = getArguments().getInt("position");
        exam_timetable = getArguments().getString(URLs.EXAM_TIMETABLE);


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // The request is sent whenever arguments exist; a lost connection is reported through the
        // error listener's toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            examPosition = bundle.getInt("examPosition");
            productsList = (ArrayList<SubjectModel>) bundle.getSerializable("productList");
            EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
            exam_id = getArguments().getString(URLs.EXAM_ID);

            getData(mContext, productsList.get(position).getSubject_id(), M_key);
        }


        return mView;

    }

    /**
     * Creates a new adapter on each call, attaches it, then loads the tests and the exam details
     * into it. It is skipped when the fragment has no activity, for example if it detached before
     * the response arrived.
     */
    public void setupRecycler(ArrayList<TestModel> testList) {

        if (getActivity() != null) {
            testListAdapter = new ObjectiveTestListAdapter(mContext);
            recyclerView.setAdapter(testListAdapter);
            testListAdapter.addItems(testList);
            testListAdapter.addItemsExam(EXAM_LIST, examPosition, exam_id, exam_timetable);
            Log.e("post_url", String.valueOf(testList.size()));

        }
    }

    /**
     * The mContext and M_key parameters shadow the fields of the same names, and the caller passes
     * those fields in. The progress dialog is local and is captured by both callbacks so each can
     * dismiss it.
     */
    private void getData(Context mContext, final String subject_id, String M_key) {

        ProgressDialog customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // Request a string response from the provided URL.
        RequestQueue queue = Volley.newRequestQueue(mContext);
        // The query carries the stored key and the subject id, and the base URL comes from
        // URLs.GET_TEST.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLs.GET_TEST + "?m_key=" + M_key + "&subject_id=" + subject_id,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("person", String.valueOf(jsonObject));
                            Status = jsonObject.getString("status");
                            Messages = jsonObject.getString("messages");
                            // An exact "True" means success. "False" in any letter case closes the
                            // dialog and shows the server's messages text as an error toast.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // This inner catch only covers a NullPointerException raised while
                                // building rows or updating the views. The dialog has already been
                                // dismissed above.
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject rowObj = jsonArray.getJSONObject(i);
                                        TestModel tModel = new TestModel();
                                        // Every listed key must be present in each row. A missing
                                        // one throws JSONException, which is caught below and
                                        // shown as a network-issue toast without filling the
                                        // recycler.
                                        tModel.setTest_id(rowObj.getString("test_id"));
                                        tModel.setTest_subject_id(rowObj.getString("test_subject_id"));
                                        tModel.setTest_name(rowObj.getString("test_name"));
                                        tModel.setTest_time(rowObj.getString("test_time"));
                                        tModel.setTest_marks(rowObj.getString("test_marks"));
                                        tModel.setTest_status(rowObj.getString("test_status"));
                                        tModel.setTest_attempt(rowObj.getString("test_attempt"));
                                        tModel.setTest_active_status(rowObj.getString("test_active_status"));
                                        tModel.setTest_subscription(rowObj.getString("test_subscription"));
                                        tModel.setQuestion_cnt(rowObj.getString("question_cnt"));
                                        tModel.setTime_in_minute(rowObj.getString("time_in_minute"));

                                        testList.add(tModel);
                                    }

                                    // With zero rows, for example an empty data array, the
                                    // recycler is left without an adapter and the no-data image is
                                    // shown. Otherwise the list is bound and the image is hidden.
                                    if (testList.size() == 0) {
                                        data_not_found.setVisibility(View.VISIBLE);
                                    } else {
                                        setupRecycler(testList);
                                        data_not_found.setVisibility(View.GONE);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                FancyToast.makeText(mContext, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            }
                        } catch (JSONException e) {
                            // A body that isn't valid JSON, or that lacks status or messages,
                            // lands here and is reported with the same toast as a network failure.
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(mContext, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                customProgressDialogue.dismiss();
                FancyToast.makeText(mContext, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        });
        // Uses Volley's default timeout, retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null when the fragment has no view yet or its view has been destroyed, so
        // there is nothing to attach a key listener to.
        if (getView() == null) {
            return;
        }

        // The root view must be focusable and hold focus for its OnKeyListener to receive hardware
        // key events such as Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles each Back press once, since a press delivers
                // both a down and an up event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // Runs the activity's back handling and then finishes it. Returning true
                    // consumes the event so it isn't processed again.
                    getActivity().onBackPressed();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

}
