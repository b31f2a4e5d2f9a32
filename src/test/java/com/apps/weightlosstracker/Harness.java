/*
 * Gives every test the same starting point and a set of shared helpers. Before each test the
 * database and reminder singletons are cleared and the database is reloaded; after each test,
 * recorded purchases are cleared. The helpers build state through the app's own classes, start
 * activities under Robolectric and run the main looper. They also reach the dialogs and intents
 * that an action produces.
 */
package com.apps.weightlosstracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.DatabaseManager;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.ReminderAndNotification.ReminderHelper;
import com.apps.weightlosstracker.Session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup for the tests: each test starts from an empty database and a fresh app, and fills
 * it through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * One day in milliseconds, used for all date arithmetic in the tests.
     */
    protected static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void freshApp() throws Exception {
        // The app keeps these singletons in statics, which outlive one test's Application.
        setStatic(DatabaseManager.class, "instance", null);
        setStatic(ReminderHelper.class, "mInstance", null);
        // Reloading makes AppController's lists match the database before the test body runs.
        AppController.getInstance().loadDatabase();
    }

    @After
    public void forgetPurchases() {
        // Clears recorded purchases so none carry into the next test.
        BillingClient.clearPurchasesForTest();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target sets the static field, and setAccessible allows private fields to be
        // written.
        field.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SessionManager session() {
        return new SessionManager(app());
    }

    protected static void idle() {
        // Runs every task queued on the main looper, so posted UI work finishes before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a profile as ManageProfileView's Save does: insert (with its first-day row), reload. */
    protected static Profile saveProfile(String name, float startKg, float targetKg, float heightM,
                                         long startDate, long targetDate) {
        Profile p = new Profile();
        p.setName(name);
        // 30 × 365 days is about 29.98 years, the age the energy figure in CurrentDetailsTest
        // uses.
        p.setDate_of_birth(System.currentTimeMillis() - 30 * 365 * DAY);
        p.setHeight(heightM);
        p.setGender(0);
        p.setBody_frame(1);
        p.setStart_weight(startKg);
        p.setStart_date(startDate);
        p.setTarget_weight(targetKg);
        p.setTarget_date(targetDate);
        p.setLifestyle(0);
        p.setTheme_color(2);
        new UpdateDatabase().insertProfile(p);
        AppController.getInstance().loadDatabase();
        session().setHasProfile();
        return p;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Without an intent the activity is built bare. With one, the intent's target is set to
        // the activity class, so either a bare intent or one taken from nextStarted works.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
                : Robolectric.buildActivity(type, intent.setClass(app(), type));
        // setup drives the activity through create, start, resume and visible. Idling afterwards
        // runs anything those steps posted.
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static Intent nextStarted() {
        // Takes the next started intent not yet consumed, so consecutive calls return starts in
        // order; it returns null when there is none.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks row `position` of a list the way a user's tap does. */
    protected static void clickRow(ListView list, int position) {
        // Measuring and laying out at 480 × 4000 px gives the list a size before the click, as on
        // a real screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }
}
