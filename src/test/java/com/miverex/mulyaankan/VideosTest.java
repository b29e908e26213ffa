/*
 * Robolectric tests that drive the app from sign-in to the Videos screen against the shared
 * backend replacement, then check subject tabs, search and priority filtering, playback,
 * downloads, like, dislike and save calls, the subscription sheet for locked videos, and broken
 * replies. Each test resets the store, signs in through SignInTest, and reaches Activity_Videos
 * via videosPage, going home, then the exam list, then the first exam. Results arrive
 * asynchronously, so checks wait on conditions with Host.waitUntil. Tests that swap an endpoint's
 * reply with rawReply restore it in finally, because the server is one shared instance.
 */
package com.miverex.mulyaankan;

import static com.miverex.mulyaankan.Host.layout;
import static com.miverex.mulyaankan.Host.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.material.tabs.TabLayout;
import com.miverex.mulyaankan.Activity.Lock_Video_Activity;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Fragment.Activity_Videos;
import com.miverex.mulyaankan.Video.AdaptiveExoplayer;
import com.miverex.mulyaankan.Video.OnlinePlayerActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    Store store;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // BackendServer.shared() gives the same server to every test, so without the reset a like
        // or save from one test would shift the counts another expects, such as the like count
        // becoming 6 instead of 5.
        store = BackendServer.shared().store();
        store.reset();
    }

    @Test
    public void eachSubjectTabListsItsVideos() {
        Activity videos = videosPage();
        TabLayout tabs = videos.findViewById(R.id.tabs);
        // The first MPSC exam has two subjects, and the first tab lists its four videos in the
        // server's order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("History", tabs.getTabAt(0).getText().toString());
        assertEquals("Geography", tabs.getTabAt(1).getText().toString());
        assertEquals(List.of("Rise of the Maratha Empire", "Freedom Struggle in Maharashtra",
                "Social Reformers of Maharashtra", "Anglo-Maratha Wars"), titles(list(videos, 0)));

        // Selecting the tab before list(videos, 1) matters only for the tab strip; list itself
        // instantiates page 1 through the adapter.
        tabs.getTabAt(1).select();
        assertEquals(List.of("Rivers of Maharashtra", "Climate Zones of India"), titles(list(videos, 1)));
    }

    @Test
    public void searchAndPriorityMenuNarrowTheList() {
        Activity videos = videosPage();
        RecyclerView list = list(videos, 0);
        View page = (View) list.getParent();
        ((EditText) page.findViewById(R.id.search_exam)).setText("maratha");
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Rise of the Maratha Empire", "Anglo-Maratha Wars"), titles(list));

        // Clearing first restores all four rows, so the priority filter below is applied to the
        // whole list rather than to the search result.
        page.findViewById(R.id.clear_txt).performClick();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        page.findViewById(R.id.filter_img).performClick();
        // The popup menu is not shown, so the test calls its click listener directly with the
        // important item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.important));
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Freedom Struggle in Maharashtra"), titles(list));
    }

    @Test
    public void aFreeVideoPlaysAndItsDownloadIsRecorded() {
        Activity videos = videosPage();
        Activity player = open(videos, 0);
        assertEquals(OnlinePlayerActivity.class, player.getClass());
        assertTrue(Host.texts(player).contains("Rise of the Maratha Empire"));

        SimpleExoPlayer exo = exoPlayer(player);
        // The player streams the backend's lesson file, whose end the test waits for before
        // reading the duration of 1000 ms.
        assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/files/lesson.mp4"));
        Host.waitUntil(() -> exo.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(1000, exo.getDuration());

        // Without a network reporting validated internet, ExoPlayer's DownloadManager keeps the
        // download waiting and the wait below would never end.
        onlineWithValidatedInternet();
        player.findViewById(R.id.ll_download).performClick();
        // A one-element array lets the lambda store the download it finds for use after the wait.
        Download[] done = new Download[1];
        Host.waitUntil(() -> (done[0] = completed("/files/lesson.mp4")) != null);
        // The download's id is the video URL, and the app records the video's details in DbHandler
        // under that same id.
        assertEquals("Rise of the Maratha Empire", new DbHandler(app).getVideosDetails(done[0].request.id).get(0).getVideoName());
    }

    @Test
    public void aLockedVideoSendsLikeDislikeAndSaveToTheServer() {
        // Row 1 is a locked video for a user without a subscription, so tapping it opens
        // Lock_Video_Activity instead of the player.
        Activity lock = open(videosPage(), 1);
        assertEquals(Lock_Video_Activity.class, lock.getClass());
        TextView likes = lock.findViewById(R.id.video_like), dislikes = lock.findViewById(R.id.video_dislike);

        lock.findViewById(R.id.img_video_like).performClick();
        // Liking raises the shown count to 5; the store is checked too so the change is known to
        // have reached the server.
        Host.waitUntil(() -> likes.getText().toString().equals("5"));
        assertEquals("5", store.video("102").get("video_like_cnt").getAsString());

        // A dislike after a like takes the like back: likes drop from 5 to 4 and dislikes become
        // 2.
        lock.findViewById(R.id.img_video_dislike).performClick();
        Host.waitUntil(() -> dislikes.getText().toString().equals("2"));
        assertEquals("4", likes.getText().toString());
        assertEquals("2", store.video("102").get("video_dislike_cnt").getAsString());

        lock.findViewById(R.id.img_save).performClick();
        TextView saved = lock.findViewById(R.id.txt_save_video);
        Host.waitUntil(() -> saved.getText().toString().equals("Saved"));
        // The favourite is recorded under the signed-in user's key.
        assertTrue(store.favouriteVideoIds(key()).contains("102"));
    }

    @Test
    public void aSaveReplyWithoutItsStatusEndsTheWait() {
        Activity lock = open(videosPage(), 1);
        // A reply of {} has no status field; the test passes only if the progress indicator still
        // closes.
        BackendServer.shared().rawReply("add_favourite_video", "{}");
        try {
            lock.findViewById(R.id.img_save).performClick();
            Host.waitUntil(() -> !Host.progressShown());
        } finally {
            BackendServer.shared().rawReply("add_favourite_video", null);
        }
    }

    @Test
    public void aLockedVideoShowsTheExamPlanAndDoesNotPlay() {
        Activity lock = open(videosPage(), 1);
        // The plan sheet is already open on arrival, so it is dismissed first to show that
        // btnContinue opens it again.
        sheet(lock).dismiss();
        Host.idle();
        lock.findViewById(R.id.btnContinue).performClick();
        Host.idle();
        assertTrue(sheet(lock).getDialog().isShowing());
        View sheet = sheet(lock).getView();
        assertEquals("MPSC Yearly Plan", text(sheet, R.id.subscription_name));
        assertEquals("Rs. 999", text(sheet, R.id.subscription_amt));
        assertEquals("All videos, notes and tests of MPSC Rajyaseva for one year.", text(sheet, R.id.subscription_description));
        assertEquals("365 Days", text(sheet, R.id.subscription_period));
        // No further activity of the app was started, so the locked video did not reach a player.
        assertNull(Host.nextActivityOfThisApp(lock));
    }

    @Test
    public void aLockedVideoOfAnotherExamShowsThatExamsPlan() {
        Activity home = SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        // Choosing the UPSC exam list shows that the sheet's plan follows the exam, here 1499
        // rather than 999.
        Activity lock = open(videosPage(home, R.id.recyclerView_upsc), 1);
        Host.idle();
        View sheet = sheet(lock).getView();
        assertEquals("UPSC Yearly Plan", text(sheet, R.id.subscription_name));
        assertEquals("Rs. 1499", text(sheet, R.id.subscription_amt));
    }

    @Test
    public void aSubscriptionGrantedInTheStoreLetsThePremiumVideoPlay() {
        Activity home = SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        // The subscription is granted before the videos page is opened, so the list fetched
        // afterwards lets row 1 play.
        store.grantSubscription(key(), "1");
        Activity player = open(videosPage(home, R.id.recyclerView_mpsc), 1);
        assertEquals(OnlinePlayerActivity.class, player.getClass());
        assertTrue(Host.texts(player).contains("Freedom Struggle in Maharashtra"));
        Host.waitUntil(() -> exoPlayer(player).getPlaybackState() == Player.STATE_ENDED);
    }

    @Test
    public void aBrokenSubjectOrVideoReplyClosesTheProgressAndShowsNoData() {
        Activity videos = videosPage();
        for (String endpoint : new String[]{"get_subject", "get_video"}) {
            // A reply with status True but no data is sent for each endpoint in turn.
            BackendServer.shared().rawReply(endpoint, "{\"status\":\"True\"}");
            try {
                // Starting a new activity from the same intent makes fresh requests that receive
                // the swapped reply.
                Activity page = Host.start(videos.getIntent());
                ViewGroup pager = page.findViewById(R.id.pager);
                Host.waitUntil(() -> {
                    layout(page);
                    // A broken subject reply shows the activity's own no-data view; a broken video
                    // reply shows it in the first pager page, which may not exist yet, hence null
                    // until it does.
                    View noData = endpoint.equals("get_subject") ? page.findViewById(R.id.no_data_found)
                            : pager.getChildCount() == 0 ? null : pager.getChildAt(0).findViewById(R.id.no_data_found);
                    return !Host.progressShown() && noData != null && noData.getVisibility() == View.VISIBLE;
                });
            } finally {
                BackendServer.shared().rawReply(endpoint, null);
            }
        }
    }

    // ---- the way there ----

    private Activity videosPage() {
        return videosPage(SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store), R.id.recyclerView_mpsc);
    }

    /** From the home screen: the circle menu's Videos item, then the first exam of the given exam list. */
    private static Activity videosPage(Activity home, int examList) {
        ViewGroup menu = home.findViewById(R.id.id_menulayout);
        // Child 1 of the circle menu is the Videos item.
        menu.getChildAt(1).performClick();
        Activity exams = Host.next(home);
        RecyclerView exam = exams.findViewById(examList);
        // The exam list is filled asynchronously, so the row is tapped only once there is at least
        // one.
        Host.waitUntil(() -> exam.getAdapter() != null && exam.getAdapter().getItemCount() > 0);
        row(exam, 0).findViewById(R.id.exam_layout).performClick();
        Activity videos = Host.next(exams);
        assertEquals(Activity_Videos.class, videos.getClass());
        ViewPager pager = videos.findViewById(R.id.pager);
        // The pager gets its adapter once the subjects have arrived.
        Host.waitUntil(() -> pager.getAdapter() != null);
        return videos;
    }

    /** The video list of tab i, once its videos have come. */
    private static RecyclerView list(Activity videos, int i) {
        RecyclerView[] list = new RecyclerView[1];
        Host.waitUntil(() -> {
            // Laying out the decor view lets the pager attach its pages before the fragment is
            // looked up.
            layout(videos.getWindow().getDecorView());
            ViewPager pager = videos.findViewById(R.id.pager);
            // instantiateItem followed by finishUpdate commits the page's fragment, so its view
            // can be searched; this is repeated on each check until the list has rows.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            pager.getAdapter().finishUpdate(pager);
            list[0] = page.getView() == null ? null : page.getView().findViewById(R.id.paid_video_list);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    /** Taps row i of the first tab's list, and returns the activity it starts. */
    private static Activity open(Activity videos, int i) {
        // Rows are always taken from the first tab's list, whatever tab is selected.
        row(list(videos, 0), i).findViewById(R.id.linear).performClick();
        return Host.next(videos);
    }

    private static List<String> titles(RecyclerView list) {
        // Layout binds the rows so each title can be read from its view.
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(text(row(list, i), R.id.tv_video_title));
        return titles;
    }

    private static DialogFragment sheet(Activity activity) {
        // The bottom sheet is found by the tag under which the app adds it.
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static SimpleExoPlayer exoPlayer(Activity player) {
        try {
            // The player is read from the activity's private field named "player"; an activity
            // without that field ends the test with IllegalStateException.
            java.lang.reflect.Field f = player.getClass().getDeclaredField("player");
            f.setAccessible(true);
            return (SimpleExoPlayer) f.get(player);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's network has validated internet access, which ExoPlayer's DownloadManager requires. */
    private void onlineWithValidatedInternet() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the current active network, which is the one the
        // download requirements check.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The completed download in the app's video DownloadManager whose id (the video URL) ends so. */
    private static Download completed(String urlEnd) {
        // The cursor is closed by try-with-resources; the first completed download whose id ends
        // with urlEnd is returned, or null if none has completed yet.
        try (DownloadCursor cursor = AdaptiveExoplayer.getInstance().getDownloadManager().getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download d = cursor.getDownload();
                // Queued and running downloads of the same URL are skipped, so the wait in the
                // test lasts until the file is fully stored.
                if (d.request.id.endsWith(urlEnd) && d.state == Download.STATE_COMPLETED) return d;
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key() {
        // The user key is read from the session SignInTest saved, with an empty string if it is
        // missing.
        return SignInTest.session().getString("M_KEY", "");
    }
}
