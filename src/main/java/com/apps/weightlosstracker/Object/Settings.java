/*
 * Plain holder for user preferences stored as int codes. FormatString reads it through
 * AppController.getInstance().getSettings() on every call and branches on weight_unit and
 * height_unit.
 */
package com.apps.weightlosstracker.Object;

public class Settings {
    /**
     * All codes default to 0, so a new Settings makes FormatString show pounds, feet and inches,
     * and body measurements in inches.
     */
    private int graph_view_id;
    private int trend_line;
    private int low_weight;
    private int indicator_bars;
    private int pin;
    private int weight_unit;//0 - lbs, 1 - kg, 2 - st
    private int height_unit;//0 - inches, 1 - meters
    private int energy_unit;

    public int getGraph_view_id() {
        return graph_view_id;
    }

    public void setGraph_view_id(int graph_view_id) {
        this.graph_view_id = graph_view_id;
    }

    public int getTrend_line() {
        return trend_line;
    }

    public void setTrend_line(int trend_line) {
        this.trend_line = trend_line;
    }

    public int getLow_weight() {
        return low_weight;
    }

    public void setLow_weight(int low_weight) {
        this.low_weight = low_weight;
    }

    public int getIndicator_bars() {
        return indicator_bars;
    }

    public void setIndicator_bars(int indicator_bars) {
        this.indicator_bars = indicator_bars;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(int weight_unit) {
        this.weight_unit = weight_unit;
    }

    public int getHeight_unit() {
        return height_unit;
    }

    /**
     * height_unit also chooses the unit for body measurements in FormatString.FormatBM, where only
     * 1 gives centimeters and every other value gives inches.
     */
    public void setHeight_unit(int height_unit) {
        this.height_unit = height_unit;
    }

    public int getEnergy_unit() {
        return energy_unit;
    }

    public void setEnergy_unit(int energy_unit) {
        this.energy_unit = energy_unit;
    }
}
