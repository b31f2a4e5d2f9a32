/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper, which calls onCreate
 * when the file does not yet exist and onUpgrade when its stored version is below
 * DATABASE_VERSION. onOpen turns foreign-key enforcement on for each writable connection, which
 * the ON DELETE CASCADE clauses in Query rely on.
 */
package com.apps.weightlosstracker.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    public static final String DATABASE_NAME = "MonitorWeightDatabase";
    /**
     * Raising this runs onUpgrade on existing installs, so each new version needs a matching
     * migration step there.
     */
    public static final int DATABASE_VERSION = 2;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(TAG, "DatabaseHelper " + DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");

        db.execSQL(Query.SQL_CREATE_ENTRIY_PROFILE);
        db.execSQL(Query.SQL_CREATE_ENTRIY_SETTINGS);
        db.execSQL(Query.SQL_CREATE_ENTRIY_HISTORY);
        // Runs after SETTINGS exists, giving a fresh database exactly one settings row.
        db.execSQL(Query.INSERT_DEFAULT_SETTINGS);
        db.execSQL(Query.SQL_CREATE_ENTRIY_BODY_MEASUREMENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "OnUpgrade");
        // A version-1 database lacks BODY_MEASUREMENT; a fresh install already has it from
        // onCreate and never reaches this step.
        if (oldVersion < 2) {
            migrateToVersion2(db);
        }
    }

    private void migrateToVersion2(SQLiteDatabase db) {
        db.execSQL(Query.SQL_CREATE_ENTRIY_BODY_MEASUREMENT);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite leaves foreign keys off for each new connection, so this must be reissued on
        // every open.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }
}
