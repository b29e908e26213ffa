/*
 * Tests the app's Firebase messaging service and what a push opens. A message with a title and
 * body must post a notification whose tap starts the splash screen with pushnotification set to
 * "yes". A splash started that way after sign-in must open the home screen once, and a message
 * with only data must post nothing.
 */
package com.miverex.mulyaankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;
import com.miverex.mulyaankan.Activity.MobileVerificationActivity;
import com.miverex.mulyaankan.Activity.SplashScreenActivity;
import com.miverex.mulyaankan.Config.MyFirebaseMessagingService;
import com.miverex.mulyaankan.Fragment.Activity_Home;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void aPushMessageIsNotifiedAndItsTapOpensTheSplash() throws Exception {
        // The service is created through Robolectric, and the message is passed straight to
        // onMessageReceived with an empty data map, a title and a body.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Map.of(), "New mock test", "MPSC mock test 3 is live"));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New mock test", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("MPSC mock test 3 is live", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the notification's content PendingIntent records the started activity on the
        // application, where it is read back.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("yes", opened.getStringExtra("pushnotification"));
    }

    @Test
    public void openedFromAPushWithASignedInKeyTheHomeOpensOnce() {
        SignInTest.signIn(Host.start(new Intent(app, MobileVerificationActivity.class)), BackendServer.shared().store());
        // The splash is started with the same extra that a notification tap adds.
        Activity splash = Host.start(Host.launchIntent().putExtra("pushnotification", "yes"));
        List<String> opened = new ArrayList<>();
        // For four seconds, the loop sleeps 20 ms, idles and collects every activity the splash
        // starts, so a second home launch would show up as an extra entry.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Host.idle()) {
            SystemClock.sleep(20);
            Intent next = Host.nextActivityOfThisApp(splash);
            if (next != null) opened.add(next.getComponent().getClassName());
        }
        assertEquals(List.of(Activity_Home.class.getName()), opened);
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Map.of("picture_url", ""), null, null));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
