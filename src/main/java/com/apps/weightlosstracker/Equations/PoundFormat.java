/*
 * Formats a kilogram value as whole pounds for code that takes a NumberFormat. The double overload
 * converts through Converter and the int cast truncates, so 70 kg (about 154.3 lb) prints 154;
 * longs are appended as given.
 */
package com.apps.weightlosstracker.Equations;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class PoundFormat extends NumberFormat {

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        toAppendTo.append(String.format(Locale.getDefault(), "%d", (int) new Converter().kilosToPounds((float) number)));
        return toAppendTo;
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
        toAppendTo.append(number);
        return toAppendTo;
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition) {
        return null;
    }
}
