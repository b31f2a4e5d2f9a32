/*
 * A dialog preference that stores a time of day as an "HH:mm" string. The public hour and minute
 * fields hold the current value; TimePreferenceFragmentCompat reads them into its picker and
 * writes them back. The summary shows that time in the locale's short format.
 */
package com.apps.weightlosstracker.Others;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePreference extends DialogPreference {

    private static final int DEFAULT_HOUR = 10;
    private static final int DEFAULT_MINUTE = 0;

    /**
     * Starts at 10:00 but is replaced by the stored or default value once onSetInitialValue runs.
     */
    public int hour = DEFAULT_HOUR;
    public int minute = DEFAULT_MINUTE;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * "7:30" gives 7. Null, empty or non-numeric input gives 0.
     */
    public static int parseHour(String time) {
        try {
            return Integer.parseInt(time.split(":")[0]);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * "7" has no part after the colon, so the index access throws and the result is 0.
     */
    public static int parseMinute(String time) {
        try {
            return Integer.parseInt(time.split(":")[1]);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * timeToString(7, 5) gives "07:05", the form parseHour and parseMinute read back.
     */
    public static String timeToString(int hour, int minute) {
        return String.format("%02d", hour) + ":" + String.format("%02d", minute);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray ta, int index) {
        return ta.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time;
        // When restoring, the stored string wins, with "00:00" as the fallback if no default was
        // given. Otherwise the default is used directly.
        if (restoreValue) {
            if (defaultValue == null) {
                time = getPersistedString("00:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }

        hour = parseHour(time);
        minute = parseMinute(time);
        super.setSummary(getSummary());
    }

    public void persistStringValue(String value) {
        persistString(value);
    }

    @Override
    public CharSequence getSummary() {
        // Uses today's date with the stored hour and minute, so only the time part of the
        // formatted string matters.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        return SimpleDateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(calendar.getTime());
    }

}
