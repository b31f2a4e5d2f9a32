/*
 * Tests the advanced-settings list of ManageProfileView: row 7 emails a report and row 8 resets
 * the app. Each test writes data through UpdateDatabase and the session, reloads AppController's
 * cache, clicks a row, and checks the started intent or the stored state.
 */
package com.apps.weightlosstracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.DatabaseManager;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.History;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdvancedSettingsTest extends Harness {
    /**
     * Fixed epoch millis. The expected dates below are formatted with the JVM's default zone and
     * locale, which the report text has to match.
     */
    private static final long START = 1_600_000_000_000L;

    private ManageProfileView openAndClick(int row) {
        // The "type" extra of 3 opens the list whose rows these tests click.
        ManageProfileView screen = start(ManageProfileView.class, new Intent().putExtra("type", 3));
        clickRow(screen.findViewById(R.id.profile_listview), row);
        return screen;
    }

    @Test
    public void exportViaEmailSendsTheReportWithEachMeasurementUnderItsOwnLabel() {
        // A start of 80 kg and a target of 70 kg should show as 176.4 lb and 154.3 lb (× 2.20462,
        // one decimal).
        saveProfile("Ann", 80f, 70f, 1.7f, START, START + 100 * DAY);
        History h = new History();
        h.setProfile_id(1);
        h.setCurrent_weight(78f);
        h.setCurrent_date("" + (START + 3 * DAY));
        h.setDate_time("" + (START + 3 * DAY));
        h.setComments("better");
        new UpdateDatabase().insertHistory(h);
        BodyMeasurement m = new BodyMeasurement();
        m.setProfile_id(1);
        m.setCreated_at("" + START);
        m.setCalvesRight(40f);
        m.setForearmsRight(30f);
        m.setThighsRight(60f);
        // Centimetres should show in inches to two decimals: 40 / 2.54 = 15.75, 30 / 2.54 = 11.81,
        // 60 / 2.54 = 23.62.
        new UpdateDatabase().insertBodyMeasurement(m);
        // Reloads the cache after the direct database writes so the screen sees them.
        AppController.getInstance().loadDatabase();
        // The checks below expect measurement lines, so that setting is switched on first.
        session().setBodyMeasurementStatus(true);

        ManageProfileView screen = openAndClick(7);

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Weight report of Ann from [Weight Loss Tracker]", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat time = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
        // The first history row holds the starting 80 kg with the comment "First day". Its date is
        // read back because this test never sets it.
        String firstDay = AppController.getInstance().getHistory().get(0).getCurrent_date();
        assertTrue(text, text.startsWith("Start weight: 176.4 lb; Start date: " + day.format(START) + ";\n"
                + "Target weight: 154.3 lb; Target date: " + day.format(START + 100 * DAY) + ";\n\n"
                + "176.4 lb; " + time.format(Long.parseLong(firstDay)) + "; First day\n"
                + "172.0 lb; " + time.format(START + 3 * DAY) + "; better\n"));
        // A measurement line starts with its date followed by " ; ".
        assertTrue(text, text.contains(time.format(START) + " ; "));
        assertTrue(text, text.contains("Calves (right): 15.75 in; Forearms (right): 11.81 in; Thighs (right): 23.62 in; "));
        // Biceps was never set, so unset measurements must be left out of the text.
        assertFalse(text, text.contains("Biceps"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetWipesDataAndRestoresDefaults() {
        saveProfile("Ann", 80f, 70f, 1.7f, START, START + 100 * DAY);
        // A non-default weight unit and passcode that the reset has to undo.
        new UpdateDatabase().updateSettings("WEIGHT_UNIT", 1);
        session().setPasscode(1234);
        AppController.getInstance().loadDatabase();

        ManageProfileView screen = openAndClick(8);
        // In this dialog, the negative button confirms the reset.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(screen.isFinishing());
        AppController.getInstance().loadDatabase();
        assertNull(AppController.getInstance().getProfile());
        assertEquals(0, AppController.getInstance().getSettings().getWeight_unit());
        assertEquals(1, AppController.getInstance().getSettings().getTrend_line());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "HISTORY"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "SETTINGS"));
        DatabaseManager.getInstance().closeDatabase();
        // -1 is the value for no passcode.
        assertEquals(-1, session().getPasscode());
        assertFalse(session().getHasProfile());
    }
}
