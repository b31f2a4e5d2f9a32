/*
 * Drives the passcode lock screen on Robolectric through the Harness helpers. With a stored
 * passcode, MainActivity is redirected to LockScreen. A wrong or empty code is refused with a
 * toast and the screen stays open. The advanced settings list turns the pin lock on, changes it
 * and turns it off. A started activity is checked as the next recorded intent, and the test then
 * starts it itself with that intent, so each step runs in a fixed order.
 */
package com.apps.weightlosstracker;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.LockScreen;
import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenTest extends Harness {

    /**
     * Types the code and presses OK, then idles so the toast, result or intent posted by the click
     * exists before the caller asserts.
     */
    private static void enter(Activity lock, String code) {
        ((EditText) lock.findViewById(R.id.passcode_et)).setText(code);
        lock.findViewById(R.id.passcode_ok_btn).performClick();
        idle();
    }

    /**
     * Builds a fresh row view from the adapter rather than a laid-out child, then reads its
     * caption text, such as "On" or "Off" for the pin lock row.
     */
    private static String caption(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.list_complex_caption)).getText().toString();
    }

    @Test
    public void savedPasscodeIsAskedAtStartAndRightCodeOpensTheTabs() {
        session().setPasscode(1234);
        // another app's intent with the extra set still meets the lock screen
        start(MainActivity.class, new Intent().putExtra("from_weight_entry", true));
        // Reading this intent removes it, so the next nextStarted call sees only what the plain
        // start below records.
        assertEquals(LockScreen.class.getName(), nextStarted().getComponent().getClassName());
        start(MainActivity.class, null);
        Intent ask = nextStarted();
        assertEquals(LockScreen.class.getName(), ask.getComponent().getClassName());
        // Startup asks in mode 2 and passes the stored code along; this test later shows that mode
        // accepting 1234 and rejecting 4321.
        assertEquals(2, ask.getIntExtra("ScreenType", 0));
        assertEquals(1234, ask.getIntExtra("AppPasscode", 0));
        // The mask keeps any other flags out of the comparison; both flags together put the lock
        // screen in a fresh task with nothing behind it.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, ask.getFlags() & clear);

        LockScreen lock = start(LockScreen.class, ask);
        enter(lock, "4321");
        assertEquals("Wrong passcode.", ShadowToast.getTextOfLatestToast());
        // A wrong code empties the field, keeps the screen open and starts nothing.
        assertEquals("", ((EditText) lock.findViewById(R.id.passcode_et)).getText().toString());
        assertFalse(lock.isFinishing());
        assertNull(nextStarted());

        enter(lock, "1234");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra is added by the lock screen, since the ask intent came from a start with no
        // intent at all.
        assertTrue(main.hasExtra("from_weight_entry"));
        assertTrue(lock.isFinishing());

        // Starting MainActivity with this exact intent starts nothing more. The foreign intent at
        // the top of the test carried the same extra and still met the lock, so the extra alone is
        // not what lets it through.
        start(MainActivity.class, main);
        assertNull(nextStarted());
    }

    @Test
    public void emptyPasscodeIsRefused() {
        LockScreen lock = start(LockScreen.class,
                new Intent().putExtra("ScreenType", 2).putExtra("AppPasscode", 1234));
        enter(lock, "");
        // An empty entry gets its own message, not the wrong-code one.
        assertEquals("Please enter a passcode.", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void advancedSettingsTurnPinLockOnChangeItAndTurnItOff() {
        // Type 3 opens the advanced list; here row 1 holds the pin lock switch and row 2 the
        // change-passcode action.
        ManageProfileView settings = start(ManageProfileView.class, new Intent().putExtra("type", 3));
        ListView list = settings.findViewById(R.id.profile_listview);
        assertEquals("Off", caption(list, 1));

        clickRow(list, 2);
        assertEquals("Turn the pin lock on first.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        clickRow(list, 1);
        // In this dialog item 1 switches the lock on and item 0, used at the end of the test,
        // switches it off.
        shadowOf(latestAlert()).clickOnItem(1);
        idle();
        assertEquals(50, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        Intent set = nextStarted();
        assertEquals(LockScreen.class.getName(), set.getComponent().getClassName());
        assertEquals(1, set.getIntExtra("ScreenType", 0));

        // Mode 1 stores whatever is typed as the new passcode, with no comparison, and returns
        // RESULT_OK.
        LockScreen lock = start(LockScreen.class, new Intent(set));
        enter(lock, "4321");
        assertEquals(4321, session().getPasscode());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
        // The lock screen's result is handed to settings by hand with receiveResult; only after
        // that does the caption read "On".
        shadowOf(settings).receiveResult(set, Activity.RESULT_OK, null);
        idle();
        assertEquals("On", caption(list, 1));

        clickRow(list, 2);
        Intent change = nextStarted();
        assertEquals(LockScreen.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("ScreenType", 0));

        clickRow(list, 1);
        shadowOf(latestAlert()).clickOnItem(0);
        idle();
        // Turning the lock off stores -1 as the passcode.
        assertEquals(-1, session().getPasscode());
        assertEquals("Off", caption(list, 1));
    }
}
