/*
 * Shows one question of a finished test for review: it reads the question list, grid items and
 * exam list from its arguments, renders the question and explanation as HTML, colours the chosen
 * and correct options, and checks the radio button for the stored answer. onCreateView must run
 * before onViewCreated, because it fills the lists, the position and the widget fields that the
 * later steps read. Moving between questions (prev, next, grid) calls setCurrentItem on the
 * hosting ViewTestResultActivity, so the fragment only works inside that activity. Finishing the
 * review opens Activity_Test_Tab with the exam chosen by exam_position.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miverex.mulyaankan.Activity.ViewDialog;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.Model.TestModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Each page shows the question at index position of questionDetailList; the class is also the
 * click listener for the read_paragraph button.
 */
public class ViewTestResultListAllFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "StartTestListAllFragment";
    /**
     * Bundle key under which newInstance stores the page number, read back into mPage in
     * onCreateView.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private boolean isFragmentLoaded = false;
    private Context mContext;
    private View mView;
    /**
     * position indexes questionDetailList for the question on this page; exam_position indexes
     * examModels and comes from a String argument parsed in onCreateView.
     */
    private int position, exam_position;
    ArrayList<ExamModel> examModels;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private String M_key;
    private ImageView data_not_found;
    private String Status, Messages;
    private WebView webViewQuestion, webViewOptionA, webViewOptionB, webViewOptionC, webViewOptionD, webDesc;
    public ArrayList<TestModel> testList;
    private LinearLayout A_layout, B_layout, C_layout, D_layout, lv_explaination;
    private ArrayList<Item> testDetailList;
    private ArrayList<QuestionDetail> questionDetailList;
    private Fragment selectedFragmentNav;
    private FloatingActionButton grid_view_items, read_paragraph;
    private RadioButton radio_optionA, radio_optionB, radio_optionC, radio_optionD;
    private TextView questionTimer, correct_ans, Tv_optionA, Tv_optionB, Tv_optionC, Tv_optionD;
    private Button btn_prev, btn_next, btn_exam_finish;
    private String test_id;
    /**
     * TA_Ans holds the stored answer letter set by updateAnsData; TA_Status holds "0", "1" or "2",
     * written by setTA_Status or by updateAns ("1" when the answer matches, "2" otherwise).
     */
    private String TA_Ans = "", TA_Time = "", TA_Status = "0", exam_timetable;
    private ProgressDialog customProgressDialogue;
    private boolean isVisibleToUser, isLoaded = false;
    private String page_name;
    private Timer timer;
    String str_user_name, str_image;
    /**
     * Static reference overwritten by every onCreateView, so when a pager holds several pages it
     * points to whichever page was created last, not necessarily the one on screen.
     */
    private static ViewTestResultListAllFragment mInstance;

    /**
     * Binds every widget field from mView; must run after inflation in onCreateView and before any
     * method that touches these fields.
     */
    private void findViewById() {
        webViewQuestion = mView.findViewById(R.id.webQuestion);
        grid_view_items = mView.findViewById(R.id.grid_view_items);
        lv_explaination = mView.findViewById(R.id.lv_explaination);
        correct_ans = mView.findViewById(R.id.correct_ans);
        webViewOptionA = mView.findViewById(R.id.webOptionA);
        webViewOptionB = mView.findViewById(R.id.webOptionB);
        webViewOptionC = mView.findViewById(R.id.webOptionC);
        webViewOptionD = mView.findViewById(R.id.webOptionD);
        webDesc = mView.findViewById(R.id.webDesc);
        A_layout = mView.findViewById(R.id.A_layout);
        B_layout = mView.findViewById(R.id.B_layout);
        C_layout = mView.findViewById(R.id.C_layout);
        D_layout = mView.findViewById(R.id.D_layout);
        questionTimer = mView.findViewById(R.id.question_timer);
        radio_optionA = mView.findViewById(R.id.radio_optionA);
        radio_optionB = mView.findViewById(R.id.radio_optionB);
        radio_optionC = mView.findViewById(R.id.radio_optionC);
        radio_optionD = mView.findViewById(R.id.radio_optionD);
        Tv_optionA = mView.findViewById(R.id.Tv_optionA);
        Tv_optionB = mView.findViewById(R.id.Tv_optionB);
        Tv_optionC = mView.findViewById(R.id.Tv_optionC);
        Tv_optionD = mView.findViewById(R.id.Tv_optionD);
        btn_prev = mView.findViewById(R.id.prev_btn);
        btn_next = mView.findViewById(R.id.next_btn);
        btn_exam_finish = mView.findViewById(R.id.finish_exam);
        read_paragraph = mView.findViewById(R.id.read_paragraph);
    }

    /**
     * Returns the last instance stored in onCreateView, or null if no instance has created its
     * view yet.
     */
    public static synchronized ViewTestResultListAllFragment getInstance() {
        return mInstance;
    }

    //Fragment Instance
    public static ViewTestResultListAllFragment newInstance(int page, ArrayList<QuestionDetail> questionDetailList,
                                                            ArrayList<Item> testDetailList,
                                                            int position, String test_id, String page_name, String exam_position,
                                                            String exam_timetable, ArrayList<ExamModel> examModels) {
        // Packs all inputs into the arguments Bundle so the system can rebuild the fragment; the
        // lists are stored as Serializable, and exam_position travels as a String that
        // onCreateView parses with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException there.
        ViewTestResultListAllFragment fragment = new ViewTestResultListAllFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString("test_id", test_id);
        args.putSerializable("questionDetailList", questionDetailList);
        args.putSerializable("testDetailList", testDetailList);
        args.putString(URLs.PAGE_NAME, page_name);
        args.putString(URLs.EXAM_TIMETABLE, exam_timetable);
        args.putString("examPosition", exam_position);
        args.putSerializable("EXAM_LIST", examModels);
        fragment.setArguments(args);
        return fragment;
    }

    public ViewTestResultListAllFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // FLAG_SECURE stops screenshots and hides the content in the recent-apps preview; it is
        // set on the activity's window, so it stays in force after this page is gone.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Fullscreen hides the status bar on the same activity window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_fragment_view_test_result_layout, container, false);
        mContext = getActivity();
        mInstance = this;
        sessionManager = new SessionManager(mContext);
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        testList = new ArrayList<>();
        // The "ServiceUser" preferences supply the key read below and the user name and image,
        // which fall back to "-" when absent.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);

        Bundle args = getArguments();
        if (args != null) {
            questionDetailList = (ArrayList<QuestionDetail>) args.getSerializable("questionDetailList");
            testDetailList = (ArrayList<Item>) args.getSerializable("testDetailList");
            examModels = (ArrayList<ExamModel>) args.getSerializable("EXAM_LIST");
            mPage = getArguments().getInt(ARG_PAGE);
            page_name = getArguments().getString(URLs.PAGE_NAME);
            // Throws NumberFormatException if the "examPosition" argument is not a plain integer
            // string, such as "3".
            exam_position = Integer.parseInt(getArguments().getString("examPosition"));
            M_key = sharedPreferences.getString("M_KEY", "");
            position = getArguments().getInt("position");
            test_id = getArguments().getString("test_id");
            exam_timetable = getArguments().getString(URLs.EXAM_TIMETABLE);
        }

        str_user_name = sharedPreferences.getString("user_name", "-");
        str_image = sharedPreferences.getString("user_image", "-");

        findViewById();

        // Precondition: position must be below questionDetailList.size(), or this and every later
        // lookup throws IndexOutOfBoundsException.
        correct_ans.setText("Correct Answer : " + questionDetailList.get(position).getQuestion_ans());
        questionTimer.setText("Question Time - " + questionDetailList.get(position).getTA_time());

        read_paragraph.setOnClickListener(this);

        // Next and previous ask the host activity to move the pager by one; PrevNext hides Next on
        // the last question and disables Prev on the first, so these buttons never ask for an
        // index outside the list.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewTestResultActivity) getActivity()).setCurrentItem(position + 1, true);
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewTestResultActivity) getActivity()).setCurrentItem(position - 1, true);
            }
        });
        // The explanation view shares MyWebViewClient with the question view, so loads in either
        // one drive the same progress dialog.
        webDesc.setWebViewClient(new ViewTestResultListAllFragment.MyWebViewClient());
        webDesc.getSettings().setJavaScriptEnabled(true);
        webDesc.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webDesc.getSettings().setPluginState(WebSettings.PluginState.ON);
        webDesc.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Hardware layers from KitKat on, software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webDesc.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webDesc.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        webDesc.setWebChromeClient(new WebChromeClient());
        // A null base URL means the HTML is loaded as raw data, so relative links and images
        // inside it have no base to resolve against.
        webDesc.loadDataWithBaseURL(null, questionDetailList.get(position).getQuestion_ans_desc(), "text/html", "UTF-8", null);

        btn_exam_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation; "Yes" starts Activity_Test_Tab with the exam id, name,
                // position, timetable and full exam list, without finishing the current activity.
                new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE).setContentText("Are you sure you want to exit the Result?\n")
                        .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                Bundle bundle = new Bundle();
                                bundle.putString(URLs.PAGE_NAME, page_name);
                                // exam_position must be a valid index into examModels, or building
                                // the bundle throws.
                                bundle.putString(URLs.EXAM_ID, examModels.get(exam_position).getExam_id());
                                bundle.putString("examPosition", String.valueOf(exam_position));
                                bundle.putString(URLs.EXAM_NAME, examModels.get(exam_position).getExam_name());
                                bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                                bundle.putSerializable("EXAM_LIST", examModels);
                                Intent intent = new Intent(mContext, Activity_Test_Tab.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        })
                        .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // "No" only closes the dialog and leaves the review open.
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        grid_view_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-size dialog anchored at the bottom; FLAG_NOT_TOUCH_MODAL lets touches
                // outside its window reach the windows behind it.
                final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.BOTTOM);
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.customview);

                final GridView gv = (GridView) dialog.findViewById(R.id.idGVcourses);
                TextView closeDialog = (TextView) dialog.findViewById(R.id.closeDialog);
                closeDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // The grid is built from testDetailList, but a tapped index is used directly on
                // questionDetailList and as the pager item, so the two lists are expected to line
                // up index for index.
                ViewTestResultListAllFragment.CustomGridAdapter1 customGridAdapter = new ViewTestResultListAllFragment.CustomGridAdapter1(mContext, testDetailList);
                gv.setAdapter(customGridAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // Logs the stored answer id, letter and time of the tapped question before
                        // jumping to it.
                        Log.e("position print", questionDetailList.get(index).getTA_id() + "  ,  " + questionDetailList.get(index).getTA_ans() + "  ,  " + questionDetailList.get(index).getTA_time());
                        // Jumping from the grid clears isLoaded, then the pager moves to the
                        // tapped index and the dialog closes.
                        isLoaded = false;
                        ((ViewTestResultActivity) getActivity()).setCurrentItem(index, true);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return mView;
    }


    /**
     * Grid adapter with one cell per Item, showing the question number on a circle whose colour
     * comes from the item's bookmark and flag values.
     */
    class CustomGridAdapter1 extends BaseAdapter {
        private ArrayList<Item> items;
        private Context context;
        LayoutInflater inflater;

        public CustomGridAdapter1(Context context, ArrayList<Item> items) {
            this.context = context;
            this.items = items;
            // The inflater is taken from the context once and reused for every cell.
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            // Reuses the recycled cell when the grid passes one in and inflates a new cell only
            // when it is null; inflating with a null parent means layout params from the cell's
            // root are not applied.
            if (view == null)
                view = inflater.inflate(R.layout.grid_view_items, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(items.get(position).getQuestionNo());

            // Colour rules: a bookmark other than "0" gives white on orange whatever the flag;
            // bookmark "0" with flag "0" gives black on white; bookmark "0" with any other flag
            // gives white on green. For example, bookmark "1" with flag "0" is orange. Both values
            // must be non-null strings.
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
     * Shows the shared progress dialog while a page loads and dismisses it when a page finishes;
     * because the question and explanation views share one dialog, the first view to finish closes
     * it.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Opens the dialog only if it is not already showing, so repeated loads do not stack
            // dialogs.
            if (!customProgressDialogue.isShowing()) {
                customProgressDialogue.show();
                customProgressDialogue.setMessage("Loading Question");
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Same guard as above, because a page start can come without a prior override call,
            // such as the initial data load.
            if (!customProgressDialogue.isShowing()) {
                customProgressDialogue.show();
                customProgressDialogue.setMessage("Loading Question");
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses on every page finish; the null check covers a callback that arrives before
            // the dialog exists.
            if (customProgressDialogue != null) {
                customProgressDialogue.dismiss();
            }
        }
    }

    /**
     * Order matters: webSetting configures the question view before loadingWebData loads content
     * into it, PrevNext sets the buttons, and the last three calls colour the options, copy the
     * status and check the stored answer for the current position.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webSetting();
        loadingWebData();
        PrevNext();
        questionUpdate(questionDetailList.get(position).getTA_ans(),questionDetailList.get(position).getQuestion_ans());
        setTA_Status(questionDetailList.get(position).getTA_status());
        updateAnsData(questionDetailList.get(position).getTA_ans());
    }

    /**
     * Colours the user's option green if it equals the correct answer and red otherwise, then also
     * colours the correct option green when they differ. Example: answer "B" with correct "D"
     * gives B red and D green. An unanswered "" or "-" colours nothing in the first switch, so
     * only the correct option turns green. The comparison is case-sensitive.
     */
    private void questionUpdate(String ta_ans, String question_ans) {

        switch (ta_ans){
            case "A":
                if (question_ans.equals(ta_ans)){
                    webViewOptionA.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    A_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                }else {
                    webViewOptionA.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                    A_layout.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                }
                break;
            case "B":
                if (question_ans.equals(ta_ans)){
                    webViewOptionB.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    B_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                }else {
                    webViewOptionB.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                    B_layout.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                }
                break;
            case "C":
                if (question_ans.equals(ta_ans)){
                    webViewOptionC.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    C_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                }else {
                    webViewOptionC.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                    C_layout.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                }
                break;
            case "D":
                if (question_ans.equals(ta_ans)){
                    webViewOptionD.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    D_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                }else {
                    webViewOptionD.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                    D_layout.setBackgroundColor(mContext.getResources().getColor(R.color.red_fent));
                }
                break;
        }

        // Runs only for a wrong or missing answer; when the answer is right, the first switch has
        // already made it green.
        if (!question_ans.equals(ta_ans)){
            switch (question_ans){
                case "A":
                    webViewOptionA.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    A_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    break;
                case "B":
                    webViewOptionB.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    B_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    break;
                case "C":
                    webViewOptionC.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    C_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    break;
                case "D":
                    webViewOptionD.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    D_layout.setBackgroundColor(mContext.getResources().getColor(R.color.green_fent));
                    break;
            }
        }
    }

    /**
     * Maps "" and "0" to "0" and copies "1" or "2"; any other value leaves TA_Status as it was,
     * and a null status throws NullPointerException, as any switch on a null String does.
     */
    private void setTA_Status(String ta_status) {
        switch (ta_status){
            case "":
            case "0":
                TA_Status = "0";
                break;
            case "1":
                TA_Status = "1";
                break;
            case "2":
                TA_Status = "2";
                break;
        }

    }

    /**
     * Checks exactly the radio button that matches letters A to D and copies the letter into
     * TA_Ans; "" and "-" clear all four, while any other value leaves the radios and TA_Ans
     * unchanged.
     */
    private void updateAnsData(String ta_ans) {

        switch (ta_ans){
            case "":
            case "-":
                radio_optionA.setChecked(false);
                radio_optionB.setChecked(false);
                radio_optionC.setChecked(false);
                radio_optionD.setChecked(false);
                TA_Ans = "";
                break;
            case "A":
                radio_optionA.setChecked(true);
                radio_optionB.setChecked(false);
                radio_optionC.setChecked(false);
                radio_optionD.setChecked(false);
                TA_Ans = "A";
                break;
            case "B":
                radio_optionA.setChecked(false);
                radio_optionB.setChecked(true);
                radio_optionC.setChecked(false);
                radio_optionD.setChecked(false);
                TA_Ans = "B";
                break;
            case "C":
                radio_optionA.setChecked(false);
                radio_optionB.setChecked(false);
                radio_optionC.setChecked(true);
                radio_optionD.setChecked(false);
                TA_Ans = "C";
                break;
            case "D":
                radio_optionA.setChecked(false);
                radio_optionB.setChecked(false);
                radio_optionC.setChecked(false);
                radio_optionD.setChecked(true);
                TA_Ans = "D";
                break;
        }
    }

    /**
     * The question goes into a WebView, so its scripts and media can run, while the options pass
     * through Html.fromHtml into TextViews, which render only basic tags.
     */
    private void loadingWebData() {
        webViewQuestion.loadDataWithBaseURL(null, questionDetailList.get(position).getQuestion_name(), "text/html", "UTF-8", null);
        Tv_optionA.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_A()));
        Tv_optionB.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_B()));
        Tv_optionC.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_C()));
        Tv_optionD.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_D()));
    }

    /**
     * Sets the navigation buttons from position and list size. With 1 question, position 0
     * disables Prev and shows Finish in place of Next. With 5 questions, position 4 enables Prev
     * and shows Finish, position 0 disables Prev and shows Next, and positions 1 to 3 show both
     * Prev and Next.
     */
    private void PrevNext() {
        // Button states are set only when the list has items.
        if (questionDetailList.size() != 0) {
            if (position == 0 && position == questionDetailList.size() - 1) {
                btn_prev.setEnabled(false);
                btn_prev.setBackground(mContext.getResources().getDrawable(R.color.col_gray));
                btn_next.setVisibility(View.GONE);
                btn_exam_finish.setVisibility(View.VISIBLE);
            } else if (position == questionDetailList.size() - 1) {
                btn_prev.setEnabled(true);
                btn_prev.setBackground(mContext.getResources().getDrawable(R.color.yellow));
                btn_next.setVisibility(View.GONE);
                btn_exam_finish.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                btn_prev.setEnabled(false);
                btn_prev.setBackground(mContext.getResources().getDrawable(R.color.col_gray));
                btn_next.setVisibility(View.VISIBLE);
                btn_exam_finish.setVisibility(View.GONE);
            } else {
                // This branch does not call setEnabled, so Prev relies on its enabled state from
                // the layout, as each page inflates its own buttons.
                btn_prev.setBackground(mContext.getResources().getDrawable(R.color.yellow));
                btn_prev.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
                btn_exam_finish.setVisibility(View.GONE);
            }
        }

        // The paragraph button is hidden when the paragraph is null, empty or the text "null" in
        // any letter case; INVISIBLE keeps its space in the layout.
        if (questionDetailList.get(position).getQuestion_paragraph() == null || questionDetailList.get(position).getQuestion_paragraph().equalsIgnoreCase("") || questionDetailList.get(position).getQuestion_paragraph().equalsIgnoreCase("null")) {
            read_paragraph.setVisibility(View.INVISIBLE);
        } else {
            read_paragraph.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the question WebView with JavaScript, pop-up windows, plugins, autoplay media and
     * no cache, then blocks long presses so no text-selection menu appears over the question.
     */
    private void webSetting() {
        webViewQuestion.setWebViewClient(new ViewTestResultListAllFragment.MyWebViewClient());
        webViewQuestion.getSettings().setJavaScriptEnabled(true);
        webViewQuestion.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewQuestion.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewQuestion.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webViewQuestion.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webViewQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewQuestion.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webViewQuestion.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        webViewQuestion.setWebChromeClient(new WebChromeClient());
        webViewQuestion.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // never runs.
                return true;
            }
        });
        webViewQuestion.setLongClickable(false);
        webViewQuestion.setHapticFeedbackEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Only read_paragraph is handled; it shows the current question's paragraph in a
        // ViewDialog.
        switch (v.getId()) {
            case R.id.read_paragraph:
                final ViewDialog alert = new ViewDialog();
                alert.showDialog(getActivity(),
                        questionDetailList.get(position).getQuestion_paragraph());
                break;
        }
    }

    private void updateAns(final String correct_ans,
                           final String ans_id) {
        // Sets TA_Status to "1" when ans_id equals the question's correct answer, ignoring case,
        // and to "2" otherwise.
        if (questionDetailList.get(position).getQuestion_ans().equalsIgnoreCase(ans_id)) {
            TA_Status = "1";
        } else {
            TA_Status = "2";
        }
    }

    // Back key leaves the activity
    @Override
    public void onResume() {
        super.onResume();
        // getView is null if the view was destroyed, so there is nothing to attach the listener
        // to.
        if (getView() == null) {
            return;
        }
        // The root view must be focusable and focused to receive key events, otherwise the
        // back-key listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one press triggers once; it calls onBackPressed and
                // then finishes the activity, and returning true consumes the event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().onBackPressed();
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }
}
