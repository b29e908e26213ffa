/*
 * Shows a locked video from a video list passed in the intent, with its title, saved state, like
 * and dislike counts, and the whole list below it. The current item is always
 * videoList.get(videoPosition), and every redraw reads from it. The save, like and dislike icons
 * POST to the server with the user key from shared preferences. Their handlers write the reply
 * into that list item and then redraw. Tapping a list row opens either the player or this screen
 * again for that row, passing the same lists along. An exam bottom sheet opens at once and again
 * on Continue.
 */
package com.miverex.mulyaankan.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Adapter.VideoAdapter;
import com.miverex.mulyaankan.Fragment.ActionBottomDialogFragment;
import com.miverex.mulyaankan.Model.ExamModel;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;
import com.miverex.mulyaankan.Video.OnlinePlayerActivity;
import com.miverex.mulyaankan.Video.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the save, like and dislike icons, which onClick tells apart by
 * view id.
 */
public class Lock_Video_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_video_like;
    ImageView img_save;
    private ImageView img_video_dislike;
    private TextView txt_saved;
    private TextView video_like, video_dislike;
    /**
     * M_key is sent as "m_key" with every request; Status and Messages are overwritten by each
     * server reply.
     */
    private String M_key, Status, Messages;
    ProgressDialog customProgressDialogue;
    VideoAdapter VideoAdapter;
    /**
     * Index of this screen's video in videoList; onCreate reads that item at once, so it must be
     * in range.
     */
    int videoPosition;
    private String videoId, videoName, videoUrl, videoDurationInSeconds;
    ImageView btnBack_arraow;
    Button btnContinue;
    RecyclerView recyclerView;
    private String page_name, Exam_Name;
    String examPosition;
    ArrayList<VideoModel> videoList;
    ArrayList<ExamModel> examList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock__video_);

        // With no stored "M_KEY" the key is the empty string, and requests still go out with it.
        SharedPreferences prefs = getSharedPreferences("ServiceUser", MODE_PRIVATE);
        M_key = prefs.getString("M_KEY", "");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoId = bundle.getString("video_id");
            videoName = bundle.getString("video_name");
            videoUrl = bundle.getString("video_url");
            Exam_Name = bundle.getString("Exam_Name");
            page_name = bundle.getString("page_name");
            // Bundle.getInt falls back to 0 when "position" is absent, which selects the first
            // video.
            videoPosition = bundle.getInt("position");
            examPosition = bundle.getString("examPosition");
            TextView textView = findViewById(R.id.tv_video_title);
            textView.setText(videoName);
            // This is the list the row-click handler below puts under "video_list", so relaunching
            // this screen carries the same items.
            videoList = (ArrayList<VideoModel>) bundle.getSerializable("video_list");
            examList = (ArrayList<ExamModel>) bundle.getSerializable("EXAM_LIST");
        }
        // One dialog is shared by both requests; each request shows it and each reply or error
        // dismisses it.
        customProgressDialogue = new ProgressDialog(Lock_Video_Activity.this, R.style.TransparentProgressDialog);
        txt_saved = (TextView) findViewById(R.id.txt_save_video);
        img_video_like = findViewById(R.id.img_video_like);
        img_save = findViewById(R.id.img_save);
        video_like = findViewById(R.id.video_like);
        video_dislike = findViewById(R.id.video_dislike);
        img_video_dislike = findViewById(R.id.img_video_dislike);

        img_save.setOnClickListener(this);
        img_video_like.setOnClickListener(this);
        img_video_dislike.setOnClickListener(this);

        recyclerView = findViewById(R.id.video_list);
        btnBack_arraow = findViewById(R.id.img_back_player);
        btnContinue = findViewById(R.id.btnContinue);
        setVideoSaved();
        setVideoLike(videoList.get(videoPosition).getVideo_like_cnt(), videoList.get(videoPosition).getVideo_dislike_cnt(), videoList.get(videoPosition).getVS_Status());
        // These run after setVideoLike, so the counts shown come from the model even when the
        // status is empty and setVideoLike wrote "0".
        video_like.setText(videoList.get(videoPosition).getVideo_like_cnt());
        video_dislike.setText(videoList.get(videoPosition).getVideo_dislike_cnt());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupRecycler(videoList);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBottomDialogFragment noteBottomDialog = ActionBottomDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXAM_LIST", examList);
                bundle.putString("examPosition", examPosition);
                noteBottomDialog.setArguments(bundle);
                noteBottomDialog.show(getSupportFragmentManager(),
                        "ActionBottomDialog");
            }
        });
        // The same sheet, with the same arguments as the Continue button, is shown once as soon as
        // the screen is created.
        ActionBottomDialogFragment noteBottomDialog = ActionBottomDialogFragment.newInstance();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("EXAM_LIST", examList);
        bundle1.putString("examPosition", examPosition);
        noteBottomDialog.setArguments(bundle1);
        noteBottomDialog.show(getSupportFragmentManager(),
                "ActionBottomDialog");
        btnBack_arraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setVideoSaved() {
        // Only "0" counts as not saved; any other value, such as "1", shows the saved icon and the
        // "Saved" label.
        if (videoList.get(videoPosition).getVideo_favourite().equals("0")) {
            img_save.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_save_video));
            txt_saved.setText("Save");
        } else {
            img_save.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_saved_video));
            txt_saved.setText("Saved");
        }
    }

    /**
     * Picks which thumb is orange from S_Status: empty, "null" or null shows both plain with
     * counts "0"; "0" highlights dislike; any other value highlights like. For example, status "1"
     * with counts "5" and "2" gives an orange thumbs-up and shows 5 and 2.
     */
    private void setVideoLike(String like_cnt, String dislike_cnt, String S_Status) {
        Log.e("check_video_status",S_Status);
        if (S_Status.equals(null) || S_Status.equals("null") || S_Status.equals("")) {
            img_video_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbs_up));
            img_video_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbs_down));
            video_like.setText("0");
            video_dislike.setText("0");
        } else {
            if (S_Status.equals("0")) {
                img_video_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbs_up));
                img_video_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbs_down_orange));
            } else {
                img_video_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbs_up_orange));
                img_video_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumbs_down));
            }
            video_like.setText(like_cnt);
            video_dislike.setText(dislike_cnt);
        }
    }

    /**
     * The parameter shadows the field, but onCreate passes the field, so both refer to the same
     * list.
     */
    private void setupRecycler(final ArrayList<VideoModel> videoList) {
        VideoAdapter = new VideoAdapter(this, videoName);
        recyclerView.setAdapter(VideoAdapter);
        VideoAdapter.addItems(videoList, examList);
        VideoAdapter.addItems1(Exam_Name, examPosition, page_name);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Keys match those onCreate reads, so the relaunched screen, or the
                        // player, finds the tapped row's data; "position" becomes the new
                        // videoPosition.
                        Bundle bundle = new Bundle();
                        bundle.putString("video_id", videoList.get(position).getVideoId());
                        bundle.putString("video_name", videoList.get(position).getVideoName());
                        bundle.putString("video_url", videoList.get(position).getVideoUrl());
                        bundle.putString("video_duration", videoList.get(position).getVideoDuration());
                        bundle.putString("Exam_Name", Exam_Name);
                        bundle.putString("page_name", page_name);
                        bundle.putInt("position", position);
                        Intent i;
                        // Status "0" opens the player directly. Otherwise subscription "0" opens
                        // this locked screen for that row, and any other subscription value opens
                        // the player.
                        if (videoList.get(position).getVideo_status().equals("0")) {
                            i = new Intent(Lock_Video_Activity.this, OnlinePlayerActivity.class);
                        } else {
                            if (videoList.get(position).getVideo_subscription().equals("0")) {
                                i = new Intent(Lock_Video_Activity.this, Lock_Video_Activity.class);
                            } else {
                                i = new Intent(Lock_Video_Activity.this, OnlinePlayerActivity.class);
                            }
                        }
                        bundle.putSerializable("EXAM_LIST", examList);
                        // Stored with putSerializable but still a String, so getString in onCreate
                        // reads it back.
                        bundle.putSerializable("examPosition", examPosition);
                        bundle.putSerializable("video_list", videoList);
                        i.putExtras(bundle);
                        startActivity(i);
                        // Finishing means each row tap replaces this screen instead of stacking
                        // copies of it.
                        finish();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_save:
                // Toggles: a video not yet saved ("0") sends "1", and a saved one sends "0".
                if (videoList.get(videoPosition).getVideo_favourite().equals("0")) {
                    getFavorite("1", videoList.get(videoPosition).getVideoId(), videoPosition);
                } else {
                    getFavorite("0", videoList.get(videoPosition).getVideoId(), videoPosition);
                }
                break;
            case R.id.img_video_like:
                // Like sends status "1" and dislike sends "0"; the server returns the resulting
                // state and counts.
                getSaveLike("1", videoList.get(videoPosition).getVideoId(), videoPosition);
                break;
            case R.id.img_video_dislike:
                getSaveLike("0", videoList.get(videoPosition).getVideoId(), videoPosition);
                break;
        }
    }


    /**
     * Posts the new favourite value for one video. Only a "True" status updates the item's
     * favourite field and redraws the save icon. For example, saving an unsaved video sends "1",
     * and on "True" the item becomes "1" and the label reads "Saved".
     */
    private void getFavorite(final String fav, final String videoId, final int videoPosition) {
        // The dialog sits at the bottom and cannot be dismissed by the user until the reply or
        // error handler closes it.
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        // A new request queue is created for every call.
        RequestQueue queue = Volley.newRequestQueue(Lock_Video_Activity.this);
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ADD_FAVORITE_VIDEO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogue.dismiss();
                        try {
                            JSONObject person = new JSONObject(response);
                            Log.e("person", String.valueOf(person));
                            Status = person.getString("status");
                            Messages = person.getString("messages");
                            // "True" is matched case-sensitively and "False" in any case; any
                            // other status only leaves the dialog closed.
                            if (Status.equals("True")) {
                                customProgressDialogue.dismiss();
                                // videoPosition here is the parameter captured at click time, so
                                // the update goes to the item that was tapped.
                                videoList.get(videoPosition).setVideo_favourite(fav);
                                setVideoSaved();

                            } else if (Status.equalsIgnoreCase("False")) {
                                customProgressDialogue.dismiss();
                                Toast.makeText(Lock_Video_Activity.this, "" + Messages, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogue.dismiss();
                Toast.makeText(Lock_Video_Activity.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("video_id", videoId);
                params.put("status", fav);
                return params;
            }
        };
        // Sets an initial timeout of 0 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Posts a like ("1") or dislike ("0") for one video. The reply's status and counts are written
     * into the list item however "status" reads, then the icons, counts and list are redrawn.
     */
    private void getSaveLike(final String fav, final String videoId, final int videoPosition) {
        customProgressDialogue.show();
        customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
        customProgressDialogue.setCancelable(false);
        customProgressDialogue.setCanceledOnTouchOutside(false);
        RequestQueue queue = Volley.newRequestQueue(Lock_Video_Activity.this);
        StringRequest request = new StringRequest(Request.Method.POST, URLs.ADD_LIKE_DISLIKE_VIDEO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogue.dismiss();
                        try {
                            JSONObject person = new JSONObject(response);
                            Log.e("person", String.valueOf(person));
                            Status = person.getString("status");
                            Messages = person.getString("messages");

                            // The setters run in order, so if a later key is missing the
                            // JSONException leaves earlier fields already updated and skips the
                            // redraw.
                            videoList.get(videoPosition).setVS_Status(person.getString("VS_status"));
                            videoList.get(videoPosition).setVideo_like_cnt(person.getString("video_like_cnt"));
                            videoList.get(videoPosition).setVideo_dislike_cnt(person.getString("video_dislike_cnt"));

                            setVideoLike(person.getString("video_like_cnt"), person.getString("video_dislike_cnt"), person.getString("VS_status"));

                            // Redraws the list so its rows show the new counts for this item.
                            VideoAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogue.dismiss();
                Toast.makeText(Lock_Video_Activity.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("video_id", videoId);
                params.put("status", fav);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * Only delegates to the default; the toolbar's back arrow also ends up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
