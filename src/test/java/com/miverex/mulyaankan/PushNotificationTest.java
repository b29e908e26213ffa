package com.miverex.mulyaankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.miverex.mulyaankan.Activity.SplashScreenActivity;
import com.miverex.mulyaankan.Config.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void aPushMessageIsNotifiedAndItsTapOpensTheSplash() throws Exception {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Map.of(), "New mock test", "MPSC mock test 3 is live"));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New mock test", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("MPSC mock test 3 is live", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("yes", opened.getStringExtra("pushnotification"));
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Map.of("picture_url", ""), null, null));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
