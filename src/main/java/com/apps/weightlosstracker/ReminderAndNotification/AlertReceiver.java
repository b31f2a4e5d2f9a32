/*
 * Handles two kinds of broadcast through the shared ReminderHelper. After device boot it re-arms
 * the reminder only when the stored reminder switch is on. Any other broadcast, which is the
 * reminder alarm firing, posts notification id 1 from the channel builder and then schedules the
 * next weekly occurrence.
 */
package com.apps.weightlosstracker.ReminderAndNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class AlertReceiver extends BroadcastReceiver {

    private static final String TAG = "AlertReceiver";

    ReminderHelper mReminderHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        mReminderHelper = ReminderHelper.getInstance(context);

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            if (mReminderHelper.getReminderStatus()) {
                mReminderHelper.setAlarm();
            }

        } else {

            NotificationHelper notificationHelper = new NotificationHelper(context);
            NotificationCompat.Builder nb = notificationHelper.getChannelNotification();
            // The fixed id 1 means each new reminder replaces the previous one still shown instead
            // of stacking.
            notificationHelper.getManager().notify(1, nb.build());
            mReminderHelper.setAlarm();

        }
    }
}
