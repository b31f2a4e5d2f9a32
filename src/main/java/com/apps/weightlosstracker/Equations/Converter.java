/*
 * Stateless unit conversions, each one multiplication by a fixed factor cast back to float;
 * FormatString, PoundFormat and StoneFormat use it to show kilograms and meters in display units.
 */
package com.apps.weightlosstracker.Equations;

public class Converter {

    public float InchToMeter(float inches){
        return (float) (inches * 0.0254);
    }

    public float MeterToInch(float meters){
        return (float) (meters * 39.3701);
    }

    public float PoundsToKilos(float pounds){
        return (float) (pounds * 0.453592);
    }

    public float StonesToKilos(float stones){
        return (float) (stones * 6.35029);
    }

    public float kilosToPounds(float kg){
        return (float) (kg * 2.20462);
    }

    public float KilosToStones(float kg){
        return (float) (kg * 0.157473);
    }

    /**
     * Roughly a division by 14: 28 lb gives about 2.0 st.
     */
    public float PoundsToStones(float pounds){
        return (float) (pounds * 0.0714286);
    }

    public String TimestampToDate(int unixSeconds){
        return "";
    }
}
