/*
 * Builds the reminder settings screen from the reminder_preferences XML and keeps the alarm in
 * step with it. The days and time entries are enabled only while the activation checkbox is
 * ticked. Each change to any of the three entries calls the shared helper to arm or cancel the
 * alarm. The time entry opens a custom dialog fragment rather than the default preference dialog.
 */
package com.apps.weightlosstracker.ReminderAndNotification;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.apps.weightlosstracker.Others.TimePreference;
import com.apps.weightlosstracker.Others.TimePreferenceFragmentCompat;
import com.apps.weightlosstracker.R;

public class ReminderFragment extends PreferenceFragmentCompat {

    private static final String TAG = "ReminderFragment";

    CheckBoxPreference activateReminderPreference;
    MultiSelectListPreference daysPreference;
    TimePreference timePreference;
    ReminderHelper reminderHelper;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.reminder_preferences, rootKey);

        // These keys match the ones ReminderHelper reads from the default shared preferences, so
        // the alarm is computed from exactly what this screen stores.
        activateReminderPreference = findPreference("reminderActivation");
        daysPreference = findPreference("reminderDays");
        timePreference = findPreference("reminderTime");

        reminderHelper = ReminderHelper.getInstance(getContext());

        // Sets the starting enabled state from the stored checkbox value, because the change
        // listener runs only on later user changes.
        if (activateReminderPreference.isChecked()) {
            daysPreference.setEnabled(true);
            timePreference.setEnabled(true);
        } else {
            daysPreference.setEnabled(false);
            timePreference.setEnabled(false);
        }

        activateReminderPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The listener runs before the new value is saved, so setAlarm's immediate pass
                // still reads the old flag; the helper's preference listener, registered by that
                // call, reschedules correctly once the write lands.
                boolean isTurnedOn = Boolean.valueOf(newValue.toString());

                if (isTurnedOn) {
                    daysPreference.setEnabled(true);
                    timePreference.setEnabled(true);
                    // Example: ticking the box makes setAlarm first see the flag as false and stop
                    // the alarm, then the saved true value fires the helper's listener, which arms
                    // it.
                    reminderHelper.setAlarm();
                } else {
                    daysPreference.setEnabled(false);
                    timePreference.setEnabled(false);
                    reminderHelper.cancelAlarm();
                }
                return true;
            }
        });

        timePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new time is not stored yet, so this pass uses the old time and the
                // registered helper listener recomputes with the new one after the write.
                reminderHelper.setAlarm();
                return true;
            }
        });

        daysPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                reminderHelper.setAlarm();
                return true;
            }
        });
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Time preferences get the custom dialog built from the preference key with this fragment
        // as its target; every other type goes to the default handling.
        if (preference instanceof TimePreference) {
            final DialogFragment dialogFragment = TimePreferenceFragmentCompat.getInstance(preference.getKey());
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), null);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
