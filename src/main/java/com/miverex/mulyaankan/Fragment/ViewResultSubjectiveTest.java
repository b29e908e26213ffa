/*
 * Shows the result of one subjective test. It posts the stored key and the test id to the result
 * endpoint, and fills the marks and answer counts from the reply. Each answer entry becomes a
 * question record plus two download items: one for the question paper and one for the checked
 * answer sheet. The download items are wrapped as file items and shown in two lists. init must run
 * before findViewById and webSetting, because the web client and the request both use the progress
 * dialog and the intent values that init sets. Back navigation rebuilds the exam bundle and
 * reopens the test tab screen.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.miverex.mulyaankan.Adapter.SubjectiveDownloadListAdapter;
import com.miverex.mulyaankan.Adapter.SubjectiveResultDownloadListAdapter;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.QuestionDetail;
import com.miverex.mulyaankan.Model.TestDetail;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.model.DownloadItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the item click listener for both download adapters.
 */
public class ViewResultSubjectiveTest extends AppCompatActivity implements OnItemClickListener {

    /**
     * Adapter for the question paper downloads, built in setupRecycler once the reply has been
     * parsed.
     */
    SubjectiveDownloadListAdapter adapter;
    /**
     * Adapter for the checked answer sheet downloads; it shares questionList with the first
     * adapter.
     */
    SubjectiveResultDownloadListAdapter adapter1;
    private RelativeLayout layout;
    TextView examName, error_msg;
    private WebView webQuestion;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    /**
     * Status and Messages hold the last reply's status and message text; M_key comes from shared
     * preferences and the rest come from the launching intent.
     */
    private String test_id,Status,Messages,M_key,exam_id,page_name,exam_timetable,position;
    private ArrayList<QuestionDetail> questionList;
    private ArrayList<TestDetail> testList;
    private ImageView data_not_found,bac_press;
    /**
     * Parallel to questionList: entry i of notesList is the question paper and entry i of
     * notesList1 is the answer sheet for question i.
     */
    public ArrayList<DownloadItem> notesList, notesList1;
    private RequestQueue rQueue;
    private int examPosition ;
    private LinearLayout paid_layout;
    TextView correct_ans,wrong_ans,total_marks,examDate;
    /**
     * Replaced in init by the list passed in the intent; examPosition indexes into it, so that
     * index must exist or later get calls throw.
     */
    private ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    List<DownloadItem> downloadList = new ArrayList<>();
    private ProgressDialog customProgressDialogue;
    private String simple_time ;
    /**
     * list and list1 wrap notesList and notesList1 as file items, in the same order, and are the
     * data the two adapters display.
     */
    List<FileItem> list = new ArrayList<>();
    List<FileItem> list1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE stops screenshots and keeps the window off non-secure displays, so the
        // result sheets cannot be captured from the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_subjective_test);

        // init must come first because it creates the progress dialog and reads the extras, and
        // later steps depend on both.
        init();
        findViewById();
        webSetting();

        // The back arrow passes the same bundle as onBackPressed, but it does not finish this
        // activity, so this screen stays on the back stack.
        bac_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(URLs.PAGE_NAME, page_name);
                bundle.putString(URLs.EXAM_ID, EXAM_LIST.get(examPosition).getExam_id());
                bundle.putString("examPosition", String.valueOf(examPosition));
                bundle.putString(URLs.EXAM_NAME, EXAM_LIST.get(examPosition).getExam_name());
                bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                bundle.putSerializable("EXAM_LIST", EXAM_LIST);
                Intent intent = new Intent(ViewResultSubjectiveTest.this, Activity_Test_Tab.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Throws if the intent's list is shorter than examPosition + 1.
        examName.setText(EXAM_LIST.get(examPosition).getExam_name());

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // These layout managers are replaced in setupRecycler when the adapters are attached.
        recyclerView.setLayoutManager(layoutManager);

        recyclerView1.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        recyclerView1.setLayoutManager(layoutManager1);

        getTestData();
        if (error_msg.getText().toString().equals("Mulyaankan has not yet uploaded your checked answersheet pdf")){
            total_marks.setText("-");
        }
    }

    private void webSetting() {
        webQuestion.setWebViewClient(new MyWebViewClient());
        // JavaScript, window opening, plugins and autoplay without a user gesture are all enabled,
        // so pages shown here can play media and open windows on their own.
        webQuestion.getSettings().setJavaScriptEnabled(true);
        webQuestion.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webQuestion.getSettings().setPluginState(WebSettings.PluginState.ON);
        webQuestion.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webQuestion.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Every value except M_key comes from the intent extras, so a launch without extras fails
     * here. A missing or non-numeric examPosition makes parseInt throw a NumberFormatException.
     */
    private void init() {
        sessionManager = new SessionManager(this);
        questionList = new ArrayList<>();
        testList = new ArrayList<>();
        notesList = new ArrayList<>();
        notesList1 = new ArrayList<>();
        downloadList = new ArrayList<>();
        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);
        // An absent M_KEY gives an empty string, which is still sent as the m_key parameter.
        SharedPreferences preferences = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = preferences.getString("M_KEY", "");
        Bundle bundle = getIntent().getExtras();
        test_id = getIntent().getExtras().getString("test_id");
        position = getIntent().getExtras().getString("position");
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString("exam_id");
        page_name = getIntent().getExtras().getString("page_name");
        exam_timetable = getIntent().getExtras().getString(URLs.EXAM_TIMETABLE);
    }

    private void findViewById() {
        layout = (RelativeLayout) findViewById(R.id.layout);
        examName = (TextView) findViewById(R.id.examName);
        webQuestion = (WebView) findViewById(R.id.webQuestion);
        recyclerView = (RecyclerView) findViewById(R.id.notesList);
        recyclerView1 = (RecyclerView) findViewById(R.id.notesList1);
        bac_press= (ImageView) findViewById(R.id.bac_press) ;
        total_marks= (TextView) findViewById(R.id.total_marks) ;
        correct_ans= (TextView) findViewById(R.id.correct_ans) ;
        wrong_ans= (TextView) findViewById(R.id.wrong_ans) ;
        error_msg= (TextView) findViewById(R.id.error_msg) ;
    }

    /**
     * Keeps navigation inside the WebView and ties the shared progress dialog to page loads.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps links inside this view instead of
            // handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The isShowing check stops a second show when a new page starts while the dialog is
            // already up.
            if (!customProgressDialogue.isShowing()){
                customProgressDialogue.show();
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (customProgressDialogue != null){
                customProgressDialogue.dismiss();
            }
        }
    }

    /**
     * Shows a progress dialog, then queues one POST request. The reply comes back on the main
     * thread, which fills the score views, builds the three parallel lists and attaches both
     * adapters.
     */
    private void getTestData() {

        // This is called from onCreate, which is already on the UI thread, so the runnable runs at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    customProgressDialogue.show();
                    // Gravity.BOTTOM puts the dialog at the foot of the screen. The
                    // BadTokenException catch lets a dialog that cannot be attached to the window
                    // fail quietly.
                    customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                    customProgressDialogue.setCancelable(false);
                    customProgressDialogue.setCanceledOnTouchOutside(false);
                } catch (WindowManager.BadTokenException exception) {
                }
            }
        });

        // A new request queue is created on each call rather than reusing rQueue.
        RequestQueue volleyQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, URLs.VIEW_RESULT_TEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            // A missing status or messages key throws a JSONException here, which
                            // leads to the network issue toast below.
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");

                            // The match with True is case sensitive, but the match with False
                            // ignores case. Any other status dismisses nothing and shows no
                            // message.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                // Shows marks as obtained/total, for example 14/20 when exam_marks
                                // is 14 and total_marks is 20. The loop below may reset it to a
                                // dash.
                                total_marks.setText(obj.getString("exam_marks") + "/" + obj.getString("total_marks"));
                                correct_ans.setText(obj.getString("correct_ans"));
                                wrong_ans.setText(obj.getString("wrong_ans"));

                                JSONArray jsonArray = obj.getJSONArray("ans_data");
                                try {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        // Both tokens come from the current epoch second and the
                                        // index. With tsLong 500 and j 3, ts is 500_3 and ts1 is
                                        // 5003, which keeps the two items of one question apart.
                                        Long tsLong = System.currentTimeMillis()/1000;
                                        String ts = tsLong.toString()+"_"+j;
                                        String ts1 = tsLong.toString()+j;
                                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                                        DownloadItem downloadItem = new DownloadItem();
                                        // The question paper URL is used both for this download
                                        // item and for the question record below.
                                        downloadItem.setUri(jsonObject.getString("question_pdf"));
                                        downloadItem.setToken(ts);
                                        DownloadItem downloadItem1 = new DownloadItem();
                                        downloadItem1.setUri(jsonObject.getString("TA_admin_ans_doc"));
                                        downloadItem1.setToken(ts1);

                                        // Every key is read with getString, so a missing key ends
                                        // the loop with a JSONException, while entries already
                                        // added stay in the lists.
                                        QuestionDetail questionDetail = new QuestionDetail();
                                        questionDetail.setTA_id(jsonObject.getString("TA_id"));
                                        questionDetail.setTA_UT_id(jsonObject.getString("TA_UT_id"));
                                        questionDetail.setTA_question_id(jsonObject.getString("TA_question_id"));
                                        questionDetail.setTA_ans(jsonObject.getString("TA_ans"));
                                        questionDetail.setTA_time(jsonObject.getString("TA_time"));
                                        questionDetail.setTA_status(jsonObject.getString("TA_status"));
                                        questionDetail.setTA_marks(jsonObject.getString("TA_marks"));
                                        questionDetail.setQuestion_id(jsonObject.getString("question_id"));
                                        questionDetail.setQuestion_name(jsonObject.getString("question_name"));
                                        questionDetail.setQuestion_paragraph(jsonObject.getString("question_paragraph"));
                                        questionDetail.setQuestion_opt_A(jsonObject.getString("question_opt_A"));
                                        questionDetail.setQuestion_opt_B(jsonObject.getString("question_opt_B"));
                                        questionDetail.setQuestion_opt_C(jsonObject.getString("question_opt_C"));
                                        questionDetail.setQuestion_opt_D(jsonObject.getString("question_opt_D"));
                                        questionDetail.setQuestion_marks_opt_A(jsonObject.getString("question_marks_opt_A"));
                                        questionDetail.setQuestion_marks_opt_B(jsonObject.getString("question_marks_opt_B"));
                                        questionDetail.setQuestion_marks_opt_C(jsonObject.getString("question_marks_opt_C"));
                                        questionDetail.setQuestion_marks_opt_D(jsonObject.getString("question_marks_opt_D"));
                                        questionDetail.setQuestion_ans(jsonObject.getString("question_ans"));
                                        questionDetail.setTA_admin_ans_doc(jsonObject.getString("TA_admin_ans_doc"));
                                        questionDetail.setQuestion_ans_desc(jsonObject.getString("question_ans_desc"));
                                        questionDetail.setQuestion_test_id(jsonObject.getString("question_test_id"));
                                        questionDetail.setQuestion_type(jsonObject.getString("question_type"));
                                        // Each record starts with question_flag set to 0.
                                        questionDetail.setQuestion_flag("0");
                                        questionDetail.setQuestion_pdf(jsonObject.getString("question_pdf"));

                                        // These three adds happen together, which keeps index i
                                        // the same across notesList, notesList1 and questionList.
                                        notesList.add(downloadItem);
                                        notesList1.add(downloadItem1);
                                        questionList.add(questionDetail);

                                        // "-" means the checked answer sheet has not been uploaded yet
                                        if (jsonObject.getString("TA_admin_ans_doc").equalsIgnoreCase("-")){
                                            // Each entry overwrites the visibility and the marks
                                            // text, so the last entry in ans_data decides what is
                                            // finally shown.
                                            recyclerView1.setVisibility(View.GONE);
                                            error_msg.setVisibility(View.VISIBLE);
                                            total_marks.setText("-");
                                        }else {
                                            recyclerView1.setVisibility(View.VISIBLE);
                                            error_msg.setVisibility(View.GONE);
                                            total_marks.setText(obj.getString("exam_marks") + "/" + obj.getString("total_marks"));
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                                // This appends to list and list1 without clearing them first, so
                                // they stay aligned with the note lists only while this runs once.
                                copyDownloadListToMyCustomList(notesList,list);
                                copyDownloadListToMyCustomList(notesList1,list1);
                                setupRecycler(questionList);
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                FancyToast.makeText(ViewResultSubjectiveTest.this, ""+Messages,FancyToast.LENGTH_LONG, FancyToast.ERROR,false).show();
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or that lacks an expected key, is
                            // reported to the user as a network issue.
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(ViewResultSubjectiveTest.this, "Network Issue ",FancyToast.LENGTH_LONG, FancyToast.ERROR,false).show();
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts and HTTP errors once Volley's retries are used up.
                customProgressDialogue.dismiss();
                FancyToast.makeText(ViewResultSubjectiveTest.this, "Network Issue ",FancyToast.LENGTH_LONG, FancyToast.ERROR,false).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("test_id", test_id);
                Log.e("test_id",test_id);
                return params;
            }
        };

        // Uses Volley's default timeout, retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyQueue.add(request);
    }

    /**
     * Builds both adapters from the same questionList and the same item layout, with one adapter
     * on each RecyclerView. Each adapter gets this activity as its click listener and the selected
     * exam from EXAM_LIST.
     */
    public void setupRecycler(ArrayList<QuestionDetail> questionList) {
        adapter = new SubjectiveDownloadListAdapter(ViewResultSubjectiveTest.this, recyclerView, list, R.layout.download_list_item_subjectivew, questionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ViewResultSubjectiveTest.this, RecyclerView.VERTICAL, false);
        adapter.setOnItemClickListener(ViewResultSubjectiveTest.this);
        adapter.addItemsExam(EXAM_LIST,examPosition);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter1 = new SubjectiveResultDownloadListAdapter(ViewResultSubjectiveTest.this, recyclerView1, list1, R.layout.download_list_item_subjectivew, questionList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(ViewResultSubjectiveTest.this, RecyclerView.VERTICAL, false);
        adapter1.setOnItemClickListener(ViewResultSubjectiveTest.this);
        adapter1.addItemsExam(EXAM_LIST,examPosition);
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setAdapter(adapter1);
    }


    /**
     * Wraps each download item in a FileItem in the same order and appends it to myFileList.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> downloadList, List<FileItem> myFileList) {
        for (DownloadItem item : downloadList){
            myFileList.add(new FileItem(item));
        }
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and joins them into one array; an
     * empty stream gives an empty array. The stream is left open for the caller to close.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    @Override
    public void onItemClick(View view, int position, Object item) {

    }

    /**
     * Replaces the default back behaviour by opening the test tab screen with the exam's id, name,
     * position, timetable and list, and then finishing this activity.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString(URLs.PAGE_NAME, page_name);
        bundle.putString(URLs.EXAM_ID, EXAM_LIST.get(examPosition).getExam_id());
        bundle.putString("examPosition", String.valueOf(examPosition));
        bundle.putString(URLs.EXAM_NAME, EXAM_LIST.get(examPosition).getExam_name());
        bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
        bundle.putSerializable("EXAM_LIST", EXAM_LIST);
        Intent intent = new Intent(ViewResultSubjectiveTest.this, Activity_Test_Tab.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
