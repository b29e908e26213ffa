/*
 * Drives the Demo and Favourites pages end to end under Robolectric against a shared backend
 * server whose store is reset, and signed into, before each test. Each test opens a page through
 * the exam picker, then reads rows, tabs and texts straight from laid-out views, using
 * Host.waitUntil to wait for replies. Changes made through the UI are checked both on screen and
 * in the store. The error test swaps in raw replies and restores them in a finally block, because
 * the same server serves every test.
 */
package com.miverex.mulyaankan;

import static com.miverex.mulyaankan.Host.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miverex.mulyaankan.Activity.Lock_Video_Activity;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Favorites_Tab.Favorite_EbookNotesListAllFragment;
import com.miverex.mulyaankan.Favorites_Tab.Favorite_NotesListAllFragment;
import com.miverex.mulyaankan.Favorites_Tab.Favorites_VideoList_All_Tab;
import com.miverex.mulyaankan.Fragment.Activity_Exam_New;
import com.miverex.mulyaankan.Fragment.Activity_Open_PDF;
import com.miverex.mulyaankan.Fragment.DemoListAllFragment;
import com.miverex.mulyaankan.Fragment.EBookNotesListAllFragment;
import com.miverex.mulyaankan.Fragment.NotesListAllFragment;
import com.miverex.mulyaankan.Fragment.StartTestActivityNew;
import com.miverex.mulyaankan.Fragment.VideoListAllFragment;
import com.miverex.mulyaankan.Video.OnlinePlayerActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The Demo and Favourites pages of an exam, reached through the exam picker, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class DemoFavouritesTest {

    Store store;

    @Before
    public void setUp() {
        // All tests share one server. The reset clears state left by earlier tests, and signing in
        // afterwards gives this test a fresh M_KEY session.
        store = BackendServer.shared().store();
        store.reset();
        SignInTest.signIn(Host.start(new Intent(RuntimeEnvironment.getApplication(), MobileVerificationActivity.class)), store);
    }

    @Test
    public void demoHasATabPerSubjectWithItsFreeContentAndPlaysAVideo() {
        Activity demo = page(URLs.STR_DEMO, URLs.EXAM_TYPE_DEMO);
        // The page has one tab per subject, in reply order.
        assertEquals(List.of("History", "Geography"), tabs(demo, R.id.tabs));
        // The first tab's page holds four lists (videos, notes, mock tests and descriptive tests),
        // each checked through its own title view.
        assertEquals(List.of("Rise of the Maratha Empire", "Social Reformers of Maharashtra"),
                names(rows(demo, DemoListAllFragment.class, R.id.recyclerView_video), R.id.tv_video_title));
        assertEquals(List.of("History Notes Part 1"), names(rows(demo, DemoListAllFragment.class, R.id.recyclerView_notes), R.id.tv_name));
        assertEquals(List.of("History Mock Test 1"), names(rows(demo, DemoListAllFragment.class, R.id.recyclerView_test), R.id.tx_test_name));
        assertEquals(List.of("History Descriptive Test 1"), names(rows(demo, DemoListAllFragment.class, R.id.recyclerView_test1), R.id.tx_test_name));

        // Switching tabs has to change which fragment rows() reads: Geography has a single video
        // of its own.
        selectTab(demo, R.id.tabs, 1);
        assertEquals(List.of("Rivers of Maharashtra"), names(rows(demo, DemoListAllFragment.class, R.id.recyclerView_video), R.id.tv_video_title));
        selectTab(demo, R.id.tabs, 0);
        tap(rows(demo, DemoListAllFragment.class, R.id.recyclerView_video).get(0));
        Activity player = Host.next(demo);
        assertEquals(OnlinePlayerActivity.class, player.getClass());
        assertEquals("Rise of the Maratha Empire", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
        assertTrue(player.getIntent().getStringExtra("video_url").endsWith("/files/lesson.mp4"));

        // Back has to start the picker with the demo extras rather than just closing, as
        // Activity_Demo.onBackPressed does.
        back(demo);
        Activity picker = Host.next(demo);
        assertEquals(Activity_Exam_New.class, picker.getClass());
        assertEquals(URLs.STR_DEMO, picker.getIntent().getStringExtra("page_name"));
        assertEquals(URLs.EXAM_TYPE_DEMO, picker.getIntent().getStringExtra("exam_type"));
    }

    @Test
    public void aDemoNoteDownloadsAndOpensAndADemoTestStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity demo = page(URLs.STR_DEMO, URLs.EXAM_TYPE_DEMO);
        View note = rows(demo, DemoListAllFragment.class, R.id.recyclerView_notes).get(0);
        note.findViewById(R.id.layout_notes).performClick();
        // The first tap starts the download, and the row's percent label reaching "100%" shows it
        // has finished. The second tap then opens the saved file.
        Host.waitUntil(() -> ((TextView) note.findViewById(R.id.tv_percent)).getText().toString().equals("100%"));
        note.findViewById(R.id.layout_notes).performClick();
        Activity pdf = Host.next(demo);
        assertEquals(Activity_Open_PDF.class, pdf.getClass());
        assertTrue(pdf.getIntent().getStringExtra("path").endsWith("/files/history_notes.pdf"));

        rows(demo, DemoListAllFragment.class, R.id.recyclerView_test).get(0).findViewById(R.id.layout_test).performClick();
        // Starting a test goes through a confirmation dialog; its OK button launches the test
        // screen with the test's id.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        Activity test = Host.next(demo);
        assertEquals(StartTestActivityNew.class, test.getClass());
        assertEquals("301", test.getIntent().getStringExtra("test_id"));
    }

    @Test
    public void savedVideosAndANoteShowInFavouritesAndUnsavingOneRemovesIt() {
        Activity videos = page(URLs.STR_VIDEO, URLs.EXAM_TYPE_VIDEOS);
        // Each video is saved from its locked player screen. The loop waits for the "Saved" label
        // before moving on, so both saves reach the store.
        for (String name : new String[]{"Freedom Struggle in Maharashtra", "Anglo-Maratha Wars"}) {
            tap(row(rows(videos, VideoListAllFragment.class, R.id.paid_video_list), R.id.tv_video_title, name));
            Activity locked = Host.next(videos);
            locked.findViewById(R.id.img_save).performClick();
            Host.waitUntil(() -> ((TextView) locked.findViewById(R.id.txt_save_video)).getText().toString().equals("Saved"));
        }
        Activity notes = page(URLs.STR_NOTES, URLs.EXAM_TYPE_NOTES);
        View note = row(rows(notes, NotesListAllFragment.class, R.id.paid_video_list), R.id.tv_name, "History Notes Part 1");
        note.findViewById(R.id.bookmark).performClick();
        // This waits on the store rather than on a label, because the note bookmark shows its
        // change only through its icon image.
        Host.waitUntil(() -> store.favouriteNoteIds(key()).contains("201"));
        // 102 and 104 are the ids of the two videos saved above.
        assertEquals(Set.of("102", "104"), store.favouriteVideoIds(key()));

        Activity favourites = page(URLs.STR_FAVORITES, URLs.EXAM_TYPE_FAVOURITE);
        assertEquals(List.of("Videos", "Notes", "E-Books"), tabs(favourites, R.id.tab_layout));
        assertEquals(List.of("Freedom Struggle in Maharashtra", "Anglo-Maratha Wars"),
                names(rows(favourites, Favorites_VideoList_All_Tab.class, R.id.paid_video_list), R.id.tv_video_title));
        ((EditText) favourites.findViewById(R.id.search_exam)).setText("freedom");
        // The search text "freedom" leaves "Freedom Struggle in Maharashtra", so matching ignores
        // case.
        assertEquals(List.of("Freedom Struggle in Maharashtra"), filtered(favourites, 1));
        favourites.findViewById(R.id.clear_txt).performClick();
        assertEquals(2, filtered(favourites, 2).size());
        // The filter menu's veryImportant item leaves only Anglo-Maratha Wars, and the filter is
        // still on when the first row is tapped below.
        favourites.findViewById(R.id.filter_img).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.veryImportant, 0);
        assertEquals(List.of("Anglo-Maratha Wars"), filtered(favourites, 1));

        // With the filter on, row 0 is Anglo-Maratha Wars. Unsaving it leaves only 102 in the
        // store, which shows that this video is 104.
        tap(rows(favourites, Favorites_VideoList_All_Tab.class, R.id.paid_video_list).get(0));
        Activity locked = Host.next(favourites);
        assertEquals(Lock_Video_Activity.class, locked.getClass());
        assertEquals("Anglo-Maratha Wars", ((TextView) locked.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("Saved", ((TextView) locked.findViewById(R.id.txt_save_video)).getText().toString());
        locked.findViewById(R.id.img_save).performClick();
        Host.waitUntil(() -> ((TextView) locked.findViewById(R.id.txt_save_video)).getText().toString().equals("Save"));
        assertEquals(Set.of("102"), store.favouriteVideoIds(key()));

        selectTab(favourites, R.id.tab_layout, 1);
        assertEquals(List.of("History Notes Part 1"), names(rows(favourites, Favorite_NotesListAllFragment.class, R.id.paid_video_list), R.id.tv_name));
        // A newly opened Favourites page reads from the server again and no longer lists the
        // unsaved video.
        Activity again = page(URLs.STR_FAVORITES, URLs.EXAM_TYPE_FAVOURITE);
        assertEquals(List.of("Freedom Struggle in Maharashtra"),
                names(rows(again, Favorites_VideoList_All_Tab.class, R.id.paid_video_list), R.id.tv_video_title));
    }

    @Test
    public void aSavedEbookWhoseSubscriptionEndedOffersThePlanAndBackReturnsToThePicker() {
        // Subscription "1" unlocks the premium e-book long enough to bookmark it; ending the
        // subscription afterwards makes the saved copy locked.
        store.grantSubscription(key(), "1");
        Activity notes = page(URLs.STR_NOTES, URLs.EXAM_TYPE_NOTES);
        selectTab(notes, R.id.tab_layout, 1);
        View ebook = row(rows(notes, EBookNotesListAllFragment.class, R.id.paid_video_list), R.id.tv_name, "Advanced History E-Book");
        ebook.findViewById(R.id.bookmark).performClick();
        Host.waitUntil(() -> store.favouriteNoteIds(key()).contains("205"));
        store.endSubscription(key(), "1");

        Activity favourites = page(URLs.STR_FAVORITES, URLs.EXAM_TYPE_FAVOURITE);
        selectTab(favourites, R.id.tab_layout, 2);
        View row = rows(favourites, Favorite_EbookNotesListAllFragment.class, R.id.paid_video_list).get(0);
        assertEquals("Advanced History E-Book", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lock).getVisibility());
        row.findViewById(R.id.layout_notes).performClick();
        Host.idle();
        // The locked tap shows a subscription sheet naming the plan, and no activity of this app
        // starts.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.subscription_name);
        assertEquals("MPSC Yearly Plan", ((TextView) sheet).getText().toString());
        assertNull(Host.nextActivityOfThisApp(favourites));

        selectTab(favourites, R.id.tab_layout, 0);
        // Back from Favourites, as from Demo, reopens the picker with that page's own name and
        // exam type.
        back(favourites);
        Activity picker = Host.next(favourites);
        assertEquals(Activity_Exam_New.class, picker.getClass());
        assertEquals(URLs.STR_FAVORITES, picker.getIntent().getStringExtra("page_name"));
        assertEquals(URLs.EXAM_TYPE_FAVOURITE, picker.getIntent().getStringExtra("exam_type"));
    }

    @Test
    public void aBrokenDemoOrFavouritesReplyClosesTheProgressAndShowsNoData() {
        // Both replies have status "True" but no data field, and the pages must treat them as
        // empty.
        BackendServer.shared().rawReply("get_demo", "{\"status\":\"True\"}");
        BackendServer.shared().rawReply("get_favorite", "{\"status\":\"True\"}");
        try {
            closedWithNoData(page(URLs.STR_DEMO, URLs.EXAM_TYPE_DEMO), DemoListAllFragment.class);
            Activity favourites = page(URLs.STR_FAVORITES, URLs.EXAM_TYPE_FAVOURITE);
            selectTab(favourites, R.id.tab_layout, 1);
            closedWithNoData(favourites, Favorites_VideoList_All_Tab.class, Favorite_NotesListAllFragment.class, Favorite_EbookNotesListAllFragment.class);
        } finally {
            BackendServer.shared().rawReply("get_demo", null);
            BackendServer.shared().rawReply("get_favorite", null);
        }
    }

    @Test
    public void aDemoOrFavouritesListWhoseViewIsMadeAgainShowsEachNoteOnce() throws IOException {
        // Two notes are favourited by calling the API directly, so the Favourites lists have rows
        // without going through the UI.
        for (String id : new String[]{"201", "204"})
            new URL(BackendServer.shared().apiRoot() + "add_favourite_notes?status=1&notes_id=" + id + "&m_key=" + key()).openStream().close();
        // The Demo notes list, and then the Favourites notes and e-book lists, are each rebuilt
        // and must show the same notes, with none of them twice.
        madeAgain(page(URLs.STR_DEMO, URLs.EXAM_TYPE_DEMO), DemoListAllFragment.class, R.id.recyclerView_notes);
        Activity favourites = page(URLs.STR_FAVORITES, URLs.EXAM_TYPE_FAVOURITE);
        selectTab(favourites, R.id.tab_layout, 1);
        madeAgain(favourites, Favorite_NotesListAllFragment.class, R.id.paid_video_list);
        selectTab(favourites, R.id.tab_layout, 2);
        madeAgain(favourites, Favorite_EbookNotesListAllFragment.class, R.id.paid_video_list);
    }

    /** Waits until the page has made its fragments of these types, no progress dialog is left up, and the first shows its no-data view. */
    @SafeVarargs
    private static void closedWithNoData(Activity page, Class<? extends Fragment>... types) {
        // Each pass requires that every listed type's fragment exists, that no progress dialog is
        // showing, and that the first type's no-data view is visible. For Favourites, only the
        // video tab's view is checked.
        Host.waitUntil(() -> {
            for (Class<? extends Fragment> type : types) if (Host.fragment(page, type) == null) return false;
            View noData = Host.fragment(page, types[0]).getView().findViewById(R.id.no_data_found);
            return !Host.progressShown() && noData.getVisibility() == View.VISIBLE;
        });
    }

    /** Makes the shown fragment's view anew: its list shows the same notes as before. */
    private static void madeAgain(Activity page, Class<? extends Fragment> type, int listId) {
        // The names before and after are compared in order, so a list that appends its notes again
        // when rebuilt fails; for example, [A, B] becoming [A, B, A, B].
        List<String> before = names(rows(page, type, listId), R.id.tv_name);
        Host.recreateView(shown(((FragmentActivity) page).getSupportFragmentManager(), type));
        assertEquals(before, names(rows(page, type, listId), R.id.tv_name));
    }

    private static String key() {
        // This is the key of the session signed into in setUp, as the app stored it.
        return SignInTest.session().getString("M_KEY", "");
    }

    /** Opens the exam picker with the extras the home's circle menu gives it, and taps MPSC Rajyaseva. */
    private static Activity page(String pageName, String examType) {
        Activity picker = Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_Exam_New.class)
                .putExtra("page_name", pageName).putExtra("exam_type", examType));
        RecyclerView exams = picker.findViewById(R.id.recyclerView_mpsc);
        // The test waits for the exam reply to fill the adapter before it lays anything out.
        Host.waitUntil(() -> exams.getAdapter() != null && exams.getAdapter().getItemCount() > 0);
        // A RecyclerView binds rows only during layout, so the list is measured and laid out at
        // 1080 by 1920 before row 0 is looked up.
        exams.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        exams.layout(0, 0, 1080, 1920);
        exams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam_layout).performClick();
        Activity page = Host.next(picker);
        layout(page);
        return page;
    }

    private static List<String> tabs(Activity activity, int tabsId) {
        // Tabs exist only after the page's reply arrives, so the test waits for at least one.
        Host.waitUntil(() -> ((TabLayout) activity.findViewById(tabsId)).getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        // The TabLayout's first child is the strip holding one view per tab, and each title is
        // that view's first non-empty text.
        ViewGroup strip = (ViewGroup) ((TabLayout) activity.findViewById(tabsId)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(texts(strip.getChildAt(i)).get(0));
        return titles;
    }

    private static void selectTab(Activity activity, int tabsId, int index) {
        ((ViewGroup) ((TabLayout) activity.findViewById(tabsId)).getChildAt(0)).getChildAt(index).performClick();
        // The activity is laid out again so the newly selected page's views exist before rows()
        // looks for them.
        layout(activity);
    }

    /** The rows of the list in the shown fragment of this type, once its data has arrived. */
    private static List<View> rows(Activity activity, Class<? extends Fragment> type, int listId) {
        RecyclerView[] list = new RecyclerView[1];
        Host.waitUntil(() -> {
            // Each pass lays out again, because the shown fragment, its view or its adapter may
            // appear only after a reply.
            layout(activity);
            Fragment f = shown(((FragmentActivity) activity).getSupportFragmentManager(), type);
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(listId);
            return list[0] != null && list[0].getAdapter() != null;
        });
        // A height of 20000 binds every row at once. At screen height, rows below the bottom would
        // have no view holder, and findViewHolderForAdapterPosition would return null for them.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) rows.add(list[0].findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static Fragment shown(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            // FragmentStatePagerAdapter marks only its current page as menu-visible, so skipping
            // the others picks the selected tab's fragment. The search goes depth first through
            // child managers, which reaches nested pagers.
            if (!f.isMenuVisible()) continue;
            if (type.isInstance(f)) return f;
            Fragment inner = shown(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The names on the Favourites video tab once its filter has left this many. */
    private static List<String> filtered(Activity favourites, int count) {
        // rows() is read again on each pass, because filtering can rebuild the list.
        Host.waitUntil(() -> rows(favourites, Favorites_VideoList_All_Tab.class, R.id.paid_video_list).size() == count);
        return names(rows(favourites, Favorites_VideoList_All_Tab.class, R.id.paid_video_list), R.id.tv_video_title);
    }

    private static List<String> names(List<View> rows, int textId) {
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(textId)).getText().toString());
        return names;
    }

    private static View row(List<View> rows, int textId, String name) {
        for (View row : rows) if (((TextView) row.findViewById(textId)).getText().toString().equals(name)) return row;
        // The failure message names every title present, for example "X not in [A, B]".
        throw new AssertionError(name + " not in " + names(rows, textId));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The walk is depth first, with a parent's text before its children's, and empty texts are
        // skipped, so a tab's first entry is its label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** A finger tap on a row of a list. */
    private static void tap(View row) {
        // The row's parent has to be the RecyclerView, because the events are sent to the list.
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the list rather than the row, so the list's item touch listeners see a
        // real tap, which performClick on the row would bypass. UP follows DOWN 50 ms later, at
        // the row's centre.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    /** The device's back key. */
    private static void back(Activity activity) {
        // Both DOWN and UP are sent because the activity acts on back when the key goes up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }
}
