/*
 * Shows the user's favourite videos for one exam, fetched from GET_FAVORITES, in a list the user
 * can search and filter by priority. onCreateView reads the stored M_KEY and the exam arguments,
 * wires the search box, the clear button and the filter menu to the adapter's Filter, and calls
 * getData. getData builds a VideoModel for each video_data row, giving each one a priority label.
 * setupRecycler then creates the VideoAdapter and a touch listener that opens the tapped video in
 * OnlinePlayerActivity or Lock_Video_Activity. onResume replaces the back key with a jump to
 * Activity_Exam_New in favourites mode.
 */
package com.miverex.mulyaankan.Favorites_Tab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.miverex.mulyaankan.Activity.Lock_Video_Activity;
import com.miverex.mulyaankan.Adapter.VideoAdapter;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Fragment.Activity_Exam_New;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;
import com.miverex.mulyaankan.Video.OnlinePlayerActivity;
import com.miverex.mulyaankan.Video.RecyclerItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favorites_VideoList_All_Tab extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    ImageView clear_txt;
    EditText search_exam;
    /**
     * Filled by getData, which clears it first, so a refetch replaces the earlier rows instead of
     * adding to them.
     */
    public ArrayList<VideoModel> videoList;
    /**
     * Set in onCreateView; getInstance returns null before any view is created and afterwards the
     * most recently created instance.
     */
    private static Favorites_VideoList_All_Tab mInstance;
    View mView;
    private Context mContext;
    private RecyclerView recyclerView;
    LinearLayout layout;
    ProgressDialog customProgressDialogue;
    ImageView data_not_found, filter_img;
    /**
     * Null until setupRecycler runs. Every text and menu handler checks it, because the user can
     * type or open the menu before the response arrives.
     */
    VideoAdapter VideoAdapter;
    String M_key, Status, Messages, page_name, Exam_Name;
    int position, examPosition;
    private Fragment selectedFragmentNav;
    boolean isFragmentLoaded = false;
    ArrayList<ExamModel> examList;
    ArrayList<SubjectModel> productsList;
    SessionManager sessionManager;
    ViewPager pager;

    public Favorites_VideoList_All_Tab() {
    }

    /**
     * page_name is passed on to the adapter and into each launched video's extras. examPosition
     * must be a decimal integer string that indexes examList, e.g. "2" for the third exam.
     */
    public static Favorites_VideoList_All_Tab newInstance(int page, ArrayList<SubjectModel> productList, int position, String Exam_Name, ArrayList<ExamModel> examList, String examPosition, String page_name) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt("position", position);
        args.putString("Exam_Name", Exam_Name);
        args.putString("page_name", page_name);
        args.putString("examPosition", examPosition);
        args.putSerializable("productList", productList);
        args.putSerializable("EXAM_LIST", examList);
        Favorites_VideoList_All_Tab fragment = new Favorites_VideoList_All_Tab();
        fragment.setArguments(args);
        return fragment;
    }

    public static synchronized Favorites_VideoList_All_Tab getInstance() {
        return mInstance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_all_list,
                container, false);
        mContext = getActivity();
        mInstance = this;
        recyclerView = mView.findViewById(R.id.paid_video_list);
        layout = mView.findViewById(R.id.layout);
        filter_img = mView.findViewById(R.id.filter_img);
        clear_txt = mView.findViewById(R.id.clear_txt);
        search_exam = mView.findViewById(R.id.search_exam);
        data_not_found = mView.findViewById(R.id.no_data_found);
        sessionManager=new SessionManager(mContext);
        // getData replaces this dialog with a new one, and only that later one is shown and
        // dismissed.
        customProgressDialogue = new ProgressDialog(mContext, R.style.TransparentProgressDialog);
        videoList = new ArrayList<>();

        SharedPreferences prefUser = mContext.getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        Bundle bun = getArguments();
        M_key = prefUser.getString("M_KEY", "");
        position = getArguments().getInt("position");
        page_name = getArguments().getString("page_name");
        Exam_Name = getArguments().getString("Exam_Name");
        // Throws NumberFormatException if the examPosition argument is missing or not numeric.
        examPosition = Integer.parseInt(getArguments().getString("examPosition"));
        examList = (ArrayList<ExamModel>) bun.getSerializable("EXAM_LIST");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Volley delivers the response later on the main thread, after onCreateView returns, so
        // the adapter is still null when the listeners below are attached.
        getData(mContext, M_key);

        search_exam.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence query, int start, int before,
                                      int count) {
                if (VideoAdapter != null) {
                    // Each change filters by the whole current text, e.g. typing "alg" filters by
                    // "alg", not by the last character typed.
                    VideoAdapter.getFilter().filter(query.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        clear_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged above, which filters with "" and so
                // brings back the full list.
                search_exam.setText("");
            }
        });

        filter_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, filter_img);
                //Inflating the Popup using xml file
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.menu_option, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The three priority strings are exactly the labels getData stores with
                        // setVideo_priority_filter, so both sides must change together. "All"
                        // passes an empty query.
                        switch (item.getItemId()) {
                            case R.id.all:
                                if (VideoAdapter != null) {
                                    VideoAdapter.getFilter().filter("");
                                }
                                break;
                            case R.id.important:
                                if (VideoAdapter != null) {
                                    VideoAdapter.getFilter().filter("Priority : Important");
                                }
                                break;
                            case R.id.lessimportant:
                                if (VideoAdapter != null) {
                                    VideoAdapter.getFilter().filter("Priority : Less Important");
                                }
                                break;
                            case R.id.veryImportant:
                                if (VideoAdapter != null) {
                                    VideoAdapter.getFilter().filter("Priority : Very Important");
                                }
                                break;
                        }
                        // Returns true for every item, so the click counts as handled even for an
                        // id not listed in the switch.
                        return true;
                    }
                });
                popup.show(); //showing popup menu
            }
        });
        return mView;
    }

    public void setupRecycler(ArrayList<VideoModel> videoList) {
        if (getActivity() != null) {
            // A new adapter is made on each call, and it receives the rows, examList, Exam_Name,
            // examPosition and page_name before any tap can read them.
            VideoAdapter = new VideoAdapter(mContext, "no Name");
            recyclerView.setAdapter(VideoAdapter);
            VideoAdapter.addItems(videoList, examList);
            VideoAdapter.addItems1(Exam_Name, String.valueOf(examPosition), page_name);
            Log.e("post_url", String.valueOf(videoList.size()));
            // Taps are detected on the RecyclerView rather than in the adapter. position is the
            // index of the tapped row among the rows currently shown.
            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(mContext, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // the rows shown, which the search and the priority menu may have filtered
                            ArrayList<VideoModel> videoList = new ArrayList<>();
                            // Example: if the search narrows six videos down to two and the user
                            // taps the second, position is 1, and both the extras and video_list
                            // come from that two-item list.
                            for (int i = 0; i < VideoAdapter.getItemCount(); i++) videoList.add(VideoAdapter.getItem(i));
                            Intent intent;
                            Bundle bundle = new Bundle();
                            bundle.putString("video_id", videoList.get(position).getVideoId());
                            bundle.putString("video_name", videoList.get(position).getVideoName());
                            bundle.putString("video_url", videoList.get(position).getVideoUrl());
                            bundle.putString("video_duration", videoList.get(position).getVideoDuration());
                            bundle.putString("Exam_Name", Exam_Name);
                            bundle.putString("page_name",page_name);
                            bundle.putInt("position", position);
                            // A status of "0" always opens the player. Otherwise a subscription of
                            // "0" opens Lock_Video_Activity and any other subscription value opens
                            // the player, e.g. status "1" with subscription "0" goes to the lock
                            // screen.
                            if (videoList.get(position).getVideo_status().equals("0")) {
                                intent = new Intent(mContext, OnlinePlayerActivity.class);
                            } else if (videoList.get(position).getVideo_subscription().equals("0")) {
                                intent = new Intent(mContext, Lock_Video_Activity.class);
                            } else {
                                intent = new Intent(mContext, OnlinePlayerActivity.class);
                            }
                            bundle.putSerializable("EXAM_LIST", examList);
                            bundle.putString("examPosition", String.valueOf(examPosition));
                            // The shown list goes along with position, which indexes into that
                            // list rather than into the unfiltered one.
                            bundle.putSerializable("video_list", videoList);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {
                        }
                    })
            );
        }
    }

    private void getData(Context context, String M_key) {
        // Clearing first stops a second fetch from appending to rows from an earlier response.
        videoList.clear();
        customProgressDialogue = new ProgressDialog(context, R.style.TransparentProgressDialog);
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        Log.e("print_url_check", URLs.GET_FAVORITES + "?exam_id=" + examList.get(examPosition).getExam_id());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLs.GET_FAVORITES + "?m_key=" + M_key + "&exam_id=" + examList.get(examPosition).getExam_id(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("person", String.valueOf(obj));
                            Status = obj.getString("status");
                            Messages = obj.getString("messages");
                            // Only the exact string "True" counts as success. Any other status
                            // dismisses the dialog and shows the no-data image, but leaves layout
                            // visible.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                JSONArray videoArray = obj.getJSONArray("video_data");
                                // An empty array hides layout as a whole, not just the
                                // RecyclerView; setupRecycler still runs, with an empty list.
                                if (videoArray.length() == 0) {
                                    data_not_found.setVisibility(View.VISIBLE);
                                    layout.setVisibility(View.GONE);
                                } else {
                                    data_not_found.setVisibility(View.GONE);
                                    layout.setVisibility(View.VISIBLE);
                                }

                                for (int i = 0; i < videoArray.length(); i++) {
                                    JSONObject object = videoArray.getJSONObject(i);
                                    VideoModel videoModel = new VideoModel();
                                    videoModel.setVideoId(object.getString("video_id"));
                                    videoModel.setVideoName(object.getString("video_name"));
                                    videoModel.setVideoUrl(object.getString("video_URL"));
                                    videoModel.setVideo_like_cnt(object.getString("video_like_cnt"));
                                    videoModel.setVideo_dislike_cnt(object.getString("video_dislike_cnt"));
                                    videoModel.setVideoDuration(object.getString("video_duration"));
                                    videoModel.setVideo_favourite(object.getString("video_favourite"));
                                    videoModel.setVideo_status(object.getString("video_status"));
                                    videoModel.setVideo_image(object.getString("video_image"));
                                    videoModel.setVideo_views(object.getString("video_views"));
                                    videoModel.setVideo_priority(object.getString("video_priority"));
                                    videoModel.setVideo_subscription(object.getString("video_subscription"));
                                    videoModel.setVS_Status(object.getString("VS_stauts"));
                                    // Turns the priority code into the label the filter menu uses:
                                    // "0" gives Less Important, "1" gives Important, and any other
                                    // value, e.g. "2", gives Very Important.
                                    if (object.getString("video_priority").equals("0")) {
                                        videoModel.setVideo_priority_filter("Priority : Less Important");
                                    } else if (object.getString("video_priority").equals("1")) {
                                        videoModel.setVideo_priority_filter("Priority : Important");
                                    } else {
                                        videoModel.setVideo_priority_filter("Priority : Very Important");
                                    }
                                    videoList.add(videoModel);
                                }
                                setupRecycler(videoList);
                            } else {
                                customProgressDialogue.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key ends up here. Rows already parsed
                            // stay in videoList, but no adapter is created, so nothing is shown.
                            e.printStackTrace();
                            customProgressDialogue.dismiss();
                            data_not_found.setVisibility(View.VISIBLE);
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        customProgressDialogue.dismiss();
                        FancyToast.makeText(context, "Network Issue ", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                    }
                });
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    @Override
    public void onResume() {
        super.onResume();
        // getView is null when the fragment has no view, and in that case no back handling is
        // installed.
        if (getView() == null) {
            return;
        }
        // The root view has to be focusable and focused for its OnKeyListener to receive key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is acted on: it opens Activity_Exam_New with the
                // favourites page name and exam type, and returning true marks that event as
                // handled. The key-down of back and every other key return false, so they pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(mContext, Activity_Exam_New.class);
                    intent.putExtra("page_name",  "Favourites");
                    intent.putExtra("exam_type", URLs.EXAM_TYPE_FAVOURITE);
                    startActivity(intent);
                    return true;
                }

                return false;
            }
        });
    }
}
