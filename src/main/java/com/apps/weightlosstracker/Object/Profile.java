/*
 * Mutable holder for one user's profile: weights, height, dates stored as long values and several
 * choices kept as int codes. Unlike BodyMeasurement it is not Parcelable and has only the implicit
 * no-argument constructor.
 */
package com.apps.weightlosstracker.Object;

public class Profile {
    /**
     * Weight, height and date fields start at Java's 0 default when not set.
     */
    private float current_weight;
    /**
     * An int, while BodyMeasurement holds its ids as long.
     */
    private int id;
    private String name;
    /**
     * Held as a long number; this class fixes no unit for it.
     */
    private long date_of_birth;
    private float height;
    /**
     * gender, body_frame, lifestyle and theme_color start at -1 rather than 0, so a code never set
     * can be told apart from a real code 0; code reading them may see -1.
     */
    private int gender = -1;
    private int body_frame = -1;
    private float start_weight;
    private long start_date;
    /**
     * target_weight and target_date pair with start_weight and start_date; nothing in this class
     * checks how they compare.
     */
    private float target_weight;
    private long target_date;
    private int lifestyle = -1;
    private int theme_color = -1;

    public float getCurrent_weight() {
        return current_weight;
    }

    public void setCurrent_weight(float current_weight) {
        this.current_weight = current_weight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(long date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBody_frame() {
        return body_frame;
    }

    public void setBody_frame(int body_frame) {
        this.body_frame = body_frame;
    }

    public float getStart_weight() {
        return start_weight;
    }

    public void setStart_weight(float start_weight) {
        this.start_weight = start_weight;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public float getTarget_weight() {
        return target_weight;
    }

    public void setTarget_weight(float target_weight) {
        this.target_weight = target_weight;
    }

    public long getTarget_date() {
        return target_date;
    }

    public void setTarget_date(long target_date) {
        this.target_date = target_date;
    }

    public int getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle(int lifestyle) {
        this.lifestyle = lifestyle;
    }

    public int getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(int theme_color) {
        this.theme_color = theme_color;
    }
}
