/*
 * Drives the app's descriptive-test screens under Robolectric against the shared in-process
 * backend. The path runs from signing in, through the Tests list, question PDF downloads, the
 * answer-sheet upload and submit, to the result page before and after the store marks the answer
 * checked. Each test starts from a reset store, a granted storage permission, a cached answer PDF,
 * and a content provider that serves that file, so the upload helper can answer the page's file
 * picker. Broken-reply cases swap one endpoint's reply with rawReply and restore it with null in a
 * finally block, so the rest of the run sees normal replies.
 */
package com.miverex.mulyaankan;

import static com.miverex.mulyaankan.Host.layout;
import static com.miverex.mulyaankan.Host.names;
import static com.miverex.mulyaankan.Host.row;
import static com.miverex.mulyaankan.Host.subjectList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.StartSubjectiveTest;
import com.miverex.mulyaankan.Fragment.SubjectiveTestListAllFragment;
import com.miverex.mulyaankan.Fragment.Tab_SubjectiveTest;
import com.miverex.mulyaankan.Fragment.ViewResultSubjectiveTest;
import com.miverex.mulyaankan.Model.ExamModel;

import backend.BackendServer;
import backend.Store;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The exam's descriptive tests: question PDFs, the answer sheet upload, submit, and the checked result. */
@RunWith(RobolectricTestRunner.class)
public class DescriptiveTest {

    /**
     * Id of the descriptive test being exercised: the store's attempt is fetched by the signed-in
     * key plus this id, and the result page is started directly with it as test_id.
     */
    private static final String TEST = "303";
    /**
     * Bytes of the picked answer sheet. setUp writes them to the cache file, Picker reports their
     * length as the file size, and the first test compares the stored upload against them.
     */
    private static final byte[] ANSWER = "%PDF-1.4\n% Asha's answers\n%%EOF\n".getBytes();
    /**
     * Robolectric's application: its cache directory holds the picked file, and it is the context
     * for the intents the tests start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    /**
     * Runs before every test. It resets the shared store so each test sees the seeded data, grants
     * write-storage permission through the application shadow, writes the answer PDF, and
     * registers Picker.
     */
    @Before
    public void setUp() throws Exception {
        store = BackendServer.shared().store();
        store.reset();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file must exist before any upload because Picker.openFile opens exactly this path;
        // the third test deletes it to make opening fail.
        Files.write(new File(app.getCacheDir(), "answers.pdf").toPath(), ANSWER);
        // This authority matches the content URI that upload hands back, so the resolver routes
        // the page's query and openFile calls to Picker.
        Robolectric.setupContentProvider(Picker.class, "com.android.providers.downloads.documents");
    }

    @Test
    public void aDescriptiveTestIsTakenSubmittedAndLaterChecked() throws Exception {
        // Before any attempt, row 0 of the Descriptive list shows Start Test, and clicking its
        // layout opens StartSubjectiveTest.
        Activity tests = testsPage();
        View row = row(list(tests), 0);
        assertEquals("History Descriptive Test 1", text(row, R.id.tx_test_name));
        assertEquals("Start Test", text(row, R.id.txt_test_status));
        row.findViewById(R.id.layout_test).performClick();
        Activity start = Host.next(tests);
        assertEquals(StartSubjectiveTest.class, start.getClass());
        RecyclerView questions = start.findViewById(R.id.notesList);
        // The question list is filled only after the start reply arrives, so the test polls until
        // the adapter is set.
        Host.waitUntil(() -> questions.getAdapter() != null);
        assertEquals(List.of("Question 1", "Question 2"), names(questions));

        View q1 = row(questions, 0);
        q1.findViewById(R.id.layout_notes).performClick();
        // Clicking a question downloads its PDF into the app-specific Download/dmp folder under
        // the name checked here.
        File pdf = new File(start.getExternalFilesDir("Download/dmp"), "question_1.pdf");
        // Waits for both the file and the row's progress view to be gone, so the byte comparison
        // runs only after the row reports the download finished.
        Host.waitUntil(() -> pdf.exists() && q1.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/question_1.pdf")), Files.readAllBytes(pdf.toPath()));

        View submit = start.findViewById(R.id.btn_submit);
        // Submit stays hidden until an upload succeeds.
        assertEquals(View.GONE, submit.getVisibility());
        upload(start);
        Host.waitUntil(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
        // The attempt is found by the M_KEY that sign-in saved in the session preferences.
        String key = SignInTest.session().getString("M_KEY", "");
        Store.Attempt attempt = store.attemptByKey(key, TEST);
        // The store keeps the raw uploaded bytes and the display name that Picker's cursor
        // reported.
        assertArrayEquals(ANSWER, attempt.answerPdf);
        assertEquals("answers.pdf", attempt.answerPdfName);

        submit.performClick();
        // Submitting shows a SweetAlert dialog once the attempt has ended in the store; confirming
        // it returns to the Tests page.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(attempt.isFinished());
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        tests = Host.next(start);
        assertEquals(Activity_Test_Tab.class, tests.getClass());

        // Before checking, the result page shows the not-yet-checked message and a dash for marks,
        // hides the checked-sheet list, and still lists both questions.
        Activity result = viewResult(tests);
        assertEquals(View.VISIBLE, result.findViewById(R.id.error_msg).getVisibility());
        assertEquals("Mulyaankan has not yet uploaded your checked answersheet pdf", text(result, R.id.error_msg));
        assertEquals("-", text(result, R.id.total_marks));
        assertEquals(View.GONE, result.findViewById(R.id.notesList1).getVisibility());
        assertEquals(List.of("Question 1", "Question 2"), names(result.findViewById(R.id.notesList)));

        // Marks the first answer checked with 38 marks and a checked-sheet file name. The page
        // only sees this on a fresh load, so the test goes back and reopens the result through the
        // Tests page.
        store.checkSubjectiveAnswer(attempt.answers.get(0).id, "38", "checked_sheet.pdf");
        result.findViewById(R.id.bac_press).performClick();
        result = viewResult(Host.next(result));
        assertEquals(View.GONE, result.findViewById(R.id.error_msg).getVisibility());
        // The 38 comes from the call above; the 50 is not passed by this test and comes from the
        // stored test data.
        assertEquals("38/50", text(result, R.id.total_marks));
        RecyclerView sheets = result.findViewById(R.id.notesList1);
        assertEquals(View.VISIBLE, sheets.getVisibility());
        View sheet = row(sheets, 0);
        assertEquals("Answer Sheet 1", text(sheet, R.id.tv_name));
        sheet.findViewById(R.id.layout_notes).performClick();
        // The checked sheet downloads through the same row flow as the questions, into the same
        // folder.
        File checked = new File(result.getExternalFilesDir("Download/dmp"), "checked_sheet.pdf");
        Host.waitUntil(() -> checked.exists() && sheet.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/checked_sheet.pdf")), Files.readAllBytes(checked.toPath()));
    }

    @Test
    public void anUploadTheServerRefusesShowsTheErrorAndKeepsSubmitHidden() {
        Activity tests = testsPage();
        row(list(tests), 0).findViewById(R.id.layout_test).performClick();
        Activity start = Host.next(tests);
        Host.waitUntil(() -> ((RecyclerView) start.findViewById(R.id.notesList)).getAdapter() != null);
        Store.Attempt attempt = store.attemptByKey(SignInTest.session().getString("M_KEY", ""), TEST);
        attempt.answers.clear(); // the server no longer knows the page's TA_id

        upload(start);
        // The upload shows a progress dialog, so waiting for it to close means the reply has been
        // handled.
        Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Invalid answer id", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, start.findViewById(R.id.btn_submit).getVisibility());
        assertNull(attempt.answerPdf);
    }

    @Test
    public void unreadableRepliesAndAnswerFileCloseTheProgressDialogAndSaySo() throws Exception {
        Activity tests = testsPage();
        // start_test answers with a bare status object until the finally block resets it.
        BackendServer.shared().rawReply("start_test", "{\"status\":\"True\"}");
        try {
            row(list(tests), 0).findViewById(R.id.layout_test).performClick();
            Host.next(tests);
            Host.waitUntil(() -> "Network Issue ".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BackendServer.shared().rawReply("start_test", null);
        }
        // With the reply restored, the same row starts the test normally.
        row(list(tests), 0).findViewById(R.id.layout_test).performClick();
        Activity start = Host.next(tests);
        Host.waitUntil(() -> ((RecyclerView) start.findViewById(R.id.notesList)).getAdapter() != null);
        File answers = new File(app.getCacheDir(), "answers.pdf");
        assertTrue(answers.delete());                                        // the picked file cannot be opened
        upload(start);
        // With the file deleted the upload fails before any network call, so the dialog is checked
        // right after the result is delivered, without waiting.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Rewriting the file lets the next upload succeed, which reveals submit and makes the
        // end_test case reachable.
        Files.write(answers.toPath(), ANSWER);
        upload(start);
        View submit = start.findViewById(R.id.btn_submit);
        Host.waitUntil(() -> submit.getVisibility() == View.VISIBLE);
        BackendServer.shared().rawReply("end_test", "{\"status\":\"True\"}");
        try {
            submit.performClick();
            Host.waitUntil(() -> "Network Issue ".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BackendServer.shared().rawReply("end_test", null);
        }
    }

    @Test
    public void brokenRepliesEndTheLoadingWithTheNoDataViewOrAMessage() {
        BackendServer server = BackendServer.shared();
        try {
            server.rawReply("get_subject", "{\"status\":\"True\"}");
            Activity tests = testsPage();
            ((TabLayout) tests.findViewById(R.id.tab_layout)).getTabAt(1).select();
            // The subjects fragment exists only after tab 1 is selected, and Host.progressShown
            // going false marks the end of loading.
            Host.waitUntil(() -> Host.fragment(tests, Tab_SubjectiveTest.class) != null && !Host.progressShown());
            View subjects = Host.fragment(tests, Tab_SubjectiveTest.class).getView();
            assertEquals(View.VISIBLE, subjects.findViewById(R.id.no_data_found).getVisibility());

            server.rawReply("get_subject", null);
            server.rawReply("get_test", "not json");
            // A fresh sign-in lets get_subject succeed this time, so the failure comes from
            // get_test.
            Activity again = testsPage();
            ((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(1).select();
            Host.waitUntil(() -> Host.fragment(again, SubjectiveTestListAllFragment.class) != null
                    && "Network Issue ".equals(ShadowToast.getTextOfLatestToast()) && !Host.progressShown());

            server.rawReply("test_result", "not json");
            // Clearing toasts stops the earlier Network Issue toast from satisfying the next wait.
            ShadowToast.reset();
            // Starts the result page directly with a test id, the position as the string "0", and
            // a one-element exam list holding an empty ExamModel.
            Host.start(new Intent(app, ViewResultSubjectiveTest.class).putExtra("test_id", TEST).putExtra("examPosition", "0")
                    .putExtra("EXAM_LIST", new ArrayList<>(List.of(new ExamModel()))));
            Host.waitUntil(() -> "Network Issue ".equals(ShadowToast.getTextOfLatestToast()) && !Host.progressShown());
        } finally {
            server.rawReply("get_subject", null);
            server.rawReply("get_test", null);
            server.rawReply("test_result", null);
        }
    }

    /** Picks answers.pdf in the system picker that the page's Upload opens. */
    private static void upload(Activity start) {
        // The Upload button must start a get-content picker for results, typed application/pdf.
        // receiveResult then feeds the chosen URI back as if the user had picked it.
        start.findViewById(R.id.btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        shadowOf(start).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The system's documents provider, holding the one PDF that the user picks. */
    public static class Picker extends ContentProvider {
        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI and projection: every query returns the same single row, whose name
            // becomes the stored answerPdfName.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"answers.pdf", ANSWER.length});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the cache file read-only on each call. If the file was deleted,
            // ParcelFileDescriptor.open throws FileNotFoundException, which is how the third test
            // makes the pick unreadable.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "answers.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) { return "application/pdf"; }

        /**
         * Write operations do nothing: insert returns null, and delete and update report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Signs in and opens the first MPSC exam's Tests page through the exam picker. */
    private Activity testsPage() {
        // Sign-in goes through SignInTest's helper, then the third child of the home menu opens
        // the exam picker.
        Activity home = SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        ((ViewGroup) home.findViewById(R.id.id_menulayout)).getChildAt(2).performClick();
        Activity picker = Host.next(home);
        RecyclerView exams = picker.findViewById(R.id.recyclerView_mpsc);
        Host.waitUntil(() -> exams.getAdapter() != null);
        // Rows get view holders only after layout, so findViewHolderForAdapterPosition below needs
        // this call.
        layout(picker);
        exams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam_layout).performClick();
        Activity tests = Host.next(picker);
        assertEquals(Activity_Test_Tab.class, tests.getClass());
        return tests;
    }

    /** Clicks the History test's View Result on the Tests page. */
    private static Activity viewResult(Activity tests) {
        View row = row(list(tests), 0);
        // The status check confirms the attempt is finished; on a finished attempt the same click
        // opens the result page instead of the start page.
        assertEquals("View Result", text(row, R.id.txt_test_status));
        row.findViewById(R.id.layout_test).performClick();
        Activity result = Host.next(tests);
        assertEquals(ViewResultSubjectiveTest.class, result.getClass());
        Host.waitUntil(() -> ((RecyclerView) result.findViewById(R.id.notesList)).getAdapter() != null);
        return result;
    }

    /** The Descriptive tab's History list, once get_test filled it. */
    private static RecyclerView list(Activity tests) {
        return subjectList(tests, 1, 0);
    }

    /**
     * Two overloads because View and Activity each declare their own findViewById; both expect the
     * id to name a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
