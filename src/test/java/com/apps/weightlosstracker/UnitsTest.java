/*
 * Each test writes WEIGHT_UNIT and HEIGHT_UNIT with UpdateDatabase, saves a profile in kilos and
 * metres, opens a screen, taps wheel rows and checks the captions, then saves and reloads through
 * AppController to read the floats back. Rows 3, 7 and 9 of the profile editor hold height, start
 * weight and target weight. Weight unit 1 with height unit 1 means kilos and metres; weight unit 2
 * with height unit 0 means stones and feet.
 */
package com.apps.weightlosstracker;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.ActivityAndFragment.WeightEntry;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Equations.StoneFormat;
import com.apps.weightlosstracker.Object.Profile;

import org.junit.Test;

import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import static com.apps.weightlosstracker.ProfileTest.caption;
import static com.apps.weightlosstracker.ProfileTest.find;
import static com.apps.weightlosstracker.ProfileTest.ok;
import static com.apps.weightlosstracker.ProfileTest.open;
import static com.apps.weightlosstracker.ProfileTest.row;
import static org.junit.Assert.assertEquals;

/** Unit conversions of the profile's height/weight dialogs and of FormatString, seen in ManageProfileView rows. */
public class UnitsTest extends Harness {

    @Test
    public void kilosAndMetresDialogsPresetFromStoredValuesAndReturnThem() {
        ListView l = editProfileIn(1, 1, 1.07f, 80f);
        assertEquals("1.07 m", caption(l, 3));
        assertEquals("80.0 kg", caption(l, 7));
        assertEquals("70.0 kg", caption(l, 9));

        AlertDialog weight = row(l, 7);
        assertEquals("80.0 kg", wheelText(weight));
        // Tapping child i of a wheel moves it by i - 2 with the five rows shown: +2 whole kilos on
        // wheel 0 and +1 tenth on wheel 1 turn 80.0 into 82.1.
        wheel(weight, 0).getChildAt(4).performClick();
        wheel(weight, 1).getChildAt(3).performClick();
        assertEquals("82.1 kg", wheelText(weight));
        ok(weight);
        AlertDialog height = row(l, 3);
        assertEquals("1.07 m", wheelText(height));
        wheel(height, 1).getChildAt(1).performClick();
        ok(height);
        assertEquals("82.1 kg", caption(l, 7));
        assertEquals("1.06 m", caption(l, 3));

        Profile p = saveAndReload(l);
        // A delta of 0 means the kilo value from the dialog must reach storage with no conversion
        // drift.
        assertEquals(82.1f, p.getStart_weight(), 0);
        assertEquals(1.06f, p.getHeight(), 0);
    }

    @Test
    public void stonesAndFeetFormatStoredValuesAndStoneDialogReturnsKilos() {
        ListView l = editProfileIn(2, 0, 1.8f, 76.2f);
        // 1.8 m is 70.87 in: rounded, not truncated, in the caption and in the dialog that keeps it
        assertEquals("5 ft 11 in", caption(l, 3));
        AlertDialog height = row(l, 3);
        assertEquals("5 ft 11 in", wheelText(height));
        ok(height);
        assertEquals("5 ft 11 in", caption(l, 3));
        // 1.828799 m is 71.99996 in; rounding carries into the feet, so the result is 6 ft 0 in,
        // never 5 ft 12 in.
        assertEquals("6 ft 0 in", new FormatString().FormatHeight(1.828799f, app())); // 72.0 in
        // 76.2 kg is 167.99 lb: rounded to tenths first, the 14.0 lb carry into the stones
        assertEquals("12 st 0.0 lb", caption(l, 7));
        AlertDialog start = row(l, 7);
        assertEquals("12 st 0.0 lb", wheelText(start));
        ok(start);
        // StoneFormat gives the same carry in a compact form with no spaces and no lb.
        assertEquals("12st0.0", new StoneFormat().format(76.2));
        // The 70 kg target is 154.32 lb: 154 lb make 11 st, and 0.32 rounds to 0.3.
        assertEquals("11 st 0.3 lb", caption(l, 9));

        AlertDialog target = row(l, 9);
        assertEquals("11 st 0.3 lb", wheelText(target));
        // Child 4 of the tenths wheel adds two tenths, so 0.3 lb becomes 0.5 lb.
        wheel(target, 2).getChildAt(4).performClick();
        assertEquals("11 st 0.5 lb", wheelText(target));
        ok(target);
        assertEquals("11 st 0.5 lb", caption(l, 9));

        // 11 st + 0.5 lb = (11 + 0.5 * 0.0714286) * 6.35029 kg
        Profile p = saveAndReload(l);
        assertEquals(70.07999f, p.getTarget_weight(), 1e-4);
        // OK on the height dialog stored the rounded 71 in, so the height is now 1.8034 m rather
        // than the original 1.8.
        assertEquals(71 * 0.0254f, p.getHeight(), 1e-6);
    }

    @Test
    public void weightEntrySavesStonesAndKilosAsKilos() {
        new UpdateDatabase().updateSettings("WEIGHT_UNIT", 2);
        saveProfile("Ann", 76.2f, 60f, 1.8f, System.currentTimeMillis() - DAY, System.currentTimeMillis() + DAY);
        WeightEntry stones = start(WeightEntry.class, new Intent());
        ListAdapter rows = ((ListView) stones.findViewById(R.id.listView1)).getAdapter();
        // 76.2 kg reads with the same carry into stones, in WeightEntry's own format with no space
        // after st.
        assertEquals("12st 0.0 lb", rows.getItem(1)); // 167.99 lb
        ((WheelView) stones.findViewById(R.id.wheel0)).getChildAt(3).performClick();
        assertEquals("13st 0.0 lb", rows.getItem(1));
        stones.findViewById(R.id.save_btn1).performClick();
        float kg = AppController.getInstance().getProfile().get(0).getCurrent_weight();
        // 13 st is stored as about 82.554 kg, which the kilo screen then shows rounded as 82.6.
        assertEquals(13 * 6.35029f, kg, 1e-3);

        new UpdateDatabase().updateSettings("WEIGHT_UNIT", 1);
        // The unit change is written to settings first, and AppController is reloaded before the
        // next WeightEntry reads it.
        AppController.getInstance().loadDatabase();
        WeightEntry kilos = start(WeightEntry.class, new Intent());
        rows = ((ListView) kilos.findViewById(R.id.listView1)).getAdapter();
        assertEquals("82.6 kg", rows.getItem(1));
        ((WheelView) kilos.findViewById(R.id.wheel2)).getChildAt(3).performClick();
        kilos.findViewById(R.id.save_btn1).performClick();
        // One tenth up from the shown 82.6 is saved as exactly 82.7, not as 82.554 plus a tenth.
        assertEquals(82.7f, AppController.getInstance().getProfile().get(0).getCurrent_weight(), 0);

        // 72.96 kg reads 73.0: the whole kilos come from the same rounding as the tenth
        Profile p = AppController.getInstance().getProfile().get(0);
        p.setCurrent_weight(72.96f);
        new UpdateDatabase().updateProfile(p);
        AppController.getInstance().loadDatabase();
        kilos = start(WeightEntry.class, new Intent());
        assertEquals("73.0 kg", ((ListView) kilos.findViewById(R.id.listView1)).getAdapter().getItem(1));
        kilos.findViewById(R.id.save_btn1).performClick();
        // Saving with untouched wheels stores the shown 73.0, not the stored 72.96; a separately
        // truncated whole part would have given 72.0.
        assertEquals(73f, AppController.getInstance().getProfile().get(0).getCurrent_weight(), 0);
    }

    /** Stores the units, a profile of startKg to 70 kg of the given height, and opens it for editing. */
    private static ListView editProfileIn(int weightUnit, int heightUnit, float height, float startKg) {
        new UpdateDatabase().updateSettings("WEIGHT_UNIT", weightUnit);
        new UpdateDatabase().updateSettings("HEIGHT_UNIT", heightUnit);
        long start = new GregorianCalendar(2024, 0, 10).getTimeInMillis();
        saveProfile("Ann", startKg, 70f, height, start, start + 100 * DAY);
        return open(2).findViewById(R.id.profile_listview);
    }

    /**
     * Clicks Save on the ManageProfileView that owns the list and reloads AppController, so the
     * profile returned is the one the save wrote.
     */
    private static Profile saveAndReload(ListView list) {
        ((ManageProfileView) list.getContext()).findViewById(R.id.save_btn).performClick();
        AppController.getInstance().loadDatabase();
        return AppController.getInstance().getProfile().get(0);
    }

    private static WheelView wheel(AlertDialog dialog, int index) {
        // Takes the first WheelView in the dialog and returns its sibling at index, so a dialog's
        // wheels must share one parent, in order.
        return (WheelView) ((ViewGroup) find(dialog.getWindow().getDecorView(), WheelView.class).getParent()).getChildAt(index);
    }

    private static String wheelText(AlertDialog dialog) {
        // The value caption is child 0 of the layout two levels above the wheels; this lookup
        // breaks if the dialog layout nests differently.
        ViewGroup layout = (ViewGroup) wheel(dialog, 0).getParent().getParent();
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }
}
