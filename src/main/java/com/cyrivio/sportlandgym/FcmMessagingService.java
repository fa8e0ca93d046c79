/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * SplashActivity. onMessageReceived takes the title and body from the message's notification
 * payload and falls back to fixed text when that payload is absent. It then makes sure the channel
 * exists on API 26 and later, builds the notification and passes it to the static notify helper,
 * which posts it under a fixed tag and id.
 */
package com.cyrivio.sportlandgym;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService {

    /**
     * With this tag and the fixed id 0, each posted notification replaces the previous one instead
     * of stacking.
     */
    private static final String NOTIFICATION_TAG = "Message";
    String CHANNEL_ID = "main";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // body gets its default before the try: if getNotification() returns null, the exception
        // is thrown on the title line, so body keeps this text and title takes the catch value.
        String title, body = "لا تقبل بأقل مما تستحق";
        try {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        } catch (NullPointerException e) {
            title = "Example Fitness Club";
        }

        Intent intent = new Intent(this, SplashActivity.class);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gym_logo);

        // If SplashActivity is already in the task, the activities above it are cleared instead of
        // a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // From API 26 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id keeps that channel, so this can run on every
            // message; the same CHANNEL_ID must reach the builder below.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // contents on each message.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_stat_message)
                .setLargeIcon(logoBitmap)
                .setContentIntent(PendingIntent.getActivity(
                        this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();

        notify(this, notification);

    }


    //Spawn a notification for this app
    private static void notify(Context context, Notification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // When the service is unavailable, the notification is dropped without any signal.
        if (nm != null)
            nm.notify(NOTIFICATION_TAG, 0, notification);
    }
}
