/*
 * Shows the result summary for one test. onCreate reads the test, exam-list and navigation extras
 * sent by the caller, then getTestData posts the stored member key and test id to the result
 * summary endpoint. The JSON reply fills the text views, builds a pie chart of the correct, NA and
 * wrong answer counts, and picks a speedometer image from the performance code. An uncancelable
 * progress dialog stays up until a reply or an error arrives. Exam list, exam position, timetable
 * and test id are kept in fields so that the solution button and the back key can pass them on to
 * the next screen.
 */
package com.miverex.mulyaankan.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.ViewTestResultActivity;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewResultDialog extends AppCompatActivity {
    TextView taken_time,candidate_name,percentage,your_marks,exam_name,text_name,examDate,topperMarks;
    ImageView profile_pic,speedo;
    Button viewSolution;
    PieChart pieChart;
    PieData pieData;
    PieDataSet pieDataSet;
    ArrayList pieEntries;
    /**
     * Index into EXAM_LIST of the exam this test belongs to; onBackPressed reads that entry, so
     * the value must be within the list's range.
     */
    private int examPosition;
    private String test_id,page_name;
    /**
     * Status and Messages hold the status and messages fields of the last reply, and M_key is the
     * preference value sent with the summary request.
     */
    private String Status, Messages,exam_id,exam_timetable,M_key,position,simple_time;
    String  strExamName,strtotal_marks, strTestName, strExamDate, strYourMarks, strPercentage,strTopperMarks;
    /**
     * The empty list created here is replaced in onCreate by whatever the extras hold under
     * EXAM_LIST, which is null if that key is absent.
     */
    ProgressDialog customProgressDialogue;private ArrayList<ExamModel> EXAM_LIST = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_dialog);
        // Created before getTestData runs, because that method shows the dialog at once.
        customProgressDialogue = new ProgressDialog(this, R.style.TransparentProgressDialog);

        // The member key comes from the private ServiceUser preferences and is later sent as the
        // m_key request parameter.
        SharedPreferences preferences = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = preferences.getString("M_KEY", "");

        Bundle bundle = getIntent().getExtras();

        // All extras are read as strings and getExtras() is dereferenced directly, so the intent
        // must carry them; a missing or non-numeric examPosition makes Integer.parseInt throw
        // NumberFormatException.
        test_id = getIntent().getExtras().getString("test_id");
        position = getIntent().getExtras().getString("position");
        examPosition = Integer.parseInt(getIntent().getExtras().getString("examPosition"));
        // The cast assumes the sender stored an ArrayList of ExamModel; this same list object is
        // forwarded by both the solution button and the back key.
        EXAM_LIST = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        exam_id = getIntent().getExtras().getString("exam_id");
        page_name = getIntent().getExtras().getString("page_name");
        exam_timetable = getIntent().getExtras().getString(URLs.EXAM_TIMETABLE);

        pieChart = findViewById(R.id.pieChart);

        candidate_name=findViewById(R.id.candidate_name);
        viewSolution=findViewById(R.id.viewSolution);
        exam_name=findViewById(R.id.exam_name);
        text_name=findViewById(R.id.text_name);
        taken_time=findViewById(R.id.taken_time);
        examDate=findViewById(R.id.examDate);


        profile_pic=findViewById(R.id.profile_pic);

        your_marks=findViewById(R.id.your_marks);
        percentage=findViewById(R.id.percentage);
        topperMarks=findViewById(R.id.topperMarks);
        speedo=findViewById(R.id.speedo);


        // Called only after every view is bound, since the response handler writes to these views
        // and to the chart.
        getTestData();

        // Opens the detailed solution screen with the same test and exam context; the page name
        // sent is always Tests, not the page_name received here. Starting it pauses this activity,
        // which onPause then finishes.
        viewSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(ViewResultDialog.this, ViewTestResultActivity.class);
                bundle.putString("position", String.valueOf(position));
                bundle.putString("test_id", test_id);
                bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);
                bundle.putString(URLs.PAGE_NAME, "Tests");
                bundle.putString("examPosition", String.valueOf(examPosition));
                bundle.putSerializable("EXAM_LIST", EXAM_LIST);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }
    /**
     * Sizes the speedometer image from the whole device screen width rather than the window: width
     * 85% and height 45%, so a 1080 px wide screen gives 918 by 486 px.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DisplayMetrics displaymetrics = Resources.getSystem().getDisplayMetrics();
        int width = displaymetrics.widthPixels;

        ViewGroup.LayoutParams params = speedo.getLayoutParams();
        params.width = (int) Math.round(width * 0.85);
        speedo.getLayoutParams().height = (int) Math.round(width * 0.45);


    }
    /**
     * Finishing on every pause keeps this screen out of the back stack, so leaving for the
     * solution screen or the home screen destroys it and a return needs a fresh launch with new
     * extras.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
    /**
     * Posts the member key and test id and fills the screen from the reply inside Volley's
     * listeners, which run on the main thread. The progress dialog is shown first and is dismissed
     * by the success, False and network error paths.
     */
    private void getTestData() {
        customProgressDialogue.show();
        // Placing the dialog at the bottom and blocking back and outside taps keeps the user on
        // this screen until a handler dismisses it.
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.VIEW_RESULT_SUMMARY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // status and messages are read with getString, so a reply lacking
                            // either throws JSONException and nothing is filled in.
                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");
                            // Only the exact string True takes this path, while False below is
                            // matched ignoring case.
                            if (Status.equals("True")) {

                                customProgressDialogue.dismiss();
                                strExamName = obj.getString("exam_name");
                                strtotal_marks = obj.getString("total_marks");
                                strTestName = obj.getString("test_name");
                                strExamDate = obj.getString("exam_date");
                                strYourMarks = obj.getString("exam_marks");
                                strPercentage = obj.getString("test_percentage");
                                strTopperMarks = obj.getString("topper_marks");


                                exam_name.setText(strExamName);
                                taken_time.setText(obj.getString("exam_time"));
                                text_name.setText(strTestName);
                                examDate.setText(strExamDate );
                                // Marks are shown as obtained over total, for example 42/50, and a
                                // percent sign is appended to the percentage.
                                your_marks.setText(strYourMarks+"/"+strtotal_marks);
                                percentage.setText(strPercentage+"%");
                                topperMarks.setText(strTopperMarks);

                                List<PieEntry> entries = new ArrayList<>();

                                // Picks which slices to draw so that zero counts are left out.
                                // Since correct is already nonzero inside, the nested tests reduce
                                // to: all three nonzero gives correct, NA and wrong; wrong zero
                                // gives correct and NA; NA zero gives correct and wrong. For
                                // example correct 12, NA 0 and wrong 5 yield two slices, 12 and 5.
                                if (!obj.getString("correct_ans").equals("0")&&(!obj.getString("NA_ans").equals("0")||!obj.getString("wrong_ans").equals("0"))) {
                                    if (!obj.getString("NA_ans").equals("0")&&(!obj.getString("correct_ans").equals("0")||!obj.getString("wrong_ans").equals("0"))) {
                                        if (!obj.getString("wrong_ans").equals("0")&&(!obj.getString("correct_ans").equals("0")||!obj.getString("NA_ans").equals("0"))) {
                                            // The int second argument is boxed and stored as the
                                            // entry's data object, not as a label, so slices show
                                            // only their values.
                                            entries.add(new PieEntry(Float.parseFloat(obj.getString("correct_ans")), 0));
                                            entries.add(new PieEntry(Float.parseFloat(obj.getString("NA_ans")), 1));
                                            entries.add(new PieEntry(Float.parseFloat(obj.getString("wrong_ans")), 2));
                                        }else {
                                            entries.add(new PieEntry(Float.parseFloat(obj.getString("correct_ans")), 0));
                                            entries.add(new PieEntry(Float.parseFloat(obj.getString("NA_ans")), 1));


                                        }
                                    }else {
                                        entries.add(new PieEntry(Float.parseFloat(obj.getString("correct_ans")), 0));
                                        entries.add(new PieEntry(Float.parseFloat(obj.getString("wrong_ans")), 1));
                                    }

                                } else if (!obj.getString("correct_ans").equals("0")) {
                                    // Reached when correct is the only nonzero count, giving one
                                    // full slice.
                                    entries.add(new PieEntry(Float.parseFloat(obj.getString("correct_ans")), 0));
                                } else{
                                    // Reached when correct is zero; NA and wrong are both added
                                    // even if one is zero, so correct 0, NA 20 and wrong 0 draws a
                                    // zero-sized slice beside a full one.
                                    entries.add(new PieEntry(Float.parseFloat(obj.getString("NA_ans")), 0));
                                    entries.add(new PieEntry(Float.parseFloat(obj.getString("wrong_ans")), 1));
                                }

                                // The empty label leaves the legend text for this data set blank.
                                PieDataSet dataSet = new PieDataSet(entries, "");

                                PieData pieData = new PieData(dataSet);
                                pieChart.setData(pieData);
                                // The chart draws on the main thread after this handler returns,
                                // so styling applied to the data set after setData still takes
                                // effect.
                                pieChart.setDrawHoleEnabled(false);
                                dataSet.setSliceSpace(2f);
                                dataSet.setValueLineWidth(5f);
                                pieChart.setEntryLabelColor(Color.BLACK);

                                // Repeats the slice selection above so that colors line up with
                                // entries in the same order: green for correct, yellow for NA and
                                // blue for wrong in every branch.
                                if (!obj.getString("correct_ans").equals("0")&&(!obj.getString("NA_ans").equals("0")||!obj.getString("wrong_ans").equals("0"))) {
                                    if (!obj.getString("NA_ans").equals("0")&&(!obj.getString("correct_ans").equals("0")||!obj.getString("wrong_ans").equals("0"))) {
                                        if (!obj.getString("wrong_ans").equals("0")&&(!obj.getString("correct_ans").equals("0")||!obj.getString("NA_ans").equals("0"))) {
                                            dataSet.setColors(getResources().getColor(R.color.greenView),
                                                    getResources().getColor(R.color.yellowView),
                                                    getResources().getColor(R.color.blueView)

                                            );
                                        }else {
                                            dataSet.setColors(
                                                    getResources().getColor(R.color.greenView),
                                                    getResources().getColor(R.color.yellowView)

                                            );

                                        }
                                    }else {
                                        dataSet.setColors(
                                                getResources().getColor(R.color.greenView),

                                                getResources().getColor(R.color.blueView)
                                        );

                                    }
                                }
                                else if (!obj.getString("correct_ans").equals("0")) {
                                    dataSet.setColors(getResources().getColor(R.color.greenView));
                                }
                                else{
                                    dataSet.setColors(
                                            getResources().getColor(R.color.yellowView),

                                            getResources().getColor(R.color.blueView)

                                    );
                                }
                                dataSet.setValueTextColor(Color.BLACK);
                                dataSet.setValueTextSize(14f);

                                // Forces a redraw so the new data and colors appear.
                                pieChart.invalidate();

                                // Maps the performance code to a speedometer drawable: 1 to 4 pick
                                // spedometer1 to spedometer4, and any other value, such as 0 or 5,
                                // falls through to spedometer0.
                                switch (obj.getString("performance")){
                                    case "1":

                                        speedo.setBackground(getResources().getDrawable(R.drawable.spedometer1));
                                        break;

                                    case "2":
                                        speedo.setBackground(getResources().getDrawable(R.drawable.spedometer2));
                                        break;

                                    case "3":

                                        speedo.setBackground(getResources().getDrawable(R.drawable.spedometer3));
                                        break;

                                    case "4":

                                        speedo.setBackground(getResources().getDrawable(R.drawable.spedometer4));
                                        break;

                                    default:
                                        speedo.setBackground(getResources().getDrawable(R.drawable.spedometer0));

                                }



                            } else if (Status.equalsIgnoreCase("False")) {
                                // On False the server's messages text is shown as an error toast
                                // and the screen is left unfilled.
                                customProgressDialogue.dismiss();

                                FancyToast.makeText(ViewResultDialog.this, "" + Messages, Toast.LENGTH_LONG, FancyToast.ERROR, false).show();


                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing field dismisses the dialog; any fields
                            // already set before the failing read stay on screen.
                            customProgressDialogue.dismiss();
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, including a timeout or a non-2xx status, is
                        // reported only as a network issue without the error details.
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(ViewResultDialog.this, "Network Issue "  , Toast.LENGTH_LONG, FancyToast.ERROR, false).show();

                    }
                }) {
            // StringRequest sends these pairs as form-encoded fields in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("m_key", M_key);
                params.put("test_id", test_id);
                Log.e("test_id", test_id);
                return params;
            }
        };
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void getEntries(String correct_ans,String wrong_ans,String NA_ans){




    }
    /**
     * Replaces the default back behavior: instead of returning to the previous activity it
     * launches the test tab screen for the current exam and finishes this one. It reads EXAM_LIST
     * at examPosition, so the list must be non-null and the index valid.
     */
    @Override
    public void onBackPressed() {

                // Set up the bundle to send to the test tab screen

                Bundle bundle = new Bundle();
                // page_name is the value received in onCreate, passed back unchanged.
                bundle.putString(URLs.PAGE_NAME, page_name);
                //Getting exam id of the selected exam
                bundle.putString(URLs.EXAM_ID, EXAM_LIST.get(examPosition).getExam_id());
                //Getting position
                bundle.putString("examPosition", String.valueOf(examPosition));
                //Getting exam Name
                bundle.putString(URLs.EXAM_NAME, EXAM_LIST.get(examPosition).getExam_name());
                // The timetable and the whole exam list are forwarded so the test tab screen
                // receives the same exam context this screen was opened with.
                bundle.putString(URLs.EXAM_TIMETABLE, exam_timetable);

                bundle.putSerializable("EXAM_LIST", EXAM_LIST);

                Intent intObj = new Intent(this, Activity_Test_Tab.class);
                //sending the bundle
                intObj.putExtras(bundle);
                startActivity(intObj);
                // Finishing here removes this screen, so back from the test tab screen does not
                // come back to it.
                finish();

    }
    }
