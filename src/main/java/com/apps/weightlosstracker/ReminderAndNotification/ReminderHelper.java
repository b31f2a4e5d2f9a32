/*
 * Schedules one exact wake-up alarm for the next weekly reminder from three settings in the
 * default shared preferences: an on/off flag, an "H:mm" time and a set of weekday names. One
 * process-wide instance holds a single preference listener; setAlarm and cancelAlarm both register
 * it and then act at once, and after that every preference write recomputes the next trigger time
 * and either arms or cancels the alarm. Arming and cancelling build the same receiver intent with
 * the same request code, so both address the same PendingIntent.
 */
package com.apps.weightlosstracker.ReminderAndNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.apps.weightlosstracker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ReminderHelper {

    private static final String TAG = "ReminderHelper";

    private static ReminderHelper mInstance = null;
    private Context mContext;
    private SharedPreferences mSharedPreferences;

    private final String REMINDER_ACTIVATION_PREFERENCE_KEY = "reminderActivation";
    private final String REMINDER_TIME_PREFERENCE_KEY = "reminderTime";
    private final String REMINDER_DAYS_PREFERENCE_KEY = "reminderDays";
    /**
     * The PendingIntent is matched on request code and intent, so stopAlarm reaches only the alarm
     * that triggerAlarm set with this same code.
     */
    private final int REMINDER_REQUEST_CODE = 101;

    private ReminderHelper(Context context) {
        // The application context, so the first caller's activity is not kept for the process's life.
        mContext = context.getApplicationContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first caller's application context is kept for the life of the process.
     */
    public static ReminderHelper getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (ReminderHelper.class) {
                if (mInstance == null) {
                    mInstance = new ReminderHelper(context);
                }
            }
        }
        return mInstance;
    }

    public boolean getReminderStatus() {
        return mSharedPreferences.getBoolean(REMINDER_ACTIVATION_PREFERENCE_KEY, false);
    }

    public String getTimePreference() {
        // This default applies until the user picks a time; getHour and getMinute split it on the
        // colon.
        return mSharedPreferences.getString(REMINDER_TIME_PREFERENCE_KEY, "10:00");
    }

    public Set<String> getDaysPreference() {

        // With no stored set every day of the week counts as chosen.
        Set<String> defaultDays = new HashSet<>();

        defaultDays.add("Monday");
        defaultDays.add("Tuesday");
        defaultDays.add("Wednesday");
        defaultDays.add("Thursday");
        defaultDays.add("Friday");
        defaultDays.add("Saturday");
        defaultDays.add("Sunday");

        return mSharedPreferences.getStringSet(REMINDER_DAYS_PREFERENCE_KEY, defaultDays);
    }

    int getHour() {
        String time = getTimePreference();

        // Text before the colon, e.g. "07:30" gives 7; non-numeric text throws
        // NumberFormatException.
        int hour = Integer.parseInt(time.split(":")[0]);

        return hour;
    }

    int getMinute() {
        String time = getTimePreference();

        // Text after the colon, e.g. "07:30" gives 30; text with no colon throws
        // ArrayIndexOutOfBoundsException.
        int minute = Integer.parseInt(time.split(":")[1]);

        return minute;
    }

    ArrayList<String> getDays() {
        ArrayList<String> days = new ArrayList<String>();

        for (String day : getDaysPreference()) {
            days.add(day);
        }
        return days;
    }

    /**
     * The one listener, held here because SharedPreferences keeps its listeners weakly: after each
     * preference write it arms the next reminder while the reminder is on and a day is ticked, and
     * cancels the alarm otherwise.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // setExact exists only from API 19 (KitKat), which is why older devices get a toast
            // instead of an alarm.
            long next = getNextTriggerTimestamp();
            // 0 means no day is ticked
            if (!getReminderStatus() || next == 0)
                stopAlarm();
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                triggerAlarm(next);
            else
                Toast.makeText(mContext, mContext.getString(R.string.support_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Schedules from the stored settings now and after each later preference write (registering
     * the same listener again is a no-op).
     */
    public void setAlarm() {
        mSharedPreferences.registerOnSharedPreferenceChangeListener(mListener);
        // Also at once: the alarm and boot receivers write no preference that would run the listener.
        mListener.onSharedPreferenceChanged(mSharedPreferences, null);
    }

    private void triggerAlarm(long timestamp) {
        AlarmManager am = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(mContext.getApplicationContext(), AlertReceiver.class);

        // FLAG_UPDATE_CURRENT reuses the one PendingIntent for this code, so arming again replaces
        // the earlier alarm rather than adding a second.
        PendingIntent pi = PendingIntent.getBroadcast(mContext.getApplicationContext(), REMINDER_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the time arrives.
        am.setExact(AlarmManager.RTC_WAKEUP, timestamp, pi);
    }

    /**
     * Cancels at once; the listener keeps it cancelled on later writes while the reminder is off.
     */
    public void cancelAlarm() {
        // Registering here means a later write, such as switching the reminder back on,
        // reschedules even if setAlarm was never called in this process.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(mListener);
        stopAlarm();
    }

    void stopAlarm() {
        AlarmManager am = (AlarmManager) mContext.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(mContext.getApplicationContext(), AlertReceiver.class);

        PendingIntent pi = PendingIntent.getBroadcast(mContext.getApplicationContext(), REMINDER_REQUEST_CODE, i, PendingIntent.FLAG_CANCEL_CURRENT);

        // The receiver intent and request code equal those in triggerAlarm, which is what lets
        // cancel find the pending alarm.
        am.cancel(pi);
    }

    long getNextTriggerTimestamp() {

        ArrayList<Long> triggerTimestamps = new ArrayList<Long>();
        ArrayList<String> days = getDays();
        Calendar calendar = Calendar.getInstance();

        long currentTimeStamp = calendar.getTimeInMillis();

        // Sets today to the chosen time, then moves the same calendar to each chosen weekday
        // within the calendar's current week. Example: on Wednesday at 12:00 with time 10:00 and
        // days Monday and Thursday, Monday 10:00 of this week is past and Thursday 10:00 is
        // tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        for (String day : days) {
            calendar.set(Calendar.DAY_OF_WEEK, getConstantFromDayString(day));
            triggerTimestamps.add(calendar.getTimeInMillis());
        }

        // Any past time moves one week ahead: the Monday above becomes next Monday 10:00, later
        // than Thursday, so after sorting Thursday is first. The 604,800,000 ms added fits in an
        // int.
        for (int i = 0; i < triggerTimestamps.size(); i++) {
            if (triggerTimestamps.get(i) < currentTimeStamp) {
                triggerTimestamps.set(i, triggerTimestamps.get(i) + 1000 * 60 * 60 * 24 * 7);
            }
        }

        Collections.sort(triggerTimestamps);

        // An empty day set gives 0, which the listener treats as nothing to schedule.
        if (triggerTimestamps.size() > 0) {
            return triggerTimestamps.get(0);
        } else {
            return 0;
        }

    }

    int getConstantFromDayString(String day) {
        // Matches English day names ignoring case; any other text returns 0, which is not one of
        // the Calendar day constants.
        switch (day.toUpperCase()) {
            case "SUNDAY":
                return Calendar.SUNDAY;
            case "MONDAY":
                return Calendar.MONDAY;
            case "TUESDAY":
                return Calendar.TUESDAY;
            case "WEDNESDAY":
                return Calendar.WEDNESDAY;
            case "THURSDAY":
                return Calendar.THURSDAY;
            case "FRIDAY":
                return Calendar.FRIDAY;
            case "SATURDAY":
                return Calendar.SATURDAY;
        }
        return 0;
    }

}
