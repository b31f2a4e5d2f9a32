/*
 * Wraps one private preferences file named MonitorWeightPref holding session values: a numeric
 * passcode, the current and handling ids, profile and body-measurement flags, and a subscription
 * flag. Each setter writes through the single editor created in the constructor and commits
 * synchronously, so the value is saved when the call returns. Each getter reads straight from the
 * file with a fixed default.
 */
package com.apps.weightlosstracker.Session;

import android.content.Context;
import android.content.SharedPreferences;

import com.apps.weightlosstracker.Application.AppController;

public class SessionManager {

    // All Shared Preferences Keys
    public static final String KEY_CURRENT_ID = "current_id";
    public final String KEY_HANDLING_ID = "handling_id";
    public final String KEY_HAS_PROFILE = "profile_exists";
    public final String KEY_PASSCODE = "AppPasscode";
    public final String KEY_BODYMEASUREMENT_STATUS = "body_measurement_status";
    public static final String SUBSCRIPTION = "SUBSCRIPTION";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared preferences file name
    private static final String PREFER_NAME = "MonitorWeightPref";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is kept and reused by every setter, so each commit also writes any other
        // edits pending on it.
        editor = pref.edit();
    }

    public SharedPreferences getSharedPreference() {
        return pref;
    }

    public void setPasscode(int passcode) {

        editor.putInt(KEY_PASSCODE, passcode);
        editor.commit();

    }

    public int getPasscode() {
        // Returns -1 when no passcode was saved, which lets callers tell an unset passcode from
        // any stored value other than -1.
        return pref.getInt(KEY_PASSCODE, -1);
    }

    public void setBodyMeasurementStatus(boolean value) {

        editor.putBoolean(KEY_BODYMEASUREMENT_STATUS, value);
        editor.commit();
    }

    public boolean getBodyMeasurementStatus() {
        return pref.getBoolean(KEY_BODYMEASUREMENT_STATUS, false);
    }

    public void setCurrentId(int id) {
        editor.putInt(KEY_CURRENT_ID, id);
        editor.commit();

    }

    public int getCurrentId() {
        // Both ids read as 0 until they are first stored.
        return pref.getInt(KEY_CURRENT_ID, 0);
    }

    public int getHandlingId() {
        return pref.getInt(KEY_HANDLING_ID, 0);
    }

    public void setHandlingId(int id) {
        editor.putInt(KEY_HANDLING_ID, id);
        editor.commit();
    }

    public boolean getHasProfile() {
        return pref.getBoolean(KEY_HAS_PROFILE, false);
    }

    public void setHasProfile() {

        // The flag is derived from whether the app controller currently holds a profile rather
        // than passed in, so call this after the profile is set or cleared.
        boolean hasProfile = (AppController.getInstance().getProfile() != null);
        editor.putBoolean(KEY_HAS_PROFILE,hasProfile);
        editor.commit();
    }

    /**
     * newId is not used and the result is always 0.
     */
    public int GenerateId(int newId) {
        return 0;
    }

    public void setSubscription(boolean b) {
        editor.putBoolean(SUBSCRIPTION, b);
        editor.commit();
    }

    public boolean getSubscription() {
        return pref.getBoolean(SUBSCRIPTION, false);
    }
}
