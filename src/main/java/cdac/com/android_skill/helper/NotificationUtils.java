/*
 * Builds and posts notifications on a single channel, and maps a message type to the screen that
 * should open. Both sendNotification overloads get the small icon, title, text and auto-cancel
 * from builder and then go through notify. notify creates the channel on Android O and later and
 * posts under a new id. One overload adds a tap intent, the other a large icon. getRedirectIntent
 * only returns an Intent; the caller has to wrap it in a PendingIntent.
 */
package cdac.com.android_skill.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cdac.com.android_skill.R;
import cdac.com.android_skill.activity.AnsweredActivity;
import cdac.com.android_skill.activity.MainActivity;
import cdac.com.android_skill.activity.QueryDashboard;

/**
 * Posts the app's notifications on one channel and picks the screen a notification opens.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "android_skill";
    /**
     * A counter shared by every post. It is incremented before use, so ids run 1, 2, 3 and so on,
     * and each notification is added as a new one instead of replacing the last.
     */
    private static int notificationId = 0;

    public static void sendNotification(Context context, String message, String title, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = builder(context, title, message);
        builder.setContentIntent(pendingIntent);
        notify(context, builder);
    }

    /**
     * Unlike the other overload, this one sets no content intent, so the notification carries no
     * screen to open.
     */
    public static void sendNotification(Context context, String title1, String title2, Bitmap icon) {
        NotificationCompat.Builder builder = builder(context, title1, title2);
        builder.setLargeIcon(icon);
        notify(context, builder);
    }

    /**
     * "answer" opens the user's questions, "reply" the user's answers, and any other type the
     * course home.
     */
    public static Intent getRedirectIntent(Context context, String type) {
        // The literal is compared first, so a null type gives MainActivity instead of throwing.
        if ("answer".equals(type)) {
            return new Intent(context, QueryDashboard.class);
        } else if ("reply".equals(type)) {
            return new Intent(context, AnsweredActivity.class);
        }
        return new Intent(context, MainActivity.class);
    }

    private static NotificationCompat.Builder builder(Context context, String title, String text) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
    }

    private static void notify(Context context, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every post. Creating a channel that already exists does not reset the
            // user's settings for that channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The first post gets id 1 and the next gets id 2.
        manager.notify(++notificationId, builder.build());
    }
}
