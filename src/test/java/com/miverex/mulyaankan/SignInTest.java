/*
 * Tests sign-in and the app's start-up routing against the backend's store, which is reset before
 * each test. Helpers drive the number and OTP screens and are also called from other test classes.
 * Each start is checked by the activity it reaches: terms, mobile verification, home or downloads,
 * depending on what the "ServiceUser" session preferences hold and on what the backend answers.
 * The remaining tests cover the OTP boxes, invalid numbers, logout, the status and version
 * dialogs, and back presses on home.
 */
package com.miverex.mulyaankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.OTPVerificationActivity;
import com.miverex.mulyaankan.Activity.TermsAndConditionActivity;
import com.miverex.mulyaankan.Fragment.Activity_Downloads;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.Interface.OnBackPressedListener;

import backend.BackendServer;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Other test classes sign in with this number and look its user up in the store.
     */
    static final String MOBILE = "9876543210";
    Store store;

    @Before
    public void setUp() {
        store = BackendServer.shared().store();
        store.reset();
    }

    static SharedPreferences session() {
        // The session preferences hold the M_KEY, status and version entries that the assertions
        // read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ServiceUser", Context.MODE_PRIVATE);
    }

    /** Signs in through the app's screens from MobileVerificationActivity, and returns the home screen. */
    static Activity signIn(Activity mobileVerification, Store store) {
        // The OTP is read from the backend's store after the request, then typed and verified; the
        // activity opened next is returned.
        Activity otp = requestOtp(mobileVerification, MOBILE);
        assertEquals(OTPVerificationActivity.class, otp.getClass());
        typeOtp(otp, store.userByMobile(MOBILE).get("otp").getAsString());
        otp.findViewById(R.id.verifyOtp).performClick();
        return Host.next(otp);
    }

    static Activity requestOtp(Activity mobileVerification, String mobile) {
        ((EditText) mobileVerification.findViewById(R.id.ETmobile_number)).setText(mobile);
        mobileVerification.findViewById(R.id.sendOtp).performClick();
        return Host.next(mobileVerification);
    }

    static void typeOtp(Activity otp, String code) {
        // The code must have at least four characters, one per box, or substring throws.
        int[] boxes = {R.id.otp_edit_box1, R.id.otp_edit_box2, R.id.otp_edit_box3, R.id.otp_edit_box4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void startTwiceBeforeAndAfterSigningIn() {
        // On a first start, the terms screen comes before the number screen.
        Activity consent = Start.run();
        assertEquals(TermsAndConditionActivity.class, consent.getClass());

        consent.findViewById(R.id.agree).performClick();
        // A password is added to the backend user so the test can show it is not copied into the
        // session.
        store.userByMobile(MOBILE).addProperty("user_password", "secret");
        Activity home = signIn(Host.next(consent), store);
        assertEquals(Activity_Home.class, home.getClass());
        assertFalse(session().contains("user_password"));
        assertEquals("Hello, Asha Patil", ((TextView) home.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("Version Code - 1.0", ((TextView) home.findViewById(R.id.version_name)).getText().toString());
        String key = store.userByMobile(MOBILE).get("user_m_key").getAsString();
        // After sign-in, the session must hold the backend's key for this user and a status of
        // "True".
        assertEquals(key, session().getString("M_KEY", ""));
        assertEquals("True", session().getString("status", ""));

        // A second start skips terms and sign-in, goes straight to home and records the app
        // version in the session.
        Activity again = Start.run();
        assertEquals(Activity_Home.class, again.getClass());
        assertEquals("1.0", session().getString("version", ""));
    }

    @Test
    public void otpBoxesMoveFocusAndAWrongOtpStays() {
        Activity otp = requestOtp(Host.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                MobileVerificationActivity.class)), MOBILE);
        EditText box1 = otp.findViewById(R.id.otp_edit_box1);
        // Typing one digit in the focused first box must move focus to the second.
        box1.requestFocus();
        box1.setText("1");
        assertTrue(otp.findViewById(R.id.otp_edit_box2).hasFocus());

        String right = store.userByMobile(MOBILE).get("otp").getAsString();
        // The typed code always differs from the right one: "1111" when the right code is "0000",
        // otherwise "0000".
        typeOtp(otp, right.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.verifyOtp).performClick();
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong OTP keeps the OTP screen open, starts nothing and leaves status at "False".
        assertFalse(otp.isFinishing());
        assertNull(Host.nextActivityOfThisApp(otp));
        assertEquals("False", session().getString("status", ""));
    }

    @Test
    public void onlyTheBackendKnowsTheOtpAndAKeyItDidNotVerifyOpensNothing() {
        Activity otp = requestOtp(Host.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                MobileVerificationActivity.class)), MOBILE);
        // The OTP screen receives no code in its intent, so it can only be checked by the backend.
        assertFalse(otp.getIntent().hasExtra("OTP"));
        session().edit().putString("status", "True").commit();              // the phone's own flag, set without the code
        // A status of "True" alone, without a key the backend verified, still leads back to the
        // number screen.
        assertEquals(MobileVerificationActivity.class, Start.run().getClass());
    }

    @Test
    public void anInvalidNumberIsRefused() {
        Activity mobile = Host.start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                MobileVerificationActivity.class));
        EditText number = mobile.findViewById(R.id.ETmobile_number);
        // Five digits are refused with an error on the field.
        number.setText("98765");
        mobile.findViewById(R.id.sendOtp).performClick();
        assertEquals("Not Valid Number", number.getError().toString());
        number.setText("abcdefghij");
        mobile.findViewById(R.id.sendOtp).performClick();
        // The sleep and idle give any request the letters might start time to finish before the
        // checks.
        SystemClock.sleep(500);
        Host.idle();
        assertNull(Host.nextActivityOfThisApp(mobile));
        // Neither refused number reaches the backend as a user.
        assertNull(store.userByMobile("98765"));
        assertNull(store.userByMobile("abcdefghij"));
    }

    @Test
    public void logoutClearsTheSessionAndTheNextStartAsksForTheNumber() {
        Activity home = signInFromStart();
        home.findViewById(R.id.menu_logout).performClick();
        assertEquals(MobileVerificationActivity.class, Host.next(home).getClass());
        // Logout must empty the session's M_KEY, which the default "x" would otherwise reveal as
        // missing.
        assertEquals("", session().getString("M_KEY", "x"));
        assertEquals(MobileVerificationActivity.class, Start.run().getClass());
    }

    @Test
    public void aKeyTheBackendDoesNotKnowGoesBackToSignIn() {
        // A key the backend does not recognise sends the start to sign-in, even though status says
        // "True".
        session().edit().putString("M_KEY", "unknown-key").putString("status", "True").commit();
        assertEquals(MobileVerificationActivity.class, Start.run().getClass());
    }

    @Test
    public void theAppStatusGateShowsItsMessageAndCloses() {
        signInFromStart();
        // The store's app status is set to "0" with a message, which the splash must show in a
        // dialog whose positive button finishes it.
        store.appStatus = "0";
        store.appStatusMsg = "Down for maintenance";
        Activity splash = Host.launch();
        AlertDialog dialog = awaitDialog();
        assertEquals("Down for maintenance", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theVersionGateAsksForTheUpdate() {
        signInFromStart();
        // The store's version "2.0" differs from the app's "1.0", so the splash shows the update
        // dialog and opens nothing after it.
        store.version = "2.0";
        Activity splash = Host.launch();
        AlertDialog dialog = awaitDialog();
        assertEquals("Your application update is available", shadowOf(dialog).getMessage().toString());
        assertNull(Host.nextActivityOfThisApp(splash));
    }

    @Test
    public void aKeyCheckThatFailsOpensTheDownloads() {
        signInFromStart();
        // The backend answers check_key with HTTP 500, and the override is cleared in finally so
        // it does not outlast this test even when the assertion fails.
        BackendServer.shared().rawReply("check_key", 500, "{}");
        try {
            assertEquals(Activity_Downloads.class, Start.run().getClass());
        } finally {
            BackendServer.shared().rawReply("check_key", null);
        }
    }

    @Test
    public void backOnHomeAsksBeforeLeavingOrLeavesInsteadOfEmptyingTheScreen() {
        Activity home = signInFromStart();
        // a back press that the home page is handed
        ((OnBackPressedListener) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frame)).onBackPressed();
        AlertDialog dialog = awaitDialog();
        assertEquals("Do you want to exit application?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(home.isFinishing());

        // A back press sent to the activity itself finishes it instead of emptying the frame.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private Activity signInFromStart() {
        Activity consent = Start.run();
        consent.findViewById(R.id.agree).performClick();
        return signIn(Host.next(consent), store);
    }

    private static AlertDialog awaitDialog() {
        // The dialog is awaited until it both exists and is showing, since it may appear only
        // after the backend replies.
        Host.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
