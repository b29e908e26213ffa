/*
 * Shows a full-screen splash that blocks screenshots, waits about a second on a worker thread,
 * then decides where the user goes. That choice depends on connectivity, the saved "ServiceUser"
 * preferences and a server key check. The key check posts the saved key and installed version
 * name. Its JSON reply either caches account, contact, slider and popup data in SessionManager and
 * opens home, or prompts a store update, shows a blocking server message, or sends the user to
 * mobile verification. In parallel, the Play in-app update API is queried on create and checked
 * again on every resume. An install-state listener is registered for flexible updates and
 * unregistered when the download finishes, when the flow does not return OK, or when the activity
 * is destroyed.
 */
package com.miverex.mulyaankan.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Config.ConnectivityReceiver;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Fragment.Activity_Downloads;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.Model.SliderItem;
import com.miverex.mulyaankan.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    public final static String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Request code passed to startUpdateFlowForResult and matched in onActivityResult to recognise
     * the update flow's result.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Both are loaded from preferences in onCreate with an empty-string default. internetCall
     * routes on them and getParams sends M_key, so an empty string means nothing was saved.
     */
    String status, M_key;
    /**
     * version is this install's versionName, sent to the server and compared with its "version"
     * field. Status and Messages keep the last key-check reply, and version_new is the saved
     * "version" preference.
     */
    String version, Status, version_new, Messages;
    /**
     * Bottom-aligned, non-cancelable spinner shown for the key check and dismissed on success, on
     * "False", on network error or in onDestroy.
     */
    ProgressDialog customProgressDialogue;
    SessionManager sessionManager;
    DbHandler dbHandler;
    SQLiteDatabase database;
    /**
     * Filled from the reply's "whats_new" array and saved in one piece. The list is created once
     * in onCreate and only ever appended to.
     */
    ArrayList<SliderItem> list_slider;
    /**
     * Same shape as list_slider but built from the "popup" array and saved under "list_popup".
     */
    ArrayList<SliderItem> popupDataList;
    /**
     * Both are set in checkForAppUpdate during onCreate. The listener is only registered when a
     * flexible update is started.
     */
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE stops screenshots and screen recording and blanks the task preview in
        // recents.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        list_slider = new ArrayList();
        popupDataList = new ArrayList<>();
        sessionManager = new SessionManager(this);
        dbHandler = new DbHandler(this);
        // Opening the database lets DbHandler create or upgrade its schema now. The writable
        // handle then replaces the readable one in the field.
        database = dbHandler.getReadableDatabase();
        database = dbHandler.getWritableDatabase();
        sessionManager.getRandom();
        // Built here so checkKey, the response listeners and onDestroy all share one dialog
        // instance.
        customProgressDialogue = new ProgressDialog(SplashScreenActivity.this, R.style.TransparentProgressDialog);
        // Started first so the update-info query runs while the splash delay is counting down.
        checkForAppUpdate();

        try {
            // If the package lookup fails, version stays null. The server check and the version
            // comparison then run with null.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // The "" defaults keep M_key and status non-null, which internetCall relies on when it
            // calls equals on them directly.
            SharedPreferences preferences = getSharedPreferences("ServiceUser", MODE_PRIVATE);
            M_key = preferences.getString("M_KEY", "");
            status = preferences.getString("status", "");
            version_new = preferences.getString("version", "");
            Log.d(TAG, "getParams: key present " + (M_key != null && !M_key.isEmpty()));

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try
        {
            // A launch from a push notification checks the key right away, whatever the saved key
            // and status are. internetCall skips its own checkKey for such intents, so only one
            // request is made. Any exception here is ignored.
            if(getIntent().hasExtra("pushnotification"))
            {
                checkKey();
            }

        }catch (Exception e){

        }

        // Only logs signing-certificate hashes. Nothing that follows depends on the result.
        printhashkey();
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        appSignatureHelper.getAppSignatures();

        // The worker sleeps 1000 ms before routing. The finally block makes sure checkConnection
        // still runs if the sleep is interrupted. Routing therefore runs off the UI thread, which
        // is why checkKey shows its dialog through runOnUiThread.
        Thread myThread = new Thread() {   //create thread
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    checkConnection();
                }

            }
        };

        myThread.start(); //start thread

    }

    private void checkConnection() {
        // Offline users go to the downloads screen. finish removes the splash from the back stack.
        boolean isConnected = ConnectivityReceiver.isConnected();

        if (!isConnected) {

            Intent intent = new Intent(this, Activity_Downloads.class);
            startActivity(intent);
            finish();

        } else {
            // Asks Firebase for the instance token but only logs that it arrived. internetCall
            // runs at once without waiting for the token.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    Log.d("SplashScreenActivity", "onSuccess: token received");
                }
            });

            internetCall();
        }
    }

    /**
     * For each signature of the hard-coded package, computes a SHA digest and logs it
     * Base64-encoded. If the package name does not match the installed app, the lookup exception
     * is silently ignored.
     */
    public void printhashkey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.miverex.mulyaankan",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", android.util.Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Finishing on every pause means the splash never survives in the back stack. Any other
     * activity it starts, including store or update screens, also ends it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkNewAppVersionState();
    }

    /**
     * Posts m_key and version to URLs.CHECK_KEY and routes on the reply. The dialog is shown
     * through runOnUiThread because callers may be on the splash worker thread. BadTokenException
     * is swallowed when the window is already gone.
     */
    private void checkKey(){
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    customProgressDialogue.show();
                    customProgressDialogue.getWindow().setGravity(Gravity.BOTTOM);
                    customProgressDialogue.setCancelable(false);
                    customProgressDialogue.setCanceledOnTouchOutside(false);
                } catch (WindowManager.BadTokenException e) {

                }
            }
        });

        // A new queue is created on every call. Volley delivers the listeners below on the main
        // thread.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.CHECK_KEY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("person", String.valueOf(jsonObject));
                    // A missing "status" or "messages" field throws JSONException. The outer catch
                    // logs it and routes nowhere.
                    Status = jsonObject.getString("status");
                    Messages = jsonObject.getString("messages");

                    // "True" is matched case-sensitively and "False" case-insensitively. Any other
                    // status value leaves the splash as it is.
                    if (Status.equals("True")) {

                        if (customProgressDialogue.isShowing())
                            customProgressDialogue.dismiss();
                        // Only an app_status of "1" lets the user in. Any other value shows the
                        // server's app_status_msg, and its Ok button closes the splash.
                        if(jsonObject.getString("app_status").equalsIgnoreCase("1")){

                            // An exact, case-insensitive match is needed. For example, server
                            // "2.1" with installed "2.1" continues, while server "2.2" with "2.1"
                            // shows the update prompt.
                            if(jsonObject.getString("version").equalsIgnoreCase(version)) {
                                try {
                                    // These values are cached before navigating so the home screen
                                    // can read them from SessionManager.
                                    sessionManager.notify_cnt(jsonObject.getString("notify_cnt"));
                                    sessionManager.checkKeyData(jsonObject.getString("version"), jsonObject.getString("version_update_msg"),
                                            jsonObject.getString("key_id"), jsonObject.getString("mobile_no"), jsonObject.getString("email_id")
                                            , jsonObject.getString("whatsapp_no"),jsonObject.getString("whatsnew"));

                                    // Home is started and the splash finished before the arrays
                                    // are parsed. The rest of this callback still runs on the main
                                    // thread, so the lists are saved before the next activity's
                                    // lifecycle starts.
                                    Intent i = new Intent(SplashScreenActivity.this, Activity_Home.class);
                                    startActivity(i);
                                    finish();

                                    // If "whats_new" is missing, or any item lacks a field, a
                                    // JSONException jumps to the catch below. That also skips the
                                    // popup list.
                                    JSONArray jsonArray = jsonObject.getJSONArray("whats_new");
                                    try {
                                        for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i1);
                                            SliderItem sliderItem = new SliderItem();
                                            sliderItem.setWhats_new_id(jsonObject1.getString("whats_new_id"));
                                            sliderItem.setWhats_new_image(jsonObject1.getString("whats_new_image"));
                                            sliderItem.setWhats_new_index(jsonObject1.getString("whats_new_index"));
                                            sliderItem.setWhats_new_exam_id(jsonObject1.getString("whats_new_exam_id"));
                                            sliderItem.setWhats_new_type(jsonObject1.getString("whats_new_type"));
                                            sliderItem.setExam_id(jsonObject1.getString("exam_id"));
                                            sliderItem.setExam_name(jsonObject1.getString("exam_name"));
                                            sliderItem.setExam_ET_id(jsonObject1.getString("exam_ET_id"));
                                            sliderItem.setExam_description(jsonObject1.getString("exam_description"));
                                            sliderItem.setExam_price(jsonObject1.getString("exam_price"));
                                            sliderItem.setExam_period(jsonObject1.getString("exam_period"));
                                            sliderItem.setExam_name_marathi(jsonObject1.getString("exam_name_marathi"));
                                            sliderItem.setExam_name_img(jsonObject1.getString("exam_image"));
                                            sliderItem.setET_name(jsonObject1.getString("ET_name"));
                                            sliderItem.setExam_subscription(jsonObject1.getString("exam_subscription"));
                                            sliderItem.setSubscription_amt(jsonObject1.getString("subscription_amt"));
                                            sliderItem.setSubscription_description(jsonObject1.getString("subscription_description"));
                                            sliderItem.setSubscription_name(jsonObject1.getString("subscription_name"));
                                            sliderItem.setExam_expiry_date(jsonObject1.getString("exam_expiry_date"));
                                            sliderItem.setExam_syllabus(jsonObject1.getString("exam_syllabus"));
                                            sliderItem.setExam_cnt(jsonObject1.getString("cnt"));
                                            sliderItem.setExam_timetable(jsonObject1.getString("exam_timetable"));
                                            list_slider.add(sliderItem);

                                        }

                                        // Saved only after every item has parsed, under the key
                                        // "list_slider".
                                        sessionManager.saveArrayListCategory(list_slider,"list_slider");

                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }



                                    // Popup entries use the same fields as the slider items. A
                                    // missing "popup" array throws JSONException, but the slider
                                    // list has already been saved by then.
                                    JSONArray jsonPopupData_array = jsonObject.getJSONArray("popup");
                                    try {
                                        for (int i2 = 0; i2 < jsonPopupData_array.length(); i2++) {
                                            JSONObject jsonObject2 = jsonPopupData_array.getJSONObject(i2);
                                            SliderItem sliderItem = new SliderItem();
                                            Log.d(TAG, "onResponse787878: check starts here");

                                            sliderItem.setWhats_new_id(jsonObject2.getString("whats_new_id"));
                                            sliderItem.setWhats_new_image(jsonObject2.getString("whats_new_image"));
                                            Log.d(TAG, "onResponse787878: " + jsonObject2.getString("whats_new_image"));
                                            sliderItem.setWhats_new_index(jsonObject2.getString("whats_new_index"));
                                            sliderItem.setWhats_new_exam_id(jsonObject2.getString("whats_new_exam_id"));
                                            sliderItem.setWhats_new_type(jsonObject2.getString("whats_new_type"));
                                            sliderItem.setExam_id(jsonObject2.getString("exam_id"));
                                            sliderItem.setExam_name(jsonObject2.getString("exam_name"));
                                            sliderItem.setExam_ET_id(jsonObject2.getString("exam_ET_id"));
                                            sliderItem.setExam_description(jsonObject2.getString("exam_description"));
                                            sliderItem.setExam_price(jsonObject2.getString("exam_price"));
                                            sliderItem.setExam_period(jsonObject2.getString("exam_period"));
                                            sliderItem.setExam_name_marathi(jsonObject2.getString("exam_name_marathi"));
                                            sliderItem.setExam_name_img(jsonObject2.getString("exam_image"));
                                            sliderItem.setET_name(jsonObject2.getString("ET_name"));
                                            sliderItem.setExam_subscription(jsonObject2.getString("exam_subscription"));
                                            sliderItem.setSubscription_amt(jsonObject2.getString("subscription_amt"));
                                            sliderItem.setSubscription_description(jsonObject2.getString("subscription_description"));
                                            sliderItem.setSubscription_name(jsonObject2.getString("subscription_name"));
                                            sliderItem.setExam_expiry_date(jsonObject2.getString("exam_expiry_date"));
                                            sliderItem.setExam_syllabus(jsonObject2.getString("exam_syllabus"));
                                            sliderItem.setExam_cnt(jsonObject2.getString("cnt"));
                                            sliderItem.setExam_timetable(jsonObject2.getString("exam_timetable"));
                                            Log.d(TAG, "onResponse787878: " + sliderItem.getWhats_new_image());
                                            popupDataList.add(sliderItem);
                                        }
                                        // Saved under the key "list_popup" once the loop finishes.
                                        sessionManager.saveArrayListPopupData(popupDataList, "list_popup");
                                        Log.d(TAG, "onResponse787878: is working outside the loop");
                                        Log.d(TAG, "onResponse787878: " + popupDataList);


                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                // Non-cancelable, so the store is the only way forward. The button
                                // tries the market: scheme first and falls back to the web store
                                // page when no app handles it.
                                AlertDialog alertDialog1 = new AlertDialog.Builder(SplashScreenActivity.this).create();
                                alertDialog1.setCancelable(false);
                                alertDialog1.setTitle("Mulyaankan");
                                alertDialog1.setMessage("Your application update is available");
                                alertDialog1.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Update Now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String packageName = getPackageName();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                        }
                                    }
                                });

                                alertDialog1.show();

                            }
                        }
                        else {
                            // The server's message decides what the user sees. Ok closes the
                            // splash, and no other navigation happens.
                            AlertDialog alertDialog1 = new AlertDialog.Builder(SplashScreenActivity.this).create();
                            alertDialog1.setCancelable(false);
                            alertDialog1.setMessage(jsonObject.getString("app_status_msg"));
                            alertDialog1.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });

                            alertDialog1.show();

                        }
                    }
                    else if (Status.equalsIgnoreCase("False")) {

                        // A key the server rejects sends the user back to mobile verification.
                        customProgressDialogue.dismiss();
                        Intent intentlogin = new Intent(getApplicationContext(), MobileVerificationActivity.class);
                        startActivity(intentlogin);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is treated like being offline and goes to the
                // downloads screen.
                customProgressDialogue.dismiss();
                startActivity(new Intent(SplashScreenActivity.this, Activity_Downloads.class));
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields. M_key and version are read when the request is sent, not
                // when it is built.
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_key", M_key);
                params.put("version",version);
                Log.d(TAG, "getParams: key present " + (M_key != null && !M_key.isEmpty()));
                Log.e("asdasdasdasd",version);
                return params;
            }
        };
        // A 0 ms initial timeout, which HttpURLConnection treats as no timeout. The backoff
        // multiplier keeps it at 0 on retries, so a slow server is waited on indefinitely.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Routes on the saved key and status. Empty key with empty status goes to terms. Empty key
     * with "False" goes to verification. A saved key with "True" runs the key check. A saved key
     * with "False" also goes to verification. Any other combination starts nothing here, and the
     * activity is only ended by onPause.
     */
    public void internetCall() {
        Log.d("SplashScreenActivity", "M_key present: " + (M_key != null && !M_key.isEmpty()));
        Log.d("SplashScreenActivity", "status: "+status);
        if (M_key.equals("") && status.equals("")) {
            startActivity(new Intent(this, TermsAndConditionActivity.class));

        } else if (M_key.equals("") && status.equals("False")) {
            startActivity(new Intent(this, MobileVerificationActivity.class));
        } else if (M_key.equals("") && status.equals("False")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!M_key.equals("") && status.equals("True") && !getIntent().hasExtra("pushnotification")) {
            // opened from a push notification, onCreate has already checked the key
            checkKey();
        } else if (!M_key.equals("") && status.equals("False")) {
            startActivity(new Intent(this, MobileVerificationActivity.class));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkConnection();
    }

    private void showSnack(boolean isConnected) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_VERSION_UPDATE:
                if (resultCode != RESULT_OK) { //RESULT_OK / RESULT_CANCELED / RESULT_IN_APP_UPDATE_FAILED
                    unregisterInstallStateUpdListener();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, and dismisses the dialog so its window is not leaked when the
        // activity goes away.
        unregisterInstallStateUpdListener();
        customProgressDialogue.dismiss();
        super.onDestroy();
    }

    /*In-App Update Functions*/
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Requests the current update info.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            // Reacts only to DOWNLOADED, at which point it stops listening. It does not install
            // anything itself.
            @Override
            public void onStateUpdate(InstallState installState) {
                // Once the update is downloaded, stop listening.
                if (installState.installStatus() == InstallStatus.DOWNLOADED)
                    popupSnackbarForCompleteUpdateAndUnregister();
            }
        };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfo.addOnSuccessListener(updateInfo -> {
            // Acts only when the store reports UPDATE_AVAILABLE. Flexible is preferred whenever it
            // is allowed, and only that path registers the listener.
            if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateUpdatedListener);
                    // Request the update.
                    startAppUpdateFlexible(updateInfo);

                } else if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    startAppUpdateImmediate(updateInfo);
                }
            }
        });
    }

    /**
     * Starts the full-screen update flow. Its outcome arrives in onActivityResult under
     * REQ_CODE_VERSION_UPDATE. A launch failure is only logged.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    SplashScreenActivity.this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the flexible flow cannot be launched, no download will ever report, so the listener
     * registered just before is removed.
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            // Request the update.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    /**
     * Only unregisters the install-state listener. It shows nothing to the user.
     */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        unregisterInstallStateUpdListener();
    }

    private void checkNewAppVersionState() {
        // Queries fresh update info on each resume. A finished flexible download stops the
        // listener, and an immediate update still in progress is relaunched.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            //FLEXIBLE:
            // If the update is downloaded, stop listening for install state.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdateAndUnregister();
            }


            //IMMEDIATE:
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    /**
     * The null checks let this run from onDestroy, onActivityResult or the flexible path no matter
     * which of them runs first.
     */
    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

}
