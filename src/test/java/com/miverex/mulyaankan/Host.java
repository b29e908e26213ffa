package com.miverex.mulyaankan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The device's part, for tests and the start class: launches activities, runs the main looper, reads the screen. */
public final class Host {

    static {
        // Touching the shared backend here makes it exist before any activity is started through
        // this class.
        BackendServer.shared();
    }

    /**
     * This class has static helpers only and is never instantiated.
     */
    private Host() {
    }

    /** Starts the manifest's launcher activity, as the device's launcher does. */
    public static Activity launch() {
        return start(launchIntent());
    }

    /** The manifest's launcher intent, of the installed (signed) app. */
    public static Intent launchIntent() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // an installed app is signed
        shadowOf(packageManager).getInternalMutablePackageInfo("com.miverex.mulyaankan").signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        return packageManager.getLaunchIntentForPackage("com.miverex.mulyaankan");
    }

    public static Activity start(Intent intent) {
        try {
            // each test is a new device: FileProvider keeps its roots (the app's folders) in a static cache
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // sCache is private, so it is cleared by reflection. If it is renamed, this fails as
            // an IllegalStateException.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the activity up to resumed and visible. The following idle() runs what
            // those steps posted.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until {@code from} starts an activity of this app, and starts it. */
    public static Activity next(Activity from) {
        // This is a one-slot array so the lambda can hand the intent back.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextActivityOfThisApp(from)) != null);
        return start(started[0]);
    }

    /** Follows the activities the app starts, one after another, until none is started for a few seconds. */
    public static Activity settle(Activity activity) {
        while (true) {
            Intent[] started = new Intent[1];
            // Each hop gets a 3 s quiet window, restarted after every new activity. An app that
            // never stops starting activities keeps this loop running.
            long end = System.currentTimeMillis() + 3000;
            while (started[0] == null && System.currentTimeMillis() < end) {
                SystemClock.sleep(20);
                idle();
                started[0] = nextActivityOfThisApp(activity);
            }
            if (started[0] == null) {
                return activity;
            }
            activity = start(started[0]);
        }
    }

    /** The next activity of this app that {@code from} started, passing over the system's (permission requests). */
    public static Intent nextActivityOfThisApp(Activity from) {
        Intent intent;
        do {
            // Reading an intent consumes it. Intents without a component, such as permission
            // requests or choosers, are dropped here for good.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The 20 s deadline is measured in wall time. On timeout, the test fails with an
        // AssertionError.
        long end = System.currentTimeMillis() + Duration.ofSeconds(20).toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the app");
            }
            // The sleep lets background threads work, and the idle then runs what they posted to
            // the main looper.
            SystemClock.sleep(20);
            idle();
        }
        // A final idle runs work posted by the step that made the condition true, before the
        // caller reads the screen.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the view out on the device's 1080x1920 screen, as a frame would. */
    public static void layout(View view) {
        // EXACTLY specs force the full 1080x1920 size whatever the layout params, since no frames
        // lay views out here.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lays the activity's screen out and runs what that posts (the pages of its view pagers). */
    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
        idle();
    }

    /** The view of a list's row, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        // Rows outside the 1920 px height get no view holder, so asking for them throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Selects the page's tab (Notes or E-Books, Objective or Descriptive) and its subject tab, and returns that subject's list once it is filled. */
    public static RecyclerView subjectList(Activity activity, int tab, int subject) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        RecyclerView[] list = new RecyclerView[1];
        Host.waitUntil(() -> {
            // Laying out on every round creates pager pages as they are selected.
            layout(activity);
            Fragment page = shown(((FragmentActivity) activity).getSupportFragmentManager());
            if (page == null || page.getView() == null) return false;
            TabLayout subjects = page.getView().findViewById(R.id.tabs);
            if (subjects.getTabCount() <= subject) return false;
            // A tab is selected only when it differs from the current one, so an already-shown
            // subject is not selected again.
            if (subjects.getSelectedTabPosition() != subject) subjects.getTabAt(subject).select();
            Fragment shown = shown(page.getChildFragmentManager());
            if (shown == null || shown.getView() == null) return false;
            list[0] = shown.getView().findViewById(R.id.paid_video_list);
            // A set adapter counts as "filled".
            return list[0].getAdapter() != null;
        });
        return list[0];
    }

    /** The fragment of this type that has a view on the activity's screen, after a layout pass (which fills view pagers), or null. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        layout(activity);
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Fragments without a view are skipped, along with their child fragments.
            if (f.getView() == null) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static Fragment shown(FragmentManager fm) {
        // The pager's adapter marks only its current page as menu-visible. Dialogs are excluded
        // because they can be menu-visible too.
        for (Fragment f : fm.getFragments()) if (f.isMenuVisible() && !(f instanceof DialogFragment)) return f;
        return null;
    }

    /** Whether a progress dialog is still up on the screen. */
    public static boolean progressShown() {
        // A dialog whose window is hidden counts as gone even while isShowing() is true.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()
                && d.getWindow().getDecorView().getVisibility() == View.VISIBLE);
    }

    /** Makes the fragment's view anew, as a page coming back from the pager or the back stack has it made. */
    public static void recreateView(Fragment fragment) {
        FragmentManager manager = fragment.getParentFragmentManager();
        // Detach then attach, each committed at once, destroys and remakes the view while keeping
        // the same fragment instance.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        idle();
    }

    /** The names (tv_name) of a download list's rows. */
    public static List<String> names(RecyclerView list) {
        // Each row goes through row(), so a list longer than the screen fails past its last
        // laid-out row.
        return IntStream.range(0, list.getAdapter().getItemCount())
                .mapToObj(i -> ((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString())
                .collect(Collectors.toList());
    }

    /** The texts of the visible text views on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
