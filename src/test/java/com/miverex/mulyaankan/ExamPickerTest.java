/*
 * Robolectric tests drive the exam picker, Activity_Exam_New, from a signed-in home screen against
 * the shared stub backend, whose store is reset before each test. The main test clicks each of the
 * six circle-menu items in turn. For each it checks the picker's intent extras and listed exams,
 * clicks the first row of one list and checks the page that opens. The syllabus item instead
 * downloads a PDF into the app's Download/dmp folder, then shows it and shares it. Other tests
 * swap in raw get_exam replies, reset to null in finally blocks, to check filtering, a missing
 * syllabus and a broken list.
 */
package com.miverex.mulyaankan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Activity_Demo;
import com.miverex.mulyaankan.Fragment.Activity_Exam_New;
import com.miverex.mulyaankan.Fragment.Activity_Favorites;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.Activity_Syllabus;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.Activity_Videos;

import backend.BackendServer;
import backend.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ExamPickerTest {

    /**
     * Indexed 0 MPSC, 1 UPSC, 2 Banking; SUBJECTS uses the same index for the subject tab names
     * expected for the exam in that list.
     */
    private static final int[] LISTS = {R.id.recyclerView_mpsc, R.id.recyclerView_upsc, R.id.recyclerView_banking};
    private static final String[][] SUBJECTS = {{"History", "Geography"}, {"Polity", "Economy"},
            {"Reasoning", "Quantitative Aptitude"}};
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void setUp() {
        // The backend is shared across tests, so its store is reset to keep each test independent
        // of earlier bookmarks, grants or downloads.
        store = BackendServer.shared().store();
        store.reset();
        // Granted before any activity starts, so the download steps do not depend on a runtime
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void eachCircleMenuItemOpensItsPageThroughThePicker() throws Exception {
        Activity home = SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        // Parallel arrays indexed by menu item: the page class expected, the EXAM_TYPE extra and
        // which list's first row to click. For example, item 2 expects Activity_Notes, type "2"
        // and list 2 (Banking).
        Class<?>[] pages = {Activity_Videos.class, Activity_Test_Tab.class, Activity_Notes.class, Activity_Demo.class,
                Activity_Favorites.class, Activity_Syllabus.class};
        String[] types = {"1", "3", "2", "4", "5", "6"};
        int[] exams = {0, 1, 2, 2, 1, 0}; // MPSC, UPSC, Banking: one exam each
        for (int item = 0; item < 6; item++) {
            ((ViewGroup) home.findViewById(R.id.id_menulayout)).getChildAt(item + 1).performClick();
            Activity picker = Host.next(home);
            assertEquals(Activity_Exam_New.class, picker.getClass());
            assertEquals(types[item], picker.getIntent().getStringExtra(URLs.EXAM_TYPE));
            String pageName = picker.getIntent().getStringExtra(URLs.PAGE_NAME);
            View row = row(picker, exams[item]);
            // The three exam names appear whichever type the picker was opened with, each carrying
            // its Marathi name on a second line.
            assertTrue(Host.texts(picker).containsAll(java.util.List.of("MPSC Rajyaseva\n( एमपीएससी राज्यसेवा )",
                    "UPSC Civil Services\n( यूपीएससी नागरी सेवा )", "IBPS PO\n( आयबीपीएस पीओ )")));
            // The expected EXAM_ID is the list index plus one, e.g. list 2 gives "3"; it is
            // checked only for pages other than Videos and Demo.
            String examId = String.valueOf(exams[item] + 1);
            row.performClick();
            // A syllabus row starts a download rather than a page, so the helper checks that flow,
            // and continue skips the page checks below.
            if (pageName.equals(URLs.STR_SYLLAABUS)) {
                syllabusDownloadsThenShowsAndShares(picker, row);
                continue;
            }
            Activity page = Host.next(picker);
            assertEquals(pages[item], page.getClass());
            assertEquals(pageName, page.getIntent().getStringExtra(URLs.PAGE_NAME));
            // Row 0 was clicked, so the position passed on is "0".
            assertEquals("0", page.getIntent().getStringExtra("examPosition"));
            // Videos and Demo fill their subject tabs after a fetch, so the test waits for at
            // least one tab. It then compares the tabs to the chosen list's subjects, e.g. Demo
            // picks list 2 and expects Reasoning and Quantitative Aptitude.
            if (page instanceof Activity_Videos || page instanceof Activity_Demo) {
                TabLayout tabs = page.findViewById(R.id.tabs);
                Host.waitUntil(() -> tabs.getTabCount() > 0);
                String[] shown = new String[tabs.getTabCount()];
                for (int t = 0; t < shown.length; t++) shown[t] = String.valueOf(tabs.getTabAt(t).getText());
                assertArrayEquals(SUBJECTS[exams[item]], shown);
            } else {
                assertEquals(examId, page.getIntent().getStringExtra(URLs.EXAM_ID));
            }
        }
    }

    private void syllabusDownloadsThenShowsAndShares(Activity picker, View row) throws Exception {
        // The file the stub server serves, read from the working directory, is the reference for
        // every byte comparison below.
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/syllabus_mpsc.pdf"));
        // The first click only downloads: no activity of this app is started, though system
        // activities are passed over.
        assertNull(Host.nextActivityOfThisApp(picker));
        // The percent label sits in the row's parent, not in the clicked exam_layout view.
        TextView percent = ((View) row.getParent()).findViewById(R.id.tv_percent);
        Host.waitUntil(() -> "100%".equals(percent.getText().toString()));
        assertArrayEquals(served, Files.readAllBytes(new File(picker.getExternalFilesDir("Download/dmp"), "syllabus_mpsc.pdf").toPath()));

        // With the file now on disk, a second click on the same row opens the syllabus page.
        row.performClick();
        Activity syllabus = Host.next(picker);
        assertEquals(Activity_Syllabus.class, syllabus.getClass());
        PDFView pdf = syllabus.findViewById(R.id.idPDFView);
        Host.waitUntil(pdf::isLoaded);
        // The viewer's source is an input stream whose bytes must equal the served file.
        assertArrayEquals(served, ((InputStream) pdf.getSource()).readAllBytes());

        // Sharing starts a chooser that wraps a PDF intent; its stream URI must come from the
        // app's FileProvider, whose root cache Host.start clears per start.
        syllabus.findViewById(R.id.share_tool).performClick();
        Intent chooser = shadowOf(syllabus).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileProvider", uri.getAuthority());
        // Querying the shared URI gives the file's display name and size, which must match the
        // downloaded copy.
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("syllabus_mpsc.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aSyllabusThatCannotBeFetchedClosesTheProgress() {
        // Opened directly, with the path built by swapping the API root's /api/ for
        // /files/missing.pdf, a file the stub server is expected not to serve.
        Host.start(new Intent(app, Activity_Syllabus.class).putExtra("token", "1")
                .putExtra("path", BackendServer.shared().apiRoot().replace("/api/", "/files/missing.pdf")));
        // Passes once no progress dialog is visible; Host.waitUntil fails the test after 20
        // seconds otherwise.
        Host.waitUntil(() -> !Host.progressShown());
    }

    @Test
    public void anExamWithoutASyllabusSaysSo() {
        SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        // The picker is started directly with the syllabus page name and type, skipping the home
        // menu.
        Activity picker = Host.start(new Intent(app, Activity_Exam_New.class)
                .putExtra(URLs.PAGE_NAME, URLs.STR_SYLLAABUS).putExtra(URLs.EXAM_TYPE, URLs.EXAM_TYPE_SYLLABUS));
        // List 2 (Banking) is the exam expected to have no syllabus: a toast, and no page.
        row(picker, 2).performClick();
        Host.waitUntil(() -> "Syllabus Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.nextActivityOfThisApp(picker));
    }

    @Test
    public void aSearchedExamDownloadsItsOwnSyllabus() throws Exception {
        SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        // The real get_exam reply is fetched over HTTP with the session's M_KEY. The first UPSC
        // exam is appended to the MPSC list, and that edited body is then served raw, so list 0
        // holds two exams.
        String exams = URLs.GET_EXAM + "?m_key=" + SignInTest.session().getString("M_KEY", "") + "&type=" + URLs.EXAM_TYPE_SYLLABUS;
        JSONObject reply = new JSONObject(new String(new URL(exams).openStream().readAllBytes(), StandardCharsets.UTF_8));
        reply.getJSONArray("MPSC_data").put(reply.getJSONArray("UPSC_data").get(0)); // a second exam in the first list
        BackendServer.shared().rawReply("get_exam", reply.toString());
        try {
            Activity picker = Host.start(new Intent(app, Activity_Exam_New.class)
                    .putExtra(URLs.PAGE_NAME, URLs.STR_SYLLAABUS).putExtra(URLs.EXAM_TYPE, URLs.EXAM_TYPE_SYLLABUS));
            RecyclerView list = picker.findViewById(LISTS[0]);
            Host.waitUntil(() -> list.getAdapter() != null);
            ((Filterable) list.getAdapter()).getFilter().filter("civil");
            Host.waitUntil(() -> list.getAdapter().getItemCount() == 1);
            // After filtering, row 0 is the UPSC exam. The click must download syllabus_upsc.pdf
            // and not the MPSC file that held position 0 before filtering.
            row(picker, 0).performClick();
            File dir = picker.getExternalFilesDir("Download/dmp");
            Host.waitUntil(() -> new File(dir, "syllabus_upsc.pdf").exists());
            assertFalse(new File(dir, "syllabus_mpsc.pdf").exists());
        } finally {
            // Resetting to null restores the normal reply for later tests, even when an assertion
            // fails.
            BackendServer.shared().rawReply("get_exam", null);
        }
    }

    @Test
    public void aBrokenExamListEndsTheLoadingWithTheNoDataView() {
        SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        // A body that is not JSON; the picker must still stop loading.
        BackendServer.shared().rawReply("get_exam", "not json");
        try {
            Activity picker = Host.start(new Intent(app, Activity_Exam_New.class)
                    .putExtra(URLs.PAGE_NAME, "Tests").putExtra(URLs.EXAM_TYPE, URLs.EXAM_TYPE_TEST));
            Host.waitUntil(() -> !Host.progressShown());
            assertEquals(View.VISIBLE, picker.findViewById(R.id.no_data_found).getVisibility());
        } finally {
            BackendServer.shared().rawReply("get_exam", null);
        }
    }

    /** The first exam row of a picker's list (0 MPSC, 1 UPSC, 2 Banking), once get_exam has filled it. */
    private static View row(Activity picker, int list) {
        // Waits for get_exam to fill the list. It then lays out the whole screen and the list at
        // 1080x1920, so that the list binds view holders and position 0 has one to read.
        RecyclerView recycler = picker.findViewById(LISTS[list]);
        Host.waitUntil(() -> recycler.getAdapter() != null);
        View decor = picker.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam_layout);
    }
}
