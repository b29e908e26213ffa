/*
 * Runs the app's home screen. onCreate reads the user's name and contact details from the
 * "ServiceUser" preferences and binds the drawer and toolbar views. It then shows fragmentHome in
 * R.id.frame and asks for any runtime permissions not yet granted. The drawer has contact
 * shortcuts (dial, WhatsApp link, email, SMS) that hand off to other apps through intents, and
 * menu rows that start other activities through openFromDrawer. Logout blanks the session and
 * returns to MobileVerificationActivity. Every drawer action except logout closes the drawer, so
 * it is shut when the user comes back.
 */
package com.miverex.mulyaankan.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miverex.mulyaankan.Activity.Activity_AboutUs;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.My_Subscription;
import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Home extends AppCompatActivity {
    private Fragment selectedFragment;
    private Fragment selectedFragmentNav;
    RelativeLayout relativeTopView;
    TextView profile_name;
    private DrawerLayout mDrawer;
    AlertDialog.Builder builder;
    private Toolbar mToolbar;
    ImageView titleBar, call_image, message_image, whatsapp_image, gmail_image, offer_img;
    boolean doubleBackToExitPressedOnce = false;
    LinearLayout menu_logout, menu_home, menu_subscription, menu_my_notification, menu_my_doubt, menu_about_us;
    private ProgressDialog dialog;
    /**
     * Request code sent with the single batched permission request, so a result callback can tell
     * that request apart from others.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    TextView version_name, product;
    String whatsapp_no, mobile_no, USER_NAME, email_id;
    SQLiteDatabase database;
    SessionManager sessionManager;
    private String TAG = Activity_Home.class.getSimpleName();
    TextView txt_notify_cnt, txt_complaint_cnt, txt_order_cnt;
    String Status, Messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);

        builder = new AlertDialog.Builder(Activity_Home.this);
        setStatusBarColor();
        sessionManager = new SessionManager(this);
        dialog = new ProgressDialog(Activity_Home.this);
        // Each value is read once here and falls back to an empty string when the key is absent.
        // In that case the greeting becomes "Hello, " and the contact intents get only their fixed
        // prefix.
        SharedPreferences sharedPreferences = getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
        USER_NAME = sharedPreferences.getString("user_name", "");
        mobile_no = sharedPreferences.getString("mobile_no", "");
        whatsapp_no = sharedPreferences.getString("whatsapp_no", "");
        email_id = sharedPreferences.getString("email_id", "");

        // Order matters: the views must be bound first. CallFragment (reached through
        // InitializeBottomNavigation) closes mDrawer, and setSupportActionBar needs mToolbar, so
        // either would hit a null field if this ran later.
        FindViewById();
        InitializeBottomNavigation();
        // The boolean result is not used, so onCreate carries on whether or not the permissions
        // end up granted.
        checkAndRequestPermissions();

        // The toolbar has to be the support action bar before CustomToolbarTitle runs, because
        // that method works through getSupportActionBar().
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        mToolbar.setBackgroundColor(Color.WHITE);
        // The toggle links the toolbar's navigation icon to mDrawer. syncState then sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        profile_name.setText("Hello, " + USER_NAME);
        // Reads this app's own versionName from the package manager. If the lookup throws, the
        // exception is only printed and the label keeps its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            version_name.setText("Version Code - " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        call_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored number gets "+91" in front, so "12345" becomes the dial URI
                // tel:+9112345. ACTION_DIAL only fills in the dialer and places no call.
                dialContactPhone("+91" + mobile_no);
                mDrawer.closeDrawer(Gravity.START);
            }
        });
        whatsapp_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the prefix is "91" without a plus, as the phone query parameter of the
                // link. The empty message leaves the link ending in "&text=".
                openWhatsAppConversationUsingUri(Activity_Home.this, "91" + whatsapp_no, "");
                mDrawer.closeDrawer(Gravity.START);
            }
        });
        gmail_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps. The
                // recipient goes in EXTRA_EMAIL, which must be a String array.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

                emailIntent.setData(Uri.parse("mailto:"));

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_id});

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mulyaankan Report");

                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello, Mulyaankan Report");

                // The chooser makes the user pick an app each time rather than going straight to a
                // default handler.
                startActivity(Intent.createChooser(emailIntent, "Email via..."));
                mDrawer.closeDrawer(Gravity.START);
            }

        });
        message_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS target is the stored number encoded with Uri.encode and no country
                // prefix, unlike the dial and WhatsApp actions.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.putExtra("sms_body", "Mulyaankan Report");
                smsIntent.setData(Uri.parse("smsto:" + Uri.encode(mobile_no)));
                startActivity(smsIntent);
                mDrawer.closeDrawer(Gravity.START);
            }

        });
        // The home fragment is already showing, so this row only closes the drawer.
        menu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.closeDrawer(Gravity.START);
            }
        });
        menu_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDrawer(My_Subscription.class);
            }
        });
        menu_my_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDrawer(Activity_Notification.class);
            }
        });
        menu_my_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDrawer(MyDoubtActivity.class);
            }
        });
        menu_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFromDrawer(Activity_AboutUs.class);
            }
        });
        menu_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout writes "False" through M_KEY and blanks the stored user details and
                // token. It then opens verification, and finish() removes this activity so Back
                // does not return to it.
                Intent mainIntent = new Intent(Activity_Home.this, MobileVerificationActivity.class);
                sessionManager.M_KEY("", "False");
                sessionManager.UserDetails("", "", "", "", "", "", "",
                        "", "", "");
                sessionManager.firebasseToken("");
                startActivity(mainIntent);
                finish();
            }
        });
    }

    /**
     * Starts the given activity and closes the drawer, so the drawer is shut when the user
     * navigates back here.
     */
    private void openFromDrawer(Class<?> page) {
        startActivity(new Intent(Activity_Home.this, page));
        mDrawer.closeDrawer(Gravity.START);
    }

    /**
     * Static so any Context can use it. It builds an https link to api.whatsapp.com/send with the
     * phone and text appended as they are, with no encoding. ACTION_VIEW gives the link to
     * whichever app handles it. For example, "9112345" with "" gives ...send?phone=9112345&text=.
     */
    public static void openWhatsAppConversationUsingUri(Context context, String numberWithCode, String message) {
        final String HTTPS = "https://";
        final String API = "api.whatsapp.com";
        final String SEND = "/send";
        final String PHONE = "?phone=";
        final String WHATSAPP_CUSTOM_URL_SCHEME = HTTPS + API + SEND + PHONE + numberWithCode + "&text=" + message;
        Uri uri = Uri.parse(WHATSAPP_CUSTOM_URL_SCHEME);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    /**
     * Public entry point for closing the drawer from outside the activity's own listeners.
     */
    public void closeDrawer() {
        mDrawer.closeDrawer(Gravity.START);
    }

    /**
     * Uri.fromParts encodes the number as the scheme-specific part, so a leading "+" stays in the
     * tel URI.
     */
    private void dialContactPhone(String mobileNumber) {
        final String URI_SCHEME = "tel";
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts(URI_SCHEME, mobileNumber, null)));
    }

    /**
     * Setting the status bar color needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
     * FLAG_TRANSLUCENT_STATUS cleared. The API check exists because setStatusBarColor is only
     * available from Lollipop.
     */
    private void setStatusBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.col_black));
        }
    }

    /**
     * Unlike CallFragment, this adds the replacement to the back stack, so Back pops back to the
     * previous fragment. The two strings reach the fragment as "order_no" and "delivery_date".
     */
    private void CallFragment1(Fragment selectedFragmentNav1, String order_details, String delivary_date) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        Bundle bundle = new Bundle();
        bundle.putString("order_no", order_details);
        bundle.putString("delivery_date", delivary_date);
        selectedFragmentNav1.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame, selectedFragmentNav1).commit();
    }

    /**
     * "Yes" calls finishAndRemoveTask, which ends the activity and removes its task from recents.
     * "No" does nothing beyond letting the dialog close.
     */
    protected void exitByBackKey() {
        AlertDialog alertbox = new AlertDialog.Builder(this)
                .setMessage("Do you want to exit application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        finishAndRemoveTask();
                    }

                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                })
                .show();
    }


    /**
     * Replaces the content without adding to the back stack, so Back leaves the activity instead
     * of restoring an earlier fragment. It also closes mDrawer, so it must run after FindViewById.
     */
    private void CallFragment(Fragment selectedFragmentNav) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, selectedFragmentNav).commit();
        mDrawer.closeDrawer(Gravity.START);
    }

    private void FindViewById() {
        relativeTopView = findViewById(R.id.layoutRelativeHome);
        profile_name = findViewById(R.id.profile_name);
        mDrawer = findViewById(R.id.drawer_layout);
        mToolbar = findViewById(R.id.toolbarMainHome);
        version_name = findViewById(R.id.version_name);
        whatsapp_image = findViewById(R.id.whatsapp_help);
        call_image = findViewById(R.id.call_help);
        message_image = findViewById(R.id.message_help);
        gmail_image = findViewById(R.id.gmail_help);
        menu_logout = findViewById(R.id.menu_logout);
        menu_home = findViewById(R.id.menu_home);
        menu_subscription = findViewById(R.id.menu_my_subscription);
        menu_my_notification = findViewById(R.id.menu_my_notification);
        menu_my_doubt = findViewById(R.id.menu_my_doubt);
        menu_about_us = findViewById(R.id.menu_about_us);
    }

    /**
     * Hides the default title and shows the inflated custom_layout_noti view instead. Passing a
     * null root means that layout's root keeps no parent layout params.
     */
    private void CustomToolbarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.custom_layout_noti, null);
        titleBar = v.findViewById(R.id.titleBar);
        this.getSupportActionBar().setCustomView(v);
    }

    /**
     * Runs on every onCreate, including a recreation, and each time replaces whatever is in
     * R.id.frame with a new fragmentHome.
     */
    private void InitializeBottomNavigation() {
        selectedFragmentNav = new fragmentHome();
        CallFragment(selectedFragmentNav);
    }

    /**
     * Gathers every one of the five permissions not yet granted into one request. For example, if
     * camera and both location permissions are granted, the request holds only
     * WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE. Returns true only when nothing had to be asked.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int LocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int ReadPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (LocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coarsePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ReadPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


}
