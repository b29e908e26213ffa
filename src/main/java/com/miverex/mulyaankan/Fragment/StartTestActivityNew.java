/*
 * Runs a timed multiple-choice test screen. On creation it posts the stored key and test id to
 * load the question paper. It fills two parallel lists: full question data in questionList, and
 * per-question number, answered flag and bookmark flag in queNo. Every way of moving between
 * questions ends in setData, which redraws the screen from both lists at the shared questionIndex.
 * Each answer choice is posted at once through submitQuestion. A countdown to the test's end
 * timestamp calls finishTest when it runs out, as do the confirmed submit and back dialogs. A
 * successful finish opens the result screen and closes this one.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Activity.ViewDialog;
import com.miverex.mulyaankan.Activity.ViewResultDialog;
import com.miverex.mulyaankan.Adapter.QuestionListAdapterNew;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Item;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.Model.TestDetail;
import com.miverex.mulyaankan.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartTestActivityNew extends AppCompatActivity implements FragmentCustomQuestionList.BottomsheetListner {
    /**
     * Parsed from a string extra in onCreate and only handed back, as a string again, to the
     * result screen.
     */
    int examPosition;
    WebView question;
    TextView ans_a, ans_b, ans_c, ans_d,btn_prev,btn_next, btn_submit, down_1, down_2, down_3, base, up_1, up_2, up_3;
    RadioButton opt_a, opt_b, opt_c, opt_d;
    ImageView bookmark;
    LinearLayout select_a, select_b, select_c, select_d;
    /**
     * Status and Messages are overwritten by every server response, so they hold whichever reply
     * arrived last. The two UT timestamps come from the last entry of test_details.
     */
    String UT_start_timestamp, UT_end_timestamp, Status, Messages, test_id, M_key, position,page_name,exam_id,exam_timetable,simple_time;
    FloatingActionButton grid_view,btn_read_paragraph;
    View mView;
    TextView text_view_countdown;
    RelativeLayout mainRelativeNew;
    RecyclerView recycler;
    /**
     * Index i here and index i in queNo describe the same question; queNo gets its entry first in
     * each parsing step.
     */
    private ArrayList<QuestionDetail> questionList;
    /**
     * Filled from test_details; only the timestamps copied into the string fields are used later.
     */
    private ArrayList<TestDetail> testList;
    /**
     * Each Item holds the 1-based question number, an answered flag ("0"/"1") and a bookmark flag
     * ("0"/"1"). The adapter, the bottom sheet and setBackground all read this list.
     */
    private ArrayList<Item> queNo;
    /**
     * Current question position, 0-based. setData writes it; every click handler reads it to know
     * which question to change or submit.
     */
    int questionIndex = 0;
    /**
     * Scratch value reused inside each countdown tick while splitting the remaining time.
     */
    int milliDiff = 0;
    private ProgressDialog customProgressDialogue;
    /**
     * Received from the launching screen and passed on unchanged to the result screen.
     */
    private ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    QuestionListAdapterNew questionListAdapterNew;
    private RequestQueue queue;
    /**
     * Stays null when the end time has already passed, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * Views must be bound before any listener is attached. The handlers below index questionList
     * and queNo at questionIndex, so they rely on getTestData having filled both lists; that
     * request is asynchronous and returns after onCreate ends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test_new);
        findVIewById();
        questionList = new ArrayList<>();
        testList = new ArrayList<>();
        queNo = new ArrayList<>();
        // The key falls back to an empty string when nothing is stored, and is sent as m_key with
        // every request this screen makes.
        SharedPreferences sharedPreferences = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");
        customProgressDialogue = new ProgressDialog(StartTestActivityNew.this, R.style.TransparentProgressDialog);
        // one request at a time, so that an answer reaches the server before the test is finished
        queue = URLs.newSerialRequestQueue(this);
        // All extras are read as strings. examPosition must be a decimal integer, or parseInt
        // throws NumberFormatException and onCreate stops there.
        Bundle bundle = this.getIntent().getExtras();
        test_id = getIntent().getExtras().getString("test_id");
        position = getIntent().getExtras().getString("position");
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        // Unchecked cast of the serialized list; it is only stored and forwarded to the result
        // screen.
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString("exam_id");
        page_name = getIntent().getExtras().getString("page_name");
        exam_timetable = getIntent().getExtras().getString(URLs.EXAM_TIMETABLE);
        // Starts the load; the lists stay empty until the response handler fills them.
        getTestData();

        // A RadioButton checks itself when tapped, so this handler clears only the other three.
        // The answered flag is set to "1" locally at once; submitQuestion's success reply then
        // recomputes it from the stored answer.
        opt_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("A");
                opt_b.setChecked(false);
                opt_c.setChecked(false);
                opt_d.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Same pattern as option A, for answer "B".
        opt_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("B");
                opt_a.setChecked(false);
                opt_c.setChecked(false);
                opt_d.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Same pattern as option A, for answer "C".
        opt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("C");
                opt_a.setChecked(false);
                opt_b.setChecked(false);
                opt_d.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Same pattern as option A, for answer "D".
        opt_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("D");
                opt_a.setChecked(false);
                opt_b.setChecked(false);
                opt_c.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Posts the current question again before moving, then steps forward. Past the end the
        // index is put back. For example, with 10 questions at index 9 the step gives 10, which
        // fails the size check and returns to 9. setData also hides this button on the last
        // question.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitQuestion(questionList.get(questionIndex), questionIndex);
                questionIndex++;
                if (questionIndex < questionList.size()) {
                    setData(questionIndex);
                    // The list is refreshed, scrolled to the new position and told which item is
                    // current, so the horizontal strip follows the displayed question.
                    questionListAdapterNew.resetData(queNo);
                    recycler.getLayoutManager().scrollToPosition(questionIndex);
                    questionListAdapterNew.setUpdate(questionIndex);
                } else {
                    questionIndex--;

                }
            }
        });


        // Mirror of the next handler: stepping below 0 gives -1, which fails the check and is
        // restored to 0.
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitQuestion(questionList.get(questionIndex), questionIndex);
                questionIndex--;
                if (questionIndex >= 0) {
                    setData(questionIndex);
                    questionListAdapterNew.resetData(queNo);
                    recycler.getLayoutManager().scrollToPosition(questionIndex);
                    questionListAdapterNew.setUpdate(questionIndex);
                } else {
                    questionIndex++;
                }
            }
        });


        // The strip cells hold 1-based numbers, so number 5 maps to index 4. An empty text marks a
        // cell that setNumberList hid for being out of range. These jumps call setData only; no
        // answer is posted, since answers are posted when chosen.
        down_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!down_1.getText().toString().equals("")) {
                    int index = Integer.parseInt(down_1.getText().toString());
                    questionIndex = index - 1;
                    setData(questionIndex);
                }
            }
        });

        down_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!down_2.getText().toString().equals("")) {
                    int index = Integer.parseInt(down_2.getText().toString());
                    questionIndex = index - 1;
                    setData(questionIndex);
                }
            }
        });

        down_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!down_3.getText().toString().equals("")) {
                    int index = Integer.parseInt(down_3.getText().toString());
                    questionIndex = index - 1;
                    setData(questionIndex);
                }
            }
        });

        up_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!up_1.getText().toString().equals("")) {
                    int index = Integer.parseInt(up_1.getText().toString());
                    questionIndex = index - 1;
                    setData(questionIndex);
                }
            }
        });

        up_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!up_2.getText().toString().equals("")) {
                    int index = Integer.parseInt(up_2.getText().toString());
                    questionIndex = index - 1;
                    setData(questionIndex);
                }
            }
        });

        up_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!up_3.getText().toString().equals("")) {
                    int index = Integer.parseInt(up_3.getText().toString());
                    questionIndex = index - 1;
                    setData(questionIndex);
                }
            }
        });

        // Tapping the whole option row does not toggle the radio button, so this handler checks A
        // itself as well as clearing the others, then marks and posts the answer like the radio
        // handler.
        select_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("A");
                opt_a.setChecked(true);
                opt_b.setChecked(false);
                opt_c.setChecked(false);
                opt_d.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Row counterpart of option B.
        select_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("B");
                opt_b.setChecked(true);
                opt_a.setChecked(false);
                opt_c.setChecked(false);
                opt_d.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Row counterpart of option C.
        select_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("C");
                opt_c.setChecked(true);
                opt_b.setChecked(false);
                opt_a.setChecked(false);
                opt_d.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Row counterpart of option D.
        select_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queNo.get(questionIndex).setQuestion_flag("1");
                questionList.get(questionIndex).setTA_ans("D");
                opt_d.setChecked(true);
                opt_b.setChecked(false);
                opt_c.setChecked(false);
                opt_a.setChecked(false);
                submitQuestion(questionList.get(questionIndex), questionIndex);
            }
        });

        // Toggles the bookmark between "0" and "1" in queNo and swaps the icon. The state lives
        // only on the device: none of the requests in this class carry it.
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (queNo.get(questionIndex).getQuestion_bookmark().equals("0")) {
                    queNo.get(questionIndex).setQuestion_bookmark("1");
                    bookmark.setBackground(getResources().getDrawable(R.drawable.ic_action_que_bookmark1));
                } else {
                    queNo.get(questionIndex).setQuestion_bookmark("0");
                    bookmark.setBackground(getResources().getDrawable(R.drawable.ic_action_que_bookmark));
                }
            }
        });

        // The sheet receives the live queNo list and the current index. A pick comes back through
        // onBottomSheetClicked.
        grid_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentCustomQuestionList bottomFragment = new FragmentCustomQuestionList(StartTestActivityNew.this, queNo, questionIndex);
                bottomFragment.show(fragmentManager, "bottomFragment");
            }
        });

        // disableTimer only hides the countdown text; the CountDownTimer keeps running while the
        // dialog is open. On Yes, the current answer is queued before the finish request. "No"
        // shows the countdown again.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableTimer();
                new SweetAlertDialog(StartTestActivityNew.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Are you sure you want to submit the test ?\n")
                        .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                submitQuestion(questionList.get(questionIndex), questionIndex);
                                finishTest();
                                sDialog.dismiss();
                            }
                        })
                        .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                enableTimer();
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Opens the paragraph attached to the current question; setData shows this button only
        // when such a paragraph exists.
        btn_read_paragraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewDialog alert = new ViewDialog();
                alert.showDialog(StartTestActivityNew.this, questionList.get(questionIndex).getQuestion_paragraph());
            }
        });
    }

    /**
     * The numbered strip is laid out with base (no_4) in the middle, down_1..down_3 on one side
     * and up_1..up_3 on the other, nearest first. Submit and paragraph buttons start hidden;
     * setData decides when to show them.
     */
    private void findVIewById() {
        question = findViewById(R.id.question_text);
        ans_a = findViewById(R.id.option_a);
        ans_b = findViewById(R.id.option_b);
        ans_c = findViewById(R.id.option_c);
        ans_d = findViewById(R.id.option_d);
        opt_a = findViewById(R.id.check_option_a);
        opt_b = findViewById(R.id.check_option_b);
        opt_c = findViewById(R.id.check_option_c);
        opt_d = findViewById(R.id.check_option_d);
        btn_prev = findViewById(R.id.btn_prev);
        btn_next = findViewById(R.id.btn_next);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setVisibility(View.GONE);
        down_1 = findViewById(R.id.no_3);
        down_2 = findViewById(R.id.no_2);
        down_3 = findViewById(R.id.no_1);
        base = findViewById(R.id.no_4);
        up_1 = findViewById(R.id.no_5);
        up_2 = findViewById(R.id.no_6);
        up_3 = findViewById(R.id.no_7);
        select_a = findViewById(R.id.select_a);
        select_b = findViewById(R.id.select_b);
        select_c = findViewById(R.id.select_c);
        select_d = findViewById(R.id.select_d);
        bookmark = findViewById(R.id.bookmark);
        grid_view = findViewById(R.id.grid_view_items);
        text_view_countdown = findViewById(R.id.text_view_countdown);
        mainRelativeNew = findViewById(R.id.mainRelativeNew);
        recycler = findViewById(R.id.recycler);
        btn_read_paragraph=findViewById(R.id.btn_read_paragraph);
        btn_read_paragraph.setVisibility(View.GONE);
    }

    /**
     * The progress dialog is placed at the bottom and cannot be cancelled by back or by touch;
     * only the response handlers dismiss it.
     */
    private void getTestData() {
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setMessage("Loading question paper.");
        customProgressDialogue.setCanceledOnTouchOutside(false);
        final StringRequest sr = new StringRequest(Request.Method.POST, URLs.START_TEST,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");

                            // "True" is matched exactly, while "False" is matched in any letter
                            // case.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();

                                JSONArray jsonArray = null;
                                try {
                                    // A missing question_details array, or any missing key inside
                                    // a question, throws JSONException. That is handled by the
                                    // outer handler of this block, which shows "Network Error" and
                                    // closes the screen.
                                    jsonArray = obj.getJSONArray("question_details");
                                    // A failure on one question stops reading the rest of the list
                                    try {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject questionJson = jsonArray.getJSONObject(i);
                                            QuestionDetail qurObj = new QuestionDetail();
                                            // A question counts as answered unless its saved
                                            // answer is empty or "-". For example, TA_ans "B"
                                            // gives Item("3","1","0") for the third question,
                                            // while "-" gives Item("3","0","0"). Bookmarks always
                                            // start at "0".
                                            if (questionJson.getString("TA_ans").equalsIgnoreCase("") || questionJson.getString("TA_ans").equalsIgnoreCase("-")) {
                                                queNo.add(new Item(String.valueOf(i + 1), "0","0"));
                                            } else {
                                                queNo.add(new Item(String.valueOf(i + 1), "1","0"));
                                            }
                                            qurObj.setTA_id(questionJson.getString("TA_id"));
                                            qurObj.setTA_UT_id(questionJson.getString("TA_UT_id"));
                                            qurObj.setTA_question_id(questionJson.getString("TA_question_id"));
                                            qurObj.setTA_ans(questionJson.getString("TA_ans"));
                                            qurObj.setTA_time(questionJson.getString("TA_time"));
                                            qurObj.setTA_status(questionJson.getString("TA_status"));
                                            // Normalises the status so that any value other than
                                            // "1" is stored as "0"; for example "2" or "" both
                                            // become "0".
                                            if (qurObj.getTA_status().equals("1")) {
                                                qurObj.setTA_status("1");
                                            } else {
                                                qurObj.setTA_status("0");
                                            }
                                            qurObj.setTA_marks(questionJson.getString("TA_marks"));
                                            qurObj.setQuestion_id(questionJson.getString("question_id"));
                                            qurObj.setQuestion_name(questionJson.getString("question_name"));
                                            qurObj.setQuestion_paragraph(questionJson.getString("question_paragraph"));
                                            qurObj.setQuestion_opt_A(questionJson.getString("question_opt_A"));
                                            qurObj.setQuestion_opt_B(questionJson.getString("question_opt_B"));
                                            qurObj.setQuestion_opt_C(questionJson.getString("question_opt_C"));
                                            qurObj.setQuestion_opt_D(questionJson.getString("question_opt_D"));
                                            qurObj.setQuestion_marks_opt_A(questionJson.getString("question_marks_opt_A"));
                                            qurObj.setQuestion_marks_opt_B(questionJson.getString("question_marks_opt_B"));
                                            qurObj.setQuestion_marks_opt_C(questionJson.getString("question_marks_opt_C"));
                                            qurObj.setQuestion_marks_opt_D(questionJson.getString("question_marks_opt_D"));
                                            qurObj.setQuestion_ans(questionJson.getString("question_ans"));
                                            qurObj.setQuestion_ans_desc(questionJson.getString("question_ans_desc"));
                                            qurObj.setQuestion_test_id(questionJson.getString("question_test_id"));
                                            qurObj.setQuestion_type(questionJson.getString("question_type"));
                                            // The answered state shown in the UI is tracked in
                                            // queNo; the flag on the question object itself is
                                            // always reset to "0" here.
                                            qurObj.setQuestion_flag("0");
                                            questionList.add(qurObj);
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // With an empty test_details array the timestamps stay
                                        // null, and parsing the end time in test_time throws
                                        // NullPointerException. A timestamp not in yyyy-MM-dd
                                        // HH:mm:ss form does the same. Either case lands in this
                                        // catch, which shows "Network Error" and closes the
                                        // screen.
                                        JSONArray jsonArray1 = obj.getJSONArray("test_details");
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            JSONObject testJson = jsonArray1.getJSONObject(i);
                                            TestDetail testObj = new TestDetail();
                                            testObj.setUT_id(testJson.getString("UT_id"));
                                            testObj.setUT_user_id(testJson.getString("UT_user_id"));
                                            testObj.setUT_test_id(testJson.getString("UT_test_id"));
                                            testObj.setUT_start_timestamp(testJson.getString("UT_start_timestamp"));
                                            testObj.setUT_end_timestamp(testJson.getString("UT_end_timestamp"));
                                            UT_start_timestamp = testJson.getString("UT_start_timestamp");
                                            UT_end_timestamp = testJson.getString("UT_end_timestamp");
                                            testList.add(testObj);
                                        }
                                        // Order matters. setData runs before setAdapter, so the
                                        // adapter is still null during this first call; setData
                                        // guards its adapter refresh for that reason. test_time
                                        // then starts the countdown and setAdapter builds the
                                        // list.
                                        setData(questionIndex);
                                        test_time(UT_start_timestamp, UT_end_timestamp);
                                        setAdapter(queNo);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                        Toast.makeText(StartTestActivityNew.this, "Network Error", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(StartTestActivityNew.this, "Network Error", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                Toast.makeText(StartTestActivityNew.this, Messages, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogue.dismiss();
                Toast.makeText(StartTestActivityNew.this, "Network Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap();
                map.put("m_key", M_key);
                map.put("test_id", test_id);
                return map;
            }
        };
        // Uses Volley's default timeout, retry count and backoff multiplier, set explicitly on the
        // request.
        int MY_SOCKET_TIMEOUT_MS = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        sr.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);

    }

    /**
     * Posts one question's answer. When ConnectivityReceiver reports no connection nothing is sent
     * and no message is shown; the local answer and flag remain as set by the caller. The index i
     * locates the matching queNo entry for the reply.
     */
    private void submitQuestion(QuestionDetail qurObj, int i) {
        if (ConnectivityReceiver.isConnected()) {
            final StringRequest sr = new StringRequest(Request.Method.POST, URLs.SUBMIT_TEST,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                Log.e("person", String.valueOf(obj));
                                Status = obj.getString("status");
                                Messages = obj.getString("messages");
                                if (Status.equals("True")) {
                                    // On success the answered flag is derived from the answer
                                    // actually stored. For example, "C" gives "1", while "" or "-"
                                    // gives "0". So a question visited but never answered stays
                                    // unanswered.
                                    if (qurObj.getTA_ans().equalsIgnoreCase("") || qurObj.getTA_ans().equalsIgnoreCase("-")) {
                                        queNo.get(i).setQuestion_flag("0");
                                    } else {
                                        queNo.get(i).setQuestion_flag("1");
                                    }
                                } else if (Status.equalsIgnoreCase("False")) {
                                    FancyToast.makeText(StartTestActivityNew.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FancyToast.makeText(StartTestActivityNew.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap();
                    map.put("m_key", M_key);
                    map.put("TA_id", qurObj.getTA_id());
                    map.put("TA_ans", qurObj.getTA_ans());
                    map.put("TA_time", "00");
                    map.put("test_type", "1");
                    return map;
                }
            };
            int MY_SOCKET_TIMEOUT_MS = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            sr.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Keeps Volley from storing these replies in its response cache.
            sr.setShouldCache(false);
            queue.add(sr);
        }
    }

    /**
     * Ends the test on the server. It is reached from the submit dialog, the back dialog and the
     * countdown's end. When offline it only shows a Snackbar and sends nothing, and that includes
     * the call made when the countdown expires.
     */
    private void finishTest() {
        if (ConnectivityReceiver.isConnected()) {
            customProgressDialogue.show();
            customProgressDialogue.setCancelable(false);
            customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
            customProgressDialogue.setCanceledOnTouchOutside(false);
            final StringRequest sr = new StringRequest(Request.Method.POST, URLs.FINISH_TEST,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                Log.e("person", String.valueOf(obj));
                                Status = obj.getString("status");
                                Messages = obj.getString("messages");
                                if (Status.equals("True")) {
                                    customProgressDialogue.dismiss();
                                    // The success dialog cannot be dismissed by back or by touch
                                    // outside. Its only button leads to the result screen.
                                    SweetAlertDialog pDialog = new SweetAlertDialog(StartTestActivityNew.this);
                                    pDialog.setCanceledOnTouchOutside(false);
                                    pDialog.setContentText("Your test has been successfully submitted.\n");
                                    pDialog.setCancelable(false);
                                    pDialog.setConfirmButton("View Result", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // The result screen receives the same position, test
                                            // id, exam list and examPosition this screen got, with
                                            // the page name fixed to "Tests". examPosition goes
                                            // back to a string to match how onCreate read it.
                                            Bundle bundle = new Bundle();
                                            Intent intent = new Intent(getApplicationContext(), ViewResultDialog.class);
                                            bundle.putString("position", position);
                                            bundle.putString("test_id", test_id);
                                            bundle.putString(URLs.PAGE_NAME, "Tests");
                                            bundle.putString("examPosition", String.valueOf(examPosition));
                                            bundle.putSerializable("EXAM_LIST", EXAM_LIST);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            // Closes this screen so back from the result screen
                                            // does not return into the finished test.
                                            finish();
                                        }
                                    });
                                    pDialog.show();

                                } else if (Status.equalsIgnoreCase("False")) {
                                    customProgressDialogue.dismiss();
                                    FancyToast.makeText(StartTestActivityNew.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customProgressDialogue.dismiss();
                    FancyToast.makeText(StartTestActivityNew.this, "Network Issue " + error.getMessage(), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap();
                    map.put("m_key", M_key);
                    map.put("test_id", test_id);
                    return map;
                }
            };
            int MY_SOCKET_TIMEOUT_MS = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            sr.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(sr);
        } else {
            Snackbar.make(mainRelativeNew, "Your device is offline", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the horizontal question-number list over the same queNo instance the rest of the
     * screen mutates. Later changes reach it through resetData.
     */
    private void setAdapter(List<Item> queNo) {
        questionListAdapterNew = new QuestionListAdapterNew(queNo, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(questionListAdapterNew);
    }

    /**
     * Fills the seven-cell number strip around the current question. base shows the 1-based
     * number, with up to three neighbours on each side; cells outside 1..size are blanked and made
     * invisible. For example, with 10 questions at index 8, base is 9, down cells read 8, 7, 6 and
     * up_1 reads 10, with up_2 and up_3 hidden.
     */
    private void setNumberList(int questionIndex) {
        int nextquestionIndex = questionIndex + 1;
        int totalquestion = questionList.size();
        if (nextquestionIndex <= questionList.size()) {
            // nextquestionIndex is 0 only when the index is -1. In that case base keeps its
            // previous text, and the neighbours are computed from that.
            if (nextquestionIndex != 0) {
                base.setText(String.valueOf(nextquestionIndex));
            }

            // Neighbours are computed from the text just written to base, not from the argument.
            int number = Integer.parseInt(base.getText().toString());
            if (number > 1) {
                down_1.setText(String.valueOf(number - 1));
                down_1.setVisibility(View.VISIBLE);
                setBackground(down_1.getText().toString(), "down_1");
            } else {
                down_1.setText("");
                down_1.setVisibility(View.INVISIBLE);
            }

            if (number > 2) {
                down_2.setText(String.valueOf(number - 2));
                down_2.setVisibility(View.VISIBLE);
                setBackground(down_2.getText().toString(), "down_2");
            } else {
                down_2.setText("");
                down_2.setVisibility(View.INVISIBLE);
            }

            if (number > 3) {
                down_3.setText(String.valueOf(number - 3));
                down_3.setVisibility(View.VISIBLE);
                setBackground(down_3.getText().toString(), "down_3");
            } else {
                down_3.setText("");
                down_3.setVisibility(View.INVISIBLE);
            }

            if (number + 1 <= totalquestion) {
                up_1.setText(String.valueOf(number + 1));
                up_1.setVisibility(View.VISIBLE);
                setBackground(up_1.getText().toString(), "up_1");
            } else {
                up_1.setText("");
                up_1.setVisibility(View.INVISIBLE);
            }

            if (number + 2 <= totalquestion) {
                up_2.setText(String.valueOf(number + 2));
                up_2.setVisibility(View.VISIBLE);
                setBackground(up_2.getText().toString(), "up_2");
            } else {
                up_2.setText("");
                up_2.setVisibility(View.INVISIBLE);
            }

            if (number + 3 <= totalquestion) {
                up_3.setText(String.valueOf(number + 3));
                up_3.setVisibility(View.VISIBLE);
                setBackground(up_3.getText().toString(), "up_3");
            } else {
                up_3.setText("");
                up_3.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Colours one strip cell from its question's state. number is the 1-based text of the cell, so
     * "4" reads queNo entry 3. A bookmark takes priority over the answered flag, so a bookmarked
     * answered question still shows the third style.
     */
    private void setBackground(String number, String setNo) {
        String questionFlag;
        int queNumber = Integer.parseInt(number) - 1;

        // State code: "1" unanswered and not bookmarked, "2" answered and not bookmarked, "3"
        // bookmarked. For example, bookmark "0" with flag "1" gives "2".
        if (queNo.get(queNumber).getQuestion_bookmark().equalsIgnoreCase("0")) {
            if (queNo.get(queNumber).getQuestion_flag().equalsIgnoreCase("0")) {
                questionFlag = "1";
            } else {
                questionFlag = "2";
            }
        } else {
            questionFlag = "3";
        }

        // Each branch applies the same three styles to a different cell. Code "1" gives black text
        // on gray, "2" white on green, and "3" white on purple. An unknown cell name matches no
        // case and changes nothing.
        switch (setNo) {
            case "down_1":
                if (questionFlag.equalsIgnoreCase("1")) {
                    down_1.setTextColor(getResources().getColor(R.color.black_color));
                    down_1.setBackground(getResources().getDrawable(R.drawable.gray));
                } else if (questionFlag.equalsIgnoreCase("2")) {
                    down_1.setTextColor(getResources().getColor(R.color.white));
                    down_1.setBackground(getResources().getDrawable(R.drawable.green));
                } else {
                    down_1.setTextColor(getResources().getColor(R.color.white));
                    down_1.setBackground(getResources().getDrawable(R.drawable.purple));
                }
                break;
            case "down_2":
                if (questionFlag.equalsIgnoreCase("1")) {
                    down_2.setTextColor(getResources().getColor(R.color.black_color));
                    down_2.setBackground(getResources().getDrawable(R.drawable.gray));
                } else if (questionFlag.equalsIgnoreCase("2")) {
                    down_2.setTextColor(getResources().getColor(R.color.white));
                    down_2.setBackground(getResources().getDrawable(R.drawable.green));
                } else {
                    down_2.setTextColor(getResources().getColor(R.color.white));
                    down_2.setBackground(getResources().getDrawable(R.drawable.purple));
                }
                break;
            case "down_3":
                if (questionFlag.equalsIgnoreCase("1")) {
                    down_3.setTextColor(getResources().getColor(R.color.black_color));
                    down_3.setBackground(getResources().getDrawable(R.drawable.gray));
                } else if (questionFlag.equalsIgnoreCase("2")) {
                    down_3.setTextColor(getResources().getColor(R.color.white));
                    down_3.setBackground(getResources().getDrawable(R.drawable.green));
                } else {
                    down_3.setTextColor(getResources().getColor(R.color.white));
                    down_3.setBackground(getResources().getDrawable(R.drawable.purple));
                }
                break;
            case "up_1":
                if (questionFlag.equalsIgnoreCase("1")) {
                    up_1.setTextColor(getResources().getColor(R.color.black_color));
                    up_1.setBackground(getResources().getDrawable(R.drawable.gray));
                } else if (questionFlag.equalsIgnoreCase("2")) {
                    up_1.setTextColor(getResources().getColor(R.color.white));
                    up_1.setBackground(getResources().getDrawable(R.drawable.green));
                } else {
                    up_1.setTextColor(getResources().getColor(R.color.white));
                    up_1.setBackground(getResources().getDrawable(R.drawable.purple));
                }
                break;
            case "up_2":
                if (questionFlag.equalsIgnoreCase("1")) {
                    up_2.setTextColor(getResources().getColor(R.color.black_color));
                    up_2.setBackground(getResources().getDrawable(R.drawable.gray));
                } else if (questionFlag.equalsIgnoreCase("2")) {
                    up_2.setTextColor(getResources().getColor(R.color.white));
                    up_2.setBackground(getResources().getDrawable(R.drawable.green));
                } else {
                    up_2.setTextColor(getResources().getColor(R.color.white));
                    up_2.setBackground(getResources().getDrawable(R.drawable.purple));
                }
                break;
            case "up_3":
                if (questionFlag.equalsIgnoreCase("1")) {
                    up_3.setTextColor(getResources().getColor(R.color.black_color));
                    up_3.setBackground(getResources().getDrawable(R.drawable.gray));
                } else if (questionFlag.equalsIgnoreCase("2")) {
                    up_3.setTextColor(getResources().getColor(R.color.white));
                    up_3.setBackground(getResources().getDrawable(R.drawable.green));
                } else {
                    up_3.setTextColor(getResources().getColor(R.color.white));
                    up_3.setBackground(getResources().getDrawable(R.drawable.purple));
                }
                break;
        }
    }


    /**
     * Redraws every part of the screen that depends on the current question, and stores the index
     * as the new current position. It is the common end point of next, previous, strip,
     * bottom-sheet and initial-load navigation.
     */
    public void setData(int questionIndex) {
        this.questionIndex = questionIndex;
        // All four options are cleared first, so a stored answer other than A to D (for example ""
        // or "-") leaves none checked.
        opt_a.setChecked(false);
        opt_b.setChecked(false);
        opt_c.setChecked(false);
        opt_d.setChecked(false);
        if (questionList.get(questionIndex).getTA_ans().equals("A")) {
            opt_a.setChecked(true);
        } else if (questionList.get(questionIndex).getTA_ans().equals("B")) {
            opt_b.setChecked(true);
        } else if (questionList.get(questionIndex).getTA_ans().equals("C")) {
            opt_c.setChecked(true);
        } else if (questionList.get(questionIndex).getTA_ans().equals("D")) {
            opt_d.setChecked(true);
        }
        if (queNo.get(questionIndex).getQuestion_bookmark().equalsIgnoreCase("1")) {
            bookmark.setBackground(getResources().getDrawable(R.drawable.ic_action_que_bookmark1));
        } else {
            bookmark.setBackground(getResources().getDrawable(R.drawable.ic_action_que_bookmark));
        }
        // The question text is rendered as HTML in the WebView with no base URL. The option texts
        // go into plain TextViews.
        question.loadDataWithBaseURL(null, questionList.get(questionIndex).getQuestion_name(), "text/html", "UTF-8", null);
        ans_a.setText(questionList.get(questionIndex).getQuestion_opt_A());
        ans_b.setText(questionList.get(questionIndex).getQuestion_opt_B());
        ans_c.setText(questionList.get(questionIndex).getQuestion_opt_C());
        ans_d.setText(questionList.get(questionIndex).getQuestion_opt_D());
        // On the last question the next button is replaced by submit; on every other question the
        // reverse. This is the only place submit becomes visible.
        if (questionIndex == questionList.size() - 1) {
            btn_next.setVisibility(View.GONE);
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
        }

        // The adapter is still null on the first call from the load handler, so the refresh is
        // wrapped to let that call continue.
        try {
            questionListAdapterNew.resetData(queNo);
        }catch (Exception e){e.printStackTrace();}

        // The literal "null" is tested because org.json's getString turns a JSON null into the
        // string "null". A blank, "-" or null paragraph hides the read button.
        String isPargraph=questionList.get(questionIndex).getQuestion_paragraph();
        if (isPargraph.equalsIgnoreCase("") || isPargraph.equalsIgnoreCase("-") || isPargraph.equalsIgnoreCase("null")){
            btn_read_paragraph.setVisibility(View.GONE);
        }else {
            btn_read_paragraph.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is the index that was current when the sheet opened, and item is the chosen target.
     * The answer at the old position is posted first, then the screen and the list move to the
     * target.
     */
    @Override
    public void onBottomSheetClicked(int item, int position) {
        this.questionIndex = position;
        submitQuestion(questionList.get(questionIndex), questionIndex);
        setData(item);
        questionListAdapterNew.resetData(queNo);
        recycler.getLayoutManager().scrollToPosition(item);
        questionListAdapterNew.setUpdate(item);
        this.questionIndex = item;
    }

    // Counts down to the test's end time and submits the test when it runs out
    private void test_time(String UT_start_timestamp, String UT_end_timestamp) {
        // Now is formatted and parsed back through the same pattern, so it drops its milliseconds
        // and matches the end time's whole-second precision.
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat endTimetable = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dtf.format(calendar.getTime());

        ParsePosition pos = new ParsePosition(0);
        Date stringDate = dtf.parse(time, pos);
        long time1 = stringDate.getTime();

        ParsePosition end_pos = new ParsePosition(0);
        // The end timestamp is parsed in the device's default time zone. A null or non-matching
        // string makes parse throw or return null, and either way the error reaches the load
        // handler's NullPointerException catch.
        Date end_stringDate = endTimetable.parse(UT_end_timestamp, end_pos);
        long endTime = end_stringDate.getTime();

        // Remaining milliseconds; e.g. end 10:30:00 with now 10:00:00 gives 1,800,000, a 30-minute
        // countdown ticking once per second.
        long diff = endTime-time1;


        if (diff > 0) {
            countDownTimer = new CountDownTimer(diff, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Splits the remaining time. For example, 3,725,000 ms gives 1 hour, leaving
                    // 125,000; that gives 2 minutes, leaving 5,000; that gives 5 seconds. The
                    // label reads "1:2:5", with no zero padding.
                    int hours = (int) (millisUntilFinished / 3600000);
                    milliDiff = (int) (millisUntilFinished % 3600000);

                    int minutes = milliDiff / 60000;
                    milliDiff %= 60000;

                    int seconds = milliDiff / 1000;

                    String time_str = hours + ":" + minutes + ":" + seconds;

                    text_view_countdown.setText(time_str);

                    Log.d("TAG", "test_time: " + hours + ":" + minutes + ":" + seconds);

                }

                public void onFinish() {
                    // This exact text is what onBackPressed tests to tell that time has run out,
                    // so the back dialog stops appearing afterwards.
                    text_view_countdown.setText("00:00:00");
                    finishTest();
                }


            }.start();
        } else {
            // When the end time is now or already past, no timer starts and finishTest is not
            // called from here. The countdown label keeps its layout text.
            Toast.makeText(getApplicationContext(), "Exam Ended", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelling stops a pending onFinish from calling finishTest after the screen is gone.
     * queue.stop halts dispatch of any requests still waiting.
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
     * Only the label is hidden; the CountDownTimer keeps running, so the test can still finish on
     * time while a dialog is open.
     */
    public void disableTimer() {
        text_view_countdown.setVisibility(View.INVISIBLE);
    }

    public void enableTimer() {
        text_view_countdown.setVisibility(View.VISIBLE);
    }

    /**
     * super is never called, so back never closes the screen by itself. Once the countdown label
     * reads "00:00:00" back does nothing, and offline it only shows a Snackbar.
     */
    @Override
    public void onBackPressed() {
        if (!text_view_countdown.getText().toString().equals("00:00:00")) {
            if (ConnectivityReceiver.isConnected()) {
                disableTimer();
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Alert")
                        .setContentText("Are you sure you want to submit the test ?\n")
                        .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Yes goes straight to finishTest without posting the current
                                // question again; answers were already sent when chosen.
                                finishTest();
                            }
                        })
                        .setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                enableTimer();
                                sDialog.dismiss();
                            }
                        })
                        .show();
            } else {
                Snackbar.make(mainRelativeNew, "Your device is offline", Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
