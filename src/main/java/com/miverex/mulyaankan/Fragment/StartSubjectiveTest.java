/*
 * Runs one subjective test screen. On creation it reads the test and exam selection from the
 * launching intent and posts m_key and test_id to the start-test endpoint. Each returned question
 * becomes a DownloadItem, then a FileItem row in a RecyclerView, plus a matching QuestionDetail.
 * The student picks a PDF through the system picker; onActivityResult resolves its display name,
 * and uploadPDF sends it as a multipart request tied to the first question's TA_id. The submit
 * button is made visible after a successful upload, and submitting posts to the finish-test
 * endpoint and then returns to Activity_Test_Tab.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Activity.VolleyMultipartRequest;
import com.miverex.mulyaankan.Adapter.SubjectiveDownloadListAdapter;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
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
import java.io.File;
import java.io.FileNotFoundException;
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
 * Implements OnItemClickListener so the activity itself can be registered on the adapter built in
 * setupRecycler.
 */
public class StartSubjectiveTest extends AppCompatActivity implements OnItemClickListener {
    TextView examName;
    private ImageView data_not_found, bac_press;
    private SessionManager sessionManager;
    private RelativeLayout layout;
    private LinearLayout paid_layout;
    private WebView webQuestion;
    private Button btn_uploadPdf, btn_submit;
    /**
     * Status and Messages hold the status and messages fields of whichever start-test or
     * finish-test response was parsed last; M_key comes from shared preferences and test_id from
     * the intent, and both go out with the requests below.
     */
    private String position, M_key, simple_time, Status, Messages, test_id, exam_id, page_name, exam_timetable;
    /**
     * Queue for the PDF upload; uploadPDF creates it before adding the request, and the upload's
     * response listener clears its cache.
     */
    private RequestQueue rQueue;
    private RecyclerView recyclerView;
    SubjectiveDownloadListAdapter adapter;
    /**
     * One DownloadItem per returned question, holding its question_pdf URI; index i here matches
     * index i in questionList.
     */
    public ArrayList<DownloadItem> notesList;
    /**
     * Replaced in init by the serialized list from the intent; examPosition indexes into it for
     * the header text and for the bundle built after finishing.
     */
    private ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    private ArrayList<QuestionDetail> questionList;
    private ArrayList<TestDetail> testList;
    /**
     * One dialog shared by the WebView client, the start-test load and the finish-test request, so
     * any of them may show or dismiss it.
     */
    private ProgressDialog customProgressDialogue;
    /**
     * Parsed from a String extra in init, so the launcher must pass the position as text.
     */
    private int examPosition;
    SweetAlertDialog sweetAlertDialog;

    List<DownloadItem> downloadList = new ArrayList<>();
    /**
     * FileItem wrappers of notesList; this is the list the adapter displays, filled only after the
     * start-test response is parsed.
     */
    List<FileItem> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE blocks screenshots and screen recording of this window while the test is
        // open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_subjective_test);

        // init must run first because the header text below reads EXAM_LIST and examPosition from
        // it; findViewById must run before webSetting and the listeners, which use the views it
        // binds.
        init();
        findViewById();
        webSetting();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishTest();
            }
        });
        sweetAlertDialog = new SweetAlertDialog(this);

        bac_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Throws if the list passed in the intent has fewer than examPosition + 1 entries.
        examName.setText(EXAM_LIST.get(examPosition).getExam_name());
        // Placeholder manager; setupRecycler installs its own vertical manager once data arrives.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Starts the asynchronous load; the adapter is attached only when the response comes back.
        getTestData();


        btn_uploadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_GET_CONTENT with the PDF MIME type lets the user pick from any document
                // provider; the result arrives in onActivityResult with request code 1.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 1);

            }
        });
    }

    private void webSetting() {
        // Keeps link navigation inside this WebView and ties page loads to the shared progress
        // dialog.
        webQuestion.setWebViewClient(new StartSubjectiveTest.MyWebViewClient());
        webQuestion.getSettings().setJavaScriptEnabled(true);
        webQuestion.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webQuestion.getSettings().setPluginState(WebSettings.PluginState.ON);
        webQuestion.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webQuestion.setWebChromeClient(new WebChromeClient());

    }

    private void init() {
        sessionManager = new SessionManager(this);
        questionList = new ArrayList<>();
        testList = new ArrayList<>();
        notesList = new ArrayList<>();
        downloadList = new ArrayList<>();
        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);
        // M_KEY falls back to an empty string when absent, and that value is then sent as m_key.
        SharedPreferences preferences = getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = preferences.getString("M_KEY", "");
        Bundle bundle = getIntent().getExtras();
        test_id = getIntent().getExtras().getString("test_id");
        position = getIntent().getExtras().getString("position");
        // Integer.parseInt turns "2" into 2, but throws NumberFormatException if the extra is
        // missing or not a number, ending onCreate before the screen is shown.
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString("exam_id");
        page_name = getIntent().getExtras().getString("page_name");
        exam_timetable = getIntent().getExtras().getString(URLs.EXAM_TIMETABLE);
    }

    private void findViewById() {
        layout = findViewById(R.id.layout);
        examName = findViewById(R.id.examName);
        webQuestion = findViewById(R.id.webQuestion);
        recyclerView = findViewById(R.id.notesList);
        bac_press = findViewById(R.id.bac_press);
        btn_uploadPdf = findViewById(R.id.btn);
        btn_submit = findViewById(R.id.btn_submit);
    }


    /**
     * Shows the shared progress dialog when a page starts loading and dismisses it when the page
     * finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true stops the system from handing the link to an
            // external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The isShowing guard stops overlapping page starts, such as redirects, from calling
            // show again on the same dialog.
            if (!customProgressDialogue.isShowing()) {
                customProgressDialogue.show();
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (customProgressDialogue != null) {
                customProgressDialogue.dismiss();
            }
        }
    }

    /**
     * Fetches questions and test details for test_id, fills notesList, questionList, testList and
     * list, then builds the adapter; request and JSON failures end in a Network Issue toast.
     */
    private void getTestData() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // BadTokenException is caught because showing a dialog fails when the activity
                    // window is no longer valid.
                    customProgressDialogue.show();
                    customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                    customProgressDialogue.setCancelable(false);
                    customProgressDialogue.setCanceledOnTouchOutside(false);
                } catch (WindowManager.BadTokenException e) {
                }
            }
        });

        // Passed to DefaultRetryPolicy as the initial timeout of 0 ms, together with Volley's
        // default retry count and backoff multiplier.
        int socketTimeout = 0;
        // A fresh queue per call; Volley delivers the listeners below on the main thread, so they
        // can touch views directly.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.START_TEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject parentObj = new JSONObject(response);
                            Log.e("person", String.valueOf(parentObj));
                            Status = parentObj.getString("status");
                            Messages = parentObj.getString("messages");

                            // Success needs the exact string True, while failure matches False in
                            // any letter case.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                JSONArray parentArray = parentObj.getJSONArray("question_details");
                                try {
                                    for (int i = 0; i < parentArray.length(); i++) {
                                        // Epoch seconds as text: 5,432 ms elapsed gives "5", so
                                        // every item created within the same second gets the same
                                        // token.
                                        String token = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                                        JSONObject object = parentArray.getJSONObject(i);
                                        DownloadItem note = new DownloadItem();
                                        // The same question_pdf value is stored on the download
                                        // item here and on the QuestionDetail below.
                                        note.setUri(object.getString("question_pdf"));
                                        note.setToken(token);

                                        QuestionDetail questions = new QuestionDetail();
                                        // getString throws JSONException for any missing key; that
                                        // jumps to the outer catch, skipping the adapter setup and
                                        // leaving the lists partly filled.
                                        questions.setTA_id(object.getString("TA_id"));
                                        questions.setTA_UT_id(object.getString("TA_UT_id"));
                                        questions.setTA_question_id(object.getString("TA_question_id"));
                                        questions.setTA_ans(object.getString("TA_ans"));
                                        questions.setTA_time(object.getString("TA_time"));
                                        questions.setTA_status(object.getString("TA_status"));
                                        questions.setTA_marks(object.getString("TA_marks"));
                                        questions.setQuestion_id(object.getString("question_id"));
                                        questions.setQuestion_name(object.getString("question_name"));
                                        questions.setQuestion_paragraph(object.getString("question_paragraph"));
                                        questions.setQuestion_opt_A(object.getString("question_opt_A"));
                                        questions.setQuestion_opt_B(object.getString("question_opt_B"));
                                        questions.setQuestion_opt_C(object.getString("question_opt_C"));
                                        questions.setQuestion_opt_D(object.getString("question_opt_D"));
                                        questions.setQuestion_marks_opt_A(object.getString("question_marks_opt_A"));
                                        questions.setQuestion_marks_opt_B(object.getString("question_marks_opt_B"));
                                        questions.setQuestion_marks_opt_C(object.getString("question_marks_opt_C"));
                                        questions.setQuestion_marks_opt_D(object.getString("question_marks_opt_D"));
                                        questions.setQuestion_ans(object.getString("question_ans"));
                                        questions.setQuestion_ans_desc(object.getString("question_ans_desc"));
                                        questions.setQuestion_test_id(object.getString("question_test_id"));
                                        questions.setQuestion_type(object.getString("question_type"));
                                        // Each question starts with flag 0; the server response
                                        // never sets this field.
                                        questions.setQuestion_flag("0");
                                        questions.setQuestion_pdf(object.getString("question_pdf"));

                                        // Both lists are appended in the same pass, so position i
                                        // in each refers to the same JSON element.
                                        notesList.add(note);
                                        questionList.add(questions);
                                    }
                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                                // test_details must be present as an array; a missing key throws
                                // JSONException, handled by the outer catch.
                                JSONArray parentArray1 = parentObj.getJSONArray("test_details");
                                try {
                                    for (int i = 0; i < parentArray1.length(); i++) {
                                        JSONObject object = parentArray1.getJSONObject(i);
                                        TestDetail testDetail = new TestDetail();
                                        testDetail.setUT_id(object.getString("UT_id"));
                                        testDetail.setUT_user_id(object.getString("UT_user_id"));
                                        testDetail.setUT_test_id(object.getString("UT_test_id"));
                                        testDetail.setUT_start_timestamp(object.getString("UT_start_timestamp"));
                                        testDetail.setUT_end_timestamp(object.getString("UT_end_timestamp"));
                                        testList.add(testDetail);
                                    }
                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();
                                }
                                // Appends to list instead of replacing it, so list holds one row
                                // per question only because this load runs once per activity.
                                copyDownloadListToMyCustomList(notesList, list);
                                // The adapter is built from list, filled just above, and from
                                // questionList.
                                setupRecycler(questionList);
                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                FancyToast.makeText(StartSubjectiveTest.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(StartSubjectiveTest.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(StartSubjectiveTest.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("m_key", M_key);
                params.put("test_id", test_id);
                Log.e("test_id", test_id);

                return params;
            }
        };

        // Uses the same 0 ms initial timeout and default retry settings as the finish-test
        // request.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        socketTimeout,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new adapter from the shared FileItem list and the given questions, registers this
     * activity for clicks, hands over the exam list and position, and swaps in a fresh vertical
     * LinearLayoutManager.
     */
    public void setupRecycler(ArrayList<QuestionDetail> questionList) {
        adapter = new SubjectiveDownloadListAdapter(this, recyclerView, list, R.layout.download_list_item_subjectivew, questionList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        adapter.setOnItemClickListener(this);
        adapter.addItemsExam(EXAM_LIST, examPosition);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(View view, int position, Object item) {

    }

    /**
     * Wraps each DownloadItem in a FileItem and appends it to myList in order, so row i still
     * matches questionList index i; myList is not cleared first.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> list, List<FileItem> myList) {
        for (DownloadItem downloadItem : list) {
            FileItem fileItem = new FileItem(downloadItem);
            myList.add(fileItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result is handled without checking requestCode; a cancelled picker
        // returns a different result code and skips this block.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String uriString = uri.toString();
            File myFile = new File(uriString);
            String path = myFile.getAbsolutePath();
            String displayName = null;

            // A content URI carries no usable file name, so the name comes from the provider's
            // DISPLAY_NAME column, and the upload starts only if the query returns a row.
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        Log.d("nameeeee>>>>  ", displayName);
                        uploadPDF(displayName, uri);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                displayName = myFile.getName();
                Log.d("nameeeee>>>>  ", displayName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the whole picked PDF into memory on the calling thread, then posts it with m_key and
     * the first question's TA_id as a multipart request to the submit-test endpoint, keeping a
     * non-cancelable dialog up until a response or error arrives.
     */
    private void uploadPDF(final String pdfname, Uri pdffile) {
        InputStream iStream = null;
        // A one-element array lets the anonymous request below read the bytes through a final
        // reference that is filled in after it is declared.
        final byte[][] inputData = {null};
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Uploading...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // If the stream cannot be opened or read, the dialog is dismissed and the exception
        // message is shown before any request is built.
        try {
            iStream = getContentResolver().openInputStream(pdffile);
            inputData[0] = getBytes(iStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, URLs.SUBMIT_TEST,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        Log.d("ressssssoo", new String(response.data));
                        // rQueue is already set here because uploadPDF assigns it before adding
                        // this request.
                        rQueue.getCache().clear();
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            // Anything other than the exact string True counts as failure and
                            // shows the server's messages field.
                            if (!jsonObject.getString("status").equals("True")) {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), jsonObject.getString("messages"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getApplicationContext(), "Upload Successfully", Toast.LENGTH_SHORT).show();
                            // getString throws if pdf is absent; the catch below then dismisses
                            // the dialog, and the submit button stays as it was even though the
                            // success toast has already appeared.
                            Log.d("ressssssoo1", jsonObject.getString("pdf"));
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The submit button is shown here only after the server has accepted
                            // an upload.
                            btn_submit.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("m_key", M_key);
                // Needs at least one loaded question; with an empty questionList, get(0) throws
                // when Volley builds the request body.
                params.put("TA_id", questionList.get(0).getTA_id());
                return params;
            }

            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The file part is named pdf, takes the picked display name as its filename and
                // carries the bytes read earlier.
                params.put("pdf", new DataPart(pdfname, inputData[0]));
                return params;
            }
        };

        // A 0 ms initial timeout with Volley's default retry count and backoff multiplier, the
        // same as the other requests.
        volleyMultipartRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //adding the request to volley
        rQueue = Volley.newRequestQueue(this);
        // Each upload gets its own queue, and rQueue now points to the newest one.
        rQueue.add(volleyMultipartRequest);
    }

    /**
     * Copies the stream into a byte array in chunks of up to 1024 bytes until read returns -1; for
     * example a 2,500-byte stream may arrive as 1024, 1024 and 452 bytes. The stream is left open
     * for the caller.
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

    /**
     * Posts m_key and test_id to the finish-test endpoint when ConnectivityReceiver reports a
     * connection; otherwise it shows an offline Snackbar on the root layout and sends nothing.
     */
    private void finishTest() {
        if (ConnectivityReceiver.isConnected()) {
            // The dialog may already be up, for example from a page load, so it is shown only if
            // hidden.
            if (!customProgressDialogue.isShowing()) {
                customProgressDialogue.show();
                customProgressDialogue.setCancelable(false);
                customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                customProgressDialogue.setCanceledOnTouchOutside(false);
            }

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.FINISH_TEST,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject parentObj = new JSONObject(response);
                                Log.e("person", String.valueOf(parentObj));
                                Status = parentObj.getString("status");
                                Messages = parentObj.getString("messages");
                                if (Status.equals("True")) {
                                    customProgressDialogue.dismiss();

                                    // The single SweetAlertDialog made in onCreate is reused, so a
                                    // second success while it is open does not stack another
                                    // alert.
                                    if (!sweetAlertDialog.isShowing()) {
                                        sweetAlertDialog.setCanceledOnTouchOutside(false);
                                        sweetAlertDialog.setContentText("Your test has been successfully submitted.\n");
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // Rebuilds the exam context from EXAM_LIST at
                                                // examPosition, so the tab screen opens on the Tests
                                                // page for the same exam with the full list.
                                                Bundle bundle = new Bundle();
                                                bundle.putString(URLs.PAGE_NAME, "Tests");
                                                bundle.putString(URLs.EXAM_ID, EXAM_LIST.get(examPosition).getExam_id());
                                                bundle.putString("examPosition", String.valueOf(examPosition));
                                                bundle.putString(URLs.EXAM_NAME, EXAM_LIST.get(examPosition).getExam_name());
                                                bundle.putString(URLs.EXAM_TIMETABLE, EXAM_LIST.get(examPosition).getExam_timetable());
                                                bundle.putSerializable("EXAM_LIST", EXAM_LIST);
                                                Intent intent = new Intent(StartSubjectiveTest.this, Activity_Test_Tab.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                sweetAlertDialog.dismiss();
                                                // finish removes this screen from the back stack, so
                                                // back navigation from the tab screen does not
                                                // return to the submitted test.
                                                finish();
                                            }
                                        });
                                        sweetAlertDialog.show();
                                    }
                                } else if (Status.equalsIgnoreCase("False")) {
                                    customProgressDialogue.dismiss();
                                    FancyToast.makeText(StartSubjectiveTest.this, "" + Messages, FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                customProgressDialogue.dismiss();
                                FancyToast.makeText(StartSubjectiveTest.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            customProgressDialogue.dismiss();
                            FancyToast.makeText(StartSubjectiveTest.this, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("m_key", M_key);
                    params.put("test_id", test_id);
                    return params;
                }
            };

            int socketTimeout = 0;
            stringRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            socketTimeout,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } else {
            // The Snackbar is anchored on the root layout bound in findViewById, so findViewById
            // must have run first.
            Snackbar snackbar = Snackbar
                    .make(layout, "Your device is offline", Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

}
