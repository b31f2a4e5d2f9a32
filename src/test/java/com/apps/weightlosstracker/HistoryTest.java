/*
 * Covers the history tab and the calendar view of readings. The shared helpers store readings the
 * way WeightEntry does, seed a profile with three rows, start MainActivity on a given tab and
 * long-press list rows; BodyMeasurementTest, CurrentDetailsTest and GraphTest reuse them. The
 * tests check the newest-first list and its long-press menu, and that deleting the newest entry
 * falls back to the next current weight. They also check the Add and Edit intents with their
 * extras, and the calendar grid, its day list and its month buttons.
 */
package com.apps.weightlosstracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.CalendarDetailsView;
import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.WeightEntry;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends Harness {

    /** Adds a weight as WeightEntry's Save does: a HISTORY row, then the profile's current weight. */
    static void weigh(Profile p, float kg, long date, String note) {
        History h = new History();
        h.setProfile_id(p.getId());
        h.setCurrent_weight(kg);
        // Both dates are stored as the millisecond value in text.
        h.setCurrent_date(date + "");
        h.setDate_time(date + "");
        h.setComments(note);
        new UpdateDatabase().insertHistory(h);
        // Only the first profile is updated, so this relies on a single stored profile, which is
        // how every test here sets up. The reload then refreshes AppController's lists.
        Profile stored = AppController.getInstance().getProfile().get(0);
        stored.setCurrent_weight(kg);
        new UpdateDatabase().updateProfile(stored);
        AppController.getInstance().loadDatabase();
    }

    /** A profile losing from 90 kg with entries of 87 kg (5 days ago) and 85 kg (1 day ago). */
    static long[] threeEntries() {
        // With the 90 kg first-day row that insertProfile adds, the profile ends with three
        // readings. The returned array holds the two added dates, older first.
        long now = System.currentTimeMillis();
        Profile p = saveProfile("Ann", 90, 80, 1.8f, now - 10 * DAY, now + 20 * DAY);
        weigh(p, 87, now - 5 * DAY, "note");
        weigh(p, 85, now - DAY, "");
        return new long[]{now - 5 * DAY, now - DAY};
    }

    static MainActivity tab(int index) {
        // The tabs used in these tests are 0 for current details, 1 for history and 2 for graph.
        MainActivity main = start(MainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        idle();
        return main;
    }

    static AlertDialog longPress(ListView list, int pos) {
        // Calls the long-press listener directly, passing the position as the id too, and returns
        // the menu dialog it shows.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
        return latestAlert();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String weightAt(ListView list, int pos) {
        return text(list.getAdapter().getView(pos, null, list), R.id.history_weight);
    }

    @Test
    public void listIsNewestFirstAndDeletingTheNewestFallsBackToTheNextWeight() {
        threeEntries();
        MainActivity main = tab(1);
        ListView list = main.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // The list is newest first: 85 kg, 87 kg and the 90 kg first-day row, which at ×2.2046
        // show as 187.4, 191.8 and 198.4 lb.
        assertEquals("187.4 lb", weightAt(list, 0));
        assertEquals("191.8 lb", weightAt(list, 1));
        assertEquals("198.4 lb", weightAt(list, 2));

        AlertDialog menu = longPress(list, 0);
        assertEquals("[Edit, Add, Delete, Cancel]", Arrays.toString(shadowOf(menu).getItems()));
        // Item 2 is Delete, and the negative button of its confirmation performs the deletion.
        shadowOf(menu).clickOnItem(2);
        idle();
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        AppController.getInstance().loadDatabase();
        assertEquals(2, AppController.getInstance().getHistory().size());
        // With the 85 kg row gone, the profile's current weight falls back to the next newest
        // reading, 87 kg.
        assertEquals(87, AppController.getInstance().getProfile().get(0).getCurrent_weight(), 0);
        // The list is looked up again so the check reads the view shown after the deletion.
        list = main.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("191.8 lb", weightAt(list, 0));
    }

    @Test
    public void oldestRowOnlyOffersAddAndEditCarriesTheEntry() {
        long[] dates = threeEntries();
        ListView list = tab(1).findViewById(R.id.list);

        AlertDialog menu = longPress(list, 2);
        // The oldest row, the first-day entry, offers only Add and Cancel, so it cannot be edited
        // or deleted from here.
        assertEquals("[Add, Cancel]", Arrays.toString(shadowOf(menu).getItems()));
        shadowOf(menu).clickOnItem(0);
        idle();
        Intent add = nextStarted();
        assertEquals(WeightEntry.class.getName(), add.getComponent().getClassName());
        // Add starts WeightEntry with the history_type_add flag set.
        assertTrue(add.getBooleanExtra("history_type_add", false));

        shadowOf(longPress(list, 1)).clickOnItem(0);
        idle();
        // Edit passes the row in a bundle holding its list position, id, weight, timestamp string
        // and comment. Here that is history index 1, the 87 kg reading.
        Bundle edit = nextStarted().getBundleExtra("history_bdl");
        History older = AppController.getInstance().getHistory().get(1);
        assertEquals(1, edit.getInt("history_position"));
        assertEquals(older.getId(), edit.getInt("history_id"));
        assertEquals(87, edit.getFloat("history_current_weight"), 0);
        assertEquals(dates[0] + "", edit.getString("history_timestamp"));
        assertEquals("note", edit.getString("history_comment"));
    }

    @Test
    public void calendarShowsMonthWeightsAndTappedDayListsItsEntries() {
        Calendar today = Calendar.getInstance();
        Calendar other = (Calendar) today.clone();
        // This is day 1 of the month, or day 2 when today is the 1st, so the two readings fall on
        // different days of the same month.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        Profile p = saveProfile("Ann", 90, 80, 1.8f, today.getTimeInMillis() - 70 * DAY, today.getTimeInMillis() + 20 * DAY);
        weigh(p, 87, other.getTimeInMillis(), "other day");
        weigh(p, 85, today.getTimeInMillis(), "today");
        tab(1).findViewById(R.id.month_btn).performClick();
        Intent open = nextStarted();
        assertEquals(CalendarDetailsView.class.getName(), open.getComponent().getClassName());

        CalendarDetailsView cal = start(CalendarDetailsView.class, open);
        GridView grid = cal.findViewById(R.id.gridView1);
        ListView entries = cal.findViewById(R.id.listView1);
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Grid cells begin on Sunday: a day's cell is its day of month plus the DAY_OF_WEEK of the
        // 1st, less 2. If the 1st is a Wednesday (4), the offset is 2 and day 1 sits in cell 3.
        int offset = first.get(Calendar.DAY_OF_WEEK) - 2;
        int todayCell = today.get(Calendar.DAY_OF_MONTH) + offset;
        int otherCell = other.get(Calendar.DAY_OF_MONTH) + offset;
        assertEquals("187.4 lb", text(grid.getAdapter().getView(todayCell, null, grid), R.id.text2));
        assertEquals("191.8 lb", text(grid.getAdapter().getView(otherCell, null, grid), R.id.text2));
        // The list below the grid starts on today and shows its single reading.
        assertEquals(1, entries.getAdapter().getCount());
        assertEquals("187.4 lb", text(entries.getAdapter().getView(0, null, entries), R.id.list_item_title));

        // Tapping the other day's cell fills the list with that day's reading and its comment.
        grid.performItemClick(grid.getChildAt(otherCell), otherCell, otherCell);
        assertEquals(1, entries.getAdapter().getCount());
        View row = entries.getAdapter().getView(0, null, entries);
        assertEquals("191.8 lb", text(row, R.id.list_item_title));
        assertEquals("other day", text(row, R.id.list_complex_caption));

        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
        TextView name = cal.findViewById(R.id.Month_name);
        assertEquals(month.format(today.getTime()), name.getText().toString());
        // Stepping to the previous month shows its name and an empty list, since no readings fall
        // there.
        cal.findViewById(R.id.left_btn).performClick();
        first.add(Calendar.MONTH, -1);
        assertEquals(month.format(first.getTime()), name.getText().toString());
        assertEquals(0, entries.getAdapter().getCount());
        cal.findViewById(R.id.right_btn).performClick();
        cal.findViewById(R.id.right_btn).performClick();
        first.add(Calendar.MONTH, 2);
        assertEquals(month.format(first.getTime()), name.getText().toString());
        // button0 returns to the current month and lists today's entry again.
        cal.findViewById(R.id.button0).performClick();
        assertEquals(month.format(today.getTime()), name.getText().toString());
        assertEquals("187.4 lb", text(entries.getAdapter().getView(0, null, entries), R.id.list_item_title));
    }
}
