/*
 * Tests backup export and import through the advanced-settings rows of ManageProfileView. Row 5
 * exports and row 6 imports, and each opens a dialog whose item 0 is the device folder and item 1
 * the cloud route. Before each test, a profile with one extra history entry, a body measurement,
 * and non-default settings is stored, so a round trip shows whether every part survives. Export
 * and import finish asynchronously, so waitFor polls a condition while draining the main looper.
 */
package com.apps.weightlosstracker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.apps.weightlosstracker.ActivityAndFragment.FilePickerActivity;
import com.apps.weightlosstracker.ActivityAndFragment.ManageProfileView;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.Others.ExportImportClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackupTest extends Harness {
    private ManageProfileView screen;

    @Before
    public void profileAndAdvancedSettings() {
        // Ten days back, so every stored date lies in the past.
        long start = System.currentTimeMillis() - 10 * DAY;
        saveProfile("Ann", 80f, 70f, 1.7f, start, start + 100 * DAY);
        History h = new History();
        h.setProfile_id(1);
        h.setCurrent_weight(78.5f);
        h.setCurrent_date("" + (start + DAY));
        h.setDate_time("" + (start + DAY));
        // Commas in this comment and in the notes below check that text with commas survives the
        // backup's comma-separated lines.
        h.setComments("week, 2");
        new UpdateDatabase().insertHistory(h);
        BodyMeasurement m = new BodyMeasurement();
        m.setProfile_id(1);
        m.setCreated_at("" + start);
        m.setNotes("n, m");
        m.setWaist(90f);
        m.setForearmsRight(31f);
        new UpdateDatabase().insertBodyMeasurement(m);
        new UpdateDatabase().updateSettings("LOW_WEIGHT", 1);
        new UpdateDatabase().updateSettings("WEIGHT_UNIT", 2);
        AppController.getInstance().loadDatabase();
        // The device export writes to external storage, so the permission is granted up front.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = start(ManageProfileView.class, new Intent().putExtra("type", 3));
    }

    @Test
    public void deviceExportThenImportThroughFilePickerRestoresEverything() throws Exception {
        chooseRowTarget(5, 0);
        // The export's dialog closing marks the end of the work.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        File[] backups = folder().listFiles();
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().endsWith(".bak"));
        // A valid backup's first line is "WeightLossTracker".
        // fileWithoutMarkerIsRefusedAndDataStays relies on that marker.
        assertEquals("WeightLossTracker", Files.readAllLines(backups[0].toPath()).get(0));

        // Clears the profile and settings so that only the import can bring them back.
        new UpdateDatabase().deleteProfile(1);
        new UpdateDatabase().updateSettings("LOW_WEIGHT", 0);
        new UpdateDatabase().updateSettings("WEIGHT_UNIT", 0);
        AppController.getInstance().loadDatabase();

        importThroughPicker();
        // A successful import finishes the screen.
        waitFor(screen::isFinishing);
        AppController.getInstance().loadDatabase();
        AppController c = AppController.getInstance();
        Settings s = c.getSettings();
        assertEquals(1, s.getLow_weight());
        assertEquals(2, s.getWeight_unit());
        assertEquals(1, c.getProfile().size());
        Profile p = c.getProfile().get(0);
        assertEquals("Ann", p.getName());
        assertEquals(70f, p.getTarget_weight(), 0f);
        // Index 0 is the starting entry and index 1 the seeded 78.5 kg one.
        assertEquals(2, c.getHistory().size());
        assertEquals(78.5f, c.getHistory().get(1).getCurrent_weight(), 0f);
        assertEquals("week, 2", c.getHistory().get(1).getComments());
        assertEquals(1, c.getBodyMeasurements().size());
        assertEquals(90f, c.getBodyMeasurements().get(0).getWaist(), 0f);
        assertEquals("n, m", c.getBodyMeasurements().get(0).getNotes());
        assertEquals(31f, c.getBodyMeasurements().get(0).getForearmsRight(), 0f);
        // The import also sets the session's has-profile flag.
        assertTrue(session().getHasProfile());
    }

    @Test
    public void cloudExportSharesTheCachedBackupThroughFileProvider() throws Exception {
        chooseRowTarget(5, 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The uri must use the app's FileProvider authority so the receiving app can read it.
        assertEquals("com.apps.weightlosstracker.my.package.name.provider", uri.getAuthority());
        // The uri's last segment names the copy in the external cache dir, where the cloud export
        // writes.
        File cached = new File(app().getExternalCacheDir(), uri.getLastPathSegment());
        assertEquals("WeightLossTracker", Files.readAllLines(cached.toPath()).get(0));
    }

    @Test
    public void cloudImportReadsTheChosenContentUri() throws Exception {
        // A device export first, so a real backup exists to feed through the content uri.
        chooseRowTarget(5, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        new UpdateDatabase().deleteProfile(1);

        chooseRowTarget(6, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The cloud import opens a chooser that wraps ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri uri = Uri.parse("content://backups/ann.bak");
        // The import queries the chosen uri for its name and size, so a provider for the "backups"
        // authority must answer.
        Robolectric.setupContentProvider(NameAndSize.class, "backups");
        // The uri's content is the real backup written above.
        shadowOf(app().getContentResolver()).registerInputStream(uri, new FileInputStream(folder().listFiles()[0]));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(screen::isFinishing);
        AppController.getInstance().loadDatabase();
        assertEquals("Ann", AppController.getInstance().getProfile().get(0).getName());
    }

    @Test
    public void backupWithoutReadingsKeepsItsSectionsAndOneInstanceImportsTwice() throws Exception {
        for (History h : AppController.getInstance().getHistory()) {
            new UpdateDatabase().deleteHistory(h.getId());
        }
        AppController.getInstance().loadDatabase();
        chooseRowTarget(5, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        new UpdateDatabase().deleteProfile(1);

        // Counts calls to the callback given to ExportImportClass. Two imports through one
        // instance must end with exactly one call.
        int[] imported = {0};
        ExportImportClass io = new ExportImportClass(screen, () -> imported[0]++);
        for (int i = 1; i <= 2; i++) {
            io.importOperationDevice(folder().listFiles()[0].getPath());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            AppController.getInstance().loadDatabase();
            // After each import the history stays empty while the measurement is back, so the
            // empty history section did not break the rest of the file.
            assertEquals(0, AppController.getInstance().getHistory().size());
            assertEquals(90f, AppController.getInstance().getBodyMeasurements().get(0).getWaist(), 0f);
        }
        assertEquals(1, imported[0]);
    }

    @Test
    public void failedExportSaysSoAndLeavesNoFile() throws Exception {
        // With no profile the export has nothing to write and must fail.
        new UpdateDatabase().deleteProfile(1);
        AppController.getInstance().loadDatabase();
        chooseRowTarget(5, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("EXPORT FAILED.", ShadowToast.getTextOfLatestToast());
        // No partial .bak may remain after the failure.
        assertEquals(0, folder().listFiles().length);
    }

    /** A document provider that answers only the name and size columns. */
    public static class NameAndSize extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // The size of 100 is reported whatever the stream's real length is.
            c.addRow(new Object[]{"ann.bak", 100});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void fileWithoutMarkerIsRefusedAndDataStays() throws Exception {
        // The folder may not exist yet, since no export has run in this test.
        folder().mkdirs();
        try (FileWriter w = new FileWriter(new File(folder(), "other.bak"))) {
            // Only the first line differs from the marker; the later lines look like backup
            // content, so the marker is what gets the file refused.
            w.write("Something else\n0,1,0,1,0,0,0,0\n\n\n\n");
        }
        importThroughPicker();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals("PLEASE SELECT CSV/TXT EXTENSION OR VALID FILE.", ShadowToast.getTextOfLatestToast());
        // A refused import keeps the screen open.
        assertFalse(screen.isFinishing());
        AppController.getInstance().loadDatabase();
        // Profile, both history entries and the weight unit are unchanged.
        assertEquals("Ann", AppController.getInstance().getProfile().get(0).getName());
        assertEquals(2, AppController.getInstance().getHistory().size());
        assertEquals(2, AppController.getInstance().getSettings().getWeight_unit());
    }

    /**
     * The same folder that FilePickerActivity scans.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "WeightLossTracker");
    }

    private void chooseRowTarget(int row, int target) {
        clickRow(screen.findViewById(R.id.profile_listview), row);
        // Clicks item `target` of the dialog that the row opened.
        shadowOf(latestAlert()).clickOnItem(target);
        idle();
    }

    /** Import row, Device, then the picker's first file goes back to the screen. */
    private void importThroughPicker() {
        chooseRowTarget(6, 0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker starts with the exact intent the screen sent.
        Activity picker = start(FilePickerActivity.class, pick);
        clickRow(picker.findViewById(R.id.file_picker_list), 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the screen as the system would.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 tries of 50 ms, about 5 seconds. The assert after the loop fails the test if
        // the condition is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
