/*
 * Checks the reminder screen and the alarm and notification path behind it. openAndActivate opens
 * ReminderActivity and ticks the activation box. Tests then change the preferences through the UI
 * or write SharedPreferences directly, and read the next alarm from the ShadowAlarmManager.
 * Expected times come from at, nextDaily and dayName, which use the current clock. A broadcast to
 * AlertReceiver posts a notification and, while days are selected, arms the next alarm; a boot
 * broadcast arms one only while activation is on.
 */
package com.apps.weightlosstracker;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.apps.weightlosstracker.ReminderAndNotification.AlertReceiver;
import com.apps.weightlosstracker.ReminderAndNotification.ReminderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends Harness {
    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(app().getSystemService(AlarmManager.class));
    }

    /** Today (plus some days) at hh:mm. */
    private static long at(int plusDays, int hour, int minute) {
        // For example, at(1, 7, 5) is tomorrow at 07:05:00.000 local time. Seconds and
        // milliseconds are zeroed so the value can match the scheduled trigger exactly.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        return c.getTimeInMillis();
    }

    private static long nextDaily(int hour, int minute) {
        // Today's time if it is still ahead, otherwise the same time tomorrow; a time equal to now
        // also goes to tomorrow.
        return at(0, hour, minute) > System.currentTimeMillis() ? at(0, hour, minute) : at(1, hour, minute);
    }

    private static String dayName(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        // The weekday name plusDays from today, in the form the reminderDays set stores.
        return DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Opens the reminder screen and ticks the activation checkbox. */
    private static PreferenceFragmentCompat openAndActivate() {
        ReminderActivity activity = start(ReminderActivity.class, null);
        assertEquals("Reminder", activity.getSupportActionBar().getTitle());
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.reminder_fragment);
        // Days and time stay disabled until activation is ticked.
        assertFalse(fragment.findPreference("reminderDays").isEnabled());
        assertFalse(fragment.findPreference("reminderTime").isEnabled());
        fragment.findPreference("reminderActivation").performClick();
        idle();
        return fragment;
    }

    @Test
    public void activationAndTimeDialogScheduleTheExactAlarm() {
        PreferenceFragmentCompat fragment = openAndActivate();

        assertTrue(prefs().getBoolean("reminderActivation", false));
        assertTrue(fragment.findPreference("reminderDays").isEnabled());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // With the default preferences the alarm is due at the next 10:00.
        assertEquals(nextDaily(10, 0), alarm.triggerAtTime);
        assertEquals(AlertReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        fragment.findPreference("reminderTime").performClick();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The TimePicker is the first child of the dialog's custom frame.
        TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        picker.setHour(7);
        picker.setMinute(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The time is stored as zero-padded hours and minutes.
        assertEquals("07:05", prefs().getString("reminderTime", null));
        assertEquals(nextDaily(7, 5), alarms().peekNextScheduledAlarm().triggerAtTime);

        fragment.findPreference("reminderActivation").performClick();
        idle();
        assertFalse(((CheckBoxPreference) fragment.findPreference("reminderActivation")).isChecked());
        assertFalse(prefs().getBoolean("reminderActivation", true));
        assertFalse(fragment.findPreference("reminderTime").isEnabled());
        // Unticking cancels the pending alarm and disables the time row.
        assertNull(alarms().peekNextScheduledAlarm());

        // on, off again: each switch leaves its own state, and writes while off arm nothing
        fragment.findPreference("reminderActivation").performClick();
        idle();
        assertEquals(nextDaily(7, 5), alarms().peekNextScheduledAlarm().triggerAtTime);
        fragment.findPreference("reminderActivation").performClick();
        prefs().edit().putString("reminderTime", "08:00").commit();
        idle();
        // The write came while activation was off, so nothing is armed after idling.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void nextTriggerIsEarliestSelectedDayAndPastTimesMoveAWeek() {
        openAndActivate();
        Set<String> days = new HashSet<>();
        days.add(dayName(4));
        days.add(dayName(2));
        prefs().edit().putStringSet("reminderDays", days).putString("reminderTime", "12:00").commit();
        // Two days ahead comes before four, so the alarm falls in two days at 12:00, whatever the
        // order in the set.
        assertEquals(at(2, 12, 0), alarms().peekNextScheduledAlarm().triggerAtTime);

        days.clear();
        days.add(dayName(0));
        prefs().edit().putStringSet("reminderDays", days).putString("reminderTime", "00:00").commit();
        // Today's 00:00 has already passed, so the trigger moves a full week ahead to the same
        // weekday.
        assertEquals(at(0, 0, 0) + 7 * DAY, alarms().peekNextScheduledAlarm().triggerAtTime);

        // no day ticked: nothing is armed, and a pending alarm that fires posts once, arming nothing
        prefs().edit().putStringSet("reminderDays", new HashSet<>()).commit();
        assertNull(alarms().peekNextScheduledAlarm());
        // Sends the intent a pending alarm would deliver, straight to AlertReceiver.
        app().sendBroadcast(new Intent(app(), AlertReceiver.class));
        idle();
        assertEquals(1, shadowOf(app().getSystemService(NotificationManager.class)).size());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void alarmPostsNotificationAndRearmsAndBootRearmsOnlyWhenActive() {
        // On a fresh install activation is off, so a boot broadcast arms nothing.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(alarms().peekNextScheduledAlarm());

        openAndActivate();
        // fireAlarm delivers the scheduled PendingIntent, as the alarm going off would.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Weight Loss Tracker", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(nextDaily(10, 0), alarms().peekNextScheduledAlarm().triggerAtTime);

        // reset clears the scheduled alarms, so any alarm found afterwards was armed by the boot
        // broadcast.
        ShadowAlarmManager.reset();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(nextDaily(10, 0), alarms().peekNextScheduledAlarm().triggerAtTime);
    }
}
