/*
 * Shows one question of a test as a page: the text, four options, a timer, navigation buttons, a
 * bookmark toggle and a grid for jumping between questions. newInstance packs the question list,
 * grid items, positions, test id and exam list into arguments. onCreateView reads them, binds
 * views, starts the timer if the page is already visible and wires every listener. onViewCreated
 * then renders the question and restores its saved answer and bookmark. Each answer choice and
 * each navigation step posts the current answer and elapsed time through SubmitQuestion. Finishing
 * posts the answer, then calls finishTest, which opens the result screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Activity.ViewDialog;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.Model.TestModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pager page holding one question. The class itself is the click listener only for the paragraph
 * button; every other control gets its own anonymous listener in onCreateView.
 */
public class StartTestListAllFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the page number; newInstance and onCreateView must use the same key.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Elapsed seconds on this question. setTimer seeds it from the stored TA_time, and each timer
     * tick increments it on the UI thread after displaying it.
     */
    private int counter = 0;
    private int mPage;
    private View mView;
    /**
     * Set in onCreateView to the fragment whose view was built most recently, so with several
     * pages alive it refers to the last one created; it is null before any view exists.
     */
    private static StartTestListAllFragment mInstance;
    /**
     * Copied in setUserVisibleHint. onCreateView checks it, together with isLoaded, to start the
     * timer when the page became visible before its view existed.
     */
    private boolean isVisibleToUser;
    public ArrayList<TestModel> testList;
    public static final String TAG = StartTestListAllFragment.class.getSimpleName();
    /**
     * Read from the "ServiceUser" preferences under "M_KEY", defaulting to empty; it is sent as
     * the m_key parameter on both the submit and the finish request.
     */
    private String M_key;
    private Context mContext;
    private SessionManager sessionManager;
    private WebView  webViewQuestion;
    private TextView  questionTimer, time_set, Tv_optionA,Tv_optionB,Tv_optionC,Tv_optionD;
    private RadioButton radio_optionA, radio_optionB, radio_optionC, radio_optionD;
    private Button btn_prev, btn_next, btn_exam_finish;
    private Timer timer;
    private FloatingActionButton  read_paragraph, grid_view_items;
    /**
     * Indexed by position. Each entry carries the question HTML, options, paragraph, saved answer
     * TA_ans, saved time TA_time and flag. A successful submit updates the answer and time, and
     * the bookmark button updates the flag.
     */
    private ArrayList<QuestionDetail> questionDetailList;
    /**
     * One grid cell per question, in the same order as questionDetailList. Its bookmark and
     * answered flags choose the cell colours in CustomGridAdapter.
     */
    private ArrayList<Item> testDetailList;
    /**
     * Hold the fields of the latest server response; every submit or finish response overwrites
     * them.
     */
    private String Status, Messages;
    private ProgressDialog  customProgressDialogue;
    private RelativeLayout  mainLayout;
    /**
     * TA_Ans is the letter selected on this page, or "" for none. TA_Time is the last string the
     * timer displayed. test_id identifies the test sent to the finish request.
     */
    private String TA_Ans = "", TA_Time = "", test_id;
    private ImageView bookmark;
    /**
     * position is this page's index into both lists. examPosition is only passed on to the result
     * screen.
     */
    private int position,examPosition;
    private  ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    /**
     * True once the timer has been started for the current showing. It is cleared on every
     * navigation and on pause, stop and destroy, so onCreateView may start the timer again.
     */
    private boolean isLoaded = false;
    private RequestQueue queue;

    /**
     * Builds the fragment with its arguments. The lists go in as Serializable extras, and every
     * key here must match the one read back in onCreateView.
     */
    public static StartTestListAllFragment newInstance(int page, ArrayList<QuestionDetail> questionDetailList,
                                                       ArrayList<Item> testDetailList, int position, String test_id, int examPosition,
                                                       ArrayList<ExamModel> EXAM_LIST) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString("test_id", test_id);
        args.putSerializable("questionDetailList", questionDetailList);
        args.putSerializable("testDetailList", testDetailList);
        args.putInt("examPosition", examPosition);
        args.putSerializable("EXAM_LIST", EXAM_LIST);
        StartTestListAllFragment fragment = new StartTestListAllFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the fragment stored in mInstance by onCreateView, or null if no view has been
     * created yet.
     */
    public static synchronized StartTestListAllFragment getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These flags are set on the whole activity window and are not cleared here, so they stay
        // in effect after this page leaves. FLAG_SECURE keeps the screen out of screenshots and
        // recent-apps previews.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mView = inflater.inflate(R.layout.fragment_fragment_start_test_layout, container, false);
        mContext = getActivity();
        mInstance = this;
        // one request at a time, so that an answer reaches the server before the test is finished
        queue = URLs.newSerialRequestQueue(mContext);
        sessionManager = new SessionManager(mContext);

        // A single progress dialog is shared by the page load, submit and finish steps. Whichever
        // callback completes first dismisses it.
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);

        mPage = getArguments().getInt(ARG_PAGE);
        testList = new ArrayList<>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // An empty default means that, with no stored key, requests carry an empty m_key.
        M_key = sharedPreferences.getString("M_KEY", "");
        position = getArguments().getInt("position");
        test_id = getArguments().getString("test_id");
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            questionDetailList = (ArrayList<QuestionDetail>) mBundle.getSerializable("questionDetailList");
            testDetailList = (ArrayList<Item>) mBundle.getSerializable("testDetailList");
            Log.e("testability", String.valueOf(testDetailList.size()));
            examPosition = mBundle.getInt("examPosition");
            EXAM_LIST = (ArrayList<ExamModel>) mBundle.getSerializable("EXAM_LIST");
        }

        findViewById();
        read_paragraph.setOnClickListener(this);
        // Covers the case where setUserVisibleHint(true) ran before the fragment was added and
        // therefore could not start the timer. The progress dialog shown here is dismissed by
        // MyWebViewClient.onPageFinished after the question HTML loads.
        if (isVisibleToUser  && !isLoaded) {
            if (!customProgressDialogue.isShowing()) {
                customProgressDialogue.show();
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }
            // TA_time must have the form "HH:MM:SS". For example, "00:02:30" splits into three
            // parts, and setTimer turns them into a counter of 150. Fewer than three parts, or a
            // non-numeric part, makes setTimer throw.
            String timer = questionDetailList.get(position).getTA_time();
            String[] timerSplit = timer.split(":");
            setTimer(timerSplit);
            isLoaded = true;
        }

        /*
         * This is used for user click on next button
         */
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the stored answer from questionDetailList rather than TA_Ans, because a
                // radio tap has already posted its choice and stored it on success. The request is
                // asynchronous, so the page changes before the response arrives. The response
                // still updates the right entry because it uses the captured position.
                if (ConnectivityReceiver.isConnected()) {
                    SubmitQuestion(questionDetailList.get(position).getTA_id(), questionDetailList.get(position).getTA_ans(),
                            time_set.getText().toString(), position);
                    // Stopping the timer here keeps this page from counting while another question
                    // is shown.
                    isLoaded = false;
                    stopTimer();
                    ((StartTestActivity) getActivity()).setCurrentItem(position + 1, true);
                } else {
                    Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        /*
         * This is used for user click on previous button
         */
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as Next, but it moves to position - 1. PrevNext disables this
                // button on the first question, so the index never goes below zero from here.
                if (ConnectivityReceiver.isConnected()) {
                    SubmitQuestion(questionDetailList.get(position).getTA_id(), questionDetailList.get(position).getTA_ans(), time_set.getText().toString(), position);
                    isLoaded = false;
                    stopTimer();
                    ((StartTestActivity) getActivity()).setCurrentItem(position - 1, true);
                } else {
                    Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        /*
         * This is used for user finish the test
         */
        btn_exam_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Yes branch adds the answer post to the queue before finishTest adds the
                // finish post. The timer stops before finishing, so the submitted time is the last
                // value displayed.
                if (ConnectivityReceiver.isConnected()) {
                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Alert")
                            .setContentText("Are you sure you want to submit the test ?\n")
                            .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    SubmitQuestion(questionDetailList.get(position).getTA_id(), questionDetailList.get(position).getTA_ans(), time_set.getText().toString(), position);
                                    isLoaded = false;
                                    stopTimer();
                                    finishTest();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                } else{
                    Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        radio_optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    // Each RadioButton has its own listener rather than a shared RadioGroup, so
                    // exclusivity is enforced by hand. The choice is posted immediately with the
                    // current displayed time.
                    radio_optionA.setChecked(true);
                    radio_optionB.setChecked(false);
                    radio_optionC.setChecked(false);
                    radio_optionD.setChecked(false);
                    TA_Ans = "A";
                    SubmitQuestion(questionDetailList.get(position).getTA_id(), TA_Ans, time_set.getText().toString(), position);
                }else{
                    // Offline, only the tapped button is unchecked, undoing the check the tap
                    // itself made. The previously selected option, if any, stays checked.
                    radio_optionA.setChecked(false);
                    Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        radio_optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    radio_optionA.setChecked(false);
                    radio_optionB.setChecked(true);
                    radio_optionC.setChecked(false);
                    radio_optionD.setChecked(false);
                    TA_Ans = "B";
                    SubmitQuestion(questionDetailList.get(position).getTA_id(), TA_Ans, time_set.getText().toString(), position);
                }else{
                    radio_optionB.setChecked(false);
                    Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        radio_optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    radio_optionA.setChecked(false);
                    radio_optionB.setChecked(false);
                    radio_optionC.setChecked(true);
                    radio_optionD.setChecked(false);
                    TA_Ans = "C";
                    SubmitQuestion(questionDetailList.get(position).getTA_id(), TA_Ans, time_set.getText().toString(), position);
                }else{
                    radio_optionC.setChecked(false);
                    Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        radio_optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    radio_optionA.setChecked(false);
                    radio_optionB.setChecked(false);
                    radio_optionC.setChecked(false);
                    radio_optionD.setChecked(true);
                    TA_Ans = "D";
                    SubmitQuestion(questionDetailList.get(position).getTA_id(), TA_Ans, time_set.getText().toString(), position);
                }else{
                    radio_optionD.setChecked(false);
                    Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        /*
         * This  used for open the grid data
         */
        grid_view_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full-screen dialog that cannot be cancelled, so only the close text or picking
                // a cell dismisses it. The adapter is built each time the dialog opens, so cell
                // colours reflect flags updated by earlier responses.
                final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.BOTTOM);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.customview);
                GridView gridview = (GridView) dialog.findViewById(R.id.idGVcourses);
                TextView closeDialog = (TextView) dialog.findViewById(R.id.closeDialog);
                closeDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                gridview.setAdapter(new CustomGridAdapter(mContext, testDetailList));
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Grid index i equals the question position, so picking a cell submits the
                        // current answer and jumps straight to question i.
                        SubmitQuestion(questionDetailList.get(position).getTA_id(), questionDetailList.get(position).getTA_ans(),
                                time_set.getText().toString(), position);
                        isLoaded = false;
                        stopTimer();
                        ((StartTestActivity) getActivity()).setCurrentItem(i, true);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        /*
         * This  used for qustion bookmark
         */
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between "0" and "1" on both lists: the Item bookmark drives the grid
                // colour and the QuestionDetail flag drives the icon. Any value other than "0"
                // counts as bookmarked, and no request is sent here.
                if (testDetailList.get(position).getQuestion_bookmark().equalsIgnoreCase("0")) {
                    testDetailList.get(position).setQuestion_bookmark("1");
                    questionDetailList.get(position).setQuestion_flag("1");
                    bookmark.setBackground(mContext.getResources().getDrawable(R.drawable.ic_action_que_bookmark1));
                } else {
                    testDetailList.get(position).setQuestion_bookmark("0");
                    questionDetailList.get(position).setQuestion_flag("0");
                    bookmark.setBackground(mContext.getResources().getDrawable(R.drawable.ic_action_que_bookmark));
                }
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // webSetting installs the web client before loadingWebData starts the load, so
        // onPageFinished can dismiss the progress dialog. The icon and radio state are then
        // restored from the stored question entry.
        super.onViewCreated(view, savedInstanceState);

        webSetting();
        loadingWebData();
        PrevNext();
        setBookmarkIcon(questionDetailList.get(position).getQuestion_flag());
        updateAnsData(questionDetailList.get(position).getTA_ans());
    }

    /**
     * A flag of "0" shows the empty icon; any other value shows the filled one.
     */
    private void setBookmarkIcon(String questionFlag) {
        if (questionFlag.equalsIgnoreCase("0")) {
            bookmark.setBackground(mContext.getResources().getDrawable(R.drawable.ic_action_que_bookmark));
        } else {
            bookmark.setBackground(mContext.getResources().getDrawable(R.drawable.ic_action_que_bookmark1));
        }
    }

    /**
     * Both "" and "-" mean unanswered and clear every option. A value matching no case leaves the
     * radios and TA_Ans unchanged. Because the switch is on a String, a null answer throws
     * NullPointerException.
     */
    private void updateAnsData(String TA_ans) {
        switch (TA_ans) {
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

    private void loadingWebData() {
        // With a null base URL, the question HTML is rendered as given. The options are converted
        // with Html.fromHtml, so their markup appears as styled text in plain TextViews.
        webViewQuestion.loadDataWithBaseURL(null, questionDetailList.get(position).getQuestion_name()
                , "text/html", "UTF-8", null);


        Tv_optionA.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_A()));
        Tv_optionB.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_B()));
        Tv_optionC.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_C()));
        Tv_optionD.setText(Html.fromHtml(questionDetailList.get(position).getQuestion_opt_D()));
    }

    /**
     * Picks the button layout from the position. A single question disables Prev and shows Finish.
     * The last question enables Prev and replaces Next with Finish. The first question disables
     * Prev. Any other position shows Prev and Next. For example, with 5 questions, position 4
     * shows Finish and position 0 greys out Prev.
     */
    private void PrevNext() {
        if (questionDetailList.size() != 0) {
            Log.e("size_of_list", String.valueOf(questionDetailList.size()));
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
                btn_prev.setBackground(mContext.getResources().getDrawable(R.color.yellow));
                btn_prev.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.VISIBLE);
                btn_exam_finish.setVisibility(View.GONE);
            }
        }

        // The paragraph button appears only when the paragraph is non-empty and not the literal
        // text "null". INVISIBLE keeps the button's space in the layout.
        if (!questionDetailList.get(position).getQuestion_paragraph().equalsIgnoreCase("") &&
                !questionDetailList.get(position).getQuestion_paragraph().equalsIgnoreCase(null) &&
                !questionDetailList.get(position).getQuestion_paragraph().equalsIgnoreCase("null")) {
            read_paragraph.setVisibility(View.VISIBLE);
        } else {
            read_paragraph.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser && isAdded()) {
            String timer = questionDetailList.get(position).getTA_time();
            String[] timerSplit = timer.split(":");
            setTimer(timerSplit);
            isLoaded = true;
        }
    }

    // timerSplit is hours, minutes, seconds; the counter holds total seconds
    private void setTimer(String[] timerSplit) {
        // For example, "01:02:03" gives 1*3600 + 2*60 + 3 = 3723 seconds. The old timer is stopped
        // first, because two timers would both increment counter and make it advance twice a
        // second.
        counter = (Integer.parseInt(timerSplit[0]) * 3600) + (Integer.parseInt(timerSplit[1]) * 60) + (Integer.parseInt(timerSplit[2]));
        stopTimer();
        timer = new Timer();
        // The first tick runs one second after scheduling, then every second. TimerTask runs on a
        // background thread, so the display update is posted to the UI thread, and the tick is
        // skipped once the fragment is detached.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For counter 3723: hours 3723/3600 = 1 gives "01", minutes
                            // (3723%3600)/60 = 2 gives "02", seconds 3723%60 = 3 gives "03". The
                            // value is shown before the increment, so the first tick shows the
                            // seeded time itself. Past 99 hours, the hour field grows beyond two
                            // digits.
                            String h = String.format("%02d", (counter / (60 * 60)));
                            String m = String.format("%02d", (counter % (60 * 60)) / 60);
                            String s = String.format("%02d", counter % 60);
                            String value = h + ":" + m + ":" + s;
                            TA_Time = value;
                            questionTimer.setText("Question Time - " + value);
                            // The submit handlers read time_set, so the server receives the last
                            // value displayed here.
                            time_set.setText(value);
                            counter++;
                        }
                    });
            }
        }, 1000, 1000);
    }

    /**
     * Cancelling stops further ticks, but a display update already posted to the UI thread can
     * still run once. Setting timer to null makes repeated calls do nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer stops whenever the page is paused, and isLoaded is reset so the next
        // onCreateView can start it again.
        stopTimer();
        isLoaded = false;
        Log.d("StartAllList","onPause: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Stops the queue's dispatchers, so requests still waiting in it are not sent after the
        // page is destroyed.
        queue.stop();
        isLoaded = false;
        Log.d("StartAllList","onDestroy: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
        isLoaded = false;
        Log.d("StartAllList","onStop: ");
    }

    private void webSetting() {
        // The no-cache mode stops the WebView from reusing cached question content. The hardware
        // layer is used on KitKat and later. The client is installed here so that page loads
        // control the progress dialog.
        webViewQuestion.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webViewQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewQuestion.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webViewQuestion.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webViewQuestion.setWebViewClient(new StartTestListAllFragment.MyWebViewClient());
    }

    /**
     * Colours one numbered circle per question. A cell with bookmark "0" and flag "0" is white
     * with black text. A cell with bookmark "0" and any other flag is green. A bookmarked cell is
     * orange whatever its answer. The getView parameter named position shadows the fragment's
     * field.
     */
    class CustomGridAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context context;
        private ArrayList<Item> items;

        public CustomGridAdapter(Context context, ArrayList<Item> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled cell when the grid supplies one, and inflates a new cell only
            // otherwise.
            if (view == null) {
                view = inflater.inflate(R.layout.grid_view_items, null);
            }
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(items.get(position).getQuestionNo());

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
    }

    /**
     * Only read_paragraph is registered with this listener. It opens the current question's
     * paragraph in a ViewDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_paragraph:
                ViewDialog alert = new ViewDialog();
                alert.showDialog(getActivity(), questionDetailList.get(position).getQuestion_paragraph());
                break;
        }
    }

    /**
     * Must run before any listener is wired in onCreateView, since every view field is null until
     * assigned here.
     */
    private void findViewById() {
        webViewQuestion = mView.findViewById(R.id.webQuestion);
        questionTimer = mView.findViewById(R.id.question_timer);
        time_set = mView.findViewById(R.id.time_set);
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
        grid_view_items = mView.findViewById(R.id.grid_view_items);
        mainLayout = mView.findViewById(R.id.mainLayout);
        bookmark = mView.findViewById(R.id.bookmark);
    }

    /**
     * Keeps link clicks inside the WebView, showing the progress dialog while the new URL loads.
     * onPageFinished dismisses the dialog, including the one shown in onCreateView for the first
     * load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!customProgressDialogue.isShowing()) {
                customProgressDialogue.show();
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (customProgressDialogue.isShowing()) {
                customProgressDialogue.dismiss();
            }
        }
    }

    /*
     * This    for just submitting the Ans to server
     * */
    private void SubmitQuestion(String TA_id, String TA_ans, String TA_time_set, int position) {
        // Posts one answer with its time. On status "True" (exact case), it saves the answer and
        // time into questionDetailList and marks the grid item answered ("1"), or unanswered ("0")
        // for "" or "-". Because the method uses the position passed in, a late response updates
        // the question it belongs to even after the page has changed. On "False" (any case), it
        // shows the server's message.
        if (ConnectivityReceiver.isConnected()) {
            customProgressDialogue.show();
            customProgressDialogue.setCancelable(false);
            customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
            customProgressDialogue.setCanceledOnTouchOutside(false);
            // StringRequest sends the map from getParams as a form-encoded POST body.
            final StringRequest postRequest = new StringRequest(Request.Method.POST, URLs.SUBMIT_TEST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("person", String.valueOf(jsonObject));
                                Status = jsonObject.getString("status");
                                Messages = jsonObject.getString("messages");
                                if (Status.equals("True")) {
                                    customProgressDialogue.dismiss();
                                    questionDetailList.get(position).setTA_ans(TA_ans);
                                    questionDetailList.get(position).setTA_time(TA_time_set);
                                    if (TA_ans.equalsIgnoreCase("") || TA_ans.equalsIgnoreCase("-")) {
                                        testDetailList.get(position).setQuestion_flag("0");
                                    } else {
                                        testDetailList.get(position).setQuestion_flag("1");
                                    }
                                } else if (Status.equalsIgnoreCase("False")) {
                                    customProgressDialogue.dismiss();
                                    FancyToast.makeText(mContext, Messages + "", FancyToast.LENGTH_LONG,
                                            FancyToast.ERROR, false).show();
                                }
                            } catch (JSONException e) {
                                // Parse failures are only printed; the answer is not saved
                                // locally, and the progress dialog stays as it was.
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error, the dialog closes and the local answer
                            // stays unchanged.
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(mContext, "Network Issue ", FancyToast.LENGTH_LONG,
                                    FancyToast.ERROR, false).show();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("m_key", M_key);
                    params.put("TA_id", TA_id);
                    params.put("TA_ans", TA_ans);
                    params.put("TA_time", TA_time_set);
                    // test_type is always sent as "1" by this page.
                    params.put("test_type", "1");

                    Log.e("<<<<>>>>>2", TA_id + " #");
                    Log.e("<<<<>>>>>3", TA_ans + " #");
                    Log.e("<<<<>>>>>4", TA_time_set + " #");
                    Log.e("<<<<>>>>>5", position + " #");
                    return params;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is turned off so each answer post reaches the network.
            postRequest.setShouldCache(false);
            queue.add(postRequest);
        } else {
            Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
        }
    }


    /*
     * This is used for after - end test
     * */
    private void finishTest() {
        // Sends m_key and test_id to end the test. On status "True", it shows a non-cancellable
        // dialog whose only button opens the result screen. On "False", it shows the server's
        // message.
        if (ConnectivityReceiver.isConnected()) {
            customProgressDialogue.show();
            customProgressDialogue.setCancelable(false);
            customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
            customProgressDialogue.setCanceledOnTouchOutside(false);
            final StringRequest postRequest = new StringRequest(Request.Method.POST, URLs.FINISH_TEST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("person", String.valueOf(jsonObject));
                                Status = jsonObject.getString("status");
                                Messages = jsonObject.getString("messages");

                                if (Status.equals("True")) {
                                    customProgressDialogue.dismiss();
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext);
                                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                                    sweetAlertDialog.setContentText("Your test has been successfully submitted.\n");
                                    sweetAlertDialog.setCancelable(false);
                                    sweetAlertDialog.setConfirmButton("View Result", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            Bundle bundle = new Bundle();
                                            Intent intent = new Intent(mContext, ViewTestResultActivity.class);
                                            // position and examPosition travel as strings here,
                                            // not ints, so the result screen must read them as
                                            // strings.
                                            bundle.putString("position", String.valueOf(position));
                                            bundle.putString("test_id", test_id);
                                            bundle.putString(URLs.PAGE_NAME,"Tests");
                                            bundle.putString("examPosition", String.valueOf(examPosition));
                                            bundle.putSerializable("EXAM_LIST", EXAM_LIST);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            // Finishing the host activity after starting the
                                            // result screen means Back does not return to the
                                            // test.
                                            getActivity().finish();
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                                    sweetAlertDialog.show();
                                } else if (Status.equalsIgnoreCase("False")) {
                                    customProgressDialogue.dismiss();
                                    FancyToast.makeText(mContext, Messages + "", FancyToast.LENGTH_LONG,
                                            FancyToast.ERROR, false).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(mContext, "Network Issue ", FancyToast.LENGTH_LONG,
                                    FancyToast.ERROR, false).show();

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
            postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(postRequest);
        } else {
            Snackbar.make(mainLayout, "Your device is offline", Snackbar.LENGTH_LONG).show();
        }
    }

}
