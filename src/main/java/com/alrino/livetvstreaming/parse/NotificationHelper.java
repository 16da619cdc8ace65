/*
 * Posts a notification with the given title and message that launches the supplied intent when
 * tapped; a null or empty message posts nothing.
 */
package com.alrino.livetvstreaming.parse;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alrino.livetvstreaming.R;

public class NotificationHelper {
    public static void showNotification(Context context, String title, String message, Intent intent) {
        if (!TextUtils.isEmpty(message)) {
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent, so a
            // tap delivers the newest intent and extras; id 1 below makes each notification
            // replace the last, AlarmReciever's included.
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notification).setTicker(title).setWhen(0).setAutoCancel(true).setContentTitle(title).setStyle(new NotificationCompat.InboxStyle()).setContentIntent(activity).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_notification)).setContentText(message).build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
        }
    }
}
