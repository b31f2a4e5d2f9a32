/*
 * SQL text for the app's tables, built by joining Contract names with type suffixes and
 * separators. The SELECT and DELETE strings are public for use elsewhere, while the CREATE and
 * INSERT strings are protected and used by DatabaseHelper in this package. Each _ID is declared
 * INTEGER PRIMARY KEY, which SQLite treats as the rowid, so rows inserted without an _ID get an id
 * assigned automatically. HISTORY and BODY_MEASUREMENT end with a foreign key to PROFILE that
 * cascades on delete, but only after DatabaseHelper.onOpen enables foreign keys.
 */
package com.apps.weightlosstracker.Database;

public class Query {

    /**
     * Each type begins with a space, so Contract.Profile.NAME + TEXT_TYPE gives "NAME TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String FLOAT_TYPE = " REAL";
    private static final String INT_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * Follows a COMMA_SEP after the last column, giving ", FOREIGN KEY ( ... )" as a table-level
     * constraint.
     */
    private static final String FOREIGN_KEY_CONSTRAINT = " FOREIGN KEY";

    /**
     * Each statement takes no bind arguments; checkIfEmpty passes null as the argument array with
     * select_all_from_settings.
     */
    public static String select_all_from_profile = "SELECT * FROM " + Contract.Profile.TABLE_NAME;
    public static String select_all_from_settings = "SELECT * FROM " + Contract.Settings.TABLE_NAME;
    public static String select_all_from_history = "SELECT * FROM " + Contract.History.TABLE_NAME;
    public static String select_all_from_body_measurement = "SELECT * FROM " + Contract.BodyMeasurement.TABLE_NAME;

    /**
     * These empty tables without dropping them; deleting from PROFILE also removes the matching
     * HISTORY and BODY_MEASUREMENT rows when foreign keys are on.
     */
    public static String delete_all_from_profile = "DELETE FROM " + Contract.Profile.TABLE_NAME;
    public static String delete_all_from_settings = "DELETE FROM " + Contract.Settings.TABLE_NAME;
    public static String delete_all_from_history = "DELETE FROM " + Contract.History.TABLE_NAME;

    /**
     * Expands to "CREATE TABLE PROFILE (_ID INTEGER PRIMARY KEY ,NAME TEXT,DATE_OF_BIRTH TEXT,..."
     * and ends with "CURRENT_WEIGHT REAL ) "; changing it affects only newly created databases.
     */
    protected static final String SQL_CREATE_ENTRIY_PROFILE =
            "CREATE TABLE " + Contract.Profile.TABLE_NAME + " (" +
                    Contract.Profile._ID + INT_TYPE + " PRIMARY KEY " + COMMA_SEP +
                    Contract.Profile.NAME + TEXT_TYPE + COMMA_SEP +
                    Contract.Profile.DATE_OF_BIRTH + TEXT_TYPE + COMMA_SEP +
                    Contract.Profile.HEIGHT + FLOAT_TYPE + COMMA_SEP +
                    Contract.Profile.GENDER + INT_TYPE + COMMA_SEP +
                    Contract.Profile.BODY_FRAME + INT_TYPE + COMMA_SEP +
                    Contract.Profile.START_WEIGHT + FLOAT_TYPE + COMMA_SEP +
                    Contract.Profile.START_DATE + TEXT_TYPE + COMMA_SEP +
                    Contract.Profile.TARGET_WEIGHT + FLOAT_TYPE + COMMA_SEP +
                    Contract.Profile.TARGET_DATE + TEXT_TYPE + COMMA_SEP +
                    Contract.Profile.LIFESTYLE + INT_TYPE + COMMA_SEP +
                    Contract.Profile.THEME_COLOR + INT_TYPE + COMMA_SEP +
                    Contract.Profile.CURRENT_WEIGHT + FLOAT_TYPE + " )" + " ";

    /**
     * Column order here need not match INSERT_DEFAULT_SETTINGS, since that statement names its
     * columns explicitly.
     */
    protected static final String SQL_CREATE_ENTRIY_SETTINGS =
            "CREATE TABLE " + Contract.Settings.TABLE_NAME + " (" +
                    Contract.Settings._ID + INT_TYPE + " PRIMARY KEY " + COMMA_SEP +
                    Contract.Settings.PIN + INT_TYPE + COMMA_SEP +
                    Contract.Settings.TREND_LINE + TEXT_TYPE + COMMA_SEP +
                    Contract.Settings.LOW_WEIGHT + INT_TYPE + COMMA_SEP +
                    Contract.Settings.INDICATOR_BARS + INT_TYPE + COMMA_SEP +
                    Contract.Settings.WEIGHT_UNIT + INT_TYPE + COMMA_SEP +
                    Contract.Settings.HEIGHT_UNIT + INT_TYPE + COMMA_SEP +
                    Contract.Settings.ENERGY_UNIT + INT_TYPE + COMMA_SEP +
                    Contract.Settings.GRAPH_UNIT_ID + INT_TYPE + " )" + " ";

    /**
     * The comma after DATE_TIME is what separates the last column from the FOREIGN KEY clause;
     * PROFILE_ID must be null or an existing PROFILE._ID while foreign keys are enforced.
     */
    protected static final String SQL_CREATE_ENTRIY_HISTORY =
            "CREATE TABLE " + Contract.History.TABLE_NAME + " (" +
                    Contract.History._ID + INT_TYPE + " PRIMARY KEY " + COMMA_SEP +
                    Contract.History.PROFILE_ID + INT_TYPE + COMMA_SEP +
                    Contract.History.CURRENT_WEIGHT + FLOAT_TYPE + COMMA_SEP +
                    Contract.History.CURRENT_DATE + TEXT_TYPE + COMMA_SEP +
                    Contract.History.COMMENT + TEXT_TYPE + COMMA_SEP +
                    Contract.History.STATUS + INT_TYPE + COMMA_SEP +
                    Contract.History.DATE_TIME + TEXT_TYPE + COMMA_SEP +
                    FOREIGN_KEY_CONSTRAINT + " ( " + Contract.History.PROFILE_ID + " )  " +
                    "REFERENCES " + Contract.Profile.TABLE_NAME + " ( " + Contract.Profile._ID + " ) ON DELETE CASCADE " + " ) ";

    /**
     * Run both by onCreate and by migrateToVersion2; it has no IF NOT EXISTS, so it fails on a
     * database that already has this table.
     */
    protected static final String SQL_CREATE_ENTRIY_BODY_MEASUREMENT =
            "CREATE TABLE " + Contract.BodyMeasurement.TABLE_NAME + " (" +
                    Contract.BodyMeasurement._ID + INT_TYPE + " PRIMARY KEY " + COMMA_SEP +
                    Contract.BodyMeasurement.PROFILE_ID + INT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.DATE_TIME + TEXT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.NOTES + TEXT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.WAIST + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.HIPS + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.CHEST + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.SHOULDERS + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.NECK + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.THIGHS_LEFT + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.THIGHS_RIGHT + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.CALVES_LEFT + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.CALVES_RIGHT + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.BICEPS_LEFT + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.BICEPS_RIGHT + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.FOREARMS_LEFT + FLOAT_TYPE + COMMA_SEP +
                    Contract.BodyMeasurement.FOREARMS_RIGHT + FLOAT_TYPE + COMMA_SEP +
                    FOREIGN_KEY_CONSTRAINT + " ( " + Contract.BodyMeasurement.PROFILE_ID + " )  " +
                    "REFERENCES " + Contract.Profile.TABLE_NAME + " ( " + Contract.Profile._ID + " ) ON DELETE CASCADE " + " ) ";

    /**
     * SQLite accepts single-quoted names in the column list as identifiers. The quoted values are
     * string literals that column affinity converts: '0' and '1' become integers 0 and 1 in the
     * INTEGER columns, while TREND_LINE, declared TEXT, keeps the text '1'. _ID is left out, so
     * the row gets rowid 1 in the new empty table.
     */
    protected static final String INSERT_DEFAULT_SETTINGS = "INSERT INTO " + Contract.Settings.TABLE_NAME + "("
            + "\'" + Contract.Settings.PIN + "\'" + COMMA_SEP +
            "\'" + Contract.Settings.TREND_LINE + "\'" + COMMA_SEP +
            "\'" + Contract.Settings.LOW_WEIGHT + "\'" + COMMA_SEP +
            "\'" + Contract.Settings.INDICATOR_BARS + "\'" + COMMA_SEP +
            "\'" + Contract.Settings.WEIGHT_UNIT + "\'" + COMMA_SEP +
            "\'" + Contract.Settings.HEIGHT_UNIT + "\'" + COMMA_SEP +
            "\'" + Contract.Settings.ENERGY_UNIT + "\'" + COMMA_SEP +
            "\'" + Contract.Settings.GRAPH_UNIT_ID + "\'" + ")" + " VALUES(" +
            // PIN
            "\'" + 0 + "\'" + COMMA_SEP +
            // TREND LINE
            "\'" + 1 + "\'" + COMMA_SEP +
            // LOW WEIGHT
            "\'" + 0 + "\'" + COMMA_SEP +
            // INDICATOR BARS
            "\'" + 1 + "\'" + COMMA_SEP +
            // WEIGHT UNIT
            "\'" + 0 + "\'" + COMMA_SEP +
            // HEIGHT UNIT
            "\'" + 0 + "\'" + COMMA_SEP +
            // ENERGY UNIT
            "\'" + 0 + "\'" + COMMA_SEP +
            // GRAPH UNIT ID
            "\'" + 0 + "\'" + ")";

}
