package com.miverex.mulyaankan;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app under Robolectric, the host stand-in, against the backend
 * replacement, and prints the activity it reaches and that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        run();
    }

    /**
     * Returned so tests can assert where a start lands.
     */
    static Activity run() {
        // Settles after launch so the printed screen is where the app ends up after its redirects.
        Activity activity = Host.settle(Host.launch());
        System.out.println("Activity: " + activity.getClass().getName());
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text);
        }
        return activity;
    }
}
