/*
 * Formats a kilogram value as stones and pounds for code that takes a NumberFormat; e.g. 70 kg is
 * about 154.3 lb, printed as "11st0.3".
 */
package com.apps.weightlosstracker.Equations;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class StoneFormat extends NumberFormat {

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
        // Rounded to tenths before the split, so 13.96 lb over whole stones carries into them.
        final double pounds = Math.round(new Converter().kilosToPounds((float) number) * 10) / 10.0;
        double stones = pounds / 14;
        // BigDecimal with HALF_UP trims the float residue left by the modulo back to one decimal
        // place.
        double lbs = Double.parseDouble(new BigDecimal(pounds % 14).setScale(1, RoundingMode.HALF_UP).toString());
        toAppendTo.append(
                String.format(Locale.getDefault(), "%d%s%3.1f", (int) stones, "st", lbs)
        );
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
