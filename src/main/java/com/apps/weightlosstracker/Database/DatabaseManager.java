/*
 * Shares one writable SQLiteDatabase among callers using a reference count: the first openDatabase
 * opens it, and the closeDatabase that brings the count back to zero closes it. initializeInstance
 * must run before getInstance, which throws otherwise. The methods are synchronized, so the
 * counter and connection change under a lock.
 */
package com.apps.weightlosstracker.Database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {

    /**
     * Singleton implementation
     */
    private static DatabaseManager instance;
    /**
     * getting instance of DatabaseHelper
     */
    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Counter for database locks.
     */
    private int mOpenCounter;
    /**
     * Set once to a fixed app-data directory path by initializeInstance.
     */
    public static String DB_PATH;

    /**
     * Init method, must be called before getInstance()
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            // Only the first call stores a helper; later calls with another helper are ignored.
            mDatabaseHelper = helper;
            DB_PATH = "/data/data/com.apps.weightlosstracker/databases/";
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Every openDatabase must be matched by exactly one closeDatabase, or the count never
        // returns to zero.
        mOpenCounter += 1;
        if (mOpenCounter == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter -= 1;
        // Example: two opens give a count of 2; the first close leaves 1 and the connection stays
        // open; the second gives 0 and closes it, and the next open reaches 1 and reopens.
        if (mOpenCounter == 0) {
            mDatabase.close();

        }
    }
}
