/*
 * Writes the weight tracker's settings, profiles, weight history entries and body measurements to
 * SQLite through Android's insert, update, delete and execSQL calls. The constructor takes one
 * database handle from DatabaseManager and creates one ContentValues buffer, and each insert and
 * update method fills that buffer before its call. Most public methods finish by asking
 * DatabaseManager to close the database, while insertHistory, insertBodyMeasurement, truncateDb
 * and insertDefaultSettings leave it open. Creating or editing a profile also writes or rewrites a
 * first-day HISTORY row through the private helpers.
 */
package com.apps.weightlosstracker.Database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.R;

import java.util.Calendar;

public class UpdateDatabase {

    /**
     * Handle obtained once in init and used by every method of the instance.
     */
    private SQLiteDatabase my_db;
    /**
     * Row _id that updateSettings targets, so settings are treated as a single row with _id 1.
     */
    private final int id = 1;
    /**
     * Where clause shared by the update and delete methods; each sets it before use.
     */
    private String selection;
    /**
     * Column buffer shared across calls; the history, measurement and first-day helpers clear it
     * before filling.
     */
    private ContentValues values;

    public UpdateDatabase() {
        init();
    }

    private void init() {
        my_db = DatabaseManager.getInstance().openDatabase();
        values = new ContentValues();
    }

    /**
     * Writes one column of the settings row; key must be a SETTINGS column name. Any exception
     * from update is swallowed, so the caller gets no signal, and the database is closed either
     * way.
     */
    public void updateSettings(String key, int value) {
        values.put(key, value);
        selection = "_id =? ";
        String[] selectionArgs = {"" + id};
        try {
            my_db.update("SETTINGS", values, selection, selectionArgs);
        } catch (Exception e) {
        }
        closeDb();
    }

    /**
     * Copies all eight settings fields into one new row; an insert failure is only printed, then
     * the database is closed.
     */
    public void insertSettings(Settings settings) {


        values.put("PIN", settings.getPin());
        values.put("TREND_LINE", settings.getTrend_line());
        values.put("LOW_WEIGHT", settings.getLow_weight());
        values.put("INDICATOR_BARS", settings.getIndicator_bars());
        values.put("WEIGHT_UNIT", settings.getWeight_unit());
        values.put("HEIGHT_UNIT", settings.getHeight_unit());
        values.put("ENERGY_UNIT", settings.getEnergy_unit());
        values.put("GRAPH_UNIT_ID", settings.getGraph_view_id());
        try {
            my_db.insertOrThrow("SETTINGS", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();

    }

    /**
     * Inserts a profile keeping its own current weight and creates no first-day history row;
     * returns the new row id, or -1 if insertOrThrow threw.
     */
    public long insertProfileImport(Profile profile) {
        long result = -1;

        values.put("NAME", profile.getName());
        values.put("DATE_OF_BIRTH", profile.getDate_of_birth());
        values.put("HEIGHT", profile.getHeight());
        values.put("GENDER", profile.getGender());
        values.put("BODY_FRAME", profile.getBody_frame());
        values.put("START_WEIGHT", profile.getStart_weight());
        values.put("START_DATE", profile.getStart_date());
        values.put("TARGET_WEIGHT", profile.getTarget_weight());
        values.put("TARGET_DATE", profile.getTarget_date());
        values.put("LIFESTYLE", profile.getLifestyle());
        values.put("THEME_COLOR", profile.getTheme_color());
        values.put("CURRENT_WEIGHT", profile.getCurrent_weight());

        try {
            result = my_db.insertOrThrow("PROFILE", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeDb();
        return result;
    }

    /**
     * Inserts a new profile whose current weight starts equal to its start weight; on success the
     * row id is stored back into the profile and a first-day HISTORY row is written before
     * closing. Returns the row id or -1.
     */
    public long insertProfile(Profile profile) {
        long result = -1;

        values.put("NAME", profile.getName());
        values.put("DATE_OF_BIRTH", profile.getDate_of_birth());
        values.put("HEIGHT", profile.getHeight());
        values.put("GENDER", profile.getGender());
        values.put("BODY_FRAME", profile.getBody_frame());
        values.put("START_WEIGHT", profile.getStart_weight());
        values.put("START_DATE", profile.getStart_date());
        values.put("TARGET_WEIGHT", profile.getTarget_weight());
        values.put("TARGET_DATE", profile.getTarget_date());
        values.put("LIFESTYLE", profile.getLifestyle());
        values.put("THEME_COLOR", profile.getTheme_color());
        values.put("CURRENT_WEIGHT", profile.getStart_weight());

        try {
            result = my_db.insertOrThrow("PROFILE", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still -1 means insertOrThrow threw, so there is no id to link a history row to.
        if (result > -1) {
            profile.setId((int) result);
            insertFirstHistory(profile);
        }
        closeDb();
        return result;
    }

    /**
     * Writes the HISTORY row for the profile's start day, tagged with the localized first-day
     * comment that updateFirstHistory later matches on.
     */
    private void insertFirstHistory(Profile profile) {
        String msg = AppController.getInstance().getApplicationContext().getString(R.string.first_day_history_comment);

        // start date shifted by the current time of day
        Calendar calendar = Calendar.getInstance();
        // Example: at 14:30 the shift is 14*3600000 + 30*60000 = 52,200,000 ms, so a start date at
        // midnight becomes 14:30 that day; the largest shift, 23:59, is 86,340,000 and fits in an
        // int.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        Long currentDate = profile.getStart_date() + (hour * 60 * 60 * 1000) + (min * 60 * 1000);

        // Clearing is required because the buffer still holds the PROFILE columns from
        // insertProfile; without it those keys would be sent to the HISTORY insert.
        values.clear();
        values.put("PROFILE_ID", profile.getId());
        values.put("CURRENT_WEIGHT", profile.getStart_weight());
        values.put("CURRENT_DATE", currentDate);
        values.put("COMMENT", msg);
        values.put("STATUS", 0);
        // DATE_TIME keeps the unshifted start date while CURRENT_DATE carries the time of day.
        values.put("DATE_TIME", profile.getStart_date());
        try {
            // insert reports a failed insert by returning -1 rather than throwing; the result is
            // not used here.
            my_db.insert("HISTORY", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void closeDb() {
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Rewrites every profile column for the row whose _id is the profile's id, then realigns the
     * first-day history row with the new start weight and date; an update exception is swallowed.
     */
    public void updateProfile(Profile profile) {

        values.put("NAME", profile.getName());
        values.put("DATE_OF_BIRTH", profile.getDate_of_birth());
        values.put("HEIGHT", profile.getHeight());
        values.put("GENDER", profile.getGender());
        values.put("BODY_FRAME", profile.getBody_frame());
        values.put("START_WEIGHT", profile.getStart_weight());
        values.put("START_DATE", profile.getStart_date());
        values.put("TARGET_WEIGHT", profile.getTarget_weight());
        values.put("TARGET_DATE", profile.getTarget_date());
        values.put("LIFESTYLE", profile.getLifestyle());
        values.put("THEME_COLOR", profile.getTheme_color());
        values.put("CURRENT_WEIGHT", profile.getCurrent_weight());
        selection = "_id =? ";
        String[] selectionArgs = {profile.getId() + ""};
        try {
            my_db.update("PROFILE", values, selection, selectionArgs);
        } catch (Exception e) {
        }
        // Runs after the profile update because it clears the shared buffer, and before closeDb
        // because it still needs my_db.
        updateFirstHistory(profile);
        closeDb();
    }

    /**
     * Unlike insertFirstHistory, CURRENT_DATE here is the plain start date with no time-of-day
     * shift.
     */
    private void updateFirstHistory(Profile profile) {
        String msg = AppController.getInstance().getApplicationContext().getString(R.string.first_day_history_comment);
        values.clear();
        values.put("PROFILE_ID", profile.getId());
        values.put("CURRENT_WEIGHT", profile.getStart_weight());
        values.put("CURRENT_DATE", profile.getStart_date());
        values.put("COMMENT", msg);
        values.put("STATUS", 0);
        values.put("DATE_TIME", profile.getStart_date());


        // the first-day entry is identified by its fixed comment
        selection = "PROFILE_ID = ? AND COMMENT = ? ";
        // If no row carries this profile id and comment, update changes zero rows and nothing
        // reports it.
        String[] selectionArgs = {profile.getId() + "", msg};
        try {
            my_db.update("HISTORY", values, selection, selectionArgs);
        } catch (Exception e) {
        }
    }

    /**
     * Removes only the PROFILE row; the delete is not inside a try, so an SQL exception reaches
     * the caller.
     */
    public void deleteProfile(int id) {
        selection = "_id=?";
        String[] args = {id + ""};

        my_db.delete("PROFILE", selection, args);
        closeDb();
    }

    /**
     * Inserts one weight entry and returns its row id, or -1 if insertOrThrow threw; the database
     * stays open.
     */
    public long insertHistory(History history) {
        long result = -1;
        values.clear();
        values.put("PROFILE_ID", history.getProfile_id());
        values.put("CURRENT_WEIGHT", history.getCurrent_weight());
        values.put("CURRENT_DATE", history.getCurrent_date());
        values.put("COMMENT", history.getComments());
        values.put("STATUS", history.getStatus());
        values.put("DATE_TIME", history.getDate_time());
        try {
            result = my_db.insertOrThrow("HISTORY", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Rewrites all six columns of the HISTORY row whose _id matches the entry's id, swallowing any
     * exception, then closes.
     */
    public void updateHistory(History history) {

        values.clear();
        values.put("PROFILE_ID", history.getProfile_id());
        values.put("CURRENT_WEIGHT", history.getCurrent_weight());
        values.put("CURRENT_DATE", history.getCurrent_date());
        values.put("COMMENT", history.getComments());
        values.put("STATUS", history.getStatus());
        values.put("DATE_TIME", history.getDate_time());

        selection = "_id = ? ";
        String args[] = {history.getId() + ""};
        try {
            my_db.update("HISTORY", values, selection, args);
        } catch (Exception e) {
        }
        closeDb();
    }

    /**
     * Deletes the HISTORY row with this _id; an exception is not caught here.
     */
    public void deleteHistory(int id) {
        selection = "_id=?";
        String[] args = {id + ""};

        my_db.delete("HISTORY", selection, args);
        closeDb();
    }

    /**
     * Inserts one measurement row, storing its creation time in DATE_TIME, and returns the row id
     * or -1; the database stays open.
     */
    public long insertBodyMeasurement(BodyMeasurement measurement) {
        long result = -1;
        values.clear();
        values.put("PROFILE_ID", measurement.getProfile_id());
        values.put("DATE_TIME", measurement.getCreated_at());
        values.put("NOTES", measurement.getNotes());
        values.put("WAIST", measurement.getWaist());
        values.put("HIPS", measurement.getHips());
        values.put("CHEST", measurement.getChest());
        values.put("SHOULDERS", measurement.getShoulders());
        values.put("NECK", measurement.getNeck());
        values.put("THIGHS_LEFT", measurement.getThighsLeft());
        values.put("THIGHS_RIGHT", measurement.getThighsRight());
        values.put("CALVES_LEFT", measurement.getCalvesLeft());
        values.put("CALVES_RIGHT", measurement.getCalvesRight());
        values.put("BICEPS_LEFT", measurement.getBicepsLeft());
        values.put("BICEPS_RIGHT", measurement.getBicepsRight());
        values.put("FOREARMS_LEFT", measurement.getForearmsLeft());
        values.put("FOREARMS_RIGHT", measurement.getForearmsRight());
        try {
            result = my_db.insertOrThrow("BODY_MEASUREMENT", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Returns the row count from update, normally 1 for a matching _id or 0 if none matches, and
     * -9999 if update threw, which keeps a failure apart from a missing row.
     */
    public long updateBodyMeasurement(BodyMeasurement measurement) {
        long result = -9999;

        values.clear();
        values.put("PROFILE_ID", measurement.getProfile_id());
        values.put("DATE_TIME", measurement.getCreated_at());
        values.put("NOTES", measurement.getNotes());
        values.put("WAIST", measurement.getWaist());
        values.put("HIPS", measurement.getHips());
        values.put("CHEST", measurement.getChest());
        values.put("SHOULDERS", measurement.getShoulders());
        values.put("NECK", measurement.getNeck());
        values.put("THIGHS_LEFT", measurement.getThighsLeft());
        values.put("THIGHS_RIGHT", measurement.getThighsRight());
        values.put("CALVES_LEFT", measurement.getCalvesLeft());
        values.put("CALVES_RIGHT", measurement.getCalvesRight());
        values.put("BICEPS_LEFT", measurement.getBicepsLeft());
        values.put("BICEPS_RIGHT", measurement.getBicepsRight());
        values.put("FOREARMS_LEFT", measurement.getForearmsLeft());
        values.put("FOREARMS_RIGHT", measurement.getForearmsRight());

        selection = "_id = ? ";
        String args[] = {measurement.getId() + ""};
        try {
            result = my_db.update("BODY_MEASUREMENT", values, selection, args);
        } catch (Exception e) {
        }
        closeDb();
        return result;
    }

    /**
     * Takes a long id, unlike the int ids of the other delete methods.
     */
    public void deleteBodyMeasurement(long id) {
        selection = "_id=?";
        String[] args = {id + ""};
        my_db.delete("BODY_MEASUREMENT", selection, args);
        closeDb();
    }

    public void getHistory(int id) {
    }

    /**
     * A null where clause makes each delete remove every row of SETTINGS, PROFILE and HISTORY.
     */
    public void truncateDb() {
        my_db.delete("SETTINGS", null, null);
        my_db.delete("PROFILE", null, null);
        my_db.delete("HISTORY", null, null);
    }

    public void insertDefaultSettings() {
        // Inserts one settings row from fixed literals in column order: PIN '0', TREND_LINE '1',
        // LOW_WEIGHT '0', INDICATOR_BARS '1', and '0' for WEIGHT_UNIT, HEIGHT_UNIT, ENERGY_UNIT
        // and GRAPH_UNIT_ID.
        my_db.execSQL("INSERT INTO " + "SETTINGS" + "("+
                 "'PIN',"+
                 "'TREND_LINE',"+
                 "'LOW_WEIGHT',"+
                 "'INDICATOR_BARS',"+
                 "'WEIGHT_UNIT',"+
                 "'HEIGHT_UNIT',"+
                 "'ENERGY_UNIT',"+
                 "'GRAPH_UNIT_ID')"+
                 " VALUES("+
                 "'0',"+
                 "'1',"+
                 "'0',"+
                 "'1',"+
                 "'0',"+
                 "'0',"+
                 "'0',"+
                 "'0')"
        );
    }

}
