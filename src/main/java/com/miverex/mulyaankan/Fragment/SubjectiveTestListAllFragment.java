/*
 * Shows the subjective tests for one subject of an exam. newInstance packs the page number, the
 * subject and exam indexes, both lists, and the exam id and timetable into the argument bundle.
 * onCreateView unpacks them, reads the stored M_KEY and calls getData with the chosen subject's
 * id. getData sends a Volley GET and turns each entry of the "subjective" array into a TestModel
 * in testList. It then either shows the no-data image or passes the list to setupRecycler, which
 * builds the adapter and gives it the exam context. onResume makes the root view take the back key
 * so that it closes the hosting activity.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.miverex.mulyaankan.Adapter.SubjectiveTestListAdapter;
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

public class SubjectiveTestListAllFragment extends Fragment {
    /**
     * Bundle key for the page number; onCreateView reads it back into mPage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    /**
     * Holds the parsed tests. It is created again in each onCreateView before getData runs, so a
     * newly created view starts from an empty list.
     */
    public ArrayList<TestModel> testList;
    SessionManager sessionManager;
    String M_key;
    /**
     * Index into productsList that picks the subject whose tests are fetched.
     */
    int position;
    String Messages, Status;
    View mView;
    /**
     * Index into EXAM_LIST that is forwarded to the adapter along with the list.
     */
    int examPosition;

    SubjectiveTestListAdapter testListAdapter;
    ArrayList<SubjectModel> productsList;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();

    ImageView data_not_found;
    boolean isFragmentLoaded = false;

    String exam_timetable, exam_id;

    private Fragment selectedFragmentNav;
    /**
     * Set in onCreateView, so it refers to the instance whose view was created most recently.
     */
    private static SubjectiveTestListAllFragment mInstance;
    private RecyclerView recyclerView;
    private Context mContext;

    public SubjectiveTestListAllFragment() {
    }

    /**
     * The keys written here must match the ones read in onCreateView. Both lists are stored as
     * Serializable and cast back to ArrayList when they are read.
     */
    public static SubjectiveTestListAllFragment newInstance(int page, ArrayList<SubjectModel> productList, int itemPosition, int examItempositon, ArrayList<ExamModel> examModels, String exam_id, String examTimeTable) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", itemPosition);
        args.putString(URLs.EXAM_ID, exam_id);
        args.putString(URLs.EXAM_TIMETABLE, examTimeTable);
        args.putInt("examPosition", examItempositon);
        args.putSerializable("productList" , productList);
        args.putSerializable("EXAM_LIST", examModels);
        SubjectiveTestListAllFragment fragment = new SubjectiveTestListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns null until some instance has run onCreateView.
     */
    public static synchronized SubjectiveTestListAllFragment getInstance() {
        return mInstance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are set on the hosting activity's window, not on this fragment's view.
        // FLAG_SECURE blocks screenshots and display on non-secure screens, and FLAG_FULLSCREEN
        // hides the status bar.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_test_all_list, container, false);
        mContext = this.getActivity();

        mInstance =  this;

        recyclerView = (RecyclerView) mView.findViewById(R.id.paid_video_list);
        data_not_found = mView.findViewById(R.id.no_data_found);
        sessionManager = new SessionManager(mContext);

        // Requires the arguments that newInstance sets; getArguments() returns null for a fragment
        // built without them.
        mPage = getArguments().getInt(ARG_PAGE);
        testList = new ArrayList<>();
        SharedPreferences sp_user = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // Defaults to an empty string when no key is stored, and that value is sent in the query
        // as it is.
        M_key = sp_user.getString("M_KEY", "");

        position = getArguments().getInt("position");
        exam_timetable = getArguments().getString(URLs.EXAM_TIMETABLE);

        //Layout managers
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        Bundle bundle = getArguments();
        if (bundle != null) {
            examPosition = bundle.getInt("examPosition");
            productsList = (ArrayList<SubjectModel>)bundle.getSerializable("productList");
            EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
            exam_id = getArguments().getString(URLs.EXAM_ID);
            // position must be a valid index into productsList, or get throws
            // IndexOutOfBoundsException. For example, position 2 needs at least three subjects.
            getData(mContext, productsList.get(position).getSubject_id(), M_key);
        }

        return mView;
    }

    /**
     * Builds a new adapter on each call and hands it the tests, then the exam list, exam index,
     * exam id and timetable. It is skipped when getActivity() is null, meaning the fragment is no
     * longer attached when the response arrives.
     */
    public void setupRecycler(ArrayList<TestModel> models) {

        if (getActivity() != null) {
            //adapter
            testListAdapter = new SubjectiveTestListAdapter(mContext);
            recyclerView.setAdapter(testListAdapter);
            testListAdapter.addItems(models);
            testListAdapter.addItemsExam(EXAM_LIST, examPosition,exam_id, exam_timetable);
            Log.e("post_url", String.valueOf(models.size()));

        }
    }

    /**
     * Shows a progress dialog and queues one GET on a new RequestQueue. Only the response and
     * error callbacks dismiss the dialog.
     */
    private void getData(Context mContext, String id, String M_key){

        final ProgressDialog customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);

        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        // Neither the back key nor an outside touch can dismiss the dialog, so it stays until a
        // callback closes it.
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        RequestQueue requestQueue = Volley.newRequestQueue(mContext);

        // The values are joined into the query as they are. For example, M_key "abc" and id "7"
        // give GET_TEST?m_key=abc&subject_id=7.
        String url_p = URLs.GET_TEST + "?" + "m_key=" + M_key + "&subject_id=" + id;
        StringRequest personReq = new StringRequest(Request.Method.GET, url_p,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");

                            // The status is matched exactly against "True" here but ignoring case
                            // against "False" below. A value such as "true" therefore matches
                            // neither branch.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                // If the key is missing, getJSONArray throws JSONException, which
                                // the outer catch reports as "Network Issue".
                                JSONArray testArray = obj.getJSONArray("subjective");
                                try {
                                    for (int i = 0; i < testArray.length(); i++) {
                                        JSONObject rowObj = testArray.getJSONObject(i);
                                        TestModel temp = new TestModel();
                                        // Every field is read with getString. A missing key in any
                                        // row throws JSONException, which the outer catch handles.
                                        temp.setTest_id(rowObj.getString("test_id"));
                                        temp.setTest_subject_id(rowObj.getString("test_subject_id"));
                                        temp.setTest_name(rowObj.getString("test_name"));
                                        temp.setTest_time(rowObj.getString("test_time"));
                                        temp.setTest_marks(rowObj.getString("test_marks"));
                                        temp.setTest_status(rowObj.getString("test_status"));
                                        temp.setTest_attempt(rowObj.getString("test_attempt"));
                                        temp.setTest_active_status(rowObj.getString("test_active_status"));
                                        temp.setTest_subscription(rowObj.getString("test_subscription"));
                                        testList.add(temp);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                // For an empty array only the no-data image is shown, and
                                // setupRecycler is not called, so the list gets no adapter.
                                if (testList.size() == 0) {
                                    data_not_found.setVisibility(View.VISIBLE);
                                } else {
                                    setupRecycler(testList);
                                    data_not_found.setVisibility(View.GONE);
                                }

                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                FancyToast.makeText(mContext, "" + Messages, Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            }

                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON or a required key is absent.
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(mContext, "Network Issue ", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Called when Volley gives up after its retries, for example on a timeout or a
                // connection failure.
                customProgressDialogue.dismiss();
                FancyToast.makeText(mContext, "Network Issue ", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();

            }
        });

        // Uses Volley's default timeout, retry count and backoff multiplier.
        personReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(personReq);
    }


    @Override
    public void onResume() {
        super.onResume();

        // There is no view if onCreateView has not run or the view has already been destroyed.
        if( getView() == null){
            return;
        }

        // The view must be focusable and focused before its OnKeyListener receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP means one press triggers this once. Returning true
                // consumes the event.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // handle back button's click listener

                    getActivity().onBackPressed();
                    // Calling finish after onBackPressed closes the activity even when the back
                    // press only popped a fragment.
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }
}
