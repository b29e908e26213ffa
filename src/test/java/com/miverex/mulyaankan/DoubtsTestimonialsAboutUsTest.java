/*
 * Checks the doubts screen, the testimonials sheet and the About Us page under Robolectric against
 * the shared backend. Each test signs in by mobile number, reading the OTP the store generated for
 * that user. The helpers lay out each RecyclerView before reading rows, and collect only visible,
 * non-empty TextViews in depth-first order, so a row's expected texts follow its layout order and
 * hidden text is left out. Broken replies are swapped in with rawReply and restored to null in
 * finally.
 */
package com.miverex.mulyaankan;

import static com.miverex.mulyaankan.Host.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.miverex.mulyaankan.Activity.Activity_AboutUs;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.MyPlayerActivity;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.Fragment.MyDoubtActivity;
import com.miverex.mulyaankan.Fragment.TestinomialActionBottomDialogFragment;

import backend.BackendServer;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoubtsTestimonialsAboutUsTest {

    Store store;

    @Before
    public void setUp() {
        // Reset before every test, so the seeded doubts, testimonials and OTP users start fresh.
        store = BackendServer.shared().store();
        store.reset();
    }

    @Test
    public void myDoubtsListsPendingAndResolvedInTheirOwnTabs() {
        Activity doubts = openDoubts(home("9876543210"));
        List<View> pending = rows(doubts, 0), resolved = rows(doubts, 1);

        assertEquals(2, pending.size());
        assertEquals(List.of("MPSC Rajyaseva", "Pending", "History", "Show more"), texts(pending.get(0)));
        assertEquals(List.of("MPSC Rajyaseva", "Processing", "Geography", "Show more"), texts(pending.get(1)));
        assertEquals(1, resolved.size());
        assertEquals(List.of("UPSC Civil Services", "Resolved", "Polity", "Show more"), texts(resolved.get(0)));

        resolved.get(0).findViewById(R.id.tvShowMore).performClick();
        assertEquals(List.of("UPSC Civil Services", "Resolved", "Polity", "The Preamble",
                "Is the Preamble enforceable in court?"), texts(resolved.get(0)));
    }

    @Test
    public void aUserWithNoDoubtsSeesTheEmptyStateInBothTabs() {
        Activity doubts = openDoubts(home("9123456780"));
        for (int tab = 0; tab < 2; tab++) {
            View page = page(doubts, tab);
            Host.waitUntil(() -> page.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE);
            // With no doubts the adapter is never set, rather than set to an empty list.
            assertEquals(null, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter());
        }
    }

    @Test
    public void testimonialsListTextAndVideoEntriesAndAVideoPlaysItsOwnUrl() {
        Activity home = home("9876543210");
        home.findViewById(R.id.testinomial_layout).performClick();
        // Idling lets the bottom sheet's fragment transaction commit, so findFragmentByTag can
        // find it.
        Host.idle();
        Fragment sheet = ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(TestinomialActionBottomDialogFragment.TAG);
        RecyclerView text = sheet.getView().findViewById(R.id.testinomial);
        RecyclerView video = sheet.getView().findViewById(R.id.testinomial_video);
        Host.waitUntil(() -> text.getAdapter() != null && video.getAdapter() != null);

        List<View> texts = laidOut(text), videos = laidOut(video);
        assertEquals(List.of("Priya Joshi", "5", "The mock tests helped me clear MPSC prelims."), texts(texts.get(0)));
        assertEquals(List.of("Amit Kulkarni", "4", "Clear notes and good videos."), texts(texts.get(1)));
        assertEquals(2, videos.size());
        assertEquals(List.of("Kiran Pawar", "4"), texts(videos.get(1)));

        // Clicking the second video opens the player. Its source is the API root with /api/
        // replaced by /files/, followed by that testimonial's file name.
        videos.get(1).findViewById(R.id.videoPlayLayout).performClick();
        Activity player = Host.next(home);
        assertEquals(MyPlayerActivity.class, player.getClass());
        String files = BackendServer.shared().apiRoot().replace("/api/", "/files/");
        assertEquals(files + "testimonial_2.mp4",
                ((BetterVideoPlayer) player.findViewById(R.id.player)).getSource().toString());
    }

    @Test
    public void brokenDoubtAndTestimonialRepliesEndTheLoadingWithTheEmptyState() {
        BackendServer server = BackendServer.shared();
        Activity home = home("9876543210");
        try {
            // A reply that is not JSON must still leave both doubt tabs on the empty state, with
            // loading finished.
            server.rawReply("get_doubt", "not json");
            Activity doubts = openDoubts(home);
            for (int tab = 0; tab < 2; tab++) {
                View page = page(doubts, tab);
                Host.waitUntil(() -> page.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE && !Host.progressShown());
            }

            // Valid JSON without any expected fields must also end in the empty state.
            server.rawReply("get_testimonial", "{}");
            home.findViewById(R.id.testinomial_layout).performClick();
            Host.idle();
            Fragment sheet = ((FragmentActivity) home).getSupportFragmentManager()
                    .findFragmentByTag(TestinomialActionBottomDialogFragment.TAG);
            Host.waitUntil(() -> sheet.getView().findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE && !Host.progressShown());
        } finally {
            server.rawReply("get_doubt", null);
            server.rawReply("get_testimonial", null);
        }
    }

    @Test
    public void aboutUsOpensFromTheDrawerAndItsHomeIconReturnsHome() {
        Activity home = home("9876543210");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        navigationButton(home.findViewById(R.id.toolbarMainHome)).performClick();
        slide(drawer, true);
        home.findViewById(R.id.menu_home).performClick();
        slide(drawer, false);
        home.findViewById(R.id.menu_about_us).performClick();
        Activity about = Host.next(home);
        assertEquals(Activity_AboutUs.class, about.getClass());
        assertTrue(Host.texts(about).contains("About Us"));

        about.findViewById(R.id.home_tool).performClick();
        assertEquals(Activity_Home.class, Host.next(about).getClass());
        assertTrue(about.isFinishing());
    }

    /** Runs the drawer's slide, as the frames drawn on a device do, until it is open or closed. */
    private static void slide(DrawerLayout drawer, boolean open) {
        Host.waitUntil(() -> {
            // Each poll advances the drawer's scroller one step. Opening waits until it is fully
            // open, and closing until it is not visible at all.
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(GravityCompat.START) : !drawer.isDrawerVisible(GravityCompat.START);
        });
    }

    private static View navigationButton(ViewGroup toolbar) {
        // The first ImageButton child is taken as the navigation icon; a toolbar without one fails
        // the test.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        throw new AssertionError("no navigation button");
    }

    private Activity home(String mobile) {
        Activity otp = SignInTest.requestOtp(Host.start(new Intent(RuntimeEnvironment.getApplication(),
                MobileVerificationActivity.class)), mobile);
        // The OTP is read from the store's record for this mobile, so the number must belong to a
        // seeded user.
        SignInTest.typeOtp(otp, store.userByMobile(mobile).get("otp").getAsString());
        otp.findViewById(R.id.verifyOtp).performClick();
        Activity home = Host.next(otp);
        assertEquals(Activity_Home.class, home.getClass());
        return home;
    }

    private static Activity openDoubts(Activity home) {
        home.findViewById(R.id.menu_my_doubt).performClick();
        Activity doubts = Host.next(home);
        assertEquals(MyDoubtActivity.class, doubts.getClass());
        // Laying out the decor view makes the pager create its pages before they are read.
        layout(doubts.getWindow().getDecorView());
        Host.idle();
        return doubts;
    }

    /** The page of the given tab, as the pager holds it. */
    private static View page(Activity doubts, int tab) {
        ViewPager pager = doubts.findViewById(R.id.view_pager);
        // Casting to Fragment relies on the pager adapter returning fragments as its items.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return f.getView();
    }

    private static List<View> rows(Activity doubts, int tab) {
        RecyclerView list = page(doubts, tab).findViewById(R.id.recycler_view);
        Host.waitUntil(() -> list.getAdapter() != null);
        return laidOut(list);
    }

    private static List<View> laidOut(RecyclerView list) {
        layout(list);
        List<View> rows = new ArrayList<>();
        // Every adapter item must have been laid out, since a row that was not laid out has a null
        // view holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        collect(row, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view skips its whole subtree, so collapsed text inside it is never
        // collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
