/*
 * Robolectric tests of objective tests taken from an exam's Tests page, with a shared backend
 * whose store is reset and whose test user is signed in before each test. Most tests go from the
 * exam picker to Activity_Test_Tab, tap a row of the History test list, check the start dialog's
 * marks, questions and minutes, and take the test in StartTestActivityNew. Each picked answer is
 * awaited in the store's Attempt record. The test is then submitted through SweetAlert
 * confirmations and checked in ViewResultDialog and ViewTestResultActivity. Other tests continue a
 * saved attempt, let the countdown expire, rotate the screen, use the older StartTestActivity, or
 * unlock a premium test. Some swap in broken backend replies with rawReply and clear them in
 * finally. Screen helpers find rows and texts, and store helpers read the user's key and attempts.
 */
package com.miverex.mulyaankan;

import static com.miverex.mulyaankan.Host.layout;
import static com.miverex.mulyaankan.Host.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.NetworkDispatcher;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.ViewResultDialog;
import com.miverex.mulyaankan.Fragment.Activity_Exam_New;
import com.miverex.mulyaankan.Fragment.Activity_Test_Tab;
import com.miverex.mulyaankan.Fragment.ObjectiveTestListAllFragment;
import com.miverex.mulyaankan.Fragment.StartTestActivity;
import com.miverex.mulyaankan.Fragment.StartTestActivityNew;
import com.miverex.mulyaankan.Fragment.Tab_ObjectiveTest;
import com.miverex.mulyaankan.Fragment.ViewTestResultActivity;
import com.miverex.mulyaankan.Model.ExamModel;

import backend.BackendServer;
import backend.Store;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Objective tests from the exam's Tests page: take, submit, result summary, solutions, continue, timeout, lock. */
@RunWith(RobolectricTestRunner.class)
public class ObjectiveTestTest {

    static final int MOCK_1 = 0, MOCK_2 = 1;   // rows of the History tab: test 301 (free, 3 questions), 302 (premium)
    Store store;
    /**
     * The application context, used to build intents and to read resource colors.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        store = BackendServer.shared().store();
        // The shared backend keeps its store between tests, so it is reset before each one.
        store.reset();
        // Every test starts signed in; key() later finds this same user through SignInTest.MOBILE.
        SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), store);
    }

    @Test
    public void takeATestSubmitAndReadTheResultAndSolutions() {
        Activity tests = testsPage();
        assertEquals("Start Test", status(tests, MOCK_1));
        // Test 301's start dialog must show 6 marks, 3 questions and 30 minutes.
        Activity take = start(tests, MOCK_1, "6 3 30");
        // The countdown starts from 30 minutes and a little time passes before this check, so it
        // reads 0:29 plus some seconds.
        assertTrue(text(take, R.id.text_view_countdown).matches("0:29:\\d+"));
        assertEquals(View.GONE, take.findViewById(R.id.btn_read_paragraph).getVisibility());

        take.findViewById(R.id.check_option_a).performClick();               // right: +2
        // Each pick is awaited in the backend's attempt before the next step, so the answer has
        // reached the server before the screen moves on.
        awaitAnswer("301", 0, "A");
        take.findViewById(R.id.btn_next).performClick();                     // left blank
        assertEquals("Raigad", text(take, R.id.option_b));
        // Unlike the first question, the second has a paragraph, so its button shows only here.
        assertEquals(View.VISIBLE, take.findViewById(R.id.btn_read_paragraph).getVisibility());
        take.findViewById(R.id.btn_next).performClick();
        take.findViewById(R.id.check_option_a).performClick();               // wrong: -0.5
        awaitAnswer("301", 2, "A");
        take.findViewById(R.id.btn_submit).performClick();
        // The first confirm answers the submit prompt; the test then waits for the backend to mark
        // the attempt finished before the second confirm opens the result.
        clickSweet();
        Host.waitUntil(() -> attempt("301").isFinished());
        clickSweet();                                                        // "View Result"

        Activity result = Host.next(take);
        assertEquals(ViewResultDialog.class, result.getClass());
        Host.waitUntil(() -> text(result, R.id.your_marks).length() > 0);
        // Worked marks: 2 for the right answer, 0 for the blank and minus 0.5 for the wrong one
        // give 1.5 of 6, and 1.5 / 6 is 25%; the topper shows 1.5 too.
        assertEquals("1.5/6", text(result, R.id.your_marks));
        assertEquals("25%", text(result, R.id.percentage));
        assertEquals("1.5", text(result, R.id.topperMarks));
        Store.Attempt a = attempt("301");
        // The expected time comes from the backend's own start and finish millis; for example, 75
        // seconds formats as 00:01:15.
        long sec = (a.finished - a.start) / 1000;
        assertEquals(String.format("%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60), text(result, R.id.taken_time));
        List<Float> counts = new ArrayList<>();
        // The slice values are collected in chart order, one slice per kind of outcome.
        for (PieEntry e : ((PieChart) result.findViewById(R.id.pieChart)).getData().getDataSet().getEntries()) counts.add(e.getValue());
        assertEquals(List.of(1f, 1f, 1f), counts);                           // correct, not answered, wrong

        result.findViewById(R.id.viewSolution).performClick();
        Activity solutions = Host.next(result);
        assertEquals(ViewTestResultActivity.class, solutions.getClass());
        RecyclerView rows = solutions.findViewById(R.id.loadingQuestion);
        Host.waitUntil(() -> rows.getAdapter() != null);
        assertEquals("1.5/6", text(solutions, R.id.total_marks));
        assertEquals("1", text(solutions, R.id.correct_ans));
        assertEquals("1", text(solutions, R.id.wrong_ans));
        // A null given answer marks the blank second question.
        String[] given = {"A", null, "A"}, right = {"A", "B", "C"};
        for (int i = 0; i < 3; i++) {
            View row = row(rows, i);
            assertEquals("Correct Answer : " + right[i], ((TextView) row.findViewById(R.id.correct_ans)).getText().toString());
            int[] radios = {R.id.radio_optionA, R.id.radio_optionB, R.id.radio_optionC, R.id.radio_optionD};
            // In each row only the radio of the given answer is checked, so for question 2, with
            // null, none of the four is checked.
            for (int o = 0; o < 4; o++) assertEquals("ABCD".substring(o, o + 1).equals(given[i]), ((CompoundButton) row.findViewById(radios[o])).isChecked());
            // The next button is tapped on the first two rows only, as row 3 is the last.
            if (i < 2) row.findViewById(R.id.next_btn).performClick();
        }
    }

    @Test
    public void everyAnswerRightChartsOneGreenSliceAndABrokenSummaryEndsTheWait() {
        Activity take = start(testsPage(), MOCK_1, "6 3 30");
        // The right options are A, B and C for questions 1 to 3.
        int[] right = {R.id.check_option_a, R.id.check_option_b, R.id.check_option_c};
        for (int i = 0; i < 3; i++) {
            if (i > 0) take.findViewById(R.id.btn_next).performClick();
            take.findViewById(right[i]).performClick();
            awaitAnswer("301", i, "ABC".substring(i, i + 1));
        }
        take.findViewById(R.id.btn_submit).performClick();
        clickSweet();
        Host.waitUntil(() -> attempt("301").isFinished());
        clickSweet();
        Activity result = Host.next(take);
        Host.waitUntil(() -> text(result, R.id.your_marks).length() > 0);
        assertEquals("6/6", text(result, R.id.your_marks));
        PieDataSet slices = ((PieChart) result.findViewById(R.id.pieChart)).getData().getDataSet();
        assertEquals(1, slices.getEntries().size());
        // With all three right, 3 × 2 = 6 of 6, and the chart has one slice of value 3 in
        // greenView and no slices for wrong or unanswered.
        assertEquals(3f, slices.getEntries().get(0).getValue(), 0);
        assertArrayEquals(new int[]{app.getColor(R.color.greenView)}, slices.getColors());

        // An empty JSON object has none of the summary's fields; the result screen, restarted with
        // the same intent, must still hide its progress.
        BackendServer.shared().rawReply("test_result_summary", "{}");
        try {
            Activity again = Host.start(new Intent(result.getIntent()));
            Host.waitUntil(() -> !Host.progressShown());
        } finally {
            BackendServer.shared().rawReply("test_result_summary", null);
        }
    }

    @Test
    public void continueRestoresTheSavedAnswers() {
        Activity take = start(testsPage(), MOCK_1, "6 3 30");
        take.findViewById(R.id.check_option_b).performClick();
        take.findViewById(R.id.btn_next).performClick();
        take.findViewById(R.id.btn_next).performClick();
        take.findViewById(R.id.check_option_c).performClick();
        awaitAnswer("301", 0, "B");
        // Both answers are awaited after all the clicks, and both must be stored before the
        // student leaves.
        awaitAnswer("301", 2, "C");

        Activity tests = testsPage();                                         // the student comes back later
        // The saved, unfinished attempt turns the row's status into Continue Test.
        assertEquals("Continue Test", status(tests, MOCK_1));
        row(list(tests), MOCK_1).findViewById(R.id.layout_test).performClick();
        Activity again = Host.next(tests);
        Host.waitUntil(() -> text(again, R.id.option_a).length() > 0);
        // The continued test reopens at question 1 with its saved B checked.
        assertTrue(((CompoundButton) again.findViewById(R.id.check_option_b)).isChecked());

        again.findViewById(R.id.grid_view_items).performClick();              // the grid jumps to question 3
        Host.idle();
        // The question grid is a DialogFragment added under the tag "bottomFragment".
        DialogFragment grid = (DialogFragment) ((AppCompatActivity) again).getSupportFragmentManager().findFragmentByTag("bottomFragment");
        GridView cells = grid.getView().findViewById(R.id.idGVcourse);
        // GridView children exist only after a layout, so it is laid out before getChildAt.
        layout(cells);
        // Position 2 and id 2 pick the third cell, which is question 3.
        cells.performItemClick(cells.getChildAt(2), 2, 2);
        Host.idle();
        assertEquals("Ashta Pradhan", text(again, R.id.option_c));
        assertTrue(((CompoundButton) again.findViewById(R.id.check_option_c)).isChecked());

        again.findViewById(R.id.btn_prev).performClick();
        // Question 2 was left blank, so going back to it must show B unchecked.
        assertFalse(((CompoundButton) again.findViewById(R.id.check_option_b)).isChecked());
        again.findViewById(R.id.btn_read_paragraph).performClick();
        Host.idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Ashta Pradhan"));
        // Entries whose ans is "-" are not counted, so only the two picks, B and C, remain.
        assertEquals(2, attempt("301").answers.stream().filter(x -> !x.ans.equals("-")).count());
        assertFalse(attempt("301").isFinished());
    }

    @Test
    public void whenTheCountdownRunsOutTheTestSubmitsItself() {
        Activity take = start(testsPage(), MOCK_1, "6 3 30");
        take.findViewById(R.id.check_option_a).performClick();
        awaitAnswer("301", 0, "A");
        // Idling the main looper 31 minutes, one more than the test's 30, runs the countdown to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals("00:00:00", text(take, R.id.text_view_countdown));
        Host.waitUntil(() -> attempt("301").isFinished());

        Activity tests = testsPage();
        assertEquals("View Result", status(tests, MOCK_1));
        row(list(tests), MOCK_1).findViewById(R.id.layout_test).performClick();
        Activity result = Host.next(tests);
        assertEquals(ViewResultDialog.class, result.getClass());
        Host.waitUntil(() -> text(result, R.id.your_marks).length() > 0);
        // Only question 1 was answered, and answered right: 2 / 6 is 33.33%, with no penalty for
        // blanks.
        assertEquals("2/6", text(result, R.id.your_marks));
        assertEquals("33.33%", text(result, R.id.percentage));
    }

    @Test
    public void anAnswerPickedByItsRowIsKeptWhenBackSubmitsAndTheClosedScreenStopsItsCountdown() {
        Activity take = start(testsPage(), MOCK_1, "6 3 30");
        // Counts the live request-queue threads before answering, to compare after submitting.
        long dispatchers = dispatchers();
        take.findViewById(R.id.select_b).performClick();
        take.findViewById(R.id.select_c).performClick();                    // changed at once, then submitted at once
        // Back submits the test through the same confirmation as the submit button.
        take.onBackPressed();
        clickSweet();
        Host.waitUntil(() -> attempt("301").isFinished());
        // The later pick wins: choosing B and then C stores C for question 1.
        assertEquals("C", attempt("301").answers.get(0).ans);
        assertEquals(dispatchers, dispatchers());                            // the screen's one request queue
        clickSweet();                                                        // "View Result"
        Host.next(take);
        // The screen is destroyed after its result opened; idling past 30 minutes must then leave
        // its countdown short of 00:00:00.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(take);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertNotEquals("00:00:00", text(take, R.id.text_view_countdown));
    }

    @Test
    public void aQuestionPaperThatCannotBeReadIsToldAndTheScreenCloses() throws Exception {
        Activity tests = testsPage();
        // Two copies of the backend's real reply, each broken in one way: a missing option for
        // question 2 or an end time that is not a timestamp.
        JSONObject missingOption = new JSONObject(startTestReply()), badEndTime = new JSONObject(startTestReply());
        missingOption.getJSONArray("question_details").getJSONObject(1).remove("question_opt_B");
        badEndTime.getJSONArray("test_details").getJSONObject(0).put("UT_end_timestamp", "tomorrow");
        for (JSONObject paper : List.of(missingOption, badEndTime)) {
            BackendServer.shared().rawReply("start_test", paper.toString());
            try {
                // open returns the Tests page, and Host.next gives the test screen it started,
                // which must close itself.
                Activity take = Host.next(open(tests, MOCK_1));
                Host.waitUntil(take::isFinishing);
                assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
            } finally {
                BackendServer.shared().rawReply("start_test", null);
            }
        }
    }

    @Test
    public void theQuestionGridSurvivesARotation() {
        Intent intent = Host.nextActivityOfThisApp(open(testsPage(), MOCK_1));
        // A controller is used so the same screen can be recreated.
        ActivityController<StartTestActivityNew> screen = Robolectric.buildActivity(StartTestActivityNew.class, intent).setup();
        Host.waitUntil(() -> text(screen.get(), R.id.option_a).length() > 0);
        screen.get().findViewById(R.id.grid_view_items).performClick();
        Host.idle();
        screen.recreate();                                                   // a rotation
        StartTestActivityNew again = screen.get();
        Host.waitUntil(() -> text(again, R.id.option_a).length() > 0);
        // After recreate, the grid is looked up on the new activity, and its third cell must still
        // load question 3.
        DialogFragment grid = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("bottomFragment");
        GridView cells = grid.getView().findViewById(R.id.idGVcourse);
        layout(cells);
        cells.performItemClick(cells.getChildAt(2), 2, 2);
        Host.idle();
        assertEquals("Ashta Pradhan", text(again, R.id.option_c));
    }

    @Test
    public void theOlderTestScreenClosesItsDialogOnAnEmptyPaperAndItsCountdownWhenClosed() {
        // The older test screen is started directly with string extras and an empty EXAM_LIST.
        Intent intent = new Intent(app, StartTestActivity.class).putExtra("test_id", "301").putExtra("position", "0")
                .putExtra("examPosition", "0").putExtra("EXAM_LIST", new ArrayList<ExamModel>());
        // A reply with status True but no questions and no test details.
        BackendServer.shared().rawReply("start_test", "{\"status\":\"True\",\"messages\":\"ok\",\"question_details\":[],\"test_details\":[]}");
        try {
            Host.start(intent);
            Host.waitUntil(() -> "No Subject: ".equals(ShadowToast.getTextOfLatestToast()));
            // The empty paper must not leave the loading dialog showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            BackendServer.shared().rawReply("start_test", null);
        }
        // The same intent is started again with the normal reply; an adapter on loadingQuestion
        // shows the questions loaded.
        Activity take = Host.start(intent);
        Host.waitUntil(() -> ((RecyclerView) take.findViewById(R.id.loadingQuestion)).getAdapter() != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(take);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertNotEquals("00:00:00", text(take, R.id.text_view_countdown));
    }

    @Test
    public void aLockedTestShowsSubscribeNowWhichOpensTheSubscribeSheet() {
        Activity tests = testsPage();
        assertEquals("Subscribe Now", status(tests, MOCK_2));
        row(list(tests), MOCK_2).findViewById(R.id.layout_test).performClick();
        Host.idle();
        // The subscribe sheet is a DialogFragment found under the tag "ActionBottomDialog".
        DialogFragment sheet = (DialogFragment) ((AppCompatActivity) tests).getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        assertEquals("MPSC Yearly Plan", ((TextView) sheet.getView().findViewById(R.id.subscription_name)).getText().toString());
        assertEquals("Rs. 999", ((TextView) sheet.getView().findViewById(R.id.subscription_amt)).getText().toString());
        // A locked test starts no screen and creates no attempt for test 302.
        assertNull(Host.nextActivityOfThisApp(tests));
        assertNull(attempt("302"));
    }

    @Test
    public void aSubscriptionUnlocksTheTest() {
        // The subscription is granted to this user's key before the Tests page is opened.
        store.grantSubscription(key(), "1");
        Activity tests = testsPage();
        assertEquals("Start Test", status(tests, MOCK_2));
        // Once unlocked, test 302's dialog shows 4 marks, 2 questions and 20 minutes.
        Activity take = start(tests, MOCK_2, "4 2 20");
        assertEquals("1761", text(take, R.id.option_b));
        // The attempt holds one answer entry per question.
        assertEquals(2, attempt("302").answers.size());
    }

    @Test
    public void brokenRepliesEndTheLoadingWithTheNoDataViewOrAMessage() {
        BackendServer server = BackendServer.shared();
        try {
            // With a broken subject list, the subject tab must end its loading by showing
            // no_data_found.
            server.rawReply("get_subject", "not json");
            Activity tests = testsPage();
            Host.waitUntil(() -> Host.fragment(tests, Tab_ObjectiveTest.class) != null && !Host.progressShown());
            View subjects = Host.fragment(tests, Tab_ObjectiveTest.class).getView();
            assertEquals(View.VISIBLE, subjects.findViewById(R.id.no_data_found).getVisibility());

            server.rawReply("get_subject", null);
            // Subjects load normally again, and now the test list is broken; the expected toast
            // text ends with a space.
            server.rawReply("get_test", "not json");
            Activity again = testsPage();
            Host.waitUntil(() -> Host.fragment(again, ObjectiveTestListAllFragment.class) != null
                    && "Network Issue ".equals(ShadowToast.getTextOfLatestToast()) && !Host.progressShown());

            server.rawReply("test_result", "not json");
            ShadowToast.reset();
            // The solutions screen gets one default ExamModel at position 0, since it reads the
            // exam from its intent.
            Host.start(new Intent(app, ViewTestResultActivity.class).putExtra("test_id", "301").putExtra("examPosition", "0")
                    .putExtra("EXAM_LIST", new ArrayList<>(List.of(new ExamModel()))));
            Host.waitUntil(() -> "Network Issue ".equals(ShadowToast.getTextOfLatestToast()) && !Host.progressShown());
        } finally {
            server.rawReply("get_subject", null);
            server.rawReply("get_test", null);
            server.rawReply("test_result", null);
        }
    }

    // ---- the app's screens ----

    /** The picker of the home's Tests item, then the first MPSC exam (MPSC Rajyaseva): its Tests page. */
    private Activity testsPage() {
        // The picker is opened with exam_type "3" and page_name "Tests".
        Activity picker = Host.start(new Intent(app, Activity_Exam_New.class)
                .putExtra("page_name", "Tests").putExtra("exam_type", "3"));
        RecyclerView exams = picker.findViewById(R.id.recyclerView_mpsc);
        Host.waitUntil(() -> exams.getAdapter() != null);
        row(exams, 0).findViewById(R.id.exam_layout).performClick();
        Activity tests = Host.next(picker);
        assertEquals(Activity_Test_Tab.class, tests.getClass());
        return tests;
    }

    /** The objective test list of the first subject tab (History), once get_test has filled it. */
    private static RecyclerView list(Activity tests) {
        // A one-element array lets the lambda hand its found list back out.
        RecyclerView[] list = new RecyclerView[1];
        Host.waitUntil(() -> {
            // The tab's fragment may add the list late, so the window is laid out again on each
            // poll.
            layout(tests.getWindow().getDecorView());
            list[0] = tests.findViewById(R.id.paid_video_list);
            // More than one row is required, so row MOCK_2 exists as well as MOCK_1.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 1;
        });
        return list[0];
    }

    private static String status(Activity tests, int i) {
        return ((TextView) row(list(tests), i).findViewById(R.id.txt_test_status)).getText().toString();
    }

    /** Taps Start Test, checks the dialog's "marks questions minutes", and taps OK. */
    private Activity start(Activity tests, int i, String marksQuestionsMinutes) {
        row(list(tests), i).findViewById(R.id.layout_test).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The three texts are joined with spaces, for example "6 3 30".
        assertEquals(marksQuestionsMinutes, ((TextView) dialog.findViewById(R.id.tot_marks)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tot_que)).getText() + " " + ((TextView) dialog.findViewById(R.id.tot_min)).getText());
        dialog.findViewById(R.id.buttonOk).performClick();
        Activity take = Host.next(tests);
        assertEquals(StartTestActivityNew.class, take.getClass());
        Host.waitUntil(() -> text(take, R.id.option_a).length() > 0);
        return take;
    }

    /** Taps Start Test and OK in its dialog; returns the tests page, which has started the test's screen. */
    private static Activity open(Activity tests, int i) {
        row(list(tests), i).findViewById(R.id.layout_test).performClick();
        // Unlike start, this checks nothing on the dialog and returns without waiting for
        // questions.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        return tests;
    }

    /** The running request queues' network threads. */
    private static long dispatchers() {
        // Counts the live Volley NetworkDispatcher threads in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /** Taps the confirm button of the SweetAlert dialog on top. */
    private static void clickSweet() {
        // Waits until the top dialog is showing and has its confirm button, since SweetAlert
        // dialogs may appear after a request.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button) != null);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Host.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- the backend's record ----

    private String key() {
        // The backend stores each user's key as user_m_key, found by the signed-in mobile number.
        return store.userByMobile(SignInTest.MOBILE).get("user_m_key").getAsString();
    }

    private Store.Attempt attempt(String testId) {
        // Returns the user's attempt at the given test; aLockedTest... checks it is null when none
        // was started.
        return store.attemptByKey(key(), testId);
    }

    /** The backend's own start_test reply for test 301. */
    private String startTestReply() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().apiRoot() + "start_test").openConnection();
        // setDoOutput makes the request a POST, with the form fields written as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(("m_key=" + key() + "&test_id=301").getBytes());
        return new String(c.getInputStream().readAllBytes());
    }

    private void awaitAnswer(String testId, int question, String ans) {
        // The question index is 0-based, so 2 is the third question.
        Host.waitUntil(() -> attempt(testId).answers.get(question).ans.equals(ans));
    }
}
