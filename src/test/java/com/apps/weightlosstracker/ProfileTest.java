/*
 * Exercises the profile editor and the settings tab. Tests open ManageProfileView in create mode
 * (type 1) or edit mode (type 2) and set each list row through its dialog with the row, ok, date
 * and choose helpers. They then reload AppController from the database and check the stored
 * values, which are in metres and kilograms. Other tests move the settings wheel to switch the
 * handled profile, and store units with the radio buttons, checking FormatString output. find and
 * dragUpOneRow walk view trees and synthesise touches, because the dialog fields and the wheel are
 * reached only through their views.
 */
package com.apps.weightlosstracker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.DatabaseManager;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends Harness {

    @Test
    public void createProfileThroughEveryRowDialogAndSave() {
        ManageProfileView a = open(1);
        ListView l = a.findViewById(R.id.profile_listview);
        // The 14 rows are three disabled headers, at 0, 6 and 11, and the 11 editable rows listed
        // in rows below. Clicking a header opens no dialog.
        assertEquals(14, l.getAdapter().getCount());
        for (int header : new int[]{0, 6, 11}) {
            assertFalse(l.getAdapter().isEnabled(header));
            clickRow(l, header);
        }
        assertNull(latestAlert());

        AlertDialog name = row(l, 1);
        // The name field is taken as the first EditText in the dialog's view tree.
        find(name.getWindow().getDecorView(), EditText.class).setText("Ann");
        ok(name);
        // Months are zero-based, so 3 is April, shown as "Apr 15, 1990".
        date(l, 2, 1990, 3, 15);
        // Accepting the height unchanged keeps the shown 5 ft 05 in, which is 65 in and is stored
        // as 65 × 0.0254 = 1.651 m.
        ok(row(l, 3));
        choose(l, 4, 1);
        choose(l, 5, 2);
        ok(row(l, 7));
        date(l, 8, 2024, 0, 10);
        AlertDialog target = row(l, 9);
        // Clicking the wheel's first visible child changes the shown target to 173.5 lb.
        find(target.getWindow().getDecorView(), WheelView.class).getChildAt(0).performClick();
        ok(target);
        choose(l, 12, 3);
        choose(l, 13, 4);
        int[] rows = {1, 2, 3, 4, 5, 7, 8, 9, 10, 12, 13};
        // Row 10, the target date, is still empty, which is why the first save below is refused.
        String[] shown = {"Ann", "Apr 15, 1990", "5 ft 05 in", "Female", "Large", "175.5 lb", "Jan 10, 2024",
                "173.5 lb", "", "Very active", "Peach"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], caption(l, rows[i]));
        }

        a.findViewById(R.id.save_btn).performClick();
        // An incomplete profile gives a toast, writes no profile and leaves the screen open.
        assertEquals(a.getString(R.string.incomplete_profile_message), ShadowToast.getTextOfLatestToast());
        assertNull(AppController.getInstance().getProfile());
        assertFalse(a.isFinishing());

        date(l, 10, 2024, 5, 30);
        assertEquals("Jun 30, 2024", caption(l, 10));
        a.findViewById(R.id.save_btn).performClick();
        assertTrue(a.isFinishing());
        assertTrue(session().getHasProfile());

        // The cached lists are reloaded from the database, so the getters return what the save
        // wrote.
        AppController.getInstance().loadDatabase();
        Profile p = AppController.getInstance().getProfile().get(0);
        assertEquals("Ann", p.getName());
        assertEquals(new GregorianCalendar(1990, 3, 15).getTimeInMillis(), p.getDate_of_birth());
        assertEquals(65 * 0.0254, p.getHeight(), 1e-5);
        assertEquals(1, p.getGender());
        assertEquals(2, p.getBody_frame());
        // Weights are stored in kilograms: 175.5 lb × 0.453592 = 79.605 kg.
        assertEquals(175.5 * 0.453592, p.getStart_weight(), 1e-4);
        assertEquals(175.5 * 0.453592, p.getCurrent_weight(), 1e-4);
        assertEquals(new GregorianCalendar(2024, 0, 10).getTimeInMillis(), p.getStart_date());
        assertEquals(173.5 * 0.453592, p.getTarget_weight(), 1e-4);
        assertEquals(new GregorianCalendar(2024, 5, 30).getTimeInMillis(), p.getTarget_date());
        assertEquals(3, p.getLifestyle());
        assertEquals(4, p.getTheme_color());
        // Saving a new profile also writes exactly one history entry, holding the start weight and
        // the first-day comment.
        assertEquals(1, AppController.getInstance().getHistory().size());
        History first = AppController.getInstance().getHistory().get(0);
        assertEquals(p.getId(), first.getProfile_id());
        assertEquals(p.getStart_weight(), first.getCurrent_weight(), 0);
        assertEquals(a.getString(R.string.first_day_history_comment), first.getComments());
    }

    @Test
    public void editShowsStoredValuesSavesNewNameAndFooterDeletesProfileWithHistory() {
        long start = new GregorianCalendar(2024, 0, 10).getTimeInMillis();
        // 80 kg appears as 176.4 lb (80 / 0.453592 = 176.37) and 70 kg as 154.3 lb, so the third
        // value is the target weight.
        saveProfile("Ann", 80f, 70f, 1.7f, start, start + 100 * DAY);
        ManageProfileView a = open(2);
        ListView l = a.findViewById(R.id.profile_listview);
        assertEquals("Edit profile", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Ann", caption(l, 1));
        assertEquals("5 ft 7 in", caption(l, 3)); // 1.7 m is 66.93 in
        assertEquals("176.4 lb", caption(l, 7));
        assertEquals("Jan 10, 2024", caption(l, 8));
        assertEquals("154.3 lb", caption(l, 9));

        AlertDialog name = row(l, 1);
        EditText field = find(name.getWindow().getDecorView(), EditText.class);
        assertEquals("Ann", field.getText().toString());
        // The surrounding spaces are trimmed, so the saved name is "Bea".
        field.setText("  Bea ");
        ok(name);
        a.findViewById(R.id.save_btn).performClick();
        assertTrue(a.isFinishing());
        AppController.getInstance().loadDatabase();
        Profile p = AppController.getInstance().getProfile().get(0);
        assertEquals("Bea", p.getName());
        // Editing only the name leaves the stored weights exactly at 80 kg.
        assertEquals(80f, p.getStart_weight(), 0);
        assertEquals(80f, p.getCurrent_weight(), 0);

        a = open(2);
        l = a.findViewById(R.id.profile_listview);
        // The last adapter position builds the footer, whose click asks for confirmation before
        // deleting.
        View footer = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
        assertEquals(R.id.footer, footer.getId());
        footer.performClick();
        idle();
        // Confirming removes the profile, clears hasProfile and deletes its history rows; HISTORY
        // is counted directly in the database to check the rows.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertNull(AppController.getInstance().getProfile());
        assertFalse(session().getHasProfile());
        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseManager.getInstance().openDatabase(), "HISTORY"));
        // Pairs with the openDatabase call used for the count.
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void profileWheelSwitchesHandledProfileAndCurrentDetailsFollows() {
        long start = new GregorianCalendar(2024, 0, 10).getTimeInMillis();
        saveProfile("Ann", 80f, 70f, 1.7f, start, start + 100 * DAY);
        saveProfile("Bob", 90f, 75f, 1.8f, start, start + 100 * DAY);
        MainActivity m = start(MainActivity.class, null);
        TabHost tabs = m.findViewById(android.R.id.tabhost);
        // The tab is clicked through its widget view rather than set with setCurrentTab.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        View settings = tab(m, R.string.tabname_settings).getView();
        TextView current = settings.findViewById(R.id.profile_name_tv);
        assertEquals("Ann", current.getText().toString());

        WheelView wheel = settings.findViewById(R.id.profiles);
        // Dragging one row up selects the second profile; the session's handled id becomes 1 and
        // the name label follows.
        dragUpOneRow(wheel);
        assertEquals("Ann", ((TextView) wheel.getChildAt(0)).getText().toString());
        assertEquals("Bob", ((TextView) wheel.getChildAt(1)).getText().toString());
        assertEquals(1, session().getHandlingId());
        assertEquals("Bob", current.getText().toString());

        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        // Current details holds its pages in a child fragment manager, and the page with a visible
        // menu is taken as the one on screen.
        Fragment shown = null;
        for (Fragment page : tab(m, R.string.tabname_current_details).getChildFragmentManager().getFragments()) {
            if (page.isMenuVisible()) shown = page;
        }
        assertEquals("Bob", ((TextView) shown.getView().findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void unitRadiosStoreSettingsAndChangeFormattedValues() {
        MainActivity m = start(MainActivity.class, null);
        View settings = tab(m, R.string.tabname_settings).getView();
        // Each radio button stores its unit as soon as it is clicked. Afterwards FormatString
        // prints kilograms and metres.
        settings.findViewById(R.id.button_kilos).performClick();
        settings.findViewById(R.id.button_meters).performClick();
        settings.findViewById(R.id.button_joules).performClick();

        AppController.getInstance().loadDatabase();
        Settings s = AppController.getInstance().getSettings();
        assertEquals(1, s.getWeight_unit());
        assertEquals(1, s.getHeight_unit());
        assertEquals(1, s.getEnergy_unit());
        // Weight is formatted with one decimal and height with two, each followed by its unit.
        assertEquals("70.0 kg", new FormatString().FormatWeight(70f, app()));
        assertEquals("1.80 m", new FormatString().FormatHeight(1.8f, app()));
    }

    /**
     * Type 1 creates a profile and type 2 edits one; LockScreenTest uses type 3 for the advanced
     * list.
     */
    static ManageProfileView open(int type) {
        return start(ManageProfileView.class, new Intent().putExtra("type", type));
    }

    /**
     * Returns the most recent alert, which is null when the click opened none.
     */
    static AlertDialog row(ListView list, int position) {
        clickRow(list, position);
        return latestAlert();
    }

    /**
     * Confirms by pressing the negative button, the slot where these row dialogs put the action
     * that applies the value, as the saved values show.
     */
    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * The month m is zero-based. Unlike ok, this confirms with the positive button of the date
     * picker.
     */
    private static void date(ListView list, int position, int y, int m, int d) {
        DatePickerDialog dialog = (DatePickerDialog) row(list, position);
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Picks entry item of the list dialog that the row opens.
     */
    private static void choose(ListView list, int position, int item) {
        shadowOf(row(list, position)).clickOnItem(item);
        idle();
    }

    static String caption(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.list_complex_caption)).getText().toString();
    }

    /**
     * Searches depth first, root first, and returns the first view of the given type; returns null
     * when none is found.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Tab fragments are tagged with their tab name string, so the lookup goes by that resource.
     */
    private static Fragment tab(FragmentActivity activity, int name) {
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getString(name));
    }

    /**
     * Touches down 1.5 rows from the top and moves up one row height. With 40 px rows, for
     * example, the touch goes from y 60 to y 20, which scrolls the wheel one item. The row height
     * is read from the item's layout params, so it must be a fixed pixel value.
     */
    private static void dragUpOneRow(WheelView wheel) {
        float row = wheel.getChildAt(0).getLayoutParams().height;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1.5f * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 0.5f * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 0.5f * row, 0));
        idle();
    }
}
