/*
 * Robolectric tests of the My Subscriptions screen, opened from the home screen's menu, against
 * the shared stub backend reset before each test. The first test grants the signed-in user a
 * subscription, checks the listed row and uses the row's dialog to open videos, notes and tests.
 * The others check the no-data view for a user without subscriptions and for a reply that lacks
 * its list, swapping the raw get_subscription reply and restoring it in finally. signIn and open
 * hold the shared sign-in and navigation steps.
 */
package com.miverex.mulyaankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.My_Subscription;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.Activity_Videos;

import backend.BackendServer;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MySubscriptionTest {

    Store store;

    @Before
    public void setUp() {
        store = BackendServer.shared().store();
        store.reset();
    }

    @Test
    public void aGrantedSubscriptionIsListedAndItsDialogOpensVideosNotesAndTests() {
        Activity home = signIn();
        // The grant is keyed by the session's M_KEY for exam "1", made before the screen opens so
        // its fetch sees it.
        store.grantSubscription(SignInTest.session().getString("M_KEY", ""), "1");
        Activity subscriptions = open(home);
        RecyclerView list = subscriptions.findViewById(R.id.recycler_view);
        // The adapter is set after the fetch, so the test waits for exactly one row.
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is laid out by hand at 1080x1920 so it binds its first view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("MPSC Rajyaseva\n( एमपीएससी राज्यसेवा )",
                ((TextView) row.findViewById(R.id.tx_Et_name)).getText().toString());
        assertEquals("Rs. 999", ((TextView) row.findViewById(R.id.tx_exam_price)).getText().toString());

        // Clicking the row shows a dialog whose frames open the exam's videos, notes and tests.
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.videosFrame).performClick();
        Activity videos = Host.next(subscriptions);
        assertEquals(Activity_Videos.class, videos.getClass());
        TabLayout subjects = videos.findViewById(R.id.tabs);
        // The videos page fills its subject tabs from the backend; the granted exam has two,
        // History first.
        Host.waitUntil(() -> subjects.getTabCount() == 2);
        assertEquals("History", subjects.getTabAt(0).getText().toString());

        // The row is clicked again for a fresh dialog; that same dialog then opens both notes and
        // tests without being reopened.
        row.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notesFrame).performClick();
        Activity notes = Host.next(subscriptions);
        assertEquals(Activity_Notes.class, notes.getClass());
        // Notes and tests receive the granted exam's id "1" and the page name of this screen.
        assertEquals("1", notes.getIntent().getStringExtra("exam_id"));
        assertEquals("My Subscriptions", notes.getIntent().getStringExtra("page_name"));
        dialog.findViewById(R.id.testFrame).performClick();
        Activity tests = Host.next(subscriptions);
        assertEquals(Activity_Test_Tab.class, tests.getClass());
        assertEquals("1", tests.getIntent().getStringExtra("exam_id"));
        assertEquals("My Subscriptions", tests.getIntent().getStringExtra("page_name"));
    }

    @Test
    public void aUserWithoutASubscriptionSeesTheNoDataView() {
        Activity subscriptions = open(signIn());
        View noData = subscriptions.findViewById(R.id.no_data_found);
        Host.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        // With no subscriptions, the list never gets an adapter.
        assertNull(((RecyclerView) subscriptions.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void aReplyWithoutItsListEndsTheWaitWithTheNoDataView() {
        Activity home = signIn();
        // A successful status with no list in the reply; the wait must still end.
        BackendServer.shared().rawReply("get_subscription", "{\"status\":\"True\",\"messages\":\"\"}");
        try {
            Activity subscriptions = open(home);
            View noData = subscriptions.findViewById(R.id.no_data_found);
            Host.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
            // The progress dialog must be gone once the no-data view shows.
            assertFalse(Host.progressShown());
        } finally {
            BackendServer.shared().rawReply("get_subscription", null);
        }
    }

    private Activity signIn() {
        return SignInTest.signIn(Host.start(new Intent(RuntimeEnvironment.getApplication(),
                MobileVerificationActivity.class)), store);
    }

    private static Activity open(Activity home) {
        // Clicking the menu's My Subscriptions entry must start My_Subscription, which is then run
        // through Host.
        home.findViewById(R.id.menu_my_subscription).performClick();
        Activity subscriptions = Host.next(home);
        assertEquals(My_Subscription.class, subscriptions.getClass());
        return subscriptions;
    }
}
