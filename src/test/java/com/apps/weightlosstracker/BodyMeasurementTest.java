/*
 * Drives body measurement tracking end to end through the real activities. It switches the feature
 * on in ManageProfileView, records a waist value in BodyMeasurementEntry, then checks the stored
 * row, its history-tab entry and grid, and the edit and delete actions on that entry. Each step
 * feeds the next, because the history list and its long-press menu only have a row once Save has
 * written one.
 */
package com.apps.weightlosstracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.BodyMeasurementEntry;
import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.Profile;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BodyMeasurementTest extends Harness {

    /**
     * Rows of these lists are backed by maps with the shown text under the "caption" key, so a
     * row's value is read from the adapter without building its view.
     */
    private static String caption(ListView list, int pos) {
        return (String) ((Map<?, ?>) list.getAdapter().getItem(pos)).get("caption");
    }

    @Test
    public void switchedOnMeasurementIsSavedListedWithItsGridEditedAndDeleted() {
        long now = System.currentTimeMillis();
        Profile p = saveProfile("Ann", 90, 80, 1.8f, now - 10 * DAY, now + 20 * DAY);
        ManageProfileView advanced = start(ManageProfileView.class, new Intent().putExtra("type", 3));
        ListView options = advanced.findViewById(R.id.profile_listview);
        clickRow(options, 4);
        // Row 4 opens a choice dialog, and picking item 1 turns the feature on; both the stored
        // session flag and the row caption then show it.
        shadowOf(latestAlert()).clickOnItem(1);
        idle();
        assertTrue(session().getBodyMeasurementStatus());
        assertEquals("On", caption(options, 4));

        BodyMeasurementEntry entry = start(BodyMeasurementEntry.class, new Intent());
        ListView rows = entry.findViewById(R.id.body_measurement_list);
        clickRow(rows, 15);
        AlertDialog wheels = latestAlert();
        assertEquals("Waist", shadowOf(wheels).getTitle().toString());
        // The negative button accepts the wheels' current value, as the row caption afterwards
        // shows.
        wheels.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The wheels start at 5.05 in, stored as 12.83 cm.
        assertEquals("5.05 in", caption(rows, 15));
        // Save stores the entry and closes the screen. Fields never set, such as chest, are stored
        // as 0.
        entry.findViewById(R.id.save_btn1).performClick();
        assertTrue(entry.isFinishing());
        assertEquals(1, AppController.getInstance().getBodyMeasurements().size());
        BodyMeasurement saved = AppController.getInstance().getBodyMeasurements().get(0);
        assertEquals(p.getId(), saved.getProfile_id());
        assertEquals(12.83f, saved.getWaist(), 0);
        assertEquals(0, saved.getChest(), 0);

        ListView history = HistoryTest.tab(1).findViewById(R.id.body_measurement_history_list);
        assertEquals(1, history.getAdapter().getCount());
        // A history row holds a grid with one cell per measurement that has a value, so a waist
        // alone gives one cell.
        View row = history.getAdapter().getView(0, null, history);
        GridView grid = row.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Waist: 5.05\"", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());

        // Long-press menu item 0 opens the entry again for editing and passes the stored
        // measurement as a parcelable extra.
        shadowOf(HistoryTest.longPress(history, 0)).clickOnItem(0);
        idle();
        Intent edit = nextStarted();
        assertEquals(BodyMeasurementEntry.class.getName(), edit.getComponent().getClassName());
        BodyMeasurement carried = edit.getParcelableExtra("body_measurement");
        assertEquals(saved.getId(), carried.getId());
        assertEquals(12.83f, carried.getWaist(), 0);

        // Menu item 2 asks for confirmation, and its negative button deletes. Reloading then shows
        // the table empty.
        shadowOf(HistoryTest.longPress(history, 0)).clickOnItem(2);
        idle();
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AppController.getInstance().loadDatabase();
        assertEquals(0, AppController.getInstance().getBodyMeasurements().size());
    }
}
