/*
 * Lists the signed-in user's pending doubt queries. onCreateView reads M_KEY from the
 * "ServiceUser" preferences, finds the views and calls getPendingData. That method sends a GET to
 * URLs.GET_DOUBT and copies each entry of the "pending_data" array into a QueryModel in
 * queryModels. setupRecycler then attaches a DoubtAdapter over that list. The no-data image
 * appears when the array is empty, when the status is "False" or when parsing fails; a network
 * failure only shows a toast.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.DoubtAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.Model.QueryModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab_Doubt_Pending_Fragment extends Fragment {

    private static final String TAG = Tab_Doubt_Pending_Fragment.class.getName();

    private RecyclerView recyclerView_subject;
    String M_key, Messages, Status, page_name, exam_id;
    /**
     * Kept as a field so that the Volley callbacks can dismiss it. It is created in onCreateView
     * before getPendingData shows it.
     */
    ProgressDialog customProgressDialogue;

    LinearLayoutManager HorizontalLayout;

    SessionManager sessionManager;

    ArrayList<Notes_Model> note_arraylist;
    /**
     * Filled by the response and passed by reference to the adapter in setupRecycler.
     */
    ArrayList<QueryModel> queryModels;
    RecyclerView recyclerView;

    private Context mContext;

    private View mView;
    DoubtAdapter doubtAdapter;
    ImageView data_not_found, titleBar;

    private RecyclerView recyclerView_free;
    /**
     * Keys for the two strings that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public static Tab_Doubt_Pending_Fragment newInstance(String param1, String param2) {
        Tab_Doubt_Pending_Fragment fragment = new Tab_Doubt_Pending_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // These flags are set on the whole activity window. FLAG_SECURE blocks screenshots, and
        // FLAG_FULLSCREEN hides the status bar.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        View view = inflater.inflate(R.layout.tab_mydoubt_pending, container, false);
        mView = view;

        mContext = getActivity();
        // Created for each new view, so the request starts from an empty list.
        queryModels = new ArrayList<>();
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        sessionManager = new SessionManager(mContext);
        note_arraylist = new ArrayList<>();

        SharedPreferences sp_title = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing is stored.
        M_key = sp_title.getString("M_KEY", "");

        // Must come after mView is assigned, because the lookups read from it. It must also come
        // before recyclerView_free is used.
        findViewById();
        recyclerView_free.setHasFixedSize(true);
        recyclerView_free.setLayoutManager(new LinearLayoutManager(mContext));

        // Runs every time the view is created, so each return to this tab fetches the data again.
        getPendingData();
        return view;
    }

    private void getPendingData() {
        // Shown before the request is queued and not cancelable by the user; only the callbacks
        // dismiss it.
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);

        // Only m_key is sent. The resolved tab calls the same endpoint but reads "resolved_data"
        // instead.
        String url_p = URLs.GET_DOUBT + "?" + "m_key=" + M_key;
        StringRequest personReq = new StringRequest(Request.Method.GET, url_p,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");

                            // The status is compared exactly with "True" but ignoring case with
                            // "False". A value matching neither leaves both branches unrun.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                // A missing "pending_data" key throws JSONException, which leads
                                // to the no-data image below.
                                JSONArray pendingDoubts = obj.getJSONArray("pending_data");
                                try {
                                    for (int i = 0; i < pendingDoubts.length(); i++) {
                                        JSONObject rowObj = pendingDoubts.getJSONObject(i);
                                        QueryModel temp = new QueryModel();
                                        // getString throws JSONException for any missing key,
                                        // which ends the loop through the outer catch.
                                        temp.setQuery_id(rowObj.getString("query_id"));
                                        temp.setQuery_note(rowObj.getString("query_note"));
                                        temp.setQuery_status(rowObj.getString("query_status"));
                                        temp.setVideo_name(rowObj.getString("video_name"));
                                        temp.setSubject_name(rowObj.getString("subject_name"));
                                        temp.setExam_name(rowObj.getString("exam_name"));
                                        queryModels.add(temp);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                // The adapter is attached before the emptiness check, so an empty
                                // array gives an empty list with the no-data image shown over it.
                                setupRecycler();

                                if (pendingDoubts.length() == 0) {
                                    data_not_found.setVisibility(View.VISIBLE);
                                } else {
                                    data_not_found.setVisibility(View.GONE);
                                }

                            } else if (Status.equalsIgnoreCase("False")) {
                                // A "False" status shows the no-data image without showing the
                                // server's message.
                                customProgressDialogue.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            // A body that cannot be parsed is treated like an empty result.
                            customProgressDialogue.dismiss();
                            data_not_found.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only a toast appears, and the no-data image is left as it
                // was.
                customProgressDialogue.dismiss();
                FancyToast.makeText(mContext, "Network Issue ", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();

            }
        });

        // Uses Volley's default timeout, retry count and backoff multiplier.
        personReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(personReq);
    }

    /**
     * Builds a new DoubtAdapter over queryModels on each call. The mContext check skips this when
     * onCreateView has not set a context.
     */
    private void setupRecycler() {
        if (mContext != null) {
            doubtAdapter = new DoubtAdapter(mContext, queryModels);
            recyclerView_free.setAdapter(doubtAdapter);

        }
    }

    /**
     * Looks up the no-data image and the recycler by id in the inflated layout.
     */
    private void findViewById() {
        data_not_found =  mView.findViewById(R.id.no_data_found);
        recyclerView_free = mView.findViewById(R.id.recycler_view);
    }
}
