/*
 * The dialog that edits a TimePreference with a TimePicker. It loads the preference's hour and
 * minute when the dialog view is bound. On a positive close it writes them back, refreshes the
 * summary and persists "HH:mm" only if the change listener accepts it.
 */
package com.apps.weightlosstracker.Others;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.PreferenceDialogFragmentCompat;

public class TimePreferenceFragmentCompat extends PreferenceDialogFragmentCompat {

    private TimePicker timePicker = null;

    public static TimePreferenceFragmentCompat getInstance(
            String key) {
        final TimePreferenceFragmentCompat
                fragment =
                new TimePreferenceFragmentCompat();
        final Bundle b = new Bundle(1);
        // PreferenceDialogFragmentCompat looks up its preference by the key stored under "key" in
        // the arguments.
        b.putString("key", key);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        // The picker is kept in a field so onBindDialogView and onDialogClosed can read it.
        timePicker = new TimePicker(getContext());
        return timePicker;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        TimePreference preference = (TimePreference)getPreference();
        timePicker.setCurrentHour(preference.hour);
        timePicker.setCurrentMinute(preference.minute);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePreference preference = (TimePreference)getPreference();
            preference.hour = timePicker.getCurrentHour();
            preference.minute = timePicker.getCurrentMinute();
            getPreference().setSummary(getPreference().getSummary());

            // Built from the updated fields in the same "HH:mm" form that TimePreference parses
            // when it is next loaded.
            String time = TimePreference.timeToString(preference.hour, preference.minute);

            if (preference.callChangeListener(time)) {
                preference.persistStringValue(time);
            }
        }
    }
}
