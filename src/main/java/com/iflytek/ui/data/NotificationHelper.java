/*
 * Builds a notification from the given texts and tap intent, with the app icon as its small icon.
 */
package com.iflytek.ui.data;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * Builds the app's notifications: ticker, title, text, what a tap does, and an optional large icon.
 * Tapping clears the notification.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static Notification buildNotification(Context context, String ticker, String title, String text,
            PendingIntent click, Bitmap largeIcon) {
        // setAutoCancel removes the notification once it is tapped, and setWhen stamps it with the
        // build time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(click)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // Without a bitmap no large icon is set.
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder.build();
    }
}
