/*
 * Plain holder for one weight entry, with a getter and setter per field and no checks. The tests
 * parse the date texts with Long.parseLong, so they must hold digits only.
 */
package com.apps.weightlosstracker.Object;

/**
 * One weight entry of a profile, mirroring a row of the HISTORY table. current_date and date_time
 * hold epoch milliseconds as text.
 */
public class History {
    /**
     * Row id set from the database; the tests delete entries by it.
     */
    private int id;
    private int profile_id;
    /**
     * Kilograms: the tests store 78 and the report shows 172.0 lb (78 × 2.20462 ≈ 171.96).
     */
    private float current_weight;
    private String current_date;
    private String comments;
    private int status;
    private String date_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(int profile_id) {
        this.profile_id = profile_id;
    }

    public float getCurrent_weight() {
        return current_weight;
    }

    public void setCurrent_weight(float current_weight) {
        this.current_weight = current_weight;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
