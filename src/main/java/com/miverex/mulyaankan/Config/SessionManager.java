/*
 * Keeps user, session and app settings on the device through Android SharedPreferences. Single
 * values go through the shared editor into the "ServiceUser" file, and each of those setters also
 * sets the login flag to true. Lists and shown-dates go to the app's default preferences file
 * instead, so readers must open that same file. Lists are turned into JSON with Gson, and two
 * helpers return random values without touching stored state.
 */
package com.miverex.mulyaankan.Config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.miverex.mulyaankan.Model.SliderItem;

import java.util.ArrayList;
import java.util.Random;

public class SessionManager {
    Context _context;
    int PRIVATE_MODE = 0;
    private static final String IS_LOGIN = "IsLoggedIn";
    SharedPreferences userPref;
    SharedPreferences.Editor editor1;
    /**
     * Made once in the constructor and reused by every single-value setter. Each setter ends in
     * apply(), which writes to disk in the background.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;


    public SessionManager(Context context){
        this._context = context;
        // pref and userPref both open the same "ServiceUser" file in private mode (0), so editor
        // and editor1 change the same store.
        pref = _context.getSharedPreferences("ServiceUser",PRIVATE_MODE);
        userPref = context.getSharedPreferences("ServiceUser",PRIVATE_MODE);
        editor1 = userPref.edit();
        editor = pref.edit();

    }


    /**
     * Like the other single-value setters, this also writes IsLoggedIn as true, so calling any of
     * them marks the session as logged in.
     */
    public void M_KEY(String mKey, String status){
        /* Create login session*/
        editor.putBoolean(IS_LOGIN,true);
        editor.putString("M_KEY",mKey);
        editor.putString("status",status);
        /* commit changes*/
        editor.apply();
    }

    /**
     * Writes the whole list as one JSON array string under Key, in the default preferences rather
     * than "ServiceUser". A later call with the same Key replaces it.
     */
    public void saveArrayListCategory(ArrayList<SliderItem> list, String Key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();

        String json = gson.toJson(list);
        editor.putString(Key, json);
        editor.apply();
    }
    public void setVideoCount(String video_cnt){
        /* Create login session*/
        editor.putBoolean(IS_LOGIN,true);
        editor.putString("Video_Cnt",video_cnt);
        /* commit changes*/
        editor.apply();
    }
    public void firebasseToken(String token){
        /* Create login session*/
        editor.putBoolean(IS_LOGIN,true);
        editor.putString("token",token);
        /* commit changes*/
        editor.apply();
    }

    public void selectedText(String selectedText){
        /* Create login session*/
        editor.putBoolean(IS_LOGIN,true);
        editor.putString("selectedText",selectedText);
        /* commit changes*/
        editor.apply();
    }

    public void UserDetails(String user_id, String user_reg_date,String user_image,
                            String user_name, String user_email, String user_mobile_number,
                            String user_password, String user_mobile_token,
                            String user_login_type, String user_last_timestamp){
        editor.putBoolean(IS_LOGIN,true);
        editor.putString("user_id",user_id);
        editor.putString("user_reg_date",user_reg_date);
        editor.putString("user_image",user_image);
        editor.putString("user_name",user_name);
        editor.putString("user_email",user_email);
        editor.putString("user_mobile_number",user_mobile_number);
        editor.remove("user_password"); // the password is not kept on the device
        editor.putString("user_mobile_token",user_mobile_token);
        editor.putString("user_login_type",user_login_type);
        editor.putString("user_last_timestamp",user_last_timestamp);
        editor.apply();
    }



    public void notify_cnt(String notifyCount){
        /* Create login session*/
        editor.putBoolean(IS_LOGIN,true);
        editor.putString("notify_cnt",notifyCount);
        /* commit changes*/
        editor.apply();
    }
    /**
     * The mobile and email arguments are stored under "mobile_no" and "email_id", not under their
     * parameter names, so readers must use those keys.
     */
    public void checkKeyData(String version,
                             String version_message,
                             String Secret_Key,
                             String mobile,
                             String email,
                             String whatsapp_no,
                             String whats_new){
        /* Create login session*/
        editor.putBoolean(IS_LOGIN,true);
        editor.putString("version",version);
        editor.putString("version_message",version_message);
        editor.putString("Secret_Key",Secret_Key);
        editor.putString("mobile_no",mobile);
        editor.putString("email_id",email);
        editor.putString("whatsapp_no",whatsapp_no);
        editor.putString("whats_new",whats_new);
        editor.apply();

    }


    /**
     * nextInt(5) excludes 5, so the result is 0 to 4. Adding 0 leaves it unchanged.
     */
    public int getRandom() {
        Random rand = new Random();

        int value = rand.nextInt(5);
        return value + 0;
    }

    /**
     * nextInt(7) gives 0 to 6, and each case picks one of the fixed colour strings. The starting
     * value is returned only if no case matches, which cannot happen in this range.
     */
    public String random() {
        Random rand = new Random();

        int value = rand.nextInt(7);
        String color="#4B8AECC1";
        switch (value+0){
            case 0:
                color = "#4B8AECC1";
                break;
            case 1:
                color = "#4B8AECC1";
                break;
            case 2:
                color = "#7CDAA8FA";
                break;
            case 3:
                color = "#7CFAD5A8";
                break;
            case 4:
                color = "#7CFAA8C2";
                break;
            case 5:
                color = "#7CF7A8FA";
                break;
            case 6:
                color = "#7CB4A8FA";
                break;
        }
        return color;
    }

    /**
     * Stores only the first element, as a single JSON object rather than an array. An empty list
     * makes get(0) throw IndexOutOfBoundsException before anything is written.
     */
    public void saveArrayListPopupData(ArrayList<SliderItem> list, String Key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = prefs.edit();

        Gson gson = new Gson();

        String json = gson.toJson(list.get(0));
        editor.putString(Key, json);
        editor.apply();
    }

    /**
     * The heading is the key and the date is the value, so each heading keeps only its latest
     * date.
     */
    public void setNewAddShownDate(String date, String heading) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(heading, date);
        editor.apply();
    }

}
