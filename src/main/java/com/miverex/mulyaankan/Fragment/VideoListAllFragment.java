/*
 * Lists the videos of one subject inside a paged host. newInstance packs a page number, a
 * position, exam and page names and two serializable lists into the arguments. onCreateView reads
 * them, takes the subject at that position and fetches its videos with one GET, parsing the reply
 * into VideoModel rows. Each row gets a priority label derived from its priority code; the popup
 * menu filters the adapter by those same labels, and the search box filters it by typed text. A
 * static field remembers the most recently created instance, and onResume routes the back key to
 * the activity.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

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
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.VideoAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListAllFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private String Status;
    private String Messages;
    private String M_key;
    private ImageView data_not_found,filter_img,clear_txt;
    /**
     * Assigned in onCreateView, so it holds the instance whose view was created last, or null
     * before any.
     */
    private static VideoListAllFragment mInstance;
    private int mPage;
    private int position;
    private String Exam_Name;
    private String page_name;
    private String examPosition;
    private View mView;
    private Context mContext;
    private EditText search_exam;
    private SessionManager sessionManager;
    private Fragment selectedFragmentNav;
    private RecyclerView recyclerView;
    /**
     * Because the field shares the class name, an expression like VideoAdapter.getFilter() in this
     * fragment resolves to this field, while new VideoAdapter(...) still names the type.
     */
    private VideoAdapter VideoAdapter;
    private ArrayList<VideoModel> videoList;
    private ArrayList<ExamModel> examList;
    private ArrayList<SubjectModel> productsList;

    private ProgressDialog customProgressDialogue;

    private ViewPager pager;
    private boolean isFragmentLoaded = false;
    /**
     * Both lists are stored with putSerializable, so their elements must be serializable for the
     * bundle to be saved. examPosition travels as a string, while position is an int.
     */
    public static VideoListAllFragment newInstance(int page, ArrayList<SubjectModel> products, int position, String Exam_Name, ArrayList<ExamModel> ExamList, String examPosition, String page_name) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString("Exam_Name", Exam_Name);
        args.putString("page_name", page_name);
        args.putString("examPosition", examPosition);
        args.putSerializable("productList", products);
        args.putSerializable("EXAM_LIST", ExamList);
        VideoListAllFragment fragment = new VideoListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public VideoListAllFragment() {

    }

    /**
     * Returns whatever onCreateView last stored, which may be null.
     */
    public static synchronized VideoListAllFragment getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied to the host activity's window, so they affect the whole activity and not only
        // this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = inflater.inflate(R.layout.fragment_video_all_list, container, false);
        mContext = getActivity();
        mInstance = VideoListAllFragment.this;
        recyclerView = mView.findViewById(R.id.paid_video_list);
        clear_txt = mView.findViewById(R.id.clear_txt);
        search_exam = mView.findViewById(R.id.search_exam);
        filter_img = mView.findViewById(R.id.filter_img);
        data_not_found = mView.findViewById(R.id.no_data_found);
        sessionManager = new SessionManager(mContext);
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        // Arguments are read here without a check, so the fragment must come from newInstance; the
        // null check further down only guards the list lookup.
        mPage = getArguments().getInt(ARG_PAGE);
        videoList = new ArrayList<>();
        SharedPreferences serviceUserSharedPref = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = serviceUserSharedPref.getString("M_KEY", "");

        position = getArguments().getInt("position");
        Exam_Name = getArguments().getString("Exam_Name");
        page_name = getArguments().getString("page_name");
        examPosition = getArguments().getString("examPosition");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            productsList = (ArrayList<SubjectModel>) bundle.getSerializable("productList");
            examList = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
            // position has to be a valid index into productsList; for example, position 2 with
            // three subjects fetches the third subject's id.
            getList(mContext, productsList.get(position).getSubject_id(), M_key);
        }
        search_exam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter exists only after the first successful reply, so text typed earlier
                // filters nothing.
                if (VideoAdapter!= null)
                {
                    VideoAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clear_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which filters with an empty string, the
                // same value the "all" menu item passes.
                search_exam.setText("");
            }
        });

        filter_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Anchored to the filter icon, so the menu opens next to it.
                PopupMenu popupMenu = new PopupMenu(mContext, filter_img);
                popupMenu.getMenuInflater().inflate(R.menu.menu_option,popupMenu.getMenu());


                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Each label here must match, character for character, the strings getList
                        // stores with setVideo_priority_filter, or the filter will match nothing.
                        switch (menuItem.getItemId()){

                            case R.id.all:
                                if (VideoAdapter!= null)
                                {
                                    VideoAdapter.getFilter().filter("");
                                }
                                break;
                            case R.id.important:

                                if (VideoAdapter!= null)
                                {
                                    VideoAdapter.getFilter().filter("Priority : Important");
                                }
                                break;
                            case R.id.lessimportant:

                                if (VideoAdapter!= null)
                                {
                                    VideoAdapter.getFilter().filter("Priority : Less Important");
                                }
                                break;
                            case R.id.veryImportant:

                                if (VideoAdapter!= null)
                                {
                                    VideoAdapter.getFilter().filter("Priority : Very Important");
                                }
                                break;
                        }

                        // Reports every click as handled, including ids the switch does not list.
                        return true;
                    }
                });
                popupMenu.show();

            }
        });
        return mView;
    }

    /**
     * Does nothing once the fragment has no activity, which can happen when a reply arrives after
     * it has left. Otherwise it builds a new adapter and then passes it the list, the exam list
     * and the exam and page details.
     */
    public void setupRecycler(ArrayList<VideoModel> videoList) {
        if (getActivity() != null) {

            VideoAdapter = new VideoAdapter(mContext, "noName");
            recyclerView.setAdapter(VideoAdapter);
            VideoAdapter.addItems(videoList, examList);
            VideoAdapter.addItems1(Exam_Name, examPosition, page_name);
            Log.e("post_url", String.valueOf(videoList.size()));
        }


    }

    /**
     * This Method is use for view list data by hit web service
     */
    private void getList(Context context, String subject_id, String m_key) {
        // Replaces the dialog created in onCreateView with a new one bound to the given context.
        customProgressDialogue = new ProgressDialog(context, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // The query is built by plain concatenation with no encoding; for example, m_key "k1" and
        // subject_id "7" give GET_VIDEO + "?m_key=k1&subject_id=7".
        StringRequest GetRequest = new StringRequest(Request.Method.GET, URLs.GET_VIDEO + "?m_key=" + m_key + "&subject_id=" + subject_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONArray jsonArray;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("person", String.valueOf(jsonObject));

                            // A missing key throws JSONException, which the outer catch turns into
                            // the no-data image.
                            Status = jsonObject.getString("status");
                            Messages = jsonObject.getString("messages");

                            // Only an exact "True" loads rows; any other value, "true" included,
                            // goes to the else branch and shows the no-data image.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                // A missing "data" array throws JSONException after the dialog is
                                // already dismissed; the outer catch then shows the no-data image.
                                jsonArray = jsonObject.getJSONArray("data");
                                data_not_found.setVisibility(View.GONE);
                                try {
                                    // Every row needs all thirteen keys read below, including
                                    // "VS_stauts" spelled exactly as written. A missing key stops
                                    // the loop, and the outer catch shows the no-data image
                                    // without attaching the rows read so far.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject rowObj = jsonArray.getJSONObject(i);
                                        VideoModel videoModel = new VideoModel();
                                        videoModel.setVideoId(rowObj.getString("video_id"));
                                        videoModel.setVideoName(rowObj.getString("video_name"));

                                        videoModel.setVideoUrl(rowObj.getString("video_URL"));
                                        videoModel.setVideo_like_cnt(rowObj.getString("video_like_cnt"));
                                        videoModel.setVideo_dislike_cnt(rowObj.getString("video_dislike_cnt"));
                                        videoModel.setVideo_favourite(rowObj.getString("video_favourite"));
                                        videoModel.setVideoDuration(rowObj.getString("video_duration"));
                                        videoModel.setVideo_status(rowObj.getString("video_status"));
                                        videoModel.setVideo_image(rowObj.getString("video_image"));
                                        videoModel.setVideo_views(rowObj.getString("video_views"));
                                        videoModel.setVideo_priority(rowObj.getString("video_priority"));
                                        videoModel.setVideo_subscription(rowObj.getString("video_subscription"));
                                        videoModel.setVS_Status(rowObj.getString("VS_stauts"));

                                        // Maps the priority code to a label: "0" gives Less
                                        // Important, "1" gives Important, and any other code, such
                                        // as "2", gives Very Important.
                                        if (rowObj.getString("video_priority").equals("0"))
                                        {
                                            videoModel.setVideo_priority_filter("Priority : Less Important");
                                        }
                                        else if (rowObj.getString("video_priority").equals("1"))
                                        {
                                            videoModel.setVideo_priority_filter("Priority : Important");
                                        }
                                        else
                                        {
                                            videoModel.setVideo_priority_filter("Priority : Very Important");
                                        }

                                        // videoList is only appended to and is never cleared in
                                        // this class.
                                        videoList.add(videoModel);
                                    }
                                    // Runs once, after every row has parsed, so the list appears
                                    // in a single step.
                                    setupRecycler(videoList);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                customProgressDialogue.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON ends the wait and shows the no-data
                            // image.
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                            data_not_found.setVisibility(View.VISIBLE);
                        } catch (NullPointerException e) {
                            // Only logged, so the dialog stays up on this path.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog and shows a toast but leaves the no-data
                // image hidden.
                customProgressDialogue.dismiss();

                FancyToast.makeText(context, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        });
        // Passes a timeout of 0 with Volley's default retry count and backoff multiplier.
        int socketTimeout = 0;
        GetRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(GetRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no view there is nothing to attach the key listener to.
        if (getView() == null) {
            return;
        }
        // The root view must be focusable in touch mode and hold focus to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key's release, so each back press triggers onBackPressed once;
                // the press event returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().onBackPressed();
                    return true;

                }

                return false;
            }
        });

    }


}
