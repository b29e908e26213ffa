/*
 * Shows the result of a finished test. On create it reads the test id and exam context from the
 * launching intent and a session key from shared preferences, then posts them to the result
 * endpoint. The reply fills the score labels and builds two parallel lists from the answer array:
 * full question details, and per-question number items marked answered or unanswered. These lists
 * drive a horizontal question list that cannot be swiped and a number strip, and button actions
 * from the question adapter keep both in step or open dialogs. Back and a confirmed exit both
 * reopen Activity_Test_Tab with the same exam context bundle.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.TextView;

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
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Activity.ViewDialog;
import com.miverex.mulyaankan.Adapter.QuestionListAdapter;
import com.miverex.mulyaankan.Adapter.QuestionLoadAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Interface.ActionClickListner;
import com.miverex.mulyaankan.Interface.OnBackPressedListener;
import com.miverex.mulyaankan.Interface.OnClickQuestion;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.Model.TestDetail;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that loads one test's result and lets the user step through each question's recorded
 * answer; it reports back presses through OnBackPressedListener by returning to the test tab
 * screen.
 */
public class ViewTestResultActivity extends AppCompatActivity implements OnBackPressedListener {


    private String mParam1;
    private String mParam2;
    RecyclerView loadingQuestion;
    ProgressDialog customProgressDialogue;
    LinearLayoutManager HorizontalLayout;
    private RecyclerView recycler_view_subject;
    private Fragment selectedFragmentNav;
    /**
     * test_id is sent to the server; exam_timetable is only passed on again when leaving this
     * screen.
     */
    String test_id, exam_timetable;
    String simple_time;
    TextView text_view_countdown, titleBar;
    /**
     * Index into EXAM_LIST, parsed from a string extra; leaving this screen reads the exam id and
     * name at this index.
     */
    int examPosition;
    SessionManager sessionManager;
    String UT_start_timestamp;
    /**
     * M_key comes from the "ServiceUser" preferences and is sent with the result request as
     * "m_key".
     */
    String M_key, str_user_name, str_image, UT_end_timestamp;
    String Status, Messages;
    QuestionListAdapter questionListAdapter;
    LinearLayout paid_layout;
    SampleFragmentPagerAdapter sampleFragmentPagerAdapter;
    ImageView data_not_found;
    TextView total_marks, correct_ans, wrong_ans;
    ImageView home_tool, noti_tool;
    ImageView bac_press;
    ArrayList pieEntries;
    String noti_cnt, page_name;
    RecyclerView question_number;
    ViewPagerNoSwipe pager;
    /**
     * One 1-based label per answer entry, appended in the same loop as queNo, so index i here
     * matches index i in queNo and questionList.
     */
    ArrayList<String> tab_title = new ArrayList<>();
    ArrayList<QuestionDetail> questionList;
    /**
     * One number item per answer entry, shared by the number strip, the number grid dialog and the
     * pager adapter.
     */
    private ArrayList<Item> queNo;
    TabLayout tabsStrip;
    ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    String exam_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature request has to come before setContentView, which is why it sits above
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the result screen out of screenshots and shows it blank in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_fragment_view_test_result);
        sessionManager = new SessionManager(this);
        questionList = new ArrayList<>();
        testList = new ArrayList<>();
        queNo = new ArrayList<>();
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);
        SharedPreferences sh = getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // If no key is stored, an empty string is sent as m_key.
        M_key = sh.getString("M_KEY", "");

        // The launching intent must carry extras; without them getExtras() returns null and these
        // reads throw.
        test_id = getIntent().getExtras().getString("test_id");
        Bundle bundle = this.getIntent().getExtras();
        // examPosition arrives as a string, so a missing or non-numeric value makes parseInt throw
        // and the activity fails to start.
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        // EXAM_LIST is only read again when leaving, where it must hold an entry at examPosition.
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString(URLs.EXAM_ID);
        page_name = getIntent().getExtras().getString(URLs.PAGE_NAME);
        exam_timetable = getIntent().getExtras().getString(URLs.EXAM_TIMETABLE);
        str_user_name = sh.getString("user_name", "-");
        str_image = sh.getString("user_image", "-");
        // Views must be bound here before the layout managers are set and before the network reply
        // writes into them.
        findViewById();
        loadingQuestion.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager HorizontalLayout1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // The number strip scrolls horizontally on its own; the question list below uses a locked
        // manager instead.
        question_number.setLayoutManager(HorizontalLayout1);
        // Question pages are changed only through the buttons, not by swiping
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        loadingQuestion.setLayoutManager(HorizontalLayout);
        // The header back icon goes through the same path as the system back key.
        bac_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tabsStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection is only logged; it does not move the question list.
                Log.d("check_position", String.valueOf(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Started last so every view and list the response handler touches already exists.
        getTestData();
    }
    /**
     * Binds every view this activity uses by id; a missing id in the layout leaves the field null
     * and later calls on it throw.
     */
    private void findViewById() {
        question_number = findViewById(R.id.question_number);
        loadingQuestion = findViewById(R.id.loadingQuestion);
        paid_layout = findViewById(R.id.paid_video_layout);
        data_not_found = findViewById(R.id.no_data_found);
        bac_press = findViewById(R.id.bac_press);
        pager = findViewById(R.id.pager);
        pager.beginFakeDrag();
        tabsStrip = findViewById(R.id.tabs);
        text_view_countdown = findViewById(R.id.text_view_countdown);
        total_marks = findViewById(R.id.total_marks);
        correct_ans = findViewById(R.id.correct_ans);
        wrong_ans = findViewById(R.id.wrong_ans);
    }
    /**
     * Public hook that moves the pager directly, with or without animation.
     */
    public void setCurrentItem(final int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }
    ArrayList<TestDetail> testList;
    /**
     * Shows a bottom-anchored progress dialog that cannot be cancelled, then posts m_key and
     * test_id to the result endpoint. Both the success and error callbacks dismiss the dialog
     * before showing results or a toast.
     */
    private void getTestData() {
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // A new request queue is created for each call of this method.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.VIEW_RESULT_TEST,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject etry = null;
                            try {
                                etry = new JSONObject(response);
                                Log.e("person", String.valueOf(etry));
                                // Both keys must exist or a JSONException is thrown and reported
                                // as a network issue.
                                Status = etry.getString("status");
                                Messages = etry.getString("messages");
                                // Results are shown only when status is exactly "True"; "False" in
                                // any letter case shows the server's message instead.
                                if (Status.equals("True")) {
                                    customProgressDialogue.dismiss();
                                    // The reply's time field is shown in the countdown label;
                                    // nothing here starts a timer.
                                    text_view_countdown.setText(etry.getString("exam_time"));
                                    // Shows obtained over total marks, e.g. exam_marks "36" and
                                    // total_marks "50" display as "36/50".
                                    total_marks.setText(etry.getString("exam_marks") + "/" + etry.getString("total_marks"));
                                    correct_ans.setText(etry.getString("correct_ans"));
                                    wrong_ans.setText(etry.getString("wrong_ans"));
                                    JSONArray array = etry.getJSONArray("ans_data");
                                    // Each element of ans_data becomes one tab title, one number
                                    // item and one QuestionDetail, in the same order.
                                    for (int j = 0; j < array.length(); j++) {

                                        JSONObject object = array.getJSONObject(j);

                                        QuestionDetail questionDetail = new QuestionDetail();
                                        // Titles are 1-based, so the first entry (j = 0) is
                                        // labelled "1".
                                        tab_title.add(String.valueOf(j+1));
                                            // An empty or "-" TA_ans counts as unanswered and gets
                                            // "0"; any other value gets "1". For example, TA_ans
                                            // "B" at j = 2 adds Item("3", "1", "0").
                                            if (object.getString("TA_ans").equalsIgnoreCase("") ||
                                            object.getString("TA_ans").equalsIgnoreCase("-")){
                                            queNo.add(new Item(String.valueOf(j+1), "0","0"));
                                        }else {
                                            queNo.add(new Item(String.valueOf(j+1), "1","0"));
                                        }
                                        // Every field is read with getString, so a missing key
                                        // aborts the loop with a JSONException; entries added
                                        // before that point stay in the lists.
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
                                        questionList.add(questionDetail);
                                    }
                                    // Adapters are built only after the loop, so they see the
                                    // complete lists.
                                    setupRecycler1();

                                } else if (Status.equalsIgnoreCase("False")) {

                                    customProgressDialogue.dismiss();
                                    FancyToast.makeText(ViewTestResultActivity.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                                }

                            } catch (JSONException e1) {
                                customProgressDialogue.dismiss();
                                FancyToast.makeText(ViewTestResultActivity.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                                e1.printStackTrace();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Any Volley failure, such as a timeout, a connection error or an HTTP error status,
            // dismisses the progress dialog and shows the same network toast.
            @Override
            public void onErrorResponse(VolleyError error) {

                customProgressDialogue.dismiss();
                FancyToast.makeText(ViewTestResultActivity.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("test_id", test_id);
                Log.e("test_id", test_id);

                return params;
            }
        };
        // Uses Volley's default timeout, retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }
    /**
     * Attaches the question adapter, whose button callback moves both lists, and the number strip
     * adapter. questionListAdapter is assigned below the question adapter, but the callback only
     * reads it on a click, after this method has returned.
     */
    private void setupRecycler1() {
        QuestionLoadAdapter questionLoadAdapter = new QuestionLoadAdapter(ViewTestResultActivity.this, questionList, new ActionClickListner() {
            @Override
            public void onClick(int position, String option,String question_ans_desc) {

                // The adapter reports actions by string name; names that match no case are
                // ignored.
                switch (option){
                    case "next":
                        // Moves the question list, the strip highlight and the strip scroll
                        // together. For example, "next" at position 4 shows question 5 (index 5)
                        // and highlights index 5.
                        loadingQuestion.getLayoutManager().scrollToPosition(position + 1);
                        questionListAdapter.setUpdate(position+1);
                        questionListAdapter.notifyDataSetChanged();
                        question_number.getLayoutManager().scrollToPosition(position + 1);
                        break;
                    case "prev":
                        // Mirror of "next": moves all three to position - 1.
                        loadingQuestion.getLayoutManager().scrollToPosition(position - 1);
                        questionListAdapter.setUpdate(position-1);
                        questionListAdapter.notifyDataSetChanged();
                        question_number.getLayoutManager().scrollToPosition(position - 1);
                        break;
                    // Shows the description text passed with the click in a ViewDialog.
                    case "paragraph":
                        ViewDialog alert = new ViewDialog();
                        alert.showDialog(ViewTestResultActivity.this,question_ans_desc);
                        break;
                    case "close":
                        // Asks for confirmation. "Yes" opens Activity_Test_Tab with the same
                        // bundle that onBackPressed builds, and "No" only closes the dialog.
                        new SweetAlertDialog(ViewTestResultActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setContentText("Are you sure you want to exit the Result?\n")
                                .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString(URLs.PAGE_NAME, page_name);
                                        // Reads the exam at examPosition, so EXAM_LIST must be
                                        // non-null and hold that index.
                                        bundle.putString(URLs.EXAM_ID, EXAM_LIST.get(examPosition).getExam_id());
                                        bundle.putString("examPosition", String.valueOf(examPosition));
                                        bundle.putString(URLs.EXAM_NAME, EXAM_LIST.get(examPosition).getExam_name());
                                        bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                                        bundle.putSerializable("EXAM_LIST", EXAM_LIST);
                                        Intent intent = new Intent(ViewTestResultActivity.this, Activity_Test_Tab.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                })
                                .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    case "greed":
                        // Opens a full-screen grid of all question numbers. It cannot be cancelled
                        // by back or an outside touch, so it closes only through its close label
                        // or by picking a number.
                        Dialog dialog = new Dialog(ViewTestResultActivity.this,R.style.Theme_Dialog);
                        Window window = dialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                        window.setGravity(Gravity.BOTTOM);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.customview);
                        GridView idGVcourses = (GridView)dialog.findViewById(R.id.idGVcourses);
                        TextView img_Close = (TextView) dialog.findViewById(R.id.closeDialog);
                        img_Close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // The grid uses the same queNo items as the strip, so answered status
                        // matches.
                        CustomGridAdapter1 adapter = new CustomGridAdapter1(ViewTestResultActivity.this, queNo);
                        idGVcourses.setAdapter(adapter);
                        idGVcourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                // Picking a cell jumps the question list and the strip to that
                                // index, the same way "next" and "prev" do.
                                loadingQuestion.getLayoutManager().scrollToPosition(pos);
                                questionListAdapter.setUpdate(pos);
                                questionListAdapter.notifyDataSetChanged();
                                question_number.getLayoutManager().scrollToPosition(pos);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;

                }
            }
        });
        loadingQuestion.setAdapter(questionLoadAdapter);

        // Tapping a number in the strip only scrolls the question list to that index.
        questionListAdapter = new QuestionListAdapter(ViewTestResultActivity.this, queNo, new OnClickQuestion() {
            @Override
            public void onItemClick(int pos) {
                loadingQuestion.getLayoutManager().scrollToPosition(pos);
            }
        });
        question_number.setAdapter(questionListAdapter);
    }

    /**
     * Grid adapter for the number dialog; each cell shows a question number coloured by its item's
     * bookmark and flag values.
     */
    class CustomGridAdapter1 extends BaseAdapter {
        private Context context;
        private ArrayList<Item> items;
        LayoutInflater inflater;

        public CustomGridAdapter1(Context context, ArrayList<Item> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one and inflates a new one only when
            // it does not.
            View view = convertView;
            if (view == null) {
                // Inflated without a parent, so the item layout's own root layout params are not
                // applied.
                view = inflater.inflate(R.layout.grid_view_items, null);
            }
            TextView textView = view.findViewById(R.id.textView);
            // set value into textview
            textView.setText(items.get(position).getQuestionNo());
            // Bookmark "0" with flag "0" gives a white circle and black text. Bookmark "0" with
            // any other flag gives a green circle. Any other bookmark value gives an orange circle
            // whatever the flag.
            if (items.get(position).getQuestion_bookmark().equalsIgnoreCase("0")) {
                if (items.get(position).getQuestion_flag().equalsIgnoreCase("0")) {
                    textView.setTextColor(context.getResources().getColor(R.color.black_color));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.white_circle));
                } else {
                    textView.setBackground(context.getResources().getDrawable(R.drawable.green_circle));
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackground(context.getResources().getDrawable(R.drawable.oramge_circle));
            }

            return view;
        }
    }

    /**
     * Reopens Activity_Test_Tab with the exam context this screen received and finishes this one,
     * so it leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString(URLs.PAGE_NAME, page_name);
        // Needs EXAM_LIST to hold an entry at examPosition; otherwise the back press throws.
        bundle.putString(URLs.EXAM_ID, EXAM_LIST.get(examPosition).getExam_id());
        bundle.putString("examPosition", String.valueOf(examPosition));
        bundle.putString(URLs.EXAM_NAME, EXAM_LIST.get(examPosition).getExam_name());
        bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
        bundle.putSerializable("EXAM_LIST", EXAM_LIST);
        Intent intent = new Intent(this, Activity_Test_Tab.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Pager adapter with one page per loaded question, titled from tab_title.
     */
    public class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // Follows questionList, so the count is zero until the result has loaded.
            return questionList.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Passes both the 1-based question number and the 0-based index, along with the shared
            // lists and the exam context the page needs to return to the test tab.
            return ViewTestResultListAllFragment.newInstance(position + 1, questionList, queNo, position, test_id,
                    page_name, String.valueOf(examPosition),exam_timetable,EXAM_LIST);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // tab_title is filled in the same loop as questionList, so every index below
            // getCount() has a title.
            return tab_title.get(position);
        }
    }

}
