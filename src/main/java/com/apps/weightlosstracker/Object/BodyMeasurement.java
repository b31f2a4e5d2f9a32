/*
 * A Parcelable record of one set of body measurements, so it can be put in a Bundle or Intent: two
 * long ids, a creation string, free-text notes and thirteen float girths, with a getter and setter
 * for each. Parceling depends on the constructor that reads a Parcel and writeToParcel keeping
 * exactly the same field order.
 */
package com.apps.weightlosstracker.Object;

import android.os.Parcel;
import android.os.Parcelable;

public class BodyMeasurement implements Parcelable {
    /**
     * Both ids are longs, wider than the int id in Profile.
     */
    private long id;
    private long profile_id;
    /**
     * Written with writeString, so a null created_at or notes comes back as null after parceling.
     */
    private String created_at;
    private String notes;
    /**
     * Every measurement is a float defaulting to 0f; FormatString.FormatBM turns 0 into an empty
     * string, so an unset value displays blank there.
     */
    private float bicepsLeft;
    private float bicepsRight;
    private float calvesLeft;
    private float calvesRight;
    private float chest;
    private float forearmsLeft;
    private float forearmsRight;
    private float hips;
    private float neck;
    private float shoulders;
    private float thighsLeft;
    private float thighsRight;
    private float waist;

    /**
     * Leaves ids at 0, strings null and measurements at 0f; callers fill it through the setters.
     */
    public BodyMeasurement() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel stores no field names, so a field
     * added, removed or moved on only one side shifts every later read, e.g. swapping chest and
     * hips on one side exchanges their values.
     */
    protected BodyMeasurement(Parcel in) {
        id = in.readLong();
        profile_id = in.readLong();
        created_at = in.readString();
        notes = in.readString();
        bicepsLeft = in.readFloat();
        bicepsRight = in.readFloat();
        calvesLeft = in.readFloat();
        calvesRight = in.readFloat();
        chest = in.readFloat();
        forearmsLeft = in.readFloat();
        forearmsRight = in.readFloat();
        hips = in.readFloat();
        neck = in.readFloat();
        shoulders = in.readFloat();
        thighsLeft = in.readFloat();
        thighsRight = in.readFloat();
        waist = in.readFloat();
    }

    /**
     * Required static CREATOR: the framework uses it to rebuild objects from a Parcel through the
     * constructor above, and newArray returns an array of nulls.
     */
    public static final Creator<BodyMeasurement> CREATOR = new Creator<BodyMeasurement>() {
        @Override
        public BodyMeasurement createFromParcel(Parcel in) {
            return new BodyMeasurement(in);
        }

        @Override
        public BodyMeasurement[] newArray(int size) {
            return new BodyMeasurement[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(long profile_id) {
        this.profile_id = profile_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public float getBicepsLeft() {
        return bicepsLeft;
    }

    public void setBicepsLeft(float bicepsLeft) {
        this.bicepsLeft = bicepsLeft;
    }

    public float getBicepsRight() {
        return bicepsRight;
    }

    public void setBicepsRight(float bicepsRight) {
        this.bicepsRight = bicepsRight;
    }

    public float getCalvesLeft() {
        return calvesLeft;
    }

    public void setCalvesLeft(float calvesLeft) {
        this.calvesLeft = calvesLeft;
    }

    public float getCalvesRight() {
        return calvesRight;
    }

    public void setCalvesRight(float calvesRight) {
        this.calvesRight = calvesRight;
    }

    public float getChest() {
        return chest;
    }

    public void setChest(float chest) {
        this.chest = chest;
    }

    public float getForearmsLeft() {
        return forearmsLeft;
    }

    public void setForearmsLeft(float forearmsLeft) {
        this.forearmsLeft = forearmsLeft;
    }

    public float getForearmsRight() {
        return forearmsRight;
    }

    public void setForearmsRight(float forearmsRight) {
        this.forearmsRight = forearmsRight;
    }

    public float getHips() {
        return hips;
    }

    public void setHips(float hips) {
        this.hips = hips;
    }

    public float getNeck() {
        return neck;
    }

    public void setNeck(float neck) {
        this.neck = neck;
    }

    public float getShoulders() {
        return shoulders;
    }

    public void setShoulders(float shoulders) {
        this.shoulders = shoulders;
    }

    public float getThighsLeft() {
        return thighsLeft;
    }

    public void setThighsLeft(float thighsLeft) {
        this.thighsLeft = thighsLeft;
    }

    public float getThighsRight() {
        return thighsRight;
    }

    public void setThighsRight(float thighsRight) {
        this.thighsRight = thighsRight;
    }

    public float getWaist() {
        return waist;
    }

    public void setWaist(float waist) {
        this.waist = waist;
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(profile_id);
        dest.writeString(created_at);
        dest.writeString(notes);
        dest.writeFloat(bicepsLeft);
        dest.writeFloat(bicepsRight);
        dest.writeFloat(calvesLeft);
        dest.writeFloat(calvesRight);
        dest.writeFloat(chest);
        dest.writeFloat(forearmsLeft);
        dest.writeFloat(forearmsRight);
        dest.writeFloat(hips);
        dest.writeFloat(neck);
        dest.writeFloat(shoulders);
        dest.writeFloat(thighsLeft);
        dest.writeFloat(thighsRight);
        dest.writeFloat(waist);
    }

}
