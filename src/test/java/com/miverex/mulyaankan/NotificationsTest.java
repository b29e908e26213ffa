/*
 * Robolectric tests for the notifications list, opened from the home screen's noti_tool entry or
 * its menu_my_notification drawer item, with a shared backend whose store is reset before each
 * test. Each test signs in, opens the list and waits for its first ten rows. From there it drives
 * paging by scrolling to the last row, taps rows to check which screen and exam they open, pulls
 * to refresh, or has the backend send a broken, stalled or edited get_notification reply. Private
 * helpers lay out a row before reading it, read a started screen's exam from its intent, and act
 * out a pull-down gesture.
 */
package com.miverex.mulyaankan;

import static com.miverex.mulyaankan.Host.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.Activity_Notification;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.Activity_Videos;
import com.miverex.mulyaankan.Model.ExamModel;

import backend.BackendServer;
import backend.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The backend's store; tests read it and change it directly, for example to add a notification
     * for the signed-in user.
     */
    Store store;

    @Before
    public void setUp() {
        store = BackendServer.shared().store();
        // BackendServer.shared() gives every test the same server, so its store is reset here to
        // keep one test's users, sessions and notifications out of the next.
        store.reset();
    }

    @Test
    public void theSecondPageKeepsTheFirstAndNotesAndTestsOpenTheirPages() {
        Activity page = openNotifications(R.id.noti_tool);
        RecyclerView list = page.findViewById(R.id.offers);
        // Position 9 is the last of the first ten rows; scrolling to it makes the list ask for
        // page 2, and the wait passes once ten more rows are appended (10 + 10 = 20).
        list.scrollToPosition(9);
        layout(list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Welcome to Mulyaankan", header(list, 0));
        // Position 12 is the third row of page 2, so the first row still heading the list shows
        // page 2 was appended rather than swapped in.
        assertEquals("New notes added #14", header(list, 12));

        // A notes notification must start Activity_Notes carrying exam "2" at its examPosition and
        // page_name "Notes".
        Activity notes = tap(page, list, 12);
        assertEquals(Activity_Notes.class, notes.getClass());
        assertEquals("2", examOf(notes));
        assertEquals("Notes", notes.getIntent().getStringExtra("page_name"));

        assertEquals("New test added #15", header(list, 11));
        Activity tests = tap(page, list, 11);
        assertEquals(Activity_Test_Tab.class, tests.getClass());
        assertEquals("3", examOf(tests));
        assertEquals("Tests", tests.getIntent().getStringExtra("page_name"));
    }

    @Test
    public void fromTheDrawerANotificationWithoutAnExamOpensNothingAndAVideoOneOpensItsVideos() {
        Activity page = openNotifications(R.id.menu_my_notification);
        RecyclerView list = page.findViewById(R.id.offers);
        layout(list);
        // The card is clicked directly rather than through tap, because tap expects a started
        // activity and this notification has no exam to open.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Host.idle();
        // A null next activity means the tap started no screen of this app.
        assertNull(Host.nextActivityOfThisApp(page));

        Activity videos = tap(page, list, 1);
        assertEquals(Activity_Videos.class, videos.getClass());
        assertEquals("1", examOf(videos));
    }

    @Test
    public void pullToRefreshStartsAgainAtPageOneWithTheNewNotification() {
        Activity page = openNotifications(R.id.noti_tool);
        RecyclerView list = page.findViewById(R.id.offers);
        list.scrollToPosition(9);
        layout(list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Row 19 is the last of page 2, so the list asks for page 3; reaching 26 means page 3
        // brought only 6 rows.
        list.scrollToPosition(19);
        layout(list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 26);    // the last page

        // The notification is added for the M_KEY saved in the signed-in session, so it is the
        // newest one and should head the refreshed list.
        store.notifyUser(SignInTest.session().getString("M_KEY", ""), "New MPSC videos", "1", "1");
        // The list goes back to its top before the pull, as a swipe refresh only starts when its
        // child cannot scroll further up.
        list.scrollToPosition(0);
        layout(list);
        pull(page.findViewById(R.id.swipeRefresh));
        // The count falls from 26 back to 10: the refresh replaces the list with page one instead
        // of adding to it.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("New MPSC videos", header(list, 0));
        assertEquals("Welcome to Mulyaankan", header(list, 1));
        list.scrollToPosition(9);
        layout(list);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 20);    // the next page loads again

        // The top row is the new notification for exam "1", so tapping it must open that exam's
        // videos.
        Activity videos = tap(page, list, 0);
        assertEquals(Activity_Videos.class, videos.getClass());
        assertEquals("1", examOf(videos));
    }

    @Test
    public void aBrokenOrStalledReplyEndsTheLoadingAndSaysSo() {
        Activity home = SignInTest.signIn(Host.start(new Intent(RuntimeEnvironment.getApplication(),
                MobileVerificationActivity.class)), store);
        // Until it is cleared in finally, every get_notification request gets this body instead of
        // JSON; clearing it lets later steps and tests get the backend's normal reply again.
        BackendServer.shared().rawReply("get_notification", "not json");
        try {
            home.findViewById(R.id.noti_tool).performClick();
            Host.next(home);
            // Both parts matter: the hidden progress shows that loading ended, and the toast shows
            // that the failure was reported.
            Host.waitUntil(() -> !Host.progressShown() && "Network Issue".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendServer.shared().rawReply("get_notification", null);
        }
        // Clears the first toast so the second wait cannot pass on the message that the broken
        // reply already showed.
        ShadowToast.reset();
        synchronized (store) { // the backend stalls: it waits on its store
            home.findViewById(R.id.noti_tool).performClick();
            Host.next(home);
            // This wait runs while the test still holds the store's monitor, so the backend cannot
            // answer; the toast and the hidden progress must come from the app giving up on its
            // own.
            Host.waitUntil(() -> !Host.progressShown() && "Network Issue".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void rowsReusedForNotificationsWithAnImageShowTheImage() throws Exception {
        Activity page = openNotifications(R.id.noti_tool);
        RecyclerView list = page.findViewById(R.id.offers);
        // Page 2 is fetched straight from the backend with the same m_key and page parameter the
        // app sends, so an edited copy of it can be served.
        String second = URLs.GET_NOTIFICATION + "?m_key=" + SignInTest.session().getString("M_KEY", "") + "&page=2";
        JSONObject reply = new JSONObject(new String(new URL(second).openStream().readAllBytes(), StandardCharsets.UTF_8));
        for (int i = 0; i < 10; i++) { // the second page's notifications have an image
            // Each of the ten page-2 rows gets an N_image pointing at exam.png, built by swapping
            // "/api/" in ROOT_URL for the files path.
            reply.getJSONArray("data").getJSONObject(i).put("N_image", URLs.ROOT_URL.replace("/api/", "/files/exam.png"));
        }
        // Page 1 is already on screen, so only the next request, for page 2, gets this edited
        // reply.
        BackendServer.shared().rawReply("get_notification", reply.toString());
        try {
            list.scrollToPosition(9);
            layout(list);
            Host.waitUntil(() -> list.getAdapter().getItemCount() == 20);
            // Rows 10 to 19 are bound after the page-1 rows scroll away, so they can reuse views
            // last bound to notifications without images; each must still show its image.
            for (int i = 10; i < 20; i++) {
                assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.offer_img).getVisibility());
            }
        } finally {
            BackendServer.shared().rawReply("get_notification", null);
        }
    }

    private Activity openNotifications(int entry) {
        Activity home = SignInTest.signIn(Host.start(new Intent(RuntimeEnvironment.getApplication(),
                MobileVerificationActivity.class)), store);
        home.findViewById(entry).performClick();
        Activity page = Host.next(home);
        assertEquals(Activity_Notification.class, page.getClass());
        RecyclerView list = page.findViewById(R.id.offers);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        return page;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the row is
        // scrolled to and laid out first; otherwise this would give null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String header(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.offer_header)).getText().toString();
    }

    private static Activity tap(Activity page, RecyclerView list, int position) {
        row(list, position).findViewById(R.id.card_view).performClick();
        // Returns the activity that the card tap started from the notifications page.
        return Host.next(page);
    }

    /** The exam the opened page shows: its EXAM_LIST at its examPosition. */
    @SuppressWarnings("unchecked")
    private static String examOf(Activity opened) {
        // A started screen gets the whole exam list plus the chosen index as a string; for
        // example, examPosition "1" picks the second ExamModel, and its exam id is returned.
        Intent intent = opened.getIntent();
        List<ExamModel> exams = (List<ExamModel>) intent.getSerializableExtra("EXAM_LIST");
        return exams.get(Integer.parseInt(intent.getStringExtra("examPosition"))).getExam_id();
    }

    /** A finger pulls the list down from its top. */
    private static void pull(View swipe) {
        // All events share the down time t, and each event time is t plus the finger's y, which
        // keeps the events in order.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 200, 0));
        // The finger goes down at y 200 and then moves in 20 steps of 40 pixels, from 220 to 1000,
        // along x 500: a long downward drag.
        for (int y = 220; y <= 1000; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 500, 1000, 0));
        // the spinner's animation calls the app's listener from the frame that ends it, and Robolectric draws no frames
        try {
            // onAnimationEnd is a protected method of View, so it is looked up by reflection and
            // made accessible before it is called on the spinner.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
                View child = ((ViewGroup) swipe).getChildAt(i);
                // The spinner is found among the refresh layout's children by its class's simple
                // name, and only that child gets the call.
                if (child.getClass().getSimpleName().equals("CircleImageView")) end.invoke(child);
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown unchecked, so the test fails at this point instead
            // of waiting for a refresh that never starts.
            throw new IllegalStateException(e);
        }
        // Runs the main-thread work that the listener queued before the caller starts waiting on
        // the list.
        Host.idle();
    }
}
