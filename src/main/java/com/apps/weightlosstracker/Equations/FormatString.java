/*
 * Builds display strings for dates, height, weight and body measurements. Each unit-dependent
 * method reads the current Settings from the AppController singleton on every call, so a changed
 * preference shows on the next call. It converts the kilogram, meter or centimeter input through
 * Converter where needed and appends a localized unit label from string resources. Nothing is
 * cached, and the Context is only used to look up those labels.
 */
package com.apps.weightlosstracker.Equations;

import android.content.Context;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatString {

    String feet = "%d Feet %02d Inches";
    String meters = "%d.%02d Meters";
    String pounds = "%d.%d lb";
    String kilos = "%d.%d kg";
    String stones = "%dst %d.%d lb";

    /**
     * mytime is milliseconds since the epoch; DateFormat.format(Object) accepts the boxed long as
     * a Number and renders it in the default locale and time zone.
     */
    public String FormatTimestampToDate(long mytime) {
        String timestamp = "";
        SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy");
        timestamp = newFormat.format(mytime);
        return timestamp;
    }

    /**
     * Adds the 12-hour time with an AM/PM marker to the date pattern above.
     */
    public String FormatTimestampToDateIncludeTime(long mytime) {
        String timestamp = "";
        SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
        timestamp = newFormat.format(mytime);
        return timestamp;
    }

    /**
     * height is in meters; height_unit 0 gives feet and inches, 1 gives meters, and any other
     * value gives an empty string.
     */
    public String FormatHeight(float height, Context context) {
        String result = "";
        int height_unit = AppController.getInstance().getSettings().getHeight_unit();
        switch (height_unit) {
            case 0:
                Converter converter = new Converter();
                // Rounded to whole inches, then split into feet and inches: 1.8 m is about 70.87 in,
                // shown as 71, giving "5 Feet 11 Inches"; a whole number of feet gives 0 inches.
                int inches = Math.round(converter.MeterToInch(height));
                String feet = String.format(Locale.getDefault(), "%d", inches / 12);
                String inc = String.format(Locale.getDefault(), "%d", inches % 12);
                result = feet + " " + context.getString(R.string.feet2) + " " + inc + " " + context.getString(R.string.inches2);
                break;
            case 1:
                result = String.format(Locale.getDefault(), "%.2f " + context.getString(R.string.meters2), height);
                break;
        }
        return result;
    }

    public String FormatWeight(float weight, Context context) {
        String result = "";
        int weight_unit = AppController.getInstance().getSettings().getWeight_unit();
        switch (weight_unit) {
            case 0:
                Converter converter = new Converter();
                result = String.format(Locale.getDefault(), "%.1f " + context.getString(R.string.lb), converter.kilosToPounds(weight));
                break;
            case 1:
                result = String.format(Locale.getDefault(), "%.1f " + context.getString(R.string.kg), weight);
                break;
            case 2:
                // Assigns the converter declared under case 0: its scope is the whole switch, but
                // it is not initialized when control jumps straight to case 2.
                converter = new Converter();
                // Pounds rounded to tenths first, then split into whole stones (pounds / 14) and
                // the rest (pounds % 14); e.g. 70 kg is about 154.3 lb, shown as 11 st 0.3 lb.
                float pounds = Math.round(converter.kilosToPounds(weight) * 10) / 10f;
                result = String.format(Locale.getDefault(), "%d " + context.getString(R.string.st) + " %.1f " + context.getString(R.string.lb), (int) (pounds / 14), pounds % 14);
                break;
        }
        return result;
    }

    /**
     * bodyMeasurement is in centimeters and 0 returns an empty string. The height setting picks
     * the unit: 1 keeps centimeters, any other value converts to inches, e.g. 100 cm becomes 1 m,
     * shown as 39.37 inches.
     */
    public String FormatBM(Context context, float bodyMeasurement) {
        if (bodyMeasurement == 0) {
            return "";
        }
        String result;
        int measurement_unit = AppController.getInstance().getSettings().getHeight_unit();
        if (measurement_unit == 1) {
            result = String.format("%.1f " + context.getString(R.string.centimeters), bodyMeasurement);
        } else {
            result = String.format("%.2f " + context.getString(R.string.inches2), new Converter().MeterToInch(bodyMeasurement / 100));
        }
        return result;
    }

}
