/*
 * Shows testimonials in a bottom sheet. Once the view exists, a single GET fetches one JSON reply,
 * which is split into a "text_data" list shown vertically and a "video_data" list shown
 * horizontally. A no-data image appears when the server reports failure or the reply cannot be
 * read. onViewCreated must run first, because it builds the lists, the progress dialog and the
 * view references that the response callback relies on. Clicks on text views go to a host activity
 * implementing ItemClickListener, which is captured in onAttach and cleared in onDetach, and the
 * sheet then closes.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.TestinomialAdapter;
import com.miverex.mulyaankan.Adapter.TestinomialVideoAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.testinomial_model;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestinomialActionBottomDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final String TAG = "TestinomialActionBottomDialogFragment";
    /**
     * Shown while the request runs and closed by whichever callback handles the reply.
     */
    ProgressDialog customProgressDialogue;
    String M_key;
    /**
     * Set from the last reply's "status" and "messages" fields; only Status decides which branch
     * runs.
     */
    String Status;
    String Messages;
    LinearLayoutManager HorizontalLayout;
    private Context mContext;
    private View mView;
    private String mParam1;
    private String mParam2;
    private Fragment selectedFragmentNav;
    TestinomialAdapter testinomialAdapter;
    TestinomialVideoAdapter testinomialVideoAdapter;
    /**
     * Both lists are handed to their adapters by reference, so rows added later belong to the same
     * list objects the adapters hold.
     */
    ArrayList<testinomial_model> testinomial_models;
    ArrayList<testinomial_model> testinomial_models_video;
    private RecyclerView recyclerView,recyclerView_video;
    SessionManager sessionManager;
    ImageView titleBar,home_tool,noti_tool,no_data_found;

    /**
     * Set only when the attached context implements ItemClickListener, otherwise it stays null.
     */
    private ItemClickListener mListener;

    public TestinomialActionBottomDialogFragment() {
        // Required empty public constructor
    }


    /**
     * Returns a fresh instance with no arguments; nothing in this class reads arguments.
     */
    public static TestinomialActionBottomDialogFragment newInstance()
    {
        return new TestinomialActionBottomDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags go on the host activity's window, so they cover the whole activity and not
        // just this sheet; FLAG_SECURE keeps its content out of screenshots and non-secure
        // displays.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // FLAG_FULLSCREEN hides the status bar for the same activity window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_testinomial, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        mContext = getActivity();
        testinomial_models = new ArrayList<>();
        testinomial_models_video = new ArrayList<>();
        sessionManager = new SessionManager(mContext);
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);

        // Falls back to an empty string when "ServiceUser" holds no M_KEY entry.
        SharedPreferences serviceUserSharedPref = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = serviceUserSharedPref.getString("M_KEY", "");

        // Has to run before the recycler setup and the fetch below, since both use the views it
        // looks up.
        findViewById();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The third argument reverses the layout, so in a left-to-right layout item 0 sits at the
        // right end.
        recyclerView_video.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
        getTestmonialData();

    }

    /**
     * Starts the testimonial request; the layout managers must already be set, because the
     * callback only attaches adapters.
     */
    private void getTestmonialData() {
        testinomial_models.clear();
        // The dialog sits at the bottom and cannot be closed by back or an outside touch, so it
        // stays until a callback dismisses or hides it.
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        JsonObjectRequest GetRequest = new JsonObjectRequest(Request.Method.GET, URLs.GET_TESTINOMAIL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONArray jsonArray;
                        try {
                            Log.e("person", String.valueOf(response));

                            // A missing "status" or "messages" key throws JSONException, which the
                            // outer catch turns into the no-data image.
                            Status = response.getString("status");
                            Messages = response.getString("messages");

                            // "True" must match exactly, while "False" is matched in any case; any
                            // other value, such as "true", fits neither branch and leaves the
                            // dialog showing.
                            if (Status.equals("True")) {
                                no_data_found.setVisibility(View.GONE);
                                customProgressDialogue.dismiss();

                                // A missing "text_data" array throws JSONException here, after the
                                // dialog is already gone, so neither list gets an adapter.
                                jsonArray = response.getJSONArray("text_data");
                                try {
                                    // Each row must carry all six keys. A missing key throws
                                    // JSONException, which the inner catch does not handle, so the
                                    // outer handler runs and setupRecycler1 is skipped.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject rowObj = jsonArray.getJSONObject(i);
                                        testinomial_model testinomialModel = new testinomial_model();
                                        testinomialModel.setTestimonial_id(rowObj.getString("testimonial_id"));
                                        testinomialModel.setTestimonial_msg(rowObj.getString("testimonial_msg"));
                                        testinomialModel.setTestimonial_name(rowObj.getString("testimonial_name"));
                                        testinomialModel.setTestimonial_photo(rowObj.getString("testimonial_photo"));
                                        testinomialModel.setTestimonial_rating(rowObj.getString("testimonial_rating"));
                                        testinomialModel.setTestimonial_video(rowObj.getString("testimonial_video"));

                                        testinomial_models.add(testinomialModel);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                // Attaches the text list before the video array is read, so it
                                // stays visible even if "video_data" then fails.
                                setupRecycler1();
                                // If "video_data" is missing, the outer catch shows the no-data
                                // image while the text list is already on screen.
                                jsonArray = response.getJSONArray("video_data");
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject rowObj = jsonArray.getJSONObject(i);
                                        testinomial_model testinomialModelvideo = new testinomial_model();
                                        testinomialModelvideo.setTestimonial_id(rowObj.getString("testimonial_id"));
                                        testinomialModelvideo.setTestimonial_msg(rowObj.getString("testimonial_msg"));
                                        testinomialModelvideo.setTestimonial_name(rowObj.getString("testimonial_name"));
                                        testinomialModelvideo.setTestimonial_photo(rowObj.getString("testimonial_photo"));
                                        testinomialModelvideo.setTestimonial_rating(rowObj.getString("testimonial_rating"));
                                        testinomialModelvideo.setTestimonial_video(rowObj.getString("testimonial_video"));

                                        testinomial_models_video.add(testinomialModelvideo);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                setupRecycler2();


                            } else if (Status.equalsIgnoreCase("False")) {
                                // Reached for "False" in any letter case.
                                customProgressDialogue.dismiss();

                                no_data_found.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // Any JSON read failure ends the wait and shows the no-data image.
                            customProgressDialogue.dismiss();
                            no_data_found.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            // Only logged, so the progress dialog is not closed on this path.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error kind hides the dialog and shows the no-data image in the same way.
                customProgressDialogue.hide();
                no_data_found.setVisibility(View.VISIBLE);
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }
        });
        // Uses Volley's default timeout, retry count and backoff multiplier.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        GetRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(GetRequest);
    }

    /**
     * Builds a new adapter over the current list on each call.
     */
    private void setupRecycler1() {
        testinomialAdapter = new TestinomialAdapter(mContext, testinomial_models);
        recyclerView.setAdapter(testinomialAdapter);
    }
    private void setupRecycler2() {
        testinomialVideoAdapter = new TestinomialVideoAdapter(mContext, testinomial_models_video);
        recyclerView_video.setAdapter(testinomialVideoAdapter);
    }
    /**
     * mView must already hold the inflated layout from onCreateView.
     */
    private void findViewById() {

        recyclerView = mView.findViewById(R.id.testinomial);
        recyclerView_video = mView.findViewById(R.id.testinomial_video);
        no_data_found = mView.findViewById(R.id.no_data_found);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves mListener null.
        if (context instanceof ItemClickListener) {
            mListener = (ItemClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {

        // Expects the clicked view to be a TextView and a listener to be attached; its text goes
        // to the host and the sheet closes.
        TextView textView =(TextView) view;
        mListener.onItemClick(textView.getText().toString());
        dismiss();

    }

    /**
     * Implemented by the host activity to receive the text of a clicked view.
     */
    public interface ItemClickListener{
        void onItemClick(String item);
    }
}
