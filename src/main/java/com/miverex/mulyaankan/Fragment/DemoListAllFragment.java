/*
 * Shows one subject's demo content in collapsible sections for videos, downloadable notes,
 * objective tests and subjective tests, fetched from the server in a single request. newInstance
 * packs the subject list, the selected index and exam details into arguments. onCreateView reads
 * those arguments, allocates the list fields, prepares the recyclers and, when the device is
 * online, calls getData for the selected subject. The response callback parses each JSON array
 * into those shared list fields and passes each to its own setupRecycler method, then shows or
 * hides sections by array size. While the fragment is resumed, the back key is intercepted to open
 * the exam screen.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.miverex.mulyaankan.Adapter.DownloadListAdapter;
import com.miverex.mulyaankan.Adapter.ObjectiveTestListAdapter;
import com.miverex.mulyaankan.Adapter.SubjectiveTestListAdapter;
import com.miverex.mulyaankan.Adapter.VideoAdapter;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Interface.OnItemClickListener;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.Model.TestModel;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;

import ir.siaray.downloadmanagerplus.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoListAllFragment extends Fragment implements OnItemClickListener {

    /**
     * Bundle key for the page number, read back into mPage in onCreateView.
     */
    public static final String ARG_PAGE = "ARG_PAGE";

    private int mPage;
    /**
     * M_key is read from the "ServiceUser" preferences and sent with every request; Status and
     * Messages hold the last response's "status" and "messages" values.
     */
    String M_key, Status, Messages, Exam_Name;
    ProgressDialog customProgressDialogue;
    /**
     * Set to the most recent instance whose view was created; it stays null until onCreateView
     * first runs.
     */
    private static DemoListAllFragment mInstance;
    ObjectiveTestListAdapter objectiveTestListAdapter;
    SubjectiveTestListAdapter subjectiveTestListAdapter;
    RelativeLayout layout_main;
    LinearLayout layout_top;
    View mView;
    private Context mContext;
    public ArrayList<VideoModel> videoList;
    /**
     * Holds one DownloadItem per notes entry, index-aligned with notesList1, which holds that
     * entry's Notes_Model built from the same JSON object.
     */
    public ArrayList<DownloadItem> notesList;
    public ArrayList<Notes_Model> notesList1;
    public ArrayList<TestModel> testList;
    public ArrayList<TestModel> testList1;
    DownloadListAdapter adapter;
    VideoAdapter VideoAdapter;
    ArrayList<SubjectModel> productsList;
    int position;
    private Fragment selectedFragmentNav;
    SessionManager sessionManager;
    private RecyclerView recyclerView_video;
    private RecyclerView recyclerView_notes;
    private RecyclerView recyclerView_editable_notes;
    private RecyclerView recyclerView_test;
    private RecyclerView recyclerView_test1;
    ImageView data_not_found;
    boolean isFragmentLoaded = false;
    EditText search_exam;
    String page_name;
    String examPosition;
    LinearLayout video_layout, notes_layout, editable_notes_layout, test_layout, test_layout1;
    TextView video_text, notes_text, downloaded_notes_text, test_text, test_text1;
    ViewPager pager;
    /**
     * FileItem wrappers of notesList; these, not notesList itself, are what the notes adapter
     * receives.
     */
    List<FileItem> list = new ArrayList<>();
    ArrayList<ExamModel> examList;
    List<DownloadItem> downloadList = new ArrayList<>();

    // newInstance constructor for creating fragment with arguments
    public static DemoListAllFragment newInstance(int page, ArrayList<SubjectModel> productsList, int position,
                                                  String exam_Name, ArrayList<ExamModel> examList, String examPosition,String page_name) {
        Bundle args = new Bundle();
        // The list arguments go in as Serializable, so onCreateView has to cast them back to
        // ArrayList.
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString("Exam_Name", exam_Name);
        args.putString("page_name", page_name);
        args.putSerializable("productList", productsList);
        args.putString("examPosition", examPosition);
        args.putSerializable("EXAM_LIST", examList);
        DemoListAllFragment fragment = new DemoListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Default constructor
    public DemoListAllFragment() {
    }

    /**
     * Returns whichever instance last ran onCreateView, or null if none has, so callers must check
     * for null.
     */
    public static synchronized DemoListAllFragment getInstance() {
        return mInstance;
    }


    @Override
    public View onCreateView(LayoutInflater inflaterr, ViewGroup container, Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; FLAG_FULLSCREEN
        // hides the status bar. Both are set on the host activity's window, so they stay in force
        // after this fragment leaves.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflaterr.inflate(R.layout.all_demo_list, container, false);
        mContext = getActivity();
        mInstance = this;
        // Must run right after inflation and before the recycler setup below, which uses the views
        // it looks up.
        findViewById();
        sessionManager = new SessionManager(mContext);
        mPage = getArguments().getInt(ARG_PAGE);
        // All list fields are reallocated here, before getData is called, because the response
        // handler only appends to them; re-creating the view therefore starts from empty lists
        // instead of adding duplicates.
        videoList = new ArrayList<>();
        notesList = new ArrayList<>();
        notesList1 = new ArrayList<>();
        list = new ArrayList<>();
        downloadList = new ArrayList<>();
        testList = new ArrayList<>();
        testList1 = new ArrayList<>();
        SharedPreferences prefs = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        // Falls back to an empty string when no key has been stored; the request is still sent
        // with that empty value.
        M_key = prefs.getString("M_KEY", "");
        position = getArguments().getInt("position");
        Exam_Name = getArguments().getString(URLs.EXAM_NAME);
        page_name = getArguments().getString(URLs.PAGE_NAME);
        recyclerView_video.setHasFixedSize(true);
        recyclerView_video.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_notes.setHasFixedSize(true);
        recyclerView_notes.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_editable_notes.setHasFixedSize(true);
        recyclerView_editable_notes.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_test.setHasFixedSize(true);
        recyclerView_test.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_test1.setHasFixedSize(true);
        recyclerView_test1.setLayoutManager(new LinearLayoutManager(getActivity()));

        Bundle bundle = getArguments();
        if (bundle != null) {
            productsList = (ArrayList<SubjectModel>) bundle.getSerializable("productList");
            examList = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
            examPosition = getArguments().getString("examPosition");
            if (ConnectivityReceiver.isConnected()) {
                // Requires productsList to hold an entry at position; with three subjects and
                // position 2, the third subject's id is fetched. When offline no request is made
                // and every section keeps its layout state.
                getData(productsList.get(position).getSubject_id());
            } else {
                FancyToast.makeText(mContext, "Device is Offline", Toast.LENGTH_SHORT, FancyToast.ERROR,
                        false).show();
            }
        }

        // Each section header toggles its own list between VISIBLE and GONE; GONE removes the list
        // from layout so the sections below move up.
        video_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView_video.getVisibility() == View.VISIBLE) {
                    recyclerView_video.setVisibility(View.GONE);
                } else {
                    recyclerView_video.setVisibility(View.VISIBLE);
                }
            }
        });

        notes_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView_notes.getVisibility() == View.VISIBLE) {
                    recyclerView_notes.setVisibility(View.GONE);
                } else {
                    recyclerView_notes.setVisibility(View.VISIBLE);
                }
            }
        });

        downloaded_notes_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView_editable_notes.getVisibility() == View.VISIBLE) {
                    recyclerView_editable_notes.setVisibility(View.GONE);
                } else {
                    recyclerView_editable_notes.setVisibility(View.VISIBLE);
                }
            }
        });

        test_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView_test.getVisibility() == View.VISIBLE) {
                    recyclerView_test.setVisibility(View.GONE);
                } else {
                    recyclerView_test.setVisibility(View.VISIBLE);
                }
            }
        });

        test_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView_test1.getVisibility() == View.VISIBLE) {
                    recyclerView_test1.setVisibility(View.GONE);
                } else {
                    recyclerView_test1.setVisibility(View.VISIBLE);
                }
            }
        });

        return mView;
    }

    /**
     * Looks up every view this fragment uses from mView, so it has to run after mView is inflated.
     */
    private void findViewById() {
        recyclerView_video = mView.findViewById(R.id.recyclerView_video);
        layout_main = mView.findViewById(R.id.layout_main);
        recyclerView_notes = mView.findViewById(R.id.recyclerView_notes);
        layout_top = mView.findViewById(R.id.layout_top);
        recyclerView_editable_notes = mView.findViewById(R.id.recyclerView_editable_notes);
        recyclerView_test = mView.findViewById(R.id.recyclerView_test);
        recyclerView_test1 = mView.findViewById(R.id.recyclerView_test1);
        data_not_found = mView.findViewById(R.id.no_data_found);
        video_layout = mView.findViewById(R.id.video_layout);
        notes_layout = mView.findViewById(R.id.notes_layout);
        editable_notes_layout = mView.findViewById(R.id.editable_notes_layout);
        test_layout = mView.findViewById(R.id.objective_test_layout);
        test_layout1 = mView.findViewById(R.id.subjective_test_layout);
        video_text = mView.findViewById(R.id.video_text);
        notes_text = mView.findViewById(R.id.notes_text);
        downloaded_notes_text = mView.findViewById(R.id.downloaded_notes_text);
        test_text = mView.findViewById(R.id.test_text);
        test_text1 = mView.findViewById(R.id.test_text1);
    }

    /**
     * Skips the work when the fragment is no longer attached to an activity, which can happen
     * because this runs from a network callback. The adapter is created fresh on each call and
     * then given the videos, the exam list and the exam name, position and page name.
     */
    public void setupRecycler(ArrayList<VideoModel> videoList) {
        if (getActivity() != null) {
            VideoAdapter = new VideoAdapter(mContext, "noName");
            recyclerView_video.setAdapter(VideoAdapter);
            VideoAdapter.addItems(videoList, examList);
            VideoAdapter.addItems1(Exam_Name, examPosition,page_name);
        }
    }

    private void getData(String subjectId) {
        // The dialog cannot be cancelled by back or by touching outside, so the user waits until a
        // callback dismisses it. The success, non-"True" status, JSON error and network error
        // paths each call dismiss.
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // A new request queue is created on every call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(mContext);
        // The key and subject id are concatenated into the query string as they are.
        StringRequest request = new StringRequest(Request.Method.GET, URLs.GET_DEMO + "?m_key="
                + M_key + "&subject_id=" + subjectId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("person", String.valueOf(jsonObject));
                            // getString throws JSONException when a key is missing, so a missing
                            // "status" or "messages" goes to the JSON error branch below.
                            Status = jsonObject.getString("status");
                            Messages = jsonObject.getString("messages");
                            // The comparison is exact and case-sensitive, so "true" or "TRUE" goes
                            // to the no-data branch.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("video_data");
                                data_not_found.setVisibility(View.GONE);
                                // Every video field is read with getString, so one missing key in
                                // any entry abandons the rest of the parse and shows the no-data
                                // image, even though earlier videos are already in videoList.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject_course = jsonArray.getJSONObject(i);
                                    VideoModel videoModel = new VideoModel();
                                    videoModel.setVideoId(jsonObject_course.getString("video_id"));
                                    videoModel.setVideoName(jsonObject_course.getString("video_name"));
                                    videoModel.setVideoUrl(jsonObject_course.getString("video_URL"));
                                    videoModel.setVideo_like_cnt(jsonObject_course.getString("video_like_cnt"));
                                    videoModel.setVideo_dislike_cnt(jsonObject_course.getString("video_dislike_cnt"));
                                    videoModel.setVideo_favourite(jsonObject_course.getString("video_favourite"));
                                    videoModel.setVideoDuration(jsonObject_course.getString("video_duration"));
                                    videoModel.setVideo_status(jsonObject_course.getString("video_status"));
                                    videoModel.setVideo_image(jsonObject_course.getString("video_image"));
                                    videoModel.setVideo_views(jsonObject_course.getString("video_views"));
                                    videoModel.setVideo_priority(jsonObject_course.getString("video_priority"));
                                    videoModel.setVideo_subscription(jsonObject_course.getString("video_subscription"));
                                    videoModel.setVS_Status(jsonObject_course.getString("VS_stauts"));
                                    // The priority code becomes a label: "0" gives Less Important,
                                    // "1" gives Important, and any other value, such as "2" or an
                                    // empty string, gives Very Important.
                                    if (jsonObject_course.getString("video_priority").equals("0")) {
                                        videoModel.setVideo_priority_filter("Priority : Less Important");
                                    } else if (jsonObject_course.getString("video_priority").equals("1")) {
                                        videoModel.setVideo_priority_filter("Priority : Important");
                                    } else {
                                        videoModel.setVideo_priority_filter("Priority : Very Important");
                                    }
                                    videoList.add(videoModel);
                                }
                                // The recycler is built only after the loop, so the adapter gets
                                // the complete video list in one call.
                                setupRecycler(videoList);
                                JSONArray jsonArray_d = jsonObject.getJSONArray("downloaded_notes_data");
                                for (int i = 0; i < jsonArray_d.length(); i++) {
                                    JSONObject person = jsonArray_d.getJSONObject(i);
                                    DownloadItem item = new DownloadItem();
                                    // The notes path becomes the download URI and the notes id the
                                    // download token, and the same id goes into the matching
                                    // Notes_Model, so both lists stay aligned by index.
                                    item.setUri(person.getString("notes_path"));
                                    item.setToken(person.getString("notes_id"));
                                    Notes_Model notes_model = new Notes_Model();
                                    notes_model.setNotes_id(person.getString("notes_id"));
                                    notes_model.setNotes_name(person.getString("notes_name"));
                                    notes_model.setNotes_image(person.getString("notes_image"));
                                    notes_model.setNotes_status(person.getString("notes_status"));
                                    notes_model.setNotes_subscription(person.getString("notes_subscription"));
                                    notes_model.setNotes_favourite(person.getString("notes_favourite"));
                                    notesList.add(item);
                                    notesList1.add(notes_model);
                                }
                                // Must run before setupRecycler1, because the adapter is built
                                // from the FileItem list filled here.
                                copyDownloadListToMyCustomList(notesList, list);
                                setupRecycler1(notesList);

                                // A section is made visible only when its array has entries; with
                                // zero entries this code leaves its visibility unchanged.
                                if (jsonArray.length() != 0) {
                                    video_layout.setVisibility(View.VISIBLE);
                                }
                                if (jsonArray_d.length() != 0) {
                                    notes_layout.setVisibility(View.VISIBLE);
                                }
                                JSONArray jsonArray_f = jsonObject.getJSONArray("test_data");
                                // This inner catch handles only NullPointerException; a missing
                                // key throws JSONException, which goes to the outer handler and
                                // skips the subjective tests too.
                                try {
                                    for (int k = 0; k < jsonArray_f.length(); k++) {
                                        JSONObject person_d = jsonArray_f.getJSONObject(k);
                                        TestModel testModel_nop_pdf = new TestModel();
                                        testModel_nop_pdf.setTest_id(person_d.getString("test_id"));
                                        testModel_nop_pdf.setTest_subject_id(person_d.getString("test_subject_id"));
                                        testModel_nop_pdf.setTest_name(person_d.getString("test_name"));
                                        testModel_nop_pdf.setTest_time(person_d.getString("test_time"));
                                        testModel_nop_pdf.setTest_marks(person_d.getString("test_marks"));
                                        testModel_nop_pdf.setTest_status(person_d.getString("test_status"));
                                        testModel_nop_pdf.setTest_attempt(person_d.getString("test_attempt"));
                                        testModel_nop_pdf.setTest_active_status(person_d.getString("test_active_status"));
                                        testModel_nop_pdf.setTest_subscription(person_d.getString("test_subscription"));
                                        testModel_nop_pdf.setQuestion_cnt(person_d.getString("question_cnt"));
                                        testModel_nop_pdf.setTime_in_minute(person_d.getString("time_in_minute"));
                                        testList.add(testModel_nop_pdf);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                // Objective tests are bound before the subjective array is read,
                                // so a failure while parsing subjective tests still leaves
                                // objective tests in their list.
                                setupRecycler2(testList);
                                JSONArray jsonArray_s = jsonObject.getJSONArray("subjective_test_data");
                                try {
                                    for (int l = 0; l < jsonArray_s.length(); l++) {
                                        JSONObject person_dp = jsonArray_s.getJSONObject(l);
                                        // Subjective entries fill the same TestModel type but do
                                        // not read question_cnt or time_in_minute, so those fields
                                        // keep their defaults.
                                        TestModel testModel_nop_pdf = new TestModel();
                                        testModel_nop_pdf.setTest_id(person_dp.getString("test_id"));
                                        testModel_nop_pdf.setTest_subject_id(person_dp.getString("test_subject_id"));
                                        testModel_nop_pdf.setTest_name(person_dp.getString("test_name"));
                                        testModel_nop_pdf.setTest_time(person_dp.getString("test_time"));
                                        testModel_nop_pdf.setTest_marks(person_dp.getString("test_marks"));
                                        testModel_nop_pdf.setTest_status(person_dp.getString("test_status"));
                                        testModel_nop_pdf.setTest_attempt(person_dp.getString("test_attempt"));
                                        testModel_nop_pdf.setTest_active_status(person_dp.getString("test_active_status"));
                                        testModel_nop_pdf.setTest_subscription(person_dp.getString("test_subscription"));
                                        testList1.add(testModel_nop_pdf);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                setupRecycler3(testList1);

                                // The no-data image and a hidden top layout appear only when all
                                // four arrays are empty; if any one has entries, only the
                                // non-empty sections are revealed.
                                if (jsonArray.length() == 0 && jsonArray_d.length() == 0 && jsonArray_f.length() == 0
                                        && jsonArray_s.length() == 0) {
                                    data_not_found.setVisibility(View.VISIBLE);
                                    layout_top.setVisibility(View.GONE);
                                }
                                if (jsonArray_f.length() != 0) {
                                    test_layout.setVisibility(View.VISIBLE);
                                }
                                if (jsonArray_s.length() != 0) {
                                    test_layout1.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A status other than "True" shows the no-data image without
                                // parsing any arrays.
                                customProgressDialogue.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                            data_not_found.setVisibility(View.VISIBLE);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Reached on network failures and on error responses from the server; the dialog
                // is dismissed and a long error toast is shown.
                customProgressDialogue.dismiss();
                FancyToast.makeText(mContext, "Network Issue ", Toast.LENGTH_LONG, FancyToast.ERROR,
                        false).show();
            }
        });
        // Zero is passed as the initial timeout in milliseconds, together with Volley's default
        // retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Builds a new objective-test adapter on each call and skips the work when detached from the
     * activity.
     */
    private void setupRecycler2(ArrayList<TestModel> testList) {
        if (getActivity() != null) {
            objectiveTestListAdapter = new ObjectiveTestListAdapter(mContext);
            recyclerView_test.setAdapter(objectiveTestListAdapter);
            objectiveTestListAdapter.addItems(testList);
        }
    }

    /**
     * Same as setupRecycler2 but for subjective tests in the second test list.
     */
    private void setupRecycler3(ArrayList<TestModel> testList1) {
        if (getActivity() != null) {
            subjectiveTestListAdapter = new SubjectiveTestListAdapter(mContext);
            recyclerView_test1.setAdapter(subjectiveTestListAdapter);
            subjectiveTestListAdapter.addItems(testList1);
        }
    }

    /**
     * The adapter gets the FileItem list and notesList1 from the fields, not the notesList
     * argument, so both fields must be filled before this call. This fragment is registered as the
     * adapter's item click listener, and the layout manager replaces the one set in onCreateView.
     */
    public void setupRecycler1(ArrayList<DownloadItem> notesList) {
        if (getActivity() != null) {
            adapter = new DownloadListAdapter(getActivity(), recyclerView_notes, list, R.layout.download_list_item,notesList1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            adapter.setOnItemClickListener(this);
            recyclerView_notes.setLayoutManager(layoutManager);
            recyclerView_notes.setAdapter(adapter);
        }
    }

    /**
     * Wraps each download item in a FileItem and appends it to the target list, keeping order and
     * leaving earlier entries in place.
     */
    private void copyDownloadListToMyCustomList(List<DownloadItem> downloadList, List<FileItem> list) {
        for (DownloadItem downloadItem : downloadList) list.add(new FileItem(downloadItem));
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // There is no view to attach a key listener to when onCreateView returned nothing or the
        // view is already gone.
        if (getView() == null) {
            return;
        }

        // The view only gets key events while it has focus, so it is made focusable and asks for
        // focus before the listener is set.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP means a single back press opens the exam screen once;
                // returning false for the matching ACTION_DOWN lets that event pass on without
                // effect here.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // The new screen is started on top of the current one with fixed page_name and
                    // exam_type extras; returning true consumes the back key, so the fragment is
                    // not popped.
                    Intent intent = new Intent(mContext, Activity_Exam_New.class);
                    intent.putExtra("page_name", "Demo");
                    intent.putExtra("exam_type", "4");
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });

    }
}
