/*
 * Runs a timed online test: on create it posts the test id and stored key to the start-test
 * endpoint, turns the reply into question models plus a parallel list of numbered status items,
 * and starts a countdown to the test's end time. Two horizontal RecyclerViews share the queNo
 * list: one shows a single question and cannot be swiped, the other shows numbered chips, and the
 * next, previous and grid-jump actions move both. Answer choices, navigation and finishing each
 * post the current question's answer through the shared request queue, and a successful submit
 * updates that question's answered flag in queNo. Finishing, confirmed from a dialog or triggered
 * when the countdown reaches zero, posts to the finish endpoint and on success offers to open the
 * result screen with the same exam extras.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Activity.ViewDialog;
import com.miverex.mulyaankan.Activity.ViewResultDialog;
import com.miverex.mulyaankan.Adapter.QuestionListAdapter;
import com.miverex.mulyaankan.Adapter.StartTestQuestionAdapter;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Interface.OnBackPressedListener;
import com.miverex.mulyaankan.Interface.OnClickQuestion;
import com.miverex.mulyaankan.Interface.StartActionClickListner;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.Model.TestDetail;
import com.miverex.mulyaankan.R;

import java.sql.Time;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartTestActivity extends AppCompatActivity implements OnBackPressedListener {
    private static final String TAG = "StartActivity";
    /**
     * Its text doubles as state: onBackPressed treats "00:00:00" as the countdown having ended and
     * then does nothing.
     */
    private TextView text_view_countdown;
    /**
     * Filled from the test_details reply; each is expected as "date time" separated by a space,
     * and only the time part after the space is used.
     */
    private String UT_start_timestamp;
    private String UT_end_timestamp;
    RecyclerView question_number;
    Handler handler;
    private SessionManager sessionManager;
    private RelativeLayout mainRelative;
    /**
     * M_key comes from the "ServiceUser" preferences and is sent as m_key on every request; the
     * others come from intent extras as strings.
     */
    private String M_key, test_id, simple_time, exam_id, position;
    /**
     * Parsed from a string extra and handed back, as a string again, to the result screen.
     */
    private int examPosition;
    /**
     * One Item per question, in question order, built from the start-test reply; both the question
     * adapter and the number strip read this same list, and SubmitQuestion updates entries in it
     * by index.
     */
    private ArrayList<Item> queNo;
    private LinearLayout paid_layout;
    private ArrayList<QuestionDetail> questionList;
    private ArrayList<TestDetail> testList;
    private ProgressDialog customProgressDialogue;
    /**
     * Shared by the start, submit and finish callbacks, so each reply overwrites the values left
     * by the previous one.
     */
    private String Status, Messages;
    private ImageView data_not_found, bac_press;
    RecyclerView loadingQuestion;
    private String exam_timetable;

    /**
     * Fake drag is started on it as soon as it is found.
     */
    private ViewPagerNoSwipe pager;
    private SampleFragmentPagerAdapter sampleFragmentPagerAdapter;
    private TabLayout tabsStrip;
    /**
     * One 1-based label per question, read by SampleFragmentPagerAdapter.getPageTitle.
     */
    private ArrayList<String> tab_title = new ArrayList<>();
    int attempts;
    private ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    private String page_name;
    StartTestQuestionAdapter startTestQuestionAdapter;
    QuestionListAdapter questionListAdapter;
    /**
     * Carries the start, submit and finish requests alike and is stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * Created only when the end time has not yet passed; onDestroy cancels it if present.
     */
    private CountDownTimer countDownTimer;

    /**
     * Sets up a secure fullscreen window, reads the test extras, wires the two lists and the back
     * arrow, then starts loading the paper; the views must be looked up before their layout
     * managers are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the question screen out of screenshots and shows it blank on
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,

                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fragment_fragment_start_test);
        sessionManager = new SessionManager(this);
        questionList = new ArrayList<>();
        testList = new ArrayList<>();
        queNo = new ArrayList<>();
        handler = new Handler();
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);
        // one request at a time, so that an answer reaches the server before the test is finished
        queue = URLs.newSerialRequestQueue(this);
        SharedPreferences serviceUser = this.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // Falls back to an empty string when no key is stored, and that empty value is sent as-is.
        M_key = serviceUser.getString("M_KEY", "");

        Bundle extar = getIntent().getExtras();
        test_id = getIntent().getExtras().getString("test_id");
        position = getIntent().getExtras().getString("position");
        // The extra must hold a decimal integer string; parseInt throws NumberFormatException
        // otherwise, which ends onCreate.
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        // Replaces the empty list the field starts with.
        EXAM_LIST = (ArrayList<ExamModel>) extar.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString("exam_id");
        page_name = getIntent().getExtras().getString("page_name");
        exam_timetable = getIntent().getExtras().getString(URLs.EXAM_TIMETABLE);


        findViewById();

        loadingQuestion.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerRecycler1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        question_number.setLayoutManager(linearLayoutManagerRecycler1);

        // Returning false blocks finger swipes between questions, while scrollToPosition still
        // moves the list, so only the navigation actions below change the shown question.
        LinearLayoutManager linearLayoutManagerRecycler = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        loadingQuestion.setLayoutManager(linearLayoutManagerRecycler);

        // The on-screen back arrow goes through the same confirm-and-submit path as the system
        // back button.
        bac_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tab selection is only logged.
        tabsStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("check_position", String.valueOf(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs last so that the views, layout managers and click handlers exist before any reply
        // arrives.
        getTestData();
    }

    private void findViewById() {
        mainRelative = (RelativeLayout) findViewById(R.id.mainRelative);
        paid_layout = (LinearLayout) findViewById(R.id.paid_video_layout);
        data_not_found = (ImageView) findViewById(R.id.no_data_found);
        bac_press = (ImageView) findViewById(R.id.bac_press);
        pager = (ViewPagerNoSwipe) findViewById(R.id.pager);
        pager.beginFakeDrag();
        tabsStrip = (TabLayout) findViewById(R.id.tabs);
        text_view_countdown = (TextView) findViewById(R.id.text_view_countdown);
        question_number = (RecyclerView) findViewById(R.id.question_number);
        loadingQuestion = (RecyclerView) findViewById(R.id.loadingQuestion);
    }

    /**
     * Shows a loading dialog and posts m_key and test_id to the start-test endpoint; a "True"
     * reply fills questionList, queNo, tab_title and testList, starts the countdown and builds the
     * adapters, while "False" or a network error dismisses the dialog and shows a toast.
     */
    private void getTestData() {
        // If the window can no longer host a dialog, show throws BadTokenException, which is
        // ignored so the request is still sent.
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    customProgressDialogue.show();
                    customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                    customProgressDialogue.setCancelable(false);
                    customProgressDialogue.setMessage("Loading question paper.");
                    customProgressDialogue.setCanceledOnTouchOutside(false);
                } catch (WindowManager.BadTokenException e) {
                }
            }
        });

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.START_TEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("person", String.valueOf(jsonObject));

                    Status = jsonObject.getString("status");
                    Messages = jsonObject.getString("messages");

                    // Only an exact "True" counts as success; "False" in any letter case shows the
                    // server's message, and any other value leaves the loading dialog up.
                    if (Status.equals("True")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("question_details");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);

                                QuestionDetail questionDetail = new QuestionDetail();

                                // Labels are 1-based, so index 0 becomes "1".
                                tab_title.add(String.valueOf((i + 1)));

                                // An empty or "-" TA_ans counts as unanswered, the same rule
                                // SubmitQuestion uses for question_flag; for example question 3
                                // with TA_ans "B" becomes Item("3", "1", "0").
                                if (object.getString("TA_ans").equalsIgnoreCase("") || object.getString("TA_ans").equalsIgnoreCase("-")) {
                                    queNo.add(new Item(String.valueOf((i + 1)), "0", "0"));
                                } else {
                                    queNo.add(new Item(String.valueOf((i + 1)), "1", "0"));
                                }

                                questionDetail.setTA_id(object.getString("TA_id"));
                                questionDetail.setTA_UT_id(object.getString("TA_UT_id"));
                                questionDetail.setTA_question_id(object.getString("TA_question_id"));
                                questionDetail.setTA_ans(object.getString("TA_ans"));
                                questionDetail.setTA_time(object.getString("TA_time"));

                                questionDetail.setTA_status(object.getString("TA_status"));
                                questionDetail.setTA_marks(object.getString("TA_marks"));
                                questionDetail.setQuestion_id(object.getString("question_id"));
                                questionDetail.setQuestion_name(object.getString("question_name"));
                                questionDetail.setQuestion_paragraph(object.getString("question_paragraph"));
                                questionDetail.setQuestion_opt_A(object.getString("question_opt_A"));
                                questionDetail.setQuestion_opt_B(object.getString("question_opt_B"));
                                questionDetail.setQuestion_opt_C(object.getString("question_opt_C"));
                                questionDetail.setQuestion_opt_D(object.getString("question_opt_D"));
                                questionDetail.setQuestion_marks_opt_A(object.getString("question_marks_opt_A"));
                                questionDetail.setQuestion_marks_opt_B(object.getString("question_marks_opt_B"));
                                questionDetail.setQuestion_marks_opt_C(object.getString("question_marks_opt_C"));
                                questionDetail.setQuestion_marks_opt_D(object.getString("question_marks_opt_D"));
                                questionDetail.setQuestion_ans(object.getString("question_ans"));
                                questionDetail.setQuestion_ans_desc(object.getString("question_ans_desc"));
                                questionDetail.setQuestion_test_id(object.getString("question_test_id"));
                                questionDetail.setQuestion_type(object.getString("question_type"));
                                // Every question starts with flag "0" here, whatever TA_ans holds.
                                questionDetail.setQuestion_flag("0");

                                questionList.add(questionDetail);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                break;
                            }
                        }

                        JSONArray testDetail = jsonObject.getJSONArray("test_details");
                        try {
                            for (int i = 0; i < testDetail.length(); i++) {
                                JSONObject object = testDetail.getJSONObject(i);

                                TestDetail test = new TestDetail();

                                test.setUT_id(object.getString("UT_id"));
                                test.setUT_user_id(object.getString("UT_user_id"));
                                test.setUT_test_id(object.getString("UT_test_id"));
                                test.setUT_start_timestamp(object.getString("UT_start_timestamp"));
                                test.setUT_end_timestamp(object.getString("UT_end_timestamp"));

                                // Overwritten on each pass, so the countdown uses the timestamps
                                // of the last test_details entry.
                                UT_start_timestamp = object.getString("UT_start_timestamp");
                                UT_end_timestamp = object.getString("UT_end_timestamp");

                                testList.add(test);
                            }

                            // Called once after the loop; test_time catches its own exceptions, so
                            // a bad timestamp means no countdown but the questions still load.
                            test_time(UT_start_timestamp, UT_end_timestamp);

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        setupRecycler1();

                    } else if (Status.equalsIgnoreCase("False")) {
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(StartTestActivity.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogue.dismiss();
                FancyToast.makeText(StartTestActivity.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        }) {
            // Sent as a form-encoded POST body.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("m_key", M_key);
                params.put("test_id", test_id);

                Log.e("test_id", test_id);

                return params;
            }
        };

        // Sets the initial timeout to 0 ms together with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Builds the question adapter and the number strip adapter over questionList and queNo and
     * routes every question action, or shows a toast when no questions were parsed.
     */
    private void setupRecycler1() {

        if (questionList.size() != 0) {

            startTestQuestionAdapter = new StartTestQuestionAdapter(StartTestActivity.this, questionList, queNo, new StartActionClickListner() {
                @Override
                public void onClick(int position, String action, QuestionDetail questionDetail, ArrayList<Item> gridItems) {
                    switch (action) {
                        // Saves the current answer before moving on; position is the current
                        // question's index, so a successful reply updates queNo at that index. For
                        // example, from index 4 both lists move to index 5, labelled "6".
                        case "next": {

                            SubmitQuestion(questionDetail.getTA_id(),
                                    questionDetail.getTA_ans(),
                                    questionDetail.getTA_time(),
                                    position);

                            int new_position = position + 1;

                            // The question pane moves 700 ms later, after the number strip has
                            // already moved and redrawn.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingQuestion.getLayoutManager().
                                            scrollToPosition(new_position);
                                }
                            }, 700);

                            // Passes the new index to the strip adapter and redraws every chip,
                            // which also shows any flag changes already made by earlier submits.
                            questionListAdapter.setUpdate(new_position);
                            questionListAdapter.notifyDataSetChanged();
                            question_number.getLayoutManager().
                                    scrollToPosition(new_position);
                            break;
                        }
                        // Saves the current answer, then moves both lists back one index at once,
                        // with no delay.
                        case "prev": {
                            SubmitQuestion(questionDetail.getTA_id(),
                                    questionDetail.getTA_ans(),
                                    questionDetail.getTA_time(),
                                    position);

                            loadingQuestion.getLayoutManager().
                                    scrollToPosition(position - 1);
                            questionListAdapter.setUpdate(position - 1);
                            questionListAdapter.notifyDataSetChanged();
                            question_number.getLayoutManager().
                                    scrollToPosition(position - 1);
                            break;
                        }

                        // Each option choice is sent immediately, without moving to another
                        // question.
                        case "optionA":
                        case "optionB":
                        case "optionC":
                        case "optionD": {

                            SubmitQuestion(questionDetail.getTA_id(),
                                    questionDetail.getTA_ans(),
                                    questionDetail.getTA_time(),
                                    position);
                            break;
                        }
                        // Shows the question's shared passage in a separate dialog.
                        case "paragraph": {

                            ViewDialog alert = new ViewDialog();
                            alert.showDialog(StartTestActivity.this,
                                    questionDetail.getQuestion_paragraph());
                            break;
                        }

                        // After confirmation the current answer is queued before the finish
                        // request on the same queue; choosing No makes the countdown view visible
                        // again through enableTimer.
                        case "finishTest": {

                            new SweetAlertDialog(StartTestActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Alert")
                                    .setContentText("Are you sure you want to submit the test ?\n")
                                    .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            SubmitQuestion(questionDetail.getTA_id(),
                                                    questionDetail.getTA_ans(),
                                                    questionDetail.getTA_time(),
                                                    position);
                                            finishTest();
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            enableTimer();
                                        }
                                    })
                                    .show();
                            break;
                        }

                        // Bookmark taps need no work in this activity.
                        case "bookmark": {

                            break;
                        }

                        // Opens a full-screen dialog listing one numbered cell per item in
                        // gridItems; tapping cell p saves the current answer and moves both lists
                        // to index p.
                        case "gridView": {

                            Dialog dialog = new Dialog(StartTestActivity.this, R.style.Theme_Dialog);
                            Window window = dialog.getWindow();
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                            window.setGravity(Gravity.BOTTOM);

                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setContentView(R.layout.customview);

                            // The grid cells come from the gridItems the question adapter passes
                            // with this action.
                            GridView gvCourses = (GridView) dialog.findViewById(R.id.idGVcourses);
                            TextView cancel = (TextView) dialog.findViewById(R.id.closeDialog);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            // on below line we are initializing our grid adapter with the question items.
                            CustomGridAdapter adapter = new CustomGridAdapter(StartTestActivity.this, gridItems);

                            // on below line we are setting adapter to our grid view.
                            gvCourses.setAdapter(adapter);

                            // on below line we are adding on click listener for item of grid view.
                            gvCourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                                    SubmitQuestion(questionDetail.getTA_id(),
                                            questionDetail.getTA_ans(),
                                            questionDetail.getTA_time(),
                                            position);

                                    loadingQuestion.getLayoutManager()
                                            .scrollToPosition(p);

                                    questionListAdapter.setUpdate(p);
                                    questionListAdapter.notifyDataSetChanged();
                                    question_number.getLayoutManager().scrollToPosition(p);
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();

                            break;
                        }
                    }

                }
            });

            loadingQuestion.setAdapter(startTestQuestionAdapter);

            // The action handler above uses questionListAdapter, which is assigned here; clicks
            // are only delivered after this method returns, so it is set by then.
            questionListAdapter = new QuestionListAdapter(StartTestActivity.this, queNo,
                    new OnClickQuestion() {
                        @Override
                        public void onItemClick(int position) {
                            // Tapping a number moves only the question pane; the strip's current
                            // marker is not updated.
                            loadingQuestion.getLayoutManager().scrollToPosition(position);
                        }
                    });

            question_number.setAdapter(questionListAdapter);
            customProgressDialogue.dismiss();

        } else {
            customProgressDialogue.dismiss();
            Toast.makeText(getApplicationContext(), "No Subject: ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Colours each grid cell by its item: a bookmark value other than "0" gives an orange circle
     * with white text whatever the flag; otherwise flag "0" gives a white circle with black text
     * and any other flag a green circle with white text.
     */
    class CustomGridAdapter extends BaseAdapter {
        private ArrayList<Item> items;
        private Context context;
        LayoutInflater inflater;

        public CustomGridAdapter(Context context, ArrayList<Item> gridArrayList) {
            this.context = context;
            this.items = gridArrayList;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; a new one is inflated only when the GridView has none to
            // offer.
            View rowView = convertView;

            // on below line we are checking if row View
            // is null, if it is null we are inflating it.
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.grid_view_items, null);
            }

            TextView tvName = rowView.findViewById(R.id.textView);

            tvName.setText(items.get(position).getQuestionNo());

            if (items.get(position).getQuestion_bookmark().equalsIgnoreCase("0")) {

                if (items.get(position).getQuestion_flag().equalsIgnoreCase("0")) {
                    tvName.setTextColor(context.getResources().getColor(R.color.black_color));
                    tvName.setBackground(context.getResources().getDrawable(R.drawable.white_circle));
                } else {
                    tvName.setBackground(context.getResources().getDrawable(R.drawable.green_circle));
                    tvName.setTextColor(context.getResources().getColor(R.color.white));
                }

            } else {

                tvName.setTextColor(context.getResources().getColor(R.color.white));
                tvName.setBackground(context.getResources().getDrawable(R.drawable.oramge_circle));
            }
            return rowView;
        }

        @Override
        public int getCount() {
            // in count we are returning the length of our array list.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // in get item id we are returning the position.
            return position;
        }
    }

    /**
     * Returns the first visible adapter position of a RecyclerView with a LinearLayoutManager,
     * which is -1 when nothing is visible, and 0 for a null view or any other layout manager.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {

        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                final LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                return linearManager.findFirstVisibleItemPosition();
            }
        }
        return 0;
    }

    /**
     * Gives one page per parsed question and titles page i with tab_title entry i.
     */
    public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 3;

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return questionList.size();
        }

        /**
         * Passes both the 1-based question number and the 0-based position, together with the
         * shared lists and exam extras.
         */
        @Override
        public Fragment getItem(int position) {
            return StartTestListAllFragment.newInstance(position + 1,
                    questionList,
                    queNo,
                    position,
                    test_id,
                    examPosition,
                    EXAM_LIST);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_title.get(position);
        }

    }

    /**
     * Switches the pager page 100 ms later, posted on the pager's own message queue; the final
     * copies let the Runnable capture the arguments.
     */
    public void setCurrentItem(int position, boolean smothScroll) {
        final int item = position;
        final boolean smooth = smothScroll;
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setCurrentItem(item, smooth);
            }
        }, 100);
    }

    /**
     * Hides only the countdown text; the timer keeps running and can still finish the test.
     */
    public void disableTimer() {
        text_view_countdown.setVisibility(View.INVISIBLE);
    }

    public void enableTimer() {
        text_view_countdown.setVisibility(View.VISIBLE);
    }

    /**
     * Counts down from the device's current local time of day to the time part of the end
     * timestamp, ignoring the date, and finishes the test at zero; when the end time has already
     * passed it only shows a toast.
     */
    private void test_time(String UT_start_timestamp, String UT_end_timestamp) {

        try {
            // Formatting now as HH:mm:ss and parsing it back puts both times on the same reference
            // day, so their millisecond values can be compared and subtracted.
            SimpleDateFormat sdb = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            simple_time = sdb.format(new Date());

            String Start[] = UT_start_timestamp.split(" ");
            // Both timestamps need a space before the time part; without one, End_date[1] throws,
            // the catch below logs it and no countdown starts.
            String End_date[] = UT_end_timestamp.split(" ");

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat formatter3 = new SimpleDateFormat("HH:mm");

            Date date1 = formatter.parse(simple_time);
            Date date3 = formatter.parse(End_date[1]);

            Time time11 = new Time(date1.getTime());
            Time time33 = new Time(date3.getTime());

            // True when the end time is not before the current time, so an end time equal to now
            // still starts a zero-length countdown.
            if (isTimeAfter(time11, time33)) {

                long diff = 0;
                SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm:ss");

                Date datstrDatestart = simpleDate.parse(simple_time);
                Date dateEnd = simpleDate.parse(End_date[1]);

                // For example, now 10:15:00 and end 11:00:30 give 2,730,000 ms.
                diff = dateEnd.getTime() - datstrDatestart.getTime();
                if (diff < 0) {
                    // end time lies past midnight
                    Date date1s = simpleDate.parse("24:00:00");
                    Date date5 = simpleDate.parse("00:00:00");
                    diff = date1s.getTime() - datstrDatestart.getTime()
                            + (dateEnd.getTime() - date5.getTime());
                }

                // Splits the difference into whole days, hours, minutes and seconds; 2,730,000 ms
                // becomes 0 h, 45 min, 30 s.
                int days = (int) (diff / (1000 * 60 * 60 * 24));
                diff -= (long) days * (1000 * 60 * 60 * 24);

                int hours = (int) (diff / (1000 * 60 * 60));
                diff -= (long) hours * (1000 * 60 * 60);

                int minutes = (int) (diff / (1000 * 60));
                diff -= (long) minutes * (1000 * 60);

                int seconds = (int) (diff / 1000);

                Log.i("log_tag", "Hours: " + hours + ", Mins: " + minutes + ", sec: " + seconds);

                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));

                // Builds "0:45:30"; parsing it with a UTC formatter yields milliseconds since the
                // epoch equal to the duration itself, 2,730,000 in this example, so that value can
                // be the countdown length.
                String time = hours + ":" + minutes + ":" + seconds;
                Date date = format.parse(time);
                System.out.println("in milliseconds: " + date.getTime());

                // Ticks once a second and shows the remaining time as zero-padded HH:mm:ss; hours
                // wrap at 24.
                countDownTimer = new CountDownTimer(date.getTime(), 1000) {
                    public void onTick(long millisUntilFinished) {
                        NumberFormat f = new DecimalFormat("00");
                        long hour = (millisUntilFinished / 3600000) % 24;
                        long min = (millisUntilFinished / 60000) % 60;
                        long sec = (millisUntilFinished / 1000) % 60;

                        text_view_countdown.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));

                    }

                    // Writing "00:00:00" first makes later back presses do nothing, then the test
                    // is submitted automatically.
                    public void onFinish() {
                        text_view_countdown.setText("00:00:00");
                        finishTest();
                    }
                }.start();

            } else {
                Toast.makeText(getApplicationContext(), "Exam Ended", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e("Exception is ", e.toString());
        }
    }

    /**
     * Cancelling the timer keeps onFinish from submitting the test after the activity is gone, and
     * stopping the queue halts further dispatch of queued requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        queue.stop();
    }

    /**
     * Returns true when endTime is the same as or later than startTime, for example 10:00:00
     * against 10:00:00 or 10:30:00.
     */
    boolean isTimeAfter(Date startTime, Date endTime) {
        return !endTime.before(startTime);
    }

    /**
     * Never calls the superclass, so back never closes the screen by itself: while time remains it
     * asks to submit when online or shows an offline snackbar, and once the countdown reads
     * "00:00:00" it does nothing.
     */
    @Override
    public void onBackPressed() {

        if (!text_view_countdown.getText().toString().equals("00:00:00")) {
            if (ConnectivityReceiver.isConnected()) {
                new SweetAlertDialog(StartTestActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Are you sure you want to submit the test ?\n")
                        .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finishTest();
                            }
                        })
                        .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            } else {
                Snackbar.make(mainRelative, "Your device is offline", Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Posts m_key and test_id to the finish endpoint when online; a "True" reply shows a
     * non-cancelable dialog whose only button opens the result screen, while offline only a
     * snackbar appears and no request is sent, including when the countdown triggers it.
     */
    private void finishTest() {
        if (ConnectivityReceiver.isConnected()) {

            customProgressDialogue.show();
            customProgressDialogue.setCancelable(false);
            customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
            customProgressDialogue.setCanceledOnTouchOutside(false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.FINISH_TEST, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("person", String.valueOf(jsonObject));

                        Status = jsonObject.getString("status");
                        Messages = jsonObject.getString("messages");

                        if (Status.equals("True")) {
                            customProgressDialogue.dismiss();
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(StartTestActivity.this);
                            sweetAlertDialog.setCanceledOnTouchOutside(false);

                            sweetAlertDialog.setContentText("Your test has been successfully submitted.\n");
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setConfirmButton("View Result", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    Bundle bundle = new Bundle();

                                    Intent intent = new Intent(getApplicationContext(), ViewResultDialog.class);

                                    // Hands the result screen the same position, test id, exam
                                    // position and exam list this activity received, with the page
                                    // name fixed to "Tests".
                                    bundle.putString("position", position);
                                    bundle.putString("test_id", test_id);
                                    bundle.putString(URLs.PAGE_NAME, "Tests");
                                    bundle.putString("examPosition", String.valueOf(examPosition));
                                    bundle.putSerializable("EXAM_LIST", EXAM_LIST);

                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // Closing this activity keeps back on the result screen from
                                    // returning to the finished test.
                                    finish();
                                }
                            });
                            sweetAlertDialog.show();

                        } else if (Status.equalsIgnoreCase("False")) {
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(StartTestActivity.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customProgressDialogue.dismiss();
                    FancyToast.makeText(StartTestActivity.this, "Network Issue " + error.getMessage(), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("m_key", M_key);
                    params.put("test_id", test_id);
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);

        } else {
            Snackbar.make(mainRelative, "Your device is offline", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Posts one question's answer and time with test_type "1"; on a "True" reply it sets the flag
     * of queNo at position to "1" for a real answer or "0" for an empty or "-" answer. Nothing is
     * sent when offline, and the flag change shows only on the next redraw of the list that
     * displays it.
     */
    private void SubmitQuestion(String id, String answer, String times, int position) {

        if (ConnectivityReceiver.isConnected()) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    URLs.SUBMIT_TEST, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("person", String.valueOf(jsonObject));

                        Status = jsonObject.getString("status");
                        Messages = jsonObject.getString("messages");

                        if (Status.equals("True")) {

                            if (answer.equalsIgnoreCase("") || answer.equalsIgnoreCase("-")) {

                                queNo.get(position).setQuestion_flag("0");

                            } else {
                                queNo.get(position).setQuestion_flag("1");
                            }

                        } else if (Status.equalsIgnoreCase("False")) {
                            FancyToast.makeText(StartTestActivity.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FancyToast.makeText(StartTestActivity.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("m_key", M_key);
                    params.put("TA_id", id);
                    params.put("TA_ans", answer);
                    params.put("TA_time", times);
                    params.put("test_type", "1");

                    Log.e("<<<<>>>>>2", id + " #");
                    Log.e("<<<<>>>>>3", answer + " #");
                    Log.e("<<<<>>>>>4", times + " #");
                    Log.e("<<<<>>>>>5", position + " #");
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Keeps Volley from storing this answer reply in its response cache.
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
        }
    }
}
