/*
 * Holds the shared preference keys, the exam content-type codes with their display labels, and the
 * server endpoint URLs, together with small static helpers used across screens. The helpers cover
 * a download notification channel, size, percentage and date formatting, converting dp to pixels,
 * hiding the keyboard, showing toasts, and building a request queue. Every endpoint is built by
 * appending a path to one root URL when the class loads. No helper keeps state between calls, so
 * they can be called in any order.
 */
package com.miverex.mulyaankan.Config;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.gms.common.util.Strings;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class URLs {
    /**
     * Name of the SharedPreferences file; screens read stored values such as "M_KEY" from it in
     * private mode.
     */
    public static final String PREF_NAME = "ServiceUser";
    public static final String IS_LOGIN = "IsLoggedIn";

    public static String EXAM_NAME = "Exam_Name";
    public static String EXAM_TIMETABLE = "exam_timetable";
    public static final String EXAM_SUBAMT = "subscriptionAmt";
    public static String EXAM_ID = "exam_id";
    public static final String EXAM_TYPE = "exam_type";
    public static final String EXAM_LIST = "EXAM_LIST";
    /**
     * Each content type has a string code ("1" to "6") and a label. The codes are strings, so they
     * must be compared with equals. Tests use code "3" and the syllabus uses "6".
     */
    public static final String EXAM_TYPE_VIDEOS = "1";
    public static final String STR_VIDEO = "Videos";
    public static final String EXAM_TYPE_NOTES = "2";
    public static final String STR_NOTES = "Notes";
 public static final String EXAM_TYPE_SYLLABUS = "6";
    public static final String STR_SYLLAABUS = "Syllabus";
  
    public static final String STR_TEST = "Tests";
    public static final String EXAM_TYPE_TEST = "3";

    public static final String EXAM_TYPE_DEMO = "4";
    public static final String STR_DEMO = "Demo";
    public static final String EXAM_TYPE_FAVOURITE = "5";
    public static final String STR_FAVORITES = "Favourites";
    public static String PAGE_NAME = "page_name";
    public static final int selected_position = -1;
    public static final String EXAM_POSITION = "examPosition";

    /**
     * Read once from the "mulyaankan.api" system property when the class initialises, with a
     * fallback default. The endpoints below are joined to it at that moment, so setting the
     * property later changes none of them. The root ends in "/", so each path is appended with no
     * separator.
     */
    public static final String ROOT_URL = System.getProperty("mulyaankan.api", "https://exam-portal.example/api/");
    public static final String CHECK_KEY = ROOT_URL + "check_key";
    public static final String ADD_EXAM = ROOT_URL + "add_exam";
    public static final String GET_EXAM = ROOT_URL + "get_exam";
    public static final String USER_PROFILE = ROOT_URL + "user_profile";
    public static final String REGISTER =ROOT_URL + "user_registration";
    public static final String VERIFY_OTP = ROOT_URL + "verify_otp";
    public static final String GET_SUBJECT = ROOT_URL + "get_subject";
    public static final String GET_VIDEO =  ROOT_URL + "get_video";
    public static final String GET_DEMO = ROOT_URL + "get_demo";
    public static final String GET_SUBSCRIPTION = ROOT_URL + "get_subscription";
    public static final String GET_TESTINOMAIL = ROOT_URL +"get_testimonial";
    public static final String GET_NOTIFICATION = ROOT_URL +"get_notification";
    public static final String GET_NOTES = ROOT_URL + "get_notes";
    public static final String GET_DOUBT = ROOT_URL + "get_doubt";
    public static final String ADD_DOUBT_VIDEO = ROOT_URL + "add_doubt";
    public static final String GET_TEST = ROOT_URL + "get_test";
    public static final String START_TEST = ROOT_URL + "start_test";
    public static final String SUBMIT_TEST = ROOT_URL + "submit_answer";
    public static final String FINISH_TEST = ROOT_URL + "end_test";
    public static final String VIEW_RESULT_SUMMARY = ROOT_URL + "test_result_summary";
    public static final String GET_FAVORITES = ROOT_URL + "get_favorite";
    public static final String ADD_FAVORITE_VIDEO =  ROOT_URL +"add_favourite_video";
    public static final String VIEW_RESULT_TEST =  ROOT_URL +"test_result";
    public static final String ADD_LIKE_DISLIKE_VIDEO =  ROOT_URL +"add_like_dislike_video";
    public static final String ADD_VIEW_VIDEO =  ROOT_URL +"add_views";
    public static final String GET_TOKEN = ROOT_URL +"get_token";
    public static final String ADD_FAVORITE_NOTES =  ROOT_URL +"add_favourite_notes";
    /**
     * Action strings that name the start, pause and cancel operations for video downloads.
     */
    public static final String EXO_DOWNLOAD_ACTION_START = "EXO_DOWNLOAD_START";
    public static final String EXO_DOWNLOAD_ACTION_PAUSE = "EXO_DOWNLOAD_PAUSE";
    public static final String EXO_DOWNLOAD_ACTION_CANCEL = "EXO_DOWNLOAD_CANCEL";


    /**
     * On API 26 and above it creates a silent channel (IMPORTANCE_NONE, vibration off) and returns
     * its id. Below API 26 channels do not exist, so it returns null and callers must accept a
     * null channel id. The system keeps one channel per id, so calling this again does not add a
     * second channel.
     */
    public static String createExoDownloadNotificationChannel(Context context) {
        String channel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel downloadChannel = new NotificationChannel(
                    "1017",
                    "Adaptive Exo Download",
                    NotificationManager.IMPORTANCE_NONE);
            downloadChannel.setDescription("Adaptive Exoplayer video Download");
            downloadChannel.enableVibration(false);
            // Register the channel with the system
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(downloadChannel);
            channel = "1017";
        }
        return channel;
    }

    /**
     * Each unit is the previous one divided by 1024, and the largest unit whose value is strictly
     * above 1 wins. For example, 1536 gives KB 1.5, so the result is "1.50 KB". Exactly 1024 gives
     * KB 1.0, which is not above 1, so it falls through to "1024.00 Bytes". Zero or negative sizes
     * also end in the Bytes branch.
     */
    public static String formatFileSize(long size) {
        double sizeInBytes = size;
        double sizeInKb = sizeInBytes / 1024;
        double sizeInMb = sizeInKb / 1024;
        double sizeInGb = sizeInMb / 1024;
        double sizeInTerra = sizeInGb / 1024;

        // The two-decimal pattern uses the default locale's decimal separator.
        DecimalFormat dec = new DecimalFormat("0.00");
        if (sizeInTerra > 1) {
            return dec.format(sizeInTerra).concat(" TB");
        } else if (sizeInGb > 1) {
            return dec.format(sizeInGb).concat(" GB");
        } else if (sizeInMb > 1) {
            return dec.format(sizeInMb).concat(" MB");
        } else if (sizeInKb > 1) {
            return dec.format(sizeInKb).concat(" KB");
        } else {
            return dec.format(sizeInBytes).concat(" Bytes");
        }
    }

    /**
     * Rounds to a whole number without scaling, so callers pass a 0 to 100 value. For example,
     * 45.6 gives "46%", but 0.456 gives "0%".
     */
    public static String floatToPercentage(float progress){
        return String.format("%.0f",progress)+"%";
    }

    /**
     * Maps the download state to a label. Any state not listed returns an empty string rather than
     * null.
     */
    public static String downloadStatusFromId(Download download){
        String VALUE="";
        switch (download.state){
            case Download.STATE_QUEUED:
                VALUE="Added in Queue";
                break;
            case Download.STATE_STOPPED:
                VALUE="Paused";
                break;
            case Download.STATE_DOWNLOADING:
                VALUE="Downloading...";
                break;
            case Download.STATE_COMPLETED:
                VALUE="Download Completed";
                break;
            case Download.STATE_FAILED:
                VALUE="Failed";
                break;
            case Download.STATE_REMOVING:
                VALUE="Removing...";
                break;
            case Download.STATE_RESTARTING:
                VALUE="Restarting...";
                break;

            default:
                break;
        }
        return VALUE;
        }
    public static int convertDIPToPixels(Context context, int dipValue)
    {
        Resources r = context.getResources();
        // applyDimension multiplies by the screen density, and the cast truncates. For example, 10
        // dp at density 2.625 is 26.25, which becomes 26 px.
        int px = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dipValue,
                r.getDisplayMetrics()
        ));
        return px;
    }
    /**
     * Returns "" for null, empty or whitespace input, and also when parsing fails; a failure is
     * only printed, not thrown. Both formatters use the device locale, so month and day names in
     * either pattern follow the device language.
     */
    public static String changeDateFormat(String currentPattern, String requiredPattern, String dateStr){
        String parsedDate="";
        if (Strings.isEmptyOrWhitespace(dateStr)) {
            return parsedDate;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(currentPattern, Locale.getDefault());
        SimpleDateFormat formatterOut = new SimpleDateFormat(requiredPattern, Locale.getDefault());
        Date date=null; //Date object
        try {
            date= formatter.parse(dateStr); //Converting the input String to Date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date!=null){
            parsedDate = formatterOut.format(date);
        }
        return parsedDate;
    }

    public static void hideKeyboard( Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // The flags value 0 asks for no extra hide conditions. The token comes from the focused
        // view or from the placeholder view made above.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The three toast helpers differ only in the FancyToast type: success, error or warning. All
     * three use the short duration.
     */
    public static void FantacyToastSuccess(Context context,String message){

        FancyToast.makeText(context, message, FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();

    }
    public static void FantacyToastError(Context context,String message){

        FancyToast.makeText(context, message, FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();

    }

    public static void FantacyToastWarning(Context context,String message){

        FancyToast.makeText(context, message, FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();

    }

    /** A started request queue with one network thread, so that requests reach the server in the order they are sent. */
    public static RequestQueue newSerialRequestQueue(Context context) {
        // The disk cache lives in a "volley" folder under the app cache directory. The final
        // argument 1 is the number of network dispatcher threads.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()), 1);
        // A RequestQueue dispatches nothing until start() is called, so the queue comes back
        // already running. The caller owns it and must stop it.
        queue.start();
        return queue;
    }
}
