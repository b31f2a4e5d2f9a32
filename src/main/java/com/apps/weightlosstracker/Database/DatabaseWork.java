/*
 * Reports whether the SETTINGS table holds any row, borrowing the shared connection from
 * DatabaseManager and releasing it before returning.
 */
package com.apps.weightlosstracker.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseWork {

    public static boolean checkIfEmpty() {

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor resultSet;
        boolean goodVal = false;
        resultSet = db.rawQuery(Query.select_all_from_settings, null);
        // Both branches close the cursor and release the connection; a fresh database returns true
        // because onCreate inserts the default row.
        if (resultSet.getCount() < 1) {// no rows
            goodVal = false;
            resultSet.close();
            DatabaseManager.getInstance().closeDatabase();
        } else {
            goodVal = true;
            resultSet.close();
            DatabaseManager.getInstance().closeDatabase();
            return goodVal;
        }
        return false;
    }
}
