/*
 * Holds app-wide state: a static self-reference set when the application is created, plus
 * in-memory copies of settings, profiles, weight history and body measurements. loadDatabase fills
 * these from SQLite through DatabaseManager, and other classes then read them through
 * getInstance() and the getters, as BodyMeasurementAdapter does for the height unit. Until
 * loadDatabase runs, every getter returns null. After it runs with no profile row, the three lists
 * are null rather than empty, so callers must check for null. The setters only swap in-memory
 * references; nothing here writes back to the database.
 */
package com.apps.weightlosstracker.Application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.apps.weightlosstracker.Database.DatabaseHelper;
import com.apps.weightlosstracker.Database.DatabaseManager;
import com.apps.weightlosstracker.Database.Query;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;

import java.util.ArrayList;
import java.util.Locale;

public class AppController extends Application
{
	/**
	 * Set in onCreate; getInstance returns null if called before the application has been created.
	 */
	private static AppController mInstance;
	
	private Settings settings;
	private ArrayList<Profile> profile;
	private ArrayList<History> history;
	private ArrayList<BodyMeasurement> bodyMeasurements;
	
	@Override
    public void onCreate() 
    {
        super.onCreate();
        // Sets English on the application's resources at start-up, so strings resolved through
        // them come from the English resources.
        setLocale(getApplicationContext(),"en");
        mInstance = this;
    }
	
	public void setLocale(Context applicationContext, String lang) 
	{
		Resources res = applicationContext.getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

	/**
	 * synchronized guards only the read of the static field, which onCreate sets.
	 */
	public static synchronized AppController getInstance() 
    {
        return mInstance;
    }
	
	/**
	 * Must run before the getters are used; each call rebuilds all four fields from scratch and
	 * replaces any earlier lists.
	 */
	public void loadDatabase()
	{
		initDatabase();
		// One open connection serves every query below and is released at the end through
		// DatabaseManager.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		settings = new Settings();
		profile = new ArrayList<Profile>();
		history = new ArrayList<History>();
		bodyMeasurements = new ArrayList<BodyMeasurement>();
		
		Cursor settingsCursor = db.rawQuery(Query.select_all_from_settings, null);
		settingsCursor.moveToFirst();
		// Column 0 is skipped and columns 1 to 8 map by position to the settings fields. With
		// several rows the last row's values remain, and with none the object keeps what a new
		// Settings() holds.
		for(int i=0;i<settingsCursor.getCount();i++)
		{
			settings.setPin(settingsCursor.getInt(1));
			settings.setTrend_line(settingsCursor.getInt(2));
			settings.setLow_weight(settingsCursor.getInt(3));
			settings.setIndicator_bars(settingsCursor.getInt(4));
			settings.setWeight_unit(settingsCursor.getInt(5));
			settings.setHeight_unit(settingsCursor.getInt(6));
			settings.setEnergy_unit(settingsCursor.getInt(7));
			settings.setGraph_view_id(settingsCursor.getInt(8));
	
			settingsCursor.moveToNext();
		}
		settingsCursor.close();
		
		Cursor profileCursor = db.rawQuery(Query.select_all_from_profile,null);
		// With no profile, history and body measurements are not queried at all and all three
		// lists become null.
		if(profileCursor.getCount() < 1)
		{
			profile = null;
			history = null;
			bodyMeasurements = null;
				
		}
		else
		{
			profileCursor.moveToFirst();
			for(int i=0;i<profileCursor.getCount();i++)
			{
				// Profile and history columns are read by position, so these indexes depend on the
				// column order the select-all queries return.
				Profile temp_profile = new Profile();
				temp_profile.setId(profileCursor.getInt(0));
				temp_profile.setName(profileCursor.getString(1));
				// Dates are stored as numeric strings and parsed to long; a null or non-numeric
				// value throws and stops the load.
				temp_profile.setDate_of_birth(Long.parseLong(profileCursor.getString(2)));
				temp_profile.setHeight(profileCursor.getFloat(3));
				temp_profile.setGender(profileCursor.getInt(4));
				temp_profile.setBody_frame(profileCursor.getInt(5));
				temp_profile.setStart_weight(profileCursor.getFloat(6));
				temp_profile.setStart_date(Long.parseLong(profileCursor.getString(7)));
				temp_profile.setTarget_weight(profileCursor.getFloat(8));
				temp_profile.setTarget_date(Long.parseLong(profileCursor.getString(9)));
				temp_profile.setLifestyle(profileCursor.getInt(10));
				temp_profile.setTheme_color(profileCursor.getInt(11));
				temp_profile.setCurrent_weight(profileCursor.getFloat(12));
				
				profile.add(temp_profile);
				profileCursor.moveToNext();
			}
			
			Cursor historyCursor = db.rawQuery(Query.select_all_from_history,null);
			historyCursor.moveToFirst();
			for(int i=0;i<historyCursor.getCount();i++)
			{
				History temp_history = new History();
				temp_history.setId(historyCursor.getInt(0));
				temp_history.setProfile_id(historyCursor.getInt(1));
				temp_history.setCurrent_weight(historyCursor.getFloat(2));
				temp_history.setCurrent_date(historyCursor.getString(3));
				temp_history.setComments(historyCursor.getString(4));
				temp_history.setStatus(historyCursor.getInt(5));
				temp_history.setDate_time(historyCursor.getString(6));
				
				history.add(temp_history);
				historyCursor.moveToNext();
			}
			historyCursor.close();
			
			Cursor measurementCursor = db.rawQuery(Query.select_all_from_body_measurement,null);
			measurementCursor.moveToFirst();
			for(int i=0;i<measurementCursor.getCount();i++)
			{
				BodyMeasurement body_measurement = new BodyMeasurement();
				// Body measurements are read by column name instead, so they do not depend on
				// column order; getColumnIndex returns -1 for a name the result lacks.
				body_measurement.setId(measurementCursor.getInt(measurementCursor.getColumnIndex("_id")));
				body_measurement.setProfile_id(measurementCursor.getInt(measurementCursor.getColumnIndex("PROFILE_ID")));
				// DATE_TIME becomes created_at, which BodyMeasurementAdapter later parses as
				// milliseconds.
				body_measurement.setCreated_at(measurementCursor.getString(measurementCursor.getColumnIndex("DATE_TIME")));
				body_measurement.setNotes(measurementCursor.getString(measurementCursor.getColumnIndex("NOTES")));
				
				body_measurement.setWaist(measurementCursor.getFloat(measurementCursor.getColumnIndex("WAIST")));
				body_measurement.setHips(measurementCursor.getFloat(measurementCursor.getColumnIndex("HIPS")));
				body_measurement.setChest(measurementCursor.getFloat(measurementCursor.getColumnIndex("CHEST")));
				body_measurement.setShoulders(measurementCursor.getFloat(measurementCursor.getColumnIndex("SHOULDERS")));
				body_measurement.setNeck(measurementCursor.getFloat(measurementCursor.getColumnIndex("NECK")));
				body_measurement.setThighsLeft(measurementCursor.getFloat(measurementCursor.getColumnIndex("THIGHS_LEFT")));
				body_measurement.setThighsRight(measurementCursor.getFloat(measurementCursor.getColumnIndex("THIGHS_RIGHT")));
				body_measurement.setCalvesLeft(measurementCursor.getFloat(measurementCursor.getColumnIndex("CALVES_LEFT")));
				body_measurement.setCalvesRight(measurementCursor.getFloat(measurementCursor.getColumnIndex("CALVES_RIGHT")));
				body_measurement.setBicepsLeft(measurementCursor.getFloat(measurementCursor.getColumnIndex("BICEPS_LEFT")));
				body_measurement.setBicepsRight(measurementCursor.getFloat(measurementCursor.getColumnIndex("BICEPS_RIGHT")));
				body_measurement.setForearmsLeft(measurementCursor.getFloat(measurementCursor.getColumnIndex("FOREARMS_LEFT")));
				body_measurement.setForearmsRight(measurementCursor.getFloat(measurementCursor.getColumnIndex("FOREARMS_RIGHT")));
				
				bodyMeasurements.add(body_measurement);
				measurementCursor.moveToNext();
			}
			measurementCursor.close();
			
		}
		// The profile cursor is closed here, after both branches, and the database is released
		// last so no open cursor outlives it.
		profileCursor.close();
		DatabaseManager.getInstance().closeDatabase();
	}

	private void initDatabase() 
	{
		// Registers a new DatabaseHelper with DatabaseManager; loadDatabase calls this each time
		// before opening the database.
		DatabaseManager.initializeInstance(new DatabaseHelper(getApplicationContext()));
	}

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public ArrayList<Profile> getProfile() {
		return profile;
	}

	public void setProfile(ArrayList<Profile> profile) {
		this.profile = profile;
	}

	public ArrayList<History> getHistory() {
		return history;
	}

	public void setHistory(ArrayList<History> history) {
		this.history = history;
	}

	public ArrayList<BodyMeasurement> getBodyMeasurements() {
		return bodyMeasurements;
	}

	public void setBodyMeasurements(ArrayList<BodyMeasurement> bodyMeasurements) {
		this.bodyMeasurements = bodyMeasurements;
	}
}
