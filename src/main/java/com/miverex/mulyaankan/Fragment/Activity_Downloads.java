/*
 * Downloads screen that hosts a tabbed pager of download pages and acts as an entry gate back to
 * the home screen. Tapping the toolbar's home icon runs checkInternet, which uses connectivity and
 * the saved M_KEY and status preference values to open terms, mobile verification or login, or to
 * call checkKey. checkKey posts the key and app version to the server and, by the response, stores
 * session data and the "what's new" slider list and then opens Activity_Home, or shows an update
 * dialog, a server message dialog, or verification. Pressing back always leads to Activity_Home.
 */
package com.miverex.mulyaankan.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Activity.LoginActivity;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.TermsAndConditionActivity;
import com.miverex.mulyaankan.Adapter.Download_TabsAdapter;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Model.SliderItem;
import com.miverex.mulyaankan.Model.VideoModel;
import com.miverex.mulyaankan.R;
import com.miverex.mulyaankan.Video.DownloadedVideoAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its onNetworkConnectionChanged callback only shows a snackbar; the gating logic instead reads
 * ConnectivityReceiver.isConnected() directly at the moment of the tap.
 */
public class Activity_Downloads extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = Activity_Downloads.class.getName();
    private RecyclerView recyclerView;
    private DownloadedVideoAdapter downloadedVideoAdapter;
    private List<Download> downloadedVideoList;
    private DbHandler dbHandler;
    private ArrayList<VideoModel> videoModels;
    private Toolbar mToolbar;
    private SQLiteDatabase database;
    private SessionManager sessionManager;
    private ProgressDialog customProgressDialogue;
    private ImageView offline_video_not, home_tool;
    private RelativeLayout relative_layout;
    /**
     * M_key and status are read once in onCreate, so checkInternet routes on the values saved when
     * this screen was created; Messages is filled from the server reply in checkKey.
     */
    private String M_key, status , Messages;
    private Handler handler;
    private Runnable runnableCode;
    ViewPager viewPager;
    TabLayout tabLayout;
    Download_TabsAdapter tabsAdapter;
    private TextView titleBar;
    /**
     * App versionName from the package manager; it is sent with the key check and compared with
     * the server's version, and stays null if the lookup fails.
     */
    private String version;
    /**
     * Holds the server's status from the latest checkKey reply, separate from the lowercase status
     * field read from preferences.
     */
    private String Status;

    /**
     * Created once in onCreate; entries from each successful checkKey reply are appended to this
     * same list before it is saved.
     */
    ArrayList<SliderItem> list_slider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_SECURE stops screenshots and screen recording of this window and hides its content
        // in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_download);

        dbHandler = new DbHandler(Activity_Downloads.this);
        database = dbHandler.getReadableDatabase();
        database = dbHandler.getWritableDatabase();

        list_slider = new ArrayList<>();

        sessionManager = new SessionManager(Activity_Downloads.this);
        sessionManager.getRandom();
        customProgressDialogue = new ProgressDialog(Activity_Downloads.this, R.style.TransparentProgressDialog);

        // Missing keys default to the empty string, which sends a fresh install into the empty-key
        // branches of checkInternet.
        SharedPreferences sharedPreferences = getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        M_key = sharedPreferences.getString("M_KEY", "");
        status = sharedPreferences.getString("status", "");

        // Must run before setSupportActionBar, because mToolbar is only assigned inside
        // findViewById and a null toolbar would leave no action bar to customize.
        findViewById();

        setSupportActionBar(mToolbar);
        // Called after setSupportActionBar so that getSupportActionBar returns the toolbar-backed
        // bar instead of null.
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.BLACK);

        tabsAdapter = new Download_TabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabsAdapter);

        // Done after the adapter is set so the tabs are built from the adapter's pages and stay in
        // sync with swipes.
        tabLayout.setupWithViewPager(viewPager);

        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the view fields from activity_download; any id missing from that layout leaves its
     * field null.
     */
    private void findViewById() {

        recyclerView = findViewById(R.id.recycler_view_downloaded_video);
        mToolbar = findViewById(R.id.toolbarMainHome);
        offline_video_not = findViewById(R.id.offline_video_not);
        relative_layout = findViewById(R.id.relative_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    /**
     * Hides the default title and installs an inflated custom view holding the title text and a
     * home icon.
     */
    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater;
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.black));
        actionBar.setBackgroundDrawable(colorDrawable);

        // Inflated with a null parent, so the root's layout_ attributes are ignored and
        // setCustomView applies default action bar layout params.
        View mCustomView = mInflater.inflate(R.layout.custom_layout_text, null);

        titleBar = mCustomView.findViewById(R.id.titleBar);
        home_tool = mCustomView.findViewById(R.id.home_tool);
        titleBar.setText("Downloads List");

        home_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon does not open the home screen directly; it goes through the
                // connectivity and key checks first.
                checkInternet();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
    }

    /**
     * Routing table, with case-sensitive comparisons: empty key and empty status opens terms,
     * empty key with "False" opens verification, and empty key with "True" opens login. A
     * non-empty key with "True" runs checkKey, while a non-empty key with any other status, for
     * example "False", falls to the final else and opens terms.
     */
    private void checkInternet() {
        if (ConnectivityReceiver.isConnected()) {
            if (M_key.equals("") && status.equals("")) {
                startActivity(new Intent(Activity_Downloads.this, TermsAndConditionActivity.class));
            } else if (M_key.equals("") && status.equals("False")) {
                startActivity(new Intent(Activity_Downloads.this, MobileVerificationActivity.class));
            } else if (M_key.equals("") && status.equals("True")) {
                startActivity(new Intent(Activity_Downloads.this, LoginActivity.class));
            } else if (!M_key.equals("") && status.equals("True")) {
                checkKey();
            } else
                startActivity(new Intent(Activity_Downloads.this, TermsAndConditionActivity.class));
        } else {
            // When offline, nothing is opened; the snackbar's Refresh action simply re-runs this
            // same check.
            Snackbar snackbar = Snackbar
                    .make(relative_layout, "Your device is offline", Snackbar.LENGTH_LONG)
                    .setAction("Refresh", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkInternet();
                        }
                    });
            snackbar.show();
        }
    }

    /**
     * One-shot report of the current connectivity state through showSnack.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    private void showSnack(boolean isConnected) {
        String message;
        if (isConnected) {
            message = "Good! Connected to Internet";
        } else {
            message = "Sorry! Your device is offline";
        }

        Snackbar.make(relative_layout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Reads a JSON string stored under key in the default shared preferences, a different file
     * from ServiceUser, and uses a TypeToken so Gson builds an ArrayList of VideoModel despite
     * erasure. If the key is absent, json is null and Gson returns null rather than an empty list.
     */
    public ArrayList<VideoModel> getList_top_sell(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = preferences.getString(key, null);
        Type type = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        ArrayList<VideoModel> obj_fav = gson.fromJson(json, type);
        return obj_fav;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    public void onBackPressed() {

        // Rather than returning to whatever activity sits below in the back stack, back finishes
        // this screen and explicitly starts Activity_Home.
        super.onBackPressed();
        startActivity(new Intent(Activity_Downloads.this, Activity_Home.class));
        finish();
    }
    /**
     * Shows a blocking progress dialog, posts m_key and version to URLs.CHECK_KEY with Volley, and
     * handles the reply on the main thread, where Volley delivers listener callbacks.
     */
    private void checkKey() {
        Activity_Downloads.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    customProgressDialogue.show();
                    // BadTokenException is thrown when the activity window is no longer valid,
                    // such as while finishing; it is swallowed so the request still goes out
                    // without a visible dialog.
                    customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                    customProgressDialogue.setCancelable(false);
                    customProgressDialogue.setCanceledOnTouchOutside(false);
                } catch (WindowManager.BadTokenException e) {
                }
            }
        });

        // A new request queue is created on every call rather than shared across calls.
        RequestQueue queue = Volley.newRequestQueue(Activity_Downloads.this);

        StringRequest sr = new StringRequest(Request.Method.POST, URLs.CHECK_KEY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(response);
                    Log.e("person", String.valueOf(jobj));
                    // getString throws JSONException when a field is absent, which jumps to the
                    // catch below that dismisses the dialog.
                    Status = jobj.getString("status");
                    Messages = jobj.getString("messages");
                    if (Status.equals("True")) {
                        if (customProgressDialogue.isShowing())
                            customProgressDialogue.dismiss();

                        // Only an app_status of "1" continues; any other value shows the server's
                        // app_status_msg in a non-cancelable dialog whose Ok closes this screen.
                        if (jobj.getString("app_status").equalsIgnoreCase("1")) {
                            // Case-insensitive match against the local versionName; for example,
                            // local "1.2" with server "1.2" proceeds, while server "1.3" shows the
                            // update dialog instead.
                            if (jobj.getString("version").equalsIgnoreCase(version)) {
                                sessionManager.notify_cnt(jobj.getString("notify_cnt"));
                                sessionManager.checkKeyData(jobj.getString("version"), jobj.getString("version_update_msg"), jobj.getString("key_id"), jobj.getString("mobile_no"), jobj.getString("email_id"), jobj.getString("whatsapp_no") , jobj.getString("whatsnew"));

                                // Activity_Home is started and finish is requested before
                                // whats_new is parsed; finish does not stop this callback, so the
                                // parsing below still runs.
                                Intent in = new Intent(Activity_Downloads.this, Activity_Home.class);
                                startActivity(in);
                                finish();

                                // Each entry must carry every key read below, because a missing
                                // one throws JSONException, which the NullPointerException catch
                                // does not handle. The outer handler then takes over and
                                // saveArrayListCategory is skipped.
                                JSONArray jArr = jobj.getJSONArray("whats_new");
                                try {
                                    for (int i = 0; i < jArr.length(); i++) {

                                        JSONObject jobj2 = jArr.getJSONObject(i);
                                        SliderItem object = new SliderItem();

                                        object.setWhats_new_id(jobj2.getString("whats_new_id"));
                                        object.setWhats_new_image(jobj2.getString("whats_new_image"));
                                        object.setWhats_new_index(jobj2.getString("whats_new_index"));
                                        object.setWhats_new_exam_id(jobj2.getString("whats_new_exam_id"));
                                        object.setWhats_new_type(jobj2.getString("whats_new_type"));
                                        object.setExam_id(jobj2.getString("exam_id"));
                                        object.setExam_name(jobj2.getString("exam_name"));
                                        object.setExam_ET_id(jobj2.getString("exam_ET_id"));
                                        object.setExam_description(jobj2.getString("exam_description"));
                                        object.setExam_price(jobj2.getString("exam_price"));
                                        object.setExam_period(jobj2.getString("exam_period"));
                                        object.setExam_name_marathi(jobj2.getString("exam_name_marathi"));
                                        object.setExam_name_img(jobj2.getString("exam_image"));
                                        object.setET_name(jobj2.getString("ET_name"));
                                        object.setExam_subscription(jobj2.getString("exam_subscription"));
                                        object.setSubscription_amt(jobj2.getString("subscription_amt"));
                                        object.setSubscription_description(jobj2.getString("subscription_description"));
                                        object.setSubscription_name(jobj2.getString("subscription_name"));
                                        object.setExam_expiry_date(jobj2.getString("exam_expiry_date"));
                                        object.setExam_syllabus(jobj2.getString("exam_syllabus"));
                                        object.setExam_cnt(jobj2.getString("cnt"));
                                        object.setExam_timetable(jobj2.getString("exam_timetable"));

                                        list_slider.add(object);

                                    }
                                    // The list is saved under "list_slider" only after every entry
                                    // has parsed.
                                    sessionManager.saveArrayListCategory(list_slider, "list_slider");
                                } catch (NullPointerException v) {
                                    v.printStackTrace();
                                }
                            } else {
                                // Non-cancelable with a single button, so the user cannot dismiss
                                // it by back or an outside tap; the button opens the store and
                                // closes the dialog.
                                final AlertDialog.Builder build = new AlertDialog.Builder(Activity_Downloads.this);
                                build.setCancelable(false);
                                build.setTitle("Mulyaankan");
                                build.setMessage("Your application update is available");
                                build.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int which) {
                                        final String appName = getPackageName();
                                        try {
                                            // The market: URI needs an installed store app;
                                            // without one, ActivityNotFoundException triggers the
                                            // fallback to the web listing, which opens in a
                                            // browser.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                                        }
                                    }
                                });
                                build.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Downloads.this);

                            builder.setCancelable(false);
                            builder.setMessage(jobj.getString("app_status_msg"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                            builder.show();
                        }
                    } else if (Status.equalsIgnoreCase("False")) {
                        customProgressDialogue.dismiss();
                        Intent address_intent = new Intent(getApplicationContext(), MobileVerificationActivity.class);
                        startActivity(address_intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    customProgressDialogue.dismiss();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                customProgressDialogue.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("version", version);

                Log.d(TAG, "getParams");
                Log.e("asdasdasdasd", version);
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }
}
