/*
 * Robolectric tests of the first MPSC exam's Notes page, reached by signing in, clicking the home
 * menu's fourth child and then row 0 of the picker's MPSC list. Host.subjectList picks the Notes
 * or E-Books tab and a subject tab, then returns its filled list. The tests check downloads into
 * Download/dmp against the stub server's files, DbHandler records and opening in the PDF viewer or
 * FolioReader. They also check bookmarks stored by the server, the subscription sheet of locked
 * items and failed downloads. Broken replies are swapped in with rawReply and reset in finally
 * blocks.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.FolioReader;
import com.github.barteksc.pdfviewer.PDFView;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Config.DbHandler;
import com.miverex.mulyaankan.Config.FileItem;
import com.miverex.mulyaankan.Config.URLs;
import com.miverex.mulyaankan.Fragment.Activity_Notes;
import com.miverex.mulyaankan.Fragment.Activity_Open_PDF;
import com.miverex.mulyaankan.Fragment.EBookNotesListAllFragment;
import com.miverex.mulyaankan.Fragment.NotesListAllFragment;
import com.miverex.mulyaankan.Fragment.Tab_Notes_Note_Downlod_Fragment;
import com.miverex.mulyaankan.Fragment.Tab_Notes_Note_Fragment;
import com.miverex.mulyaankan.Model.Notes_Model;

import backend.BackendServer;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ir.siaray.downloadmanagerplus.enums.DownloadStatus;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The exam's Notes page: the Notes and E-Books tabs, their downloads, opening, bookmarks and locked items. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * NOTES and EBOOKS index the page's tabs; HISTORY and GEOGRAPHY index the subject tabs within
     * them.
     */
    private static final int NOTES = 0, EBOOKS = 1, HISTORY = 0, GEOGRAPHY = 1;
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.shared().store();
        store.reset();
        // Granted up front so downloads do not depend on a runtime permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aNoteDownloadsThenOpensAndIsKeptForTheDownloadsScreen() throws Exception {
        Activity notes = notesPage();
        RecyclerView list = subjectList(notes, NOTES, HISTORY);
        assertEquals(List.of("History Notes Part 1", "History Notes Part 2"), names(list));

        View row = row(list, 0);
        row.findViewById(R.id.layout_notes).performClick();
        // The download is done once DbHandler holds a notes record; its name must be the clicked
        // note's.
        Host.waitUntil(() -> !downloadedNotes().isEmpty());
        assertEquals("History Notes Part 1", downloadedNotes().get(0).getNotes_name());
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/history_notes.pdf"));
        assertArrayEquals(served, Files.readAllBytes(downloaded(notes, "history_notes.pdf").toPath()));
        // The row's progress is hidden once the download ends.
        assertEquals(View.GONE, row.findViewById(R.id.layout_progress).getVisibility());

        // With the file downloaded, the same row now opens the PDF page, whose viewer must load
        // the served bytes.
        row.findViewById(R.id.layout_notes).performClick();
        Activity pdf = Host.next(notes);
        assertEquals(Activity_Open_PDF.class, pdf.getClass());
        PDFView view = pdf.findViewById(R.id.idPDFView);
        Host.waitUntil(view::isLoaded);
        assertArrayEquals(served, ((InputStream) view.getSource()).readAllBytes());
    }

    @Test
    public void anEBookDownloadsAndOpensInTheReader() throws Exception {
        Activity notes = notesPage();
        RecyclerView list = subjectList(notes, EBOOKS, HISTORY);
        assertEquals(List.of("Maratha History E-Book", "Advanced History E-Book"), names(list));

        View row = row(list, 0);
        row.findViewById(R.id.layout_notes).performClick();
        File book = downloaded(notes, "history_ebook.epub");
        // The e-book is done when its file exists and the row's progress is hidden, since no
        // DbHandler record is made for it.
        Host.waitUntil(() -> book.exists() && row.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/history_ebook.epub")), Files.readAllBytes(book.toPath()));
        assertTrue(downloadedNotes().isEmpty()); // e-books are kept apart from the notes of the Downloads screen

        // A second click hands the file's path to FolioReader with an empty read locator and
        // starts no activity of this app.
        row.findViewById(R.id.layout_notes).performClick();
        assertEquals(book.getAbsolutePath(), FolioReader.get().getBookPath());
        assertEquals("{\"bookId\": \"\", \"href\": \"\", \"created\": 0, \"locations\": {}}", FolioReader.get().getReadLocator().toJson());
        assertNull(Host.nextActivityOfThisApp(notes));
    }

    @Test
    public void bookmarksAreStoredByTheServer() {
        Activity notes = notesPage();
        String key = SignInTest.session().getString("M_KEY", "");
        // The first History note and e-book are expected to be stored by the server under ids
        // "201" and "204".
        ImageView note = row(subjectList(notes, NOTES, HISTORY), 0).findViewById(R.id.bookmark);
        note.performClick();
        Host.waitUntil(() -> store.favouriteNoteIds(key).contains("201") && !Host.progressShown());
        ImageView book = row(subjectList(notes, EBOOKS, HISTORY), 0).findViewById(R.id.bookmark);
        book.performClick();
        Host.waitUntil(() -> store.favouriteNoteIds(key).contains("204") && !Host.progressShown());
        // Clicking the note's bookmark again removes it, leaving only the e-book's id.
        note.performClick();
        Host.waitUntil(() -> !store.favouriteNoteIds(key).contains("201"));
        assertEquals(Set.of("204"), store.favouriteNoteIds(key));
    }

    @Test
    public void aBrokenBookmarkReplyTakesTheProgressOffTheScreen() {
        Activity notes = notesPage();
        ImageView book = row(subjectList(notes, EBOOKS, HISTORY), 0).findViewById(R.id.bookmark);
        // A successful status with nothing else; the progress shown on the click must still close.
        BackendServer.shared().rawReply("add_favourite_notes", "{\"status\":\"True\"}");
        try {
            book.performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Host.waitUntil(() -> !progress.isShowing());
        } finally {
            BackendServer.shared().rawReply("add_favourite_notes", null);
        }
    }

    @Test
    public void aLongEBookListRecordsADownloadEndedOffScreenAndShowsBookmarksOfReusedRows() throws Exception {
        // one free e-book, then locked ones
        JSONArray books = new JSONArray();
        // Sixty e-books, only the first free: notes_status "0" for it, "1" for the rest. They are
        // served as the raw get_notes reply, so row 0 can be scrolled well off screen.
        for (int i = 0; i < 60; i++) {
            books.put(new JSONObject().put("notes_id", String.valueOf(9000 + i)).put("notes_name", "E-Book " + i)
                    .put("notes_path", URLs.ROOT_URL.replace("/api/", "/files/") + (i == 0 ? "history_ebook.epub" : "history_ebook_2.epub"))
                    .put("notes_image", "").put("notes_status", i == 0 ? "0" : "1").put("notes_subscription", "0").put("notes_favourite", "0"));
        }
        BackendServer.shared().rawReply("get_notes", new JSONObject().put("status", "True").put("messages", "Notes list").put("data", books).toString());
        try {
            Activity notes = notesPage();
            RecyclerView list = subjectList(notes, EBOOKS, HISTORY);
            View row = row(list, 0);
            // The row's tag holds the FileItem, kept here so its status can still be read after
            // the row's view is reused.
            FileItem book = (FileItem) row.getTag();
            row.findViewById(R.id.layout_notes).performClick();
            // Scrolling to the last item and laying out moves row 0 off screen before its download
            // ends.
            list.scrollToPosition(59);
            layout(list);
            Host.waitUntil(() -> book.getDownloadStatus() == DownloadStatus.SUCCESSFUL);
            // The finished download must be recorded exactly once for the book's URI even though
            // its row was off screen.
            assertEquals(1, new DbHandler(app).getNotesCount(book.getUri()));

            list.scrollToPosition(0);
            // Back at the top, the rebound row must show its bookmark.
            assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.bookmark).getVisibility());
        } finally {
            BackendServer.shared().rawReply("get_notes", null);
        }
    }

    @Test
    public void aLockedNoteOrEBookOffersTheSubscriptionAndDownloadsNothing() {
        Activity notes = notesPage();
        for (int tab : new int[]{NOTES, EBOOKS}) {
            // Row 1 of each tab is locked, and clicking it opens the bottom sheet tagged
            // ActionBottomDialog.
            View row = row(subjectList(notes, tab, HISTORY), 1);
            assertEquals(View.VISIBLE, row.findViewById(R.id.lock).getVisibility());
            row.findViewById(R.id.layout_notes).performClick();
            Host.idle();
            DialogFragment sheet = (DialogFragment) ((FragmentActivity) notes).getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
            List<String> texts = texts(sheet.getDialog().getWindow().getDecorView());
            // The sheet must show the plan's name, price and duration.
            assertTrue(texts.toString(), texts.containsAll(List.of("MPSC Yearly Plan", "Rs. 999", "365 Days")));
            // Dismissed so the next tab's click finds a new sheet.
            sheet.dismiss();
            Host.idle();
        }
        // Neither locked file is downloaded, and nothing is recorded.
        assertFalse(downloaded(notes, "history_notes_2.pdf").exists());
        assertFalse(downloaded(notes, "history_ebook_2.epub").exists());
        assertTrue(downloadedNotes().isEmpty());
    }

    @Test
    public void aFailedDownloadShowsTheFailureAndRecordsNothing() {
        Activity notes = notesPage();
        // Geography row 0's download is expected to fail.
        View row = row(subjectList(notes, NOTES, GEOGRAPHY), 0);
        row.findViewById(R.id.layout_notes).performClick();
        View action = row.findViewById(R.id.btn_action);
        int gray = app.getColor(R.color.col_gray);
        // A failure shows as a gray action background with the download image and hidden progress.
        Host.waitUntil(() -> action.getBackground() instanceof ColorDrawable && ((ColorDrawable) action.getBackground()).getColor() == gray);
        assertEquals(R.drawable.img_download, shadowOf(((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row.findViewById(R.id.layout_progress).getVisibility());
        assertTrue(downloadedNotes().isEmpty());
        assertFalse(downloaded(notes, "geography_map_notes.pdf").exists());
    }

    @Test
    public void aBrokenOrFailedSubjectReplyClosesTheProgressAndShowsNoData() {
        Activity notes = notesPage();
        // Three bodies are tried: a successful status without data, an error status and text that
        // is not JSON. For each, the page is started again with the same intent and must close its
        // progress, and both tab fragments must show no data.
        for (String body : new String[]{"{\"status\":\"True\"}", "{\"status\":\"Error\",\"messages\":\"\"}", "no reply"}) {
            BackendServer.shared().rawReply("get_subject", body);
            try {
                Activity page = Host.start(notes.getIntent());
                Host.waitUntil(() -> !Host.progressShown() && noData(Host.fragment(page, Tab_Notes_Note_Downlod_Fragment.class))
                        && noData(Host.fragment(page, Tab_Notes_Note_Fragment.class)));
            } finally {
                BackendServer.shared().rawReply("get_subject", null);
            }
        }
    }

    @Test
    public void aBrokenNotesReplyClosesTheProgressAndTheEBooksShowNoData() {
        // With a notes reply lacking data, the notes list still appears, the e-books fragment
        // shows no data and the progress closes.
        BackendServer.shared().rawReply("get_notes", "{\"status\":\"True\"}");
        try {
            Activity notes = notesPage();
            Host.waitUntil(() -> Host.fragment(notes, NotesListAllFragment.class) != null
                    && noData(Host.fragment(notes, EBookNotesListAllFragment.class)) && !Host.progressShown());
        } finally {
            BackendServer.shared().rawReply("get_notes", null);
        }
    }

    @Test
    public void aListWhoseViewIsMadeAgainShowsEachItemOnce() {
        Activity notes = notesPage();
        for (int tab : new int[]{NOTES, EBOOKS}) {
            List<String> shown = names(subjectList(notes, tab, HISTORY));
            // Detaching and reattaching the fragment that holds the list makes its view anew; the
            // names must match, with no item shown twice.
            Host.recreateView(FragmentManager.findFragment(subjectList(notes, tab, HISTORY)));
            assertEquals(shown, names(subjectList(notes, tab, HISTORY)));
        }
    }

    @Test
    public void aPdfThatCannotBeFetchedClosesTheProgress() {
        // Opened directly, with the path built by swapping the API root's /api/ for
        // /files/missing.pdf, a file the stub server is expected not to serve.
        Host.start(new Intent(app, Activity_Open_PDF.class)
                .putExtra("path", BackendServer.shared().apiRoot().replace("/api/", "/files/missing.pdf")));
        Host.waitUntil(() -> !Host.progressShown());
    }

    /** Signs in and opens the first MPSC exam's Notes page through the exam picker. */
    private Activity notesPage() {
        Activity home = SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
        ((ViewGroup) home.findViewById(R.id.id_menulayout)).getChildAt(3).performClick();
        Activity picker = Host.next(home);
        RecyclerView exams = picker.findViewById(R.id.recyclerView_mpsc);
        Host.waitUntil(() -> exams.getAdapter() != null);
        // The picker is laid out so the MPSC list binds row 0 before it is clicked.
        layout(picker);
        exams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exam_layout).performClick();
        Activity notes = Host.next(picker);
        assertEquals(Activity_Notes.class, notes.getClass());
        return notes;
    }

    /** The first fragment of this type whose view is made, in the page or within its tabs. */
    private static boolean noData(Fragment f) {
        // A null fragment yields false, so a waitUntil keeps polling until the fragment exists and
        // its no_data_found view is visible.
        return f != null && f.getView().findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike Host.texts, this collects every TextView's text, including hidden and empty ones, so
     * the sheet's dialog window can be read.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private List<Notes_Model> downloadedNotes() {
        // A new DbHandler per call reads the records as they stand at that moment.
        return new DbHandler(app).getNotesDetails();
    }

    private static File downloaded(Activity activity, String name) {
        // The app's Download/dmp folder, where the download steps in these tests expect their
        // files.
        return new File(activity.getExternalFilesDir("Download/dmp"), name);
    }
}
