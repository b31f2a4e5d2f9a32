/*
 * Walks one weight entry through WeightEntry and into storage. The four-row list shows the weight,
 * today's date and an empty note; two wheels, a date dialog and a notes dialog change them, and
 * Save starts MainActivity with the from_weight_entry extra. After a reload, the last of two
 * History records holds the entry in kilos with its note and day, and the profile's current weight
 * equals it.
 */
package com.apps.weightlosstracker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.WeightEntry;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Object.History;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeightEntryTest extends Harness {

    @Test
    public void saveAddsTheEnteredWeightDateAndNoteAndUpdatesTheCurrentWeight() {
        long now = System.currentTimeMillis();
        saveProfile("Ann", 90, 80, 1.8f, now - 10 * DAY, now + 20 * DAY);
        WeightEntry entry = start(WeightEntry.class, new Intent());
        ListView list = entry.findViewById(R.id.listView1);
        ListAdapter rows = list.getAdapter();
        assertEquals(4, rows.getCount());
        // 90 kg is shown in pounds: 90 / 0.453592 = 198.42, rounded to a tenth.
        assertEquals("198.4 lb", rows.getItem(1));
        SimpleDateFormat day = new SimpleDateFormat("MMM dd, yyyy");
        assertTrue(((String) rows.getItem(2)).startsWith(day.format(now) + ", "));
        assertEquals("", rows.getItem(3));

        ((WheelView) entry.findViewById(R.id.wheel1)).getChildAt(1).performClick();
        ((WheelView) entry.findViewById(R.id.wheel2)).getChildAt(4).performClick();
        // Child 1 of wheel 1 takes one pound off and child 4 of wheel 2 adds two tenths, so 198.4
        // becomes 197.6.
        assertEquals("197.6 lb", rows.getItem(1));

        clickRow(list, 2);
        Dialog date = ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.Button02).performClick();
        assertTrue(((String) rows.getItem(2)).startsWith(day.format(yesterday.getTime()) + ", "));

        clickRow(list, 3);
        AlertDialog notes = latestAlert();
        ((EditText) shadowOf(notes).getView()).setText("after run");
        // The note is committed by the dialog's negative button, and idle runs its handling before
        // row 3 is read.
        notes.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("after run", rows.getItem(3));

        entry.findViewById(R.id.save_btn1).performClick();
        idle();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("from_weight_entry"));

        AppController.getInstance().loadDatabase();
        assertEquals(2, AppController.getInstance().getHistory().size());
        History saved = AppController.getInstance().getHistory().get(1);
        // The weight is stored in kilos: 197.6 lb * 0.453592 = 89.630 kg.
        assertEquals(197.6f * 0.453592f, saved.getCurrent_weight(), 1e-4);
        assertEquals("after run", saved.getComments());
        // The date is kept as a millisecond string, and only the day is compared because the
        // picker sets no time of day.
        assertEquals(day.format(yesterday.getTime()), day.format(Long.parseLong(saved.getCurrent_date())));
        assertEquals(saved.getCurrent_weight(), AppController.getInstance().getProfile().get(0).getCurrent_weight(), 0);
    }
}
