/*
 * Robolectric tests that sign in through the app's screens, download two notes and one video while
 * online, then take the network away and check the offline downloads screen: listing, opening,
 * deleting and sharing notes, and pausing, resuming and deleting the video from its bottom sheet.
 * Each test starts from a reset backend store and a network marked as having validated internet.
 * Navigation runs through a chain of helpers: page opens a circle-menu page, inner finds the
 * subject fragment, list waits for its RecyclerView, and row and text read laid-out rows. Rows
 * only exist after layoutList has run, so each list is laid out again after any change before rows
 * are read. Download progress is read from the app's download tracker through download and state.
 */
package com.miverex.mulyaankan;

import static com.miverex.mulyaankan.Host.layout;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Fragment.Activity_Downloads;
import com.miverex.mulyaankan.Fragment.Activity_Home;
import com.miverex.mulyaankan.Fragment.DownloadNotesFragment;
import com.miverex.mulyaankan.Fragment.DownloadVideoFragment;
import com.miverex.mulyaankan.Fragment.NotesListAllFragment;
import com.miverex.mulyaankan.Fragment.Tab_Notes_Note_Downlod_Fragment;
import com.miverex.mulyaankan.Fragment.VideoListAllFragment;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.Video.AdaptiveExoplayer;
import com.miverex.mulyaankan.Video.OnlinePlayerActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void setUp() {
        // The store is the shared backend's, so it is reset before each test to clear users,
        // subscriptions and downloads left by another test.
        store = BackendServer.shared().store();
        store.reset();
        // Storage permission is granted up front so saving notes and video files meets no runtime
        // permission check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a connected device's network has validated internet access, which ExoPlayer's downloads require
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the currently active network; startOffline later clears
        // only the active NetworkInfo, not these capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void notesAndAVideoDownloadedOnlineOpenAndDeleteOffline() throws Exception {
        // Signing in starts at the mobile verification screen and ends on the home screen, which
        // the rest of the test navigates from.
        Activity home = SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        // The signed-in user's key, read back from the store, is granted a subscription passed as
        // "1" before any note or video is opened.
        store.grantSubscription(store.userByMobile(SignInTest.MOBILE).get("user_m_key").getAsString(), "1");
        DbHandler db = new DbHandler(app);

        // Item 3 of the circle menu is the Notes page, where the notes list sits inside the holder
        // fragment's child fragment manager, not the page's own.
        RecyclerView notes = list(inner(page(home, 3), Tab_Notes_Note_Downlod_Fragment.class, NotesListAllFragment.class));
        // Each of the first two notes is tapped and its row is awaited until its percent reads
        // "100%" before the next tap, so the two downloads never overlap.
        for (int i = 0; i < 2; i++) {
            View note = row(notes, i);
            note.findViewById(R.id.layout_notes).performClick();
            Host.waitUntil(() -> text(note, R.id.tv_percent).equals("100%"));
        }
        // Both finished notes must now be stored in DbHandler, which the offline screen lists
        // from.
        assertEquals(2, db.getNotesDetails().size());

        // The video's player is reached from the same home screen, and its download button starts
        // an ExoPlayer download that is awaited until the tracker reports it completed.
        player(home).findViewById(R.id.ll_download).performClick();
        Host.waitUntil(() -> state() == Download.STATE_COMPLETED);

        // The connected NetworkInfo is saved before startOffline clears it, so the network can be
        // restored later for the home icon check.
        NetworkInfo connected = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        Activity downloads = startOffline();
        // The video row's title and status are read from the offline screen's
        // DownloadVideoFragment.
        RecyclerView video = list(fragment(downloads, DownloadVideoFragment.class));
        assertEquals("Rise of the Maratha Empire", text(row(video, 0), R.id.tv_video_title));
        assertEquals("Download Completed", text(row(video, 0), R.id.tv_status));

        RecyclerView offline = list(fragment(downloads, DownloadNotesFragment.class));
        assertEquals("History Notes Part 1", text(row(offline, 0), R.id.tv_name));
        assertEquals("History Notes Part 2", text(row(offline, 1), R.id.tv_name));
        // the notes page's view made anew (as when the pager brings it back) lists each note once
        Host.recreateView(fragment(downloads, DownloadNotesFragment.class));
        // The list is looked up again because the recreated view holds a new RecyclerView; the old
        // reference would show the old rows.
        offline = list(fragment(downloads, DownloadNotesFragment.class));
        // Exactly two items means recreating the view did not append the notes a second time.
        assertEquals(2, offline.getAdapter().getItemCount());

        // Tapping a note row should start a VIEW intent for a PDF at a file: URI, whose bytes must
        // match the stub server's file that was downloaded.
        row(offline, 0).findViewById(R.id.layout_notes).performClick();
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("file", open.getData().getScheme());
        File file = new File(open.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/history_notes.pdf")), Files.readAllBytes(file.toPath()));

        // The row's action button asks for confirmation, and the dialog's positive button performs
        // the delete.
        row(offline, 0).findViewById(R.id.btn_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The idle lets the delete finish, and the relayout rebinds rows so row 0 reflects the
        // adapter's new contents.
        layoutList(offline);
        // The delete must remove the first note from the list, from DbHandler and from disk,
        // leaving only Part 2 at position 0.
        assertEquals(1, offline.getAdapter().getItemCount());
        assertEquals("History Notes Part 2", text(row(offline, 0), R.id.tv_name));
        List<Notes_Model> kept = db.getNotesDetails();
        assertEquals(1, kept.size());
        assertEquals("History Notes Part 2", kept.get(0).getNotes_name());
        assertFalse(file.exists());

        // Sharing the remaining note starts a chooser that wraps a send intent whose stream is a
        // content URI from the app's file provider.
        row(offline, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileProvider", uri.getAuthority());
        // Querying that URI checks the provider exposes the right file name and a size equal to
        // the stub file's.
        try (Cursor shared = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("history_notes_2.pdf", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(Files.size(Paths.get("stubs/server/files/history_notes_2.pdf")), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The home icon lives in the action bar's custom view, not in the activity's content view.
        View homeIcon = ((AppCompatActivity) downloads).getSupportActionBar().getCustomView().findViewById(R.id.home_tool);
        homeIcon.performClick();
        // While offline, tapping home only shows the offline message rather than leaving the
        // downloads screen.
        Host.idle();
        assertTrue(Host.texts(downloads).contains("Your device is offline"));
        // With the saved NetworkInfo restored, the same tap must now open the home activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected);
        homeIcon.performClick();
        assertEquals(Activity_Home.class, Host.next(downloads).getClass());
    }

    @Test
    public void theVideoSheetPausesResumesAndDeletesItsDownload() {
        // Signing in leads straight to the first video's player, with no subscription granted in
        // this test.
        Activity player = player(SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store));
        NetworkInfo connected = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        RecyclerView list;
        BottomSheetDialog sheet;
        // while the test holds the download cache, the transfer waits and the download stays running
        synchronized (AdaptiveExoplayer.getInstance().getDownloadCache()) {
            player.findViewById(R.id.ll_download).performClick();
            Host.waitUntil(() -> state() == Download.STATE_DOWNLOADING);
            // The downloads screen is started offline while the download is still running, so its
            // row shows "Downloading...".
            list = list(fragment(startOffline(), DownloadVideoFragment.class));
            assertEquals("Downloading...", text(row(list, 0), R.id.tv_status));
            sheet = sheet(list);
            assertEquals("Rise of the Maratha Empire", ((TextView) sheet.findViewById(R.id.tv_video_title)).getText().toString());
            // While the download runs, the sheet offers pause but hides resume.
            assertEquals(View.GONE, sheet.findViewById(R.id.ll_resume_download).getVisibility());
            sheet.findViewById(R.id.ll_pause_download).performClick();
            awaitStatus(list, "Paused");
        }
        // A new sheet, opened after the pause, now hides pause.
        sheet = sheet(list);
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_pause_download).getVisibility());
        // The network is restored before resuming so the resumed transfer can reach the server.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected);
        // The monitor is taken again so the "Downloading..." status can be seen, and a sheet
        // opened, before the transfer completes.
        synchronized (AdaptiveExoplayer.getInstance().getDownloadCache()) {
            sheet.findViewById(R.id.ll_resume_download).performClick();
            awaitStatus(list, "Downloading...");
            sheet = sheet(list);
        }
        // Once the monitor is released, the transfer finishes and the row reports completion.
        awaitStatus(list, "Download Completed");
        // a pause tapped on a sheet that was opened while the download ran leaves the finished download alone
        sheet.findViewById(R.id.ll_pause_download).performClick();
        // Waiting for the download manager to go idle lets any effect of that pause settle before
        // the state is checked.
        Host.waitUntil(() -> AdaptiveExoplayer.getInstance().getDownloadManager().isIdle());
        assertEquals(Download.STATE_COMPLETED, state());

        // without the video's row in DbHandler (as after its tables are dropped) the sheet opens untitled
        new DbHandler(app).getWritableDatabase().delete(DbHandler.TABLE_VIDEOS, null, null);
        sheet = sheet(list);
        assertEquals("", ((TextView) sheet.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_pause_download).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_resume_download).getVisibility());
        // Delete must remove the download from the tracker and empty the list, after which the
        // empty-state view beside the list is shown.
        sheet.findViewById(R.id.ll_delete_download).performClick();
        Host.waitUntil(() -> download() == null && list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.offline_video_not).getVisibility());
    }

    /** The one video download, as the app's tracker has it, or null. */
    private static Download download() {
        // The tracker's map values are copied into a list so the first one can be taken by index;
        // the tests only ever start one video download.
        List<Download> downloads = new ArrayList<>(AdaptiveExoplayer.getInstance().getDownloadTracker().downloads.values());
        return downloads.isEmpty() ? null : downloads.get(0);
    }

    private static int state() {
        // -1 matches none of ExoPlayer's Download state constants, so a wait for any state stays
        // false while no download exists.
        return download() == null ? -1 : download().state;
    }

    /** Goes offline and starts the app, which opens the downloads screen. */
    private Activity startOffline() {
        // A null active NetworkInfo makes the device appear offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The app launched with no network must go to the downloads screen, which is laid out
        // before its fragments are read.
        Activity downloads = Host.next(Host.launch());
        assertEquals(Activity_Downloads.class, downloads.getClass());
        layout(downloads);
        return downloads;
    }

    /** The player of the first video of the first MPSC subject, from home through the Videos page. */
    private static Activity player(Activity home) {
        // Item 1 of the circle menu is the Videos page, whose video list fragment is in the page's
        // own fragment manager, so no holder is passed.
        Activity videosPage = page(home, 1);
        RecyclerView videos = list(inner(videosPage, null, VideoListAllFragment.class));
        assertEquals("Rise of the Maratha Empire", text(row(videos, 0), R.id.tv_video_title));
        row(videos, 0).findViewById(R.id.linear).performClick();
        // Tapping the first video must open the online player activity.
        Activity player = Host.next(videosPage);
        assertEquals(OnlinePlayerActivity.class, player.getClass());
        return player;
    }

    /**
     * Each call taps row 0, which opens a fresh sheet, so the visibility of its buttons reflects
     * the download's state at that moment.
     */
    private static BottomSheetDialog sheet(RecyclerView list) {
        row(list, 0).performClick();
        Host.idle();
        // The cast assumes the most recent dialog is the bottom sheet the row opened.
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    private static void awaitStatus(RecyclerView list, String status) {
        Host.waitUntil(() -> {
            // The list is laid out on every poll, since a changed status reaches the row's view
            // only when the RecyclerView rebinds.
            layoutList(list);
            return status.equals(text(row(list, 0), R.id.tv_status));
        });
    }

    /** Opens a circle menu item (1 Videos, 3 Notes: the menu's children after its centre) of home and picks the first MPSC exam. */
    private static Activity page(Activity home, int item) {
        ((ViewGroup) home.findViewById(R.id.id_menulayout)).getChildAt(item).performClick();
        // Tapping a menu item opens an exam picker whose list is filled asynchronously, so its
        // adapter is awaited before it is laid out.
        Activity picker = Host.next(home);
        RecyclerView exams = picker.findViewById(R.id.recyclerView_mpsc);
        Host.waitUntil(() -> exams.getAdapter() != null);
        layout(picker);
        layoutList(exams);
        // The first exam's layout is tapped, and the page it opens is laid out before being
        // returned.
        row(exams, 0).findViewById(R.id.exam_layout).performClick();
        Activity page = Host.next(picker);
        layout(page);
        return page;
    }

    /** The first subject's fragment of type inner, in the page itself or in its holder fragment. */
    private static Fragment inner(Activity page, Class<? extends Fragment> holder, Class<? extends Fragment> inner) {
        FragmentManager fm = ((AppCompatActivity) page).getSupportFragmentManager();
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        Fragment[] found = new Fragment[1];
        Host.waitUntil(() -> {
            // The page is laid out on each poll, and the holder is looked up anew each time, so
            // fragments added after the first poll are still found.
            layout(page);
            FragmentManager in = holder == null ? fm : fragment(fm, holder).getChildFragmentManager();
            return (found[0] = fragment(in, inner)) != null;
        });
        return found[0];
    }

    /**
     * Searches only the activity's top-level support fragments, not any child fragment managers.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return fragment(((AppCompatActivity) activity).getSupportFragmentManager(), type);
    }

    /**
     * Returns the first fragment that is an instance of type, subclasses included, or null when
     * none matches.
     */
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment) {
        // DownloadVideoFragment keeps its videos under its own id; every other fragment passed
        // here holds its list under paid_video_list.
        RecyclerView list = fragment.getView().findViewById(
                fragment instanceof DownloadVideoFragment ? R.id.recycler_view_downloaded_video : R.id.paid_video_list);
        // The wait needs at least one item, so a list is never returned before its first row is
        // loaded.
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layoutList(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list must have passed through layoutList first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void layoutList(RecyclerView list) {
        // The list is measured at exactly 1080 by 1920 and laid out at that size, so it binds view
        // holders for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
