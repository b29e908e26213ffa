/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a system
 * notification that opens the app at its splash screen. onMessageReceived passes only those
 * messages on. sendNotification builds the notification and swaps in a downloaded image when one
 * is given. On Android 8.0 and later it also registers the channel, and then it posts the
 * notification.
 */
package com.miverex.mulyaankan.Config;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miverex.mulyaankan.Activity.SplashScreenActivity;
import com.miverex.mulyaankan.R;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        // Data-only messages skip the notification entirely; only the log line below runs for
        // them.
        if (remoteMessage.getNotification() != null)
            sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
        Log.d("TAG", "onMessageReceived: Heloo data");
    }
    private void sendNotification(RemoteMessage.Notification messageBody, Map<String, String> data)
    {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_new);
        // The pushnotification extra lets the splash screen tell a tap on this notification from a
        // normal launch; CLEAR_TOP removes activities above an existing splash instance.
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra("pushnotification","yes");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed request code 0 means every notification shares one PendingIntent for this
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, 0);

        // Must match the id of the channel created below, or the notification is not shown on
        // Android 8.0 and later.
        String channelId = "channel_id";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(messageBody.getTitle())
                .setContentText(messageBody.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo(messageBody.getTitle())
                .setColor(Color.BLACK)
                .setLargeIcon(bmp)
                .setStyle( new NotificationCompat.BigTextStyle()
                        .bigText(messageBody.getBody()))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.transperent_logo);
        try
        {
            // When the data payload has a non-empty picture_url, the image is fetched and the
            // big-picture style replaces the big-text style set above; the download blocks this
            // method until it finishes.
            String picture_url = data.get("picture_url");
            if( picture_url != null && !"".equals( picture_url ))
            {
                URL url = new URL( picture_url );
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle().bigPicture( bigPicture ).setSummaryText( messageBody.getBody()));
            }
        } catch( IOException e ) {
            // A failed download is only logged, so the notification still posts with the text
            // style.
            e.printStackTrace();
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel whose id already exists leaves the
        // user's settings for it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "channel_name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("channel description");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0  , notificationBuilder.build());
    }

}
