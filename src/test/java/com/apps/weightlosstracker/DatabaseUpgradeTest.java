/*
 * Builds a version-1 database file by hand, with PROFILE, SETTINGS and HISTORY tables and one row
 * in each. It then lets the app open that file and checks that the upgrade keeps those rows, sets
 * the version to 2, and adds a body measurement table that can be written and read back.
 */
package com.apps.weightlosstracker;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.DatabaseHelper;
import com.apps.weightlosstracker.Database.DatabaseManager;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.BodyMeasurement;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class DatabaseUpgradeTest extends Harness {

    @Test
    public void versionOneDatabaseGainsBodyMeasurementAndKeepsItsRows() throws Exception {
        // The @Before step already went through the database singleton. Clearing it again lets the
        // next loadDatabase open the file built below through a new instance.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app().deleteDatabase(DatabaseHelper.DATABASE_NAME);
        File path = app().getDatabasePath(DatabaseHelper.DATABASE_NAME);
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(path, null);
        v1.execSQL("CREATE TABLE PROFILE (_id INTEGER PRIMARY KEY, NAME TEXT, DATE_OF_BIRTH TEXT, HEIGHT REAL, GENDER INTEGER,"
                + " BODY_FRAME INTEGER, START_WEIGHT REAL, START_DATE TEXT, TARGET_WEIGHT REAL, TARGET_DATE TEXT,"
                + " LIFESTYLE INTEGER, THEME_COLOR INTEGER, CURRENT_WEIGHT REAL)");
        v1.execSQL("CREATE TABLE SETTINGS (_id INTEGER PRIMARY KEY, PIN INTEGER, TREND_LINE TEXT, LOW_WEIGHT INTEGER,"
                + " INDICATOR_BARS INTEGER, WEIGHT_UNIT INTEGER, HEIGHT_UNIT INTEGER, ENERGY_UNIT INTEGER, GRAPH_UNIT_ID INTEGER)");
        v1.execSQL("CREATE TABLE HISTORY (_id INTEGER PRIMARY KEY, PROFILE_ID INTEGER, CURRENT_WEIGHT REAL, CURRENT_DATE TEXT,"
                + " COMMENT TEXT, STATUS INTEGER, DATE_TIME TEXT, FOREIGN KEY (PROFILE_ID) REFERENCES PROFILE (_id) ON DELETE CASCADE)");
        v1.execSQL("INSERT INTO SETTINGS VALUES (1, 0, '1', 0, 1, 1, 1, 0, 0)");
        v1.execSQL("INSERT INTO PROFILE VALUES (1, 'Old', '0', 1.7, 0, 1, 80, '1000', 70, '2000', 0, 2, 78)");
        v1.execSQL("INSERT INTO HISTORY VALUES (1, 1, 78, '1500', 'kept', 0, '1500')");
        // Version 1 is recorded in the file, so opening it through the app runs the upgrade path.
        v1.setVersion(1);
        v1.close();

        AppController app = AppController.getInstance();
        // The old rows read back through the upgraded schema, and an empty body measurement list
        // shows the new table exists.
        app.loadDatabase();
        assertEquals("Old", app.getProfile().get(0).getName());
        assertEquals("kept", app.getHistory().get(0).getComments());
        assertEquals(1, app.getSettings().getWeight_unit());
        assertEquals(0, app.getBodyMeasurements().size());

        BodyMeasurement m = new BodyMeasurement();
        m.setProfile_id(1);
        m.setCreated_at("1600");
        m.setNeck(38f);
        // Inserting and then reloading shows the new table accepts writes after the upgrade.
        new UpdateDatabase().insertBodyMeasurement(m);
        app.loadDatabase();
        assertEquals(38f, app.getBodyMeasurements().get(0).getNeck(), 0f);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        assertEquals(2, db.getVersion());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "HISTORY"));
        DatabaseManager.getInstance().closeDatabase();
    }
}
