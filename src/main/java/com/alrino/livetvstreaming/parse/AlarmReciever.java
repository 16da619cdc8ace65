/*
 * Turns an alarm broadcast into a notification titled with the app name and carrying the last push
 * message saved in PrefsStore; tapping it opens HomeActivity and dismisses the notification.
 */
package com.alrino.livetvstreaming.parse;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.activity.HomeActivity;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;

public class AlarmReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        showAlarmNotification(context);
    }

    private void showAlarmNotification(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        String message = new PrefsStore(context).getString(AppConstants.parseMessageKey);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras each time.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Posted below under id 1, the id NotificationHelper also uses, so this notification and a
        // push notification replace each other.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_notification).setContentTitle(NotificationConfig.getAppName(context)).setContentText(message);
        builder.setContentIntent(activity);
        builder.setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }
}
