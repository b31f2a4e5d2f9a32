/*
 * Wraps a Context to build the weigh-in reminder. The constructor registers the channel on Android
 * 8 and later, and getChannelNotification returns a builder tied to that channel whose tap opens
 * MainActivity. The builder is not posted here; the caller posts it, for example through
 * getManager().
 */
package com.apps.weightlosstracker.ReminderAndNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.R;

/**
 * Builds the weigh-in reminder notification. On Android 8+ it first creates the channel it posts to.
 */
public class NotificationHelper extends ContextWrapper {
    /**
     * The same id is used to create the channel and to tag the builder. On Android 8+ a
     * notification whose channel does not exist is not shown.
     */
    private static final String CHANNEL_ID = "reminder_channel";
    private NotificationManager mManager;

    public NotificationHelper(Context base) {
        super(base);
        // Creating a channel whose id already exists only updates its name, so building this
        // helper again leaves the one channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public NotificationManager getManager() {
        // Looked up once and cached, so later calls return the same manager.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public NotificationCompat.Builder getChannelNotification() {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent.
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.current_details)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.reminder_notification_text))
                .setAutoCancel(true)
                .setContentIntent(open);
    }
}
