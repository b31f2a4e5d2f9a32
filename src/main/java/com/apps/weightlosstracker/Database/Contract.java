/*
 * Table and column names for the four SQLite tables, kept in one place so that Query can build
 * every CREATE, INSERT, SELECT and DELETE statement from them. Each nested class implements
 * BaseColumns, which supplies the _ID constant that Query makes the INTEGER PRIMARY KEY of every
 * table. HISTORY and BODY_MEASUREMENT each carry a PROFILE_ID column that points back at
 * PROFILE._ID. Renaming a constant changes the SQL for newly created databases only; existing
 * databases keep their old column names unless onUpgrade migrates them.
 */
package com.apps.weightlosstracker.Database;

import android.provider.BaseColumns;

public class Contract {

    /**
     * One weight entry per row; PROFILE_ID must match a PROFILE._ID when foreign keys are on, and
     * deleting that profile cascades to these rows.
     */
    public abstract static class History implements BaseColumns {
        public static final String TABLE_NAME = "HISTORY";
        public static final String CURRENT_WEIGHT = "CURRENT_WEIGHT";
        public static final String CURRENT_DATE = "CURRENT_DATE";
        public static final String COMMENT = "COMMENT";
        public static final String STATUS = "STATUS";
        public static final String PROFILE_ID = "PROFILE_ID";
        public static final String DATE_TIME = "DATE_TIME";
    }

    /**
     * CURRENT_WEIGHT is declared here and in History with the same string, so any query joining
     * the two tables has to qualify it by table name.
     */
    public abstract static class Profile implements BaseColumns {
        public static final String TABLE_NAME = "PROFILE";
        public static final String NAME = "NAME";
        public static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";
        public static final String HEIGHT = "HEIGHT";
        public static final String GENDER = "GENDER";
        public static final String BODY_FRAME = "BODY_FRAME";
        public static final String START_WEIGHT = "START_WEIGHT";
        public static final String START_DATE = "START_DATE";
        public static final String TARGET_WEIGHT = "TARGET_WEIGHT";
        public static final String TARGET_DATE = "TARGET_DATE";
        public static final String LIFESTYLE = "LIFESTYLE";
        public static final String THEME_COLOR = "THEME_COLOR";
        public static final String CURRENT_WEIGHT = "CURRENT_WEIGHT";
    }

    /**
     * DatabaseHelper.onCreate inserts one default row into this table, and
     * DatabaseWork.checkIfEmpty tests whether any row exists.
     */
    public abstract static class Settings implements BaseColumns {
        public static final String TABLE_NAME = "SETTINGS";
        public static final String PIN = "PIN";
        public static final String TREND_LINE = "TREND_LINE";
        public static final String LOW_WEIGHT = "LOW_WEIGHT";
        public static final String INDICATOR_BARS = "INDICATOR_BARS";
        public static final String WEIGHT_UNIT = "WEIGHT_UNIT";
        public static final String HEIGHT_UNIT = "HEIGHT_UNIT";
        public static final String ENERGY_UNIT = "ENERGY_UNIT";
        public static final String GRAPH_UNIT_ID = "GRAPH_UNIT_ID";
    }

    /**
     * Added in schema version 2; it is created both for fresh installs and by the version-2
     * migration in DatabaseHelper.
     */
    public abstract static class BodyMeasurement implements BaseColumns {
        public static final String TABLE_NAME = "BODY_MEASUREMENT";
        public static final String PROFILE_ID = "PROFILE_ID";
        public static final String DATE_TIME = "DATE_TIME";
        public static final String NOTES = "NOTES";
        public static final String WAIST = "WAIST";
        public static final String HIPS = "HIPS";
        public static final String CHEST = "CHEST";
        public static final String SHOULDERS = "SHOULDERS";
        public static final String NECK = "NECK";
        public static final String THIGHS_LEFT = "THIGHS_LEFT";
        public static final String THIGHS_RIGHT = "THIGHS_RIGHT";
        public static final String CALVES_LEFT = "CALVES_LEFT";
        public static final String CALVES_RIGHT = "CALVES_RIGHT";
        public static final String BICEPS_LEFT = "BICEPS_LEFT";
        public static final String BICEPS_RIGHT = "BICEPS_RIGHT";
        public static final String FOREARMS_LEFT = "FOREARMS_LEFT";
        public static final String FOREARMS_RIGHT = "FOREARMS_RIGHT";
    }
}
