/*
 * Shows a list of exams fetched from the server, split into three collapsible sections named MPSC,
 * UPSC and Banking. onCreate reads a stored key and the intent extras, binds the views, sets up
 * the toolbar and then calls InternetConnection. InternetConnection either starts getExam or
 * offers a retry snackbar. getExam sends one Volley GET request and parses the reply into three
 * pairs of lists, ExamModel records and DownloadItem entries, filled side by side. It then copies
 * each DownloadItem list into a FileItem list, and setupRecycler attaches one ExamAdapter per
 * section. The section headers toggle the visibility of their RecyclerView.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Adapter.ExamAdapter;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Exam_New extends AppCompatActivity {
    private static final String TAG = Activity_Exam_New.class.getName();

    /**
     * DownloadItem lists, one per section. Each is appended in the same loop iteration as the
     * matching examList entry, so the two lists grow in step.
     */
    public ArrayList<DownloadItem> notesList_mpsc, notesList_upsc, notesList_banking;
    RecyclerView recyclerView_mpsc, recyclerView_upsc, recyclerView_banking;
    String M_key;
    String Status;
    String Messages;
    String getFragmentPage, exam_type;
    ExamAdapter examAdapter, examAdapter1;
    /**
     * ExamModel lists per section. getExam clears them before each request.
     */
    ArrayList<ExamModel> examList_mpsc, examList_upsc, examList_banking;
    ProgressDialog customProgressDialogue;
    ImageView noti_tool, home_tool, no_data_found, clear_txt;
    LinearLayout mpsc_layout, upsc_layout, banking_layout, paid_layout;
    TextView ShowHideMpsc, ShowHideMpsc1, ShowHideMpsc2;
    SessionManager sessionManager;
    private Toolbar mToolbar;
    TextView titleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    EditText search_exam;
    RelativeLayout mainLayout;

    /**
     * FileItem copies of the three notesList lists, in order: list for MPSC, list2 for UPSC, list3
     * for Banking. setupRecycler hands them to the adapters.
     */
    List<FileItem> list = new ArrayList<>();
    List<FileItem> list2 = new ArrayList<>();
    List<FileItem> list3 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE makes the system block screenshots and keep the window from being shown on
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_fragment_exam);
        URLs.hideKeyboard(this);

        notesList_mpsc = new ArrayList<>();
        notesList_upsc = new ArrayList<>();
        notesList_banking = new ArrayList<>();

        examList_mpsc = new ArrayList<>();
        examList_upsc = new ArrayList<>();
        examList_banking = new ArrayList<>();

        sessionManager = new SessionManager(Activity_Exam_New.this);
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);

        SharedPreferences sp = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        // If no key has been stored, M_key is the empty string, and that empty value still goes
        // into the request URL.
        M_key = sp.getString("M_KEY", "");

        // The launching Intent must carry extras with page_name and exam_type. If getExtras()
        // returns null, this line throws. page_name later chooses the empty-state image, and
        // exam_type is sent as the type query parameter.
        getFragmentPage = getIntent().getExtras().getString("page_name");
        exam_type = getIntent().getExtras().getString("exam_type");


        // The views must be bound first, because mToolbar is null until findViewById runs and
        // setSupportActionBar needs it.
        findViewById();
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);

        // Each section gets its own vertical LinearLayoutManager. A RecyclerView without a layout
        // manager would not lay out the adapters attached later in setupRecycler.
        recyclerView_mpsc.setHasFixedSize(true);
        recyclerView_mpsc.setLayoutManager(new LinearLayoutManager(Activity_Exam_New.this));
        recyclerView_upsc.setHasFixedSize(true);
        recyclerView_upsc.setLayoutManager(new LinearLayoutManager(Activity_Exam_New.this));
        recyclerView_banking.setHasFixedSize(true);
        recyclerView_banking.setLayoutManager(new LinearLayoutManager(Activity_Exam_New.this));

        // Called only after the RecyclerViews are configured, because a successful fetch ends in
        // setupRecycler attaching adapters to them.
        InternetConnection();

        mpsc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the header flips its list between VISIBLE and GONE. The label names the
                // next action ("Show" while hidden), and the arrow is up while hidden and down
                // while shown. The two UPSC and Banking listeners below repeat this with their own
                // views.
                if (recyclerView_mpsc.getVisibility() == View.VISIBLE) {
                    recyclerView_mpsc.setVisibility(View.GONE);
                    ShowHideMpsc.setText("Show");
                    ShowHideMpsc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_up, 0);
                } else {
                    recyclerView_mpsc.setVisibility(View.VISIBLE);
                    ShowHideMpsc.setText("Hide");
                    ShowHideMpsc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_down, 0);
                }
            }
        });
        upsc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView_upsc.getVisibility() == View.VISIBLE) {
                    recyclerView_upsc.setVisibility(View.GONE);
                    ShowHideMpsc1.setText("Show");
                    ShowHideMpsc1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_up, 0);
                } else {
                    recyclerView_upsc.setVisibility(View.VISIBLE);
                    ShowHideMpsc1.setText("Hide");
                    ShowHideMpsc1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_down, 0);
                }
            }
        });
        banking_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView_banking.getVisibility() == View.VISIBLE) {
                    recyclerView_banking.setVisibility(View.GONE);
                    ShowHideMpsc2.setText("Show");
                    ShowHideMpsc2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_up, 0);
                } else {
                    recyclerView_banking.setVisibility(View.VISIBLE);
                    ShowHideMpsc2.setText("Hide");
                    ShowHideMpsc2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_down, 0);
                }
            }
        });
    }

    /**
     * Fetches only when ConnectivityReceiver reports a connection. Otherwise the snackbar's
     * Refresh action calls this method again, so each tap re-checks connectivity and either
     * fetches or shows a fresh snackbar.
     */
    private void InternetConnection() {
        if (ConnectivityReceiver.isConnected()) {
            getExam();
        } else {
            Snackbar snackbar = Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).setAction("Refresh", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InternetConnection();
                }
            });
            snackbar.show();
        }
    }

    // Attach control
    private void findViewById() {
        // Binds every view used elsewhere in the class. The header layouts and the no_data_found
        // image are shown or hidden from getExam's response handling.
        paid_layout = findViewById(R.id.paid_video_layout);
        recyclerView_mpsc = findViewById(R.id.recyclerView_mpsc);
        recyclerView_upsc = findViewById(R.id.recyclerView_upsc);
        recyclerView_banking = findViewById(R.id.recyclerView_banking);
        mToolbar = (Toolbar) findViewById(R.id.toolbarMainHome);
        mpsc_layout = findViewById(R.id.mpsc_layout);
        upsc_layout = findViewById(R.id.upsc_layout);
        banking_layout = findViewById(R.id.banking_layout);
        ShowHideMpsc = findViewById(R.id.ShowHideMpsc);
        ShowHideMpsc1 = findViewById(R.id.ShowHideMpsc1);
        ShowHideMpsc2 = findViewById(R.id.ShowHideMpsc2);
        no_data_found = findViewById(R.id.no_data_found);
        mainLayout = findViewById(R.id.mainLayout);
    }

    // custom actionBar
    private void CustomToolbarTitle() {
        // getSupportActionBar is non-null here only because setSupportActionBar(mToolbar) ran just
        // before in onCreate.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));

        // The custom title layout replaces the default title, which is turned off above. Its home
        // icon opens Activity_Home and finishes this screen, so it is not left on the back stack.
        View view = inflater.inflate(R.layout.custom_layout_text, null);
        titleBar = (TextView) view.findViewById(R.id.titleBar);
        home_tool = (ImageView) view.findViewById(R.id.home_tool);
        titleBar.setText("Exams List");
        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Activity_Exam_New.this, Activity_Home.class);
                startActivity(i);
                finish();
            }
        });
        getSupportActionBar().setCustomView(view);
    }

    // get exam  Data
    private void getExam() {
        // Only the ExamModel lists are cleared before refilling. notesList and the FileItem lists
        // are appended to by later steps.
        examList_mpsc.clear();
        examList_upsc.clear();
        examList_banking.clear();
        // The dialog is non-cancellable, so the user cannot dismiss it. It is closed by dismiss()
        // in the "True" and "False" branches, the JSONException handler and the error listener.
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // A new RequestQueue is created on every call to getExam.
        RequestQueue requestQueue = Volley.newRequestQueue(Activity_Exam_New.this);
        // The parameters are concatenated as they are, so with M_key "k1" and exam_type "2" the
        // URL is GET_EXAM followed by "?m_key=k1&type=2".
        String post = URLs.GET_EXAM + "?m_key=" + M_key + "&type=" + exam_type;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, post,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("person", String.valueOf(jsonObject));
                            Status = jsonObject.getString("status");
                            Messages = jsonObject.getString("messages");
                            // "True" is matched case-sensitively, while the "False" branch below
                            // ignores case. With any other status value neither branch runs.
                            if (Status.equals("True")) {
                                no_data_found.setVisibility(View.GONE);
                                // The dialog is dismissed before parsing. If a missing array or
                                // key later throws JSONException, the catch below dismisses it
                                // again and shows no_data_found.
                                customProgressDialogue.dismiss();
                                /*
                                 * MPSC Data
                                 * */
                                JSONArray jsonArray_mpsc = jsonObject.getJSONArray("MPSC_data");
                                try {
                                    for (int i = 0; i < jsonArray_mpsc.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray_mpsc.getJSONObject(i);
                                        // Both objects are built from the same array element. They
                                        // are added to their lists only after every getString has
                                        // succeeded, so a missing key never leaves one list longer
                                        // than the other. getString throws JSONException on a
                                        // missing key, which abandons the whole response.
                                        DownloadItem item = new DownloadItem();
                                        item.setUri(jsonObject2.getString("exam_syllabus"));
                                        item.setToken(jsonObject2.getString("exam_id"));
                                        ExamModel examModel = new ExamModel();
                                        examModel.setExam_id(jsonObject2.getString("exam_id"));
                                        examModel.setExam_name(jsonObject2.getString("exam_name"));
                                        examModel.setExam_ET_id(jsonObject2.getString("exam_ET_id"));
                                        examModel.setExam_description(jsonObject2.getString("exam_description"));
                                        examModel.setExam_price(jsonObject2.getString("exam_price"));
                                        examModel.setExam_period(jsonObject2.getString("exam_period"));
                                        examModel.setExam_name_marathi(jsonObject2.getString("exam_name_marathi"));
                                        examModel.setExam_name_img(jsonObject2.getString("exam_image"));
                                        examModel.setET_name(jsonObject2.getString("ET_name"));
                                        examModel.setExam_syllabus(jsonObject2.getString("exam_syllabus"));
                                        examModel.setExam_cnt(jsonObject2.getString("cnt"));
                                        examModel.setExam_subsciption(jsonObject2.getString("exam_subscription"));
                                        examModel.setSubscription_amt(jsonObject2.getString("subscription_amt"));
                                        examModel.setSubscription_description(jsonObject2.getString("subscription_description"));
                                        examModel.setSubscription_name(jsonObject2.getString("subscription_name"));
                                        examModel.setExam_timetable(jsonObject2.getString("exam_timetable"));
                                        examModel.setExam_expiry_date(jsonObject2.getString("exam_expiry_date"));
                                        examList_mpsc.add(examModel);
                                        notesList_mpsc.add(item);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                // An empty section hides its header, so its show/hide toggle
                                // cannot be reached.
                                if (jsonArray_mpsc.length() == 0) {
                                    mpsc_layout.setVisibility(View.GONE);
                                } else {
                                    mpsc_layout.setVisibility(View.VISIBLE);
                                }

                                /*
                                 * UPSC Data
                                 * */
                                JSONArray jsonArray_upsc = jsonObject.getJSONArray("UPSC_data");
                                try {
                                    for (int i = 0; i < jsonArray_upsc.length(); i++) {
                                        JSONObject jsonObject3 = jsonArray_upsc.getJSONObject(i);
                                        DownloadItem item = new DownloadItem();
                                        item.setUri(jsonObject3.getString("exam_syllabus"));
                                        item.setToken(jsonObject3.getString("exam_id"));
                                        ExamModel examModel = new ExamModel();
                                        examModel.setExam_id(jsonObject3.getString("exam_id"));
                                        examModel.setExam_name(jsonObject3.getString("exam_name"));
                                        examModel.setExam_ET_id(jsonObject3.getString("exam_ET_id"));
                                        examModel.setExam_description(jsonObject3.getString("exam_description"));
                                        examModel.setExam_price(jsonObject3.getString("exam_price"));
                                        examModel.setExam_period(jsonObject3.getString("exam_period"));
                                        examModel.setExam_name_marathi(jsonObject3.getString("exam_name_marathi"));
                                        examModel.setExam_name_img(jsonObject3.getString("exam_image"));
                                        examModel.setET_name(jsonObject3.getString("ET_name"));
                                        examModel.setExam_syllabus(jsonObject3.getString("exam_syllabus"));
                                        examModel.setExam_cnt(jsonObject3.getString("cnt"));
                                        examModel.setSubscription_amt(jsonObject3.getString("subscription_amt"));
                                        examModel.setSubscription_description(jsonObject3.getString("subscription_description"));
                                        examModel.setSubscription_name(jsonObject3.getString("subscription_name"));
                                        examModel.setExam_timetable(jsonObject3.getString("exam_timetable"));
                                        examList_upsc.add(examModel);
                                        notesList_upsc.add(item);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                if (jsonArray_upsc.length() == 0) {
                                    upsc_layout.setVisibility(View.GONE);
                                } else {
                                    upsc_layout.setVisibility(View.VISIBLE);
                                }

                                /*
                                 * Banking Data
                                 * */
                                JSONArray jsonArray_bank = jsonObject.getJSONArray("Banking_data");
                                try {
                                    for (int i = 0; i < jsonArray_bank.length(); i++) {
                                        JSONObject jsonObject4 = jsonArray_bank.getJSONObject(i);
                                        DownloadItem item = new DownloadItem();
                                        item.setUri(jsonObject4.getString("exam_syllabus"));
                                        item.setToken(jsonObject4.getString("exam_id"));
                                        ExamModel examModel = new ExamModel();
                                        examModel.setExam_id(jsonObject4.getString("exam_id"));
                                        examModel.setExam_name(jsonObject4.getString("exam_name"));
                                        examModel.setExam_ET_id(jsonObject4.getString("exam_ET_id"));
                                        examModel.setExam_description(jsonObject4.getString("exam_description"));
                                        examModel.setExam_price(jsonObject4.getString("exam_price"));
                                        examModel.setExam_period(jsonObject4.getString("exam_period"));
                                        examModel.setExam_name_marathi(jsonObject4.getString("exam_name_marathi"));
                                        examModel.setExam_name_img(jsonObject4.getString("exam_image"));
                                        examModel.setET_name(jsonObject4.getString("ET_name"));
                                        examModel.setExam_syllabus(jsonObject4.getString("exam_syllabus"));
                                        examModel.setExam_cnt(jsonObject4.getString("cnt"));
                                        examModel.setSubscription_amt(jsonObject4.getString("subscription_amt"));
                                        examModel.setSubscription_description(jsonObject4.getString("subscription_description"));
                                        examModel.setSubscription_name(jsonObject4.getString("subscription_name"));
                                        examModel.setExam_timetable(jsonObject4.getString("exam_timetable"));
                                        examList_banking.add(examModel);
                                        notesList_banking.add(item);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                if (jsonArray_bank.length() == 0) {
                                    banking_layout.setVisibility(View.GONE);
                                } else {
                                    banking_layout.setVisibility(View.VISIBLE);
                                }

                                // The empty-state image is chosen only when all three arrays are
                                // empty. Only the page names "Favourites" and "Demo" swap the
                                // image. Any other name keeps whatever the layout defines. If
                                // page_name was missing, equals throws NullPointerException, which
                                // the last catch only logs.
                                if (jsonArray_mpsc.length() == 0 && jsonArray_bank.length() == 0 && jsonArray_upsc.length() == 0) {
                                    no_data_found.setVisibility(View.VISIBLE);
                                    if (getFragmentPage.equals("Favourites")) {
                                        no_data_found.setImageDrawable(getResources().getDrawable(R.drawable.no_fav_here));
                                    } else if (getFragmentPage.equals("Demo")) {
                                        no_data_found.setImageDrawable(getResources().getDrawable(R.drawable.demo_not_here));
                                    }
                                }

                                // The copy must finish before setupRecycler, which reads list,
                                // list2 and list3.
                                copyDownloadListToMyCustomList(notesList_mpsc, list);
                                copyDownloadListToMyCustomList(notesList_upsc, list2);
                                copyDownloadListToMyCustomList(notesList_banking, list3);
                                setupRecycler();
                            }
                            else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                no_data_found.setVisibility(View.VISIBLE);
                                if (getFragmentPage.equals("Favourites")) {
                                    no_data_found.setImageDrawable(getResources().getDrawable(R.drawable.no_fav_here));
                                } else if (getFragmentPage.equals("Demo")) {
                                    no_data_found.setImageDrawable(getResources().getDrawable(R.drawable.demo_not_here));
                                }
                            }
                        } catch (JSONException e) {
                            customProgressDialogue.dismiss();
                            no_data_found.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this on a timeout, a connection failure or an error HTTP status,
                // after its retries. The dialog is closed and a toast is shown, while the lists
                // and adapters keep their earlier state.
                customProgressDialogue.dismiss();
                FancyToast.makeText(Activity_Exam_New.this, "Network Issue ", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        });

        // The timeout, retry count and backoff are all Volley's defaults, passed in explicitly.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    // list to custom Download List
    private void copyDownloadListToMyCustomList(List<DownloadItem> downloadItemList, List<FileItem> myCustomModelList) {
        // Appends one FileItem per DownloadItem in the same order, so index i in the target
        // matches index i in the source. The target is not cleared here.
        for (DownloadItem item : downloadItemList) {
            myCustomModelList.add(new FileItem(item));
        }
    }

    // setup recycler list
    private void setupRecycler() {
        // Each section's adapter gets its FileItem list and its ExamModel list together. These
        // were filled in step, so positions line up. examAdapter is reassigned three times, so
        // after this method it refers only to the Banking adapter.
        examAdapter = new ExamAdapter(Activity_Exam_New.this, list, Activity_Exam_New.this, examList_mpsc, getFragmentPage, recyclerView_mpsc);
        recyclerView_mpsc.setAdapter(examAdapter);

        examAdapter = new ExamAdapter(Activity_Exam_New.this, list2, Activity_Exam_New.this, examList_upsc, getFragmentPage, recyclerView_upsc);
        recyclerView_upsc.setAdapter(examAdapter);

        examAdapter = new ExamAdapter(Activity_Exam_New.this, list3, Activity_Exam_New.this, examList_banking, getFragmentPage, recyclerView_banking);
        recyclerView_banking.setAdapter(examAdapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default. Home is then started
        // explicitly, so back always leads to Activity_Home whatever sits beneath this screen.
        super.onBackPressed();
        startActivity(new Intent(Activity_Exam_New.this, Activity_Home.class));
        finish();
    }
}
