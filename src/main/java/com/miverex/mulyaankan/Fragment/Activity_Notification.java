/*
 * Lists the user's notifications in a RecyclerView, fetching them page by page from a server
 * endpoint, with pull-to-refresh and scroll-driven loading of later pages. getOffer sends a Volley
 * GET with the stored M_KEY and a page index and parses the JSON data array into
 * OfferPromotionModel items. loadExamList then derives ExamModel entries from those items, and
 * resultAction appends the items to the adapter and advances the page counter. The scroll
 * listener, the refresh handler and the response handling share the fields page, isLoading and
 * isLastPage, and a page index of 1 is what resets the adapter and the exam list. The home icon
 * and the back key both open Activity_Home.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.MyNotificationAdapterNew;
import com.miverex.mulyaankan.Config.PaginationScrollListener;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.OfferPromotionModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Notification extends AppCompatActivity {

    String Status, Messages, M_key;
    SessionManager sessionManager;
    RelativeLayout nodata;
    RecyclerView recyclerView;
    MyNotificationAdapterNew adapter;
    ArrayList<OfferPromotionModel> list;
    ImageView datanot_fond;
    private List<ExamModel> examModelList;
    /**
     * isLoading is set when a further page is requested and cleared in resultAction or on a JSON
     * parse failure; isLastPage is set once the server reports its final page.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * This is the next page to request; it starts at 1, and resultAction sets it to the server's
     * current page plus one.
     */
    private int page = 1;
    LinearLayoutManager linearLayoutManager;
    ProgressDialog customProgressDialogue;
    SwipeRefreshLayout pullToRefresh;
    ImageView home_tool;
    TextView titleBar;
    private Toolbar mToolbar;
    /**
     * One queue, created in onCreate, carries every request this screen sends.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_fragment_notification);
        findViewById();
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);
        getIntent().getExtras();
        examModelList = new ArrayList<>();
        SharedPreferences prefs = this.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = prefs.getString("M_KEY", "");
        list = new ArrayList<>();
        sessionManager = new SessionManager(Activity_Notification.this);
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(Activity_Notification.this, R.style.TransparentProgressDialog);
        requestQueue = Volley.newRequestQueue(Activity_Notification.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        linearLayoutManager = new LinearLayoutManager(this);
        // This second manager replaces the one set just above and is kept in a field, so the
        // scroll listener and resultAction's scroll-to-top act on the manager the RecyclerView
        // actually uses.
        recyclerView.setLayoutManager(linearLayoutManager);
        // Items reach this adapter through addItems, and exam data reaches it through
        // passExamList.
        adapter = new MyNotificationAdapterNew(Activity_Notification.this);
        recyclerView.setAdapter(adapter);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isLastPage lets paging continue after the refresh restarts from page 1,
                // which also clears the adapter. The swipe spinner is stopped at once because the
                // progress dialog shows the loading instead.
                isLastPage = false;
                getOffer(1);
                pullToRefresh.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {

            @Override
            protected void loadMoreItems() {
                // isLoading is raised before the last-page check. When more pages remain, a
                // request for the current value of page is posted 200 ms later on a Handler.
                isLoading = true;
                if (!isLastPage) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOffer(page);
                        }
                    }, 200);
                }
            }

            // These overrides expose this activity's isLoading and isLastPage fields to
            // PaginationScrollListener.
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // This is the initial load; page is 1 here, so the adapter and exam list are cleared
        // first.
        getOffer(page);
    }

    private void findViewById() {
        datanot_fond = findViewById(R.id.datanot_fond);
        nodata = findViewById(R.id.relative_nodata);
        pullToRefresh = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.offers);
        mToolbar = findViewById(R.id.toolbarMainHome);
    }

    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator =
                (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        final View v = inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = v.findViewById(R.id.titleBar);
        home_tool = v.findViewById(R.id.home_tool);
        titleBar.setText("Notifications");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Notification.this, Activity_Home.class);
                startActivity(intent);
                finish();
            }
        });
        getSupportActionBar().setCustomView(v);
    }

    /**
     * Requests one page of notifications. list is emptied on every call so it holds only this
     * page's items. Page 1 also clears the adapter and examModelList, which makes it a full
     * reload, while any other index appends. The dialog is shown non-cancelable at the bottom of
     * the screen and is dismissed in the response and error handlers. For example, pageIndex 3
     * with an M_KEY of abc sends GET_NOTIFICATION?m_key=abc&page=3.
     */
    private void getOffer(int pageIndex) {

        list.clear();
        if (pageIndex == 1) {
            adapter.clear();
            examModelList.clear();
        }

        // Restores the list view in case an earlier "False" response hid it behind the no-data
        // image.
        recyclerView.setVisibility(View.VISIBLE);
        datanot_fond.setVisibility(View.GONE);

        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        String url = URLs.GET_NOTIFICATION + "?m_key=" + M_key + "&page=" + pageIndex;
        Log.d("TAG", "getOffer: page=" + pageIndex);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");
                            // Only the exact string "True" counts as success, while "False" is
                            // matched case-insensitively; any other status takes neither branch.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                JSONArray peopleArray = obj.getJSONArray("data");
                                try {
                                    // Every key below is read with getString, so a record missing
                                    // any one of them throws JSONException. The whole page then
                                    // falls to the outer catch, which shows the Network Issue
                                    // toast.
                                    for (int i = 0; i < peopleArray.length(); i++) {
                                        JSONObject userJson = peopleArray.getJSONObject(i);
                                        OfferPromotionModel model = new OfferPromotionModel();
                                        model.setN_id(userJson.getString("N_id"));
                                        model.setN_description(userJson.getString("N_description"));
                                        model.setN_header(userJson.getString("N_header"));
                                        model.setN_image(userJson.getString("N_image"));
                                        model.setN_timestamp(userJson.getString("N_timestamp"));
                                        model.setN_user_id(userJson.getString("N_user_id"));
                                        model.setN_read_status(userJson.getString("N_read_status"));
                                        model.setN_exam_id(userJson.getString("N_exam_id"));
                                        model.setN_type(userJson.getString("N_type"));
                                        model.setExam_id(userJson.getString("exam_id"));
                                        model.setExam_image(userJson.getString("exam_image"));
                                        model.setExam_name(userJson.getString("exam_name"));
                                        model.setExam_name_marathi(userJson.getString("exam_name_marathi"));
                                        model.setExam_ET_id(userJson.getString("exam_ET_id"));
                                        model.setExam_description(userJson.getString("exam_description"));
                                        model.setExam_price(userJson.getString("exam_price"));
                                        model.setExam_period(userJson.getString("exam_period"));
                                        model.setExam_status(userJson.getString("exam_status"));
                                        model.setExam_syllabus(userJson.getString("exam_syllabus"));
                                        model.setExam_timetable(userJson.getString("exam_timetable"));
                                        model.setExam_expiry_date(userJson.getString("exam_expiry_date"));
                                        model.setExam_image_video(userJson.getString("exam_image_video"));
                                        model.setExam_image_test(userJson.getString("exam_image_test"));
                                        model.setExam_image_notes(userJson.getString("exam_image_notes"));
                                        model.setExam_image_demo(userJson.getString("exam_image_demo"));
                                        model.setExam_image_syllabus(userJson.getString("exam_image_syllabus"));
                                        model.setExam_index(userJson.getString("exam_index"));
                                        model.setExam_subscription(userJson.getString("exam_subscription"));
                                        model.setET_name(userJson.getString("ET_name"));
                                        model.setSubscription_amt(userJson.getString("subscription_amt"));
                                        model.setSubscription_description(userJson.getString("subscription_description"));
                                        model.setSubscription_name(userJson.getString("subscription_name"));
                                        model.setExam_Cnt(userJson.getString("cnt"));
                                        list.add(model);
                                    }
                                    // loadExamList runs before resultAction, so the adapter
                                    // receives this page's exam list before the page's items are
                                    // added.
                                    loadExamList(list);
                                } catch (
                                        NullPointerException e
                                ) {
                                    e.printStackTrace();
                                }
                                // The server's page field is read as a string and page_length as
                                // an int; both are required, and a missing one throws
                                // JSONException into the catch below.
                                resultAction(list,
                                        obj.getString("page"),
                                        obj.getInt("page_length")
                                );
                            } else if (Status.equalsIgnoreCase("False")) {
                                // A "False" status means no notifications, so the list is hidden
                                // and the datanot_fond image is shown.
                                recyclerView.setVisibility(View.GONE);
                                datanot_fond.setVisibility(View.VISIBLE);
                                customProgressDialogue.dismiss();
                            }
                        } catch (JSONException e) {
                            customProgressDialogue.dismiss();
                            // Clearing isLoading allows a later page request after a malformed
                            // response.
                            isLoading = false;
                            Toast.makeText(Activity_Notification.this, "Network Issue", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (
                                NullPointerException e
                        ) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogue.dismiss();
                        Toast.makeText(Activity_Notification.this, "Network Issue", Toast.LENGTH_SHORT).show();
                    }
                });
        // The request uses Volley's default timeout, retry count and backoff multiplier.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the exam fields of each notification into a new ExamModel and appends it to
     * examModelList. That list keeps growing across pages until a page-1 load clears it, and the
     * whole accumulated list is then passed to the adapter. For example, after pages 1 and 2 with
     * 10 items each, passExamList receives 20 models in page order.
     */
    private void loadExamList(ArrayList<OfferPromotionModel> Exams) {
        for (int i = 0; i < Exams.size(); i++) {
            ExamModel examModel = new ExamModel();
            examModel.setExam_id(Exams.get(i).getExam_id());
            examModel.setExam_image(Exams.get(i).getExam_image());
            examModel.setExam_name(Exams.get(i).getExam_name());
            examModel.setExam_name_marathi(Exams.get(i).getExam_name_marathi());
            examModel.setExam_ET_id(Exams.get(i).getExam_ET_id());
            examModel.setExam_description(Exams.get(i).getExam_description());
            examModel.setExam_price(Exams.get(i).getExam_price());
            examModel.setExam_period(Exams.get(i).getExam_period());
            examModel.setExam_status(Exams.get(i).getExam_status());
            examModel.setExam_syllabus(Exams.get(i).getExam_syllabus());
            examModel.setExam_timetable(Exams.get(i).getExam_timetable());
            examModel.setExam_expiry_date(Exams.get(i).getExam_expiry_date());
            examModel.setET_name(Exams.get(i).getET_name());
            examModel.setSubscription_amt(Exams.get(i).getSubscription_amt());
            examModel.setSubscription_description(Exams.get(i).getSubscription_description());
            examModel.setSubscription_name(Exams.get(i).getSubscription_name());
            examModelList.add(examModel);
        }
        adapter.passExamList(examModelList);

    }

    /**
     * Builds an adapter straight from list and attaches it in place of the one created in
     * onCreate.
     */
    private void setupRecycler() {
        adapter = new MyNotificationAdapterNew(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends this page's items and updates the paging state from the server's numbers, clearing
     * isLoading first. Page "1" also scrolls to the top with a 20-pixel offset. If currentPage
     * equals totalPages, isLastPage is set and page is left unchanged; otherwise page becomes
     * currentPage + 1. For example, currentPage "2" with totalPages 5 sets page to 3, and "5" of 5
     * sets isLastPage. A non-numeric currentPage makes parseInt throw NumberFormatException.
     */
    private void resultAction(ArrayList<OfferPromotionModel> notifications, String currentPage, int totalPages) {
        isLoading = false;
        if (notifications != null) {
            adapter.addItems(notifications);
            if (currentPage.equals("1")) {
                linearLayoutManager.scrollToPositionWithOffset(0, 20);
            }
            if (Integer.parseInt(currentPage) == totalPages) {
                isLastPage = true;
            } else {
                page = Integer.parseInt(currentPage);
                page = page + 1;
            }
        }
    }

    /**
     * Back opens Activity_Home and skips the default handling; super is not called, and this
     * activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Activity_Notification.this, Activity_Home.class);
        startActivity(intent);
    }

}
