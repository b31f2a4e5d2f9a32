/*
 * Backs up the app's settings, profiles, weight history and body measurements to a plain-text
 * file, and restores them from one. ExportAsyncTask loads the current data from AppController into
 * this instance's fields and writes a marker line, a settings line, then one line each for
 * profiles, history and measurements. For CLOUD it then offers the file through a share chooser.
 * Import opens a reader from a path or content URI and hands it to ImportAsyncTask, which parses
 * the same lines into those fields, replaces the database contents, reloads AppController and
 * notifies the listener. Both tasks show a progress dialog, so they are started from the UI
 * thread.
 */
package com.apps.weightlosstracker.Others;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ExportImportClass {

    /**
     * Written as the first line of every backup and compared exactly on import, so a file whose
     * first line differs is refused. It also names the device export folder.
     */
    private final String OFFSET = "WeightLossTracker"; // CSV OFFSET FOR UNIQUE IDENTIFICATION
    // Shown when a backup can't be opened or read.
    private final String IMPORT_FAILED = "PLEASE SELECT CSV/TXT EXTENSION OR VALID FILE.";
    private Context context;
    /**
     * These fields are shared by both tasks and overwritten by whichever runs. Export fills them
     * from AppController, and import replaces them with freshly parsed lists.
     */
    private Settings settings;
    private ArrayList<Profile> profile;
    private ArrayList<History> history;
    private ArrayList<BodyMeasurement> bodyMeasurements;
    private ExportImportListener mExportImportListener;

    /**
     * Passed to ExportAsyncTask as mType. Only CLOUD makes onPostExecute open the share chooser;
     * DEVICE leaves the file where it was written.
     */
    public static final int DEVICE = 101;
    public static final int CLOUD = 102;

    /**
     * Called from ImportAsyncTask.onPostExecute, on the UI thread, after a successful import.
     */
    public interface ExportImportListener {
        void onImportSuccess();
    }

    public ExportImportClass(Context context, ExportImportListener mExportImportListener) {
        this.context = context;
        this.mExportImportListener = mExportImportListener;
    }

    /**
     * Writes the backup into a folder named OFFSET at the root of external storage. If the folder
     * still does not exist, opening the FileWriter throws and the task reports the export as
     * failed.
     */
    public void exportOperationDevice() {
        // CREATING COMMON FOLDER
        File file = new File(Environment.getExternalStorageDirectory() + "/" + OFFSET);

        if (!file.exists()) {
            file.mkdir();
        }

        new ExportAsyncTask(DEVICE, getFilePath(file)).execute();
    }

    /**
     * Writes to the app's external cache directory, so no folder has to be created; onPostExecute
     * then shares the file through a FileProvider URI.
     */
    public void exportOperationCloud() {
        File file = context.getExternalCacheDir();

        new ExportAsyncTask(CLOUD, getFilePath(file)).execute();
    }

    /**
     * If the file cannot be opened, no task or dialog starts and the import's failure message shows.
     */
    public void importOperationDevice(String path) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(path));
            new ImportAsyncTask(br).execute();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, IMPORT_FAILED, Toast.LENGTH_LONG).show();
        }
    }

    public void importOperationCloud(Uri uri) {
        try {
            // Reads through the ContentResolver, so any URI the resolver can open works, not only
            // file paths.
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getContentResolver().openInputStream(uri)));
            new ImportAsyncTask(br).execute();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, IMPORT_FAILED, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds <dir>/<timestamp>.bak from day-month-year-hour-minute-second. Two exports within the
     * same second get the same name, and FileWriter overwrites the earlier file.
     */
    private String getFilePath(File file) {
        String dateFormat = "dd-MM-yyyy-HH-mm-ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String timeStamp = sdf.format(new Date());
        return file.toString() + "/" + timeStamp + ".bak";
    }

    /**
     * Splits one backup record into its count fields. The text field at textIndex (a name, comment
     * or note) is written as it is, so any commas beyond count belong to it and are joined back.
     */
    private String[] splitRecord(String record, int textIndex, int count) {
        // String.split drops trailing empty strings, so a record whose last field is empty yields
        // fewer than count parts. Such an array is returned as it is, and the caller's index
        // access then throws, which doInBackground turns into a failed import.
        String[] parts = record.split(",");
        int extra = parts.length - count;
        if (extra <= 0) {
            return parts;
        }
        // Example for history (textIndex 3, count 6): "2,70.5,d,hi, there,1,t" splits into 7
        // parts, so extra is 1. Fields before 3 copy straight across, and fields from 3 on take
        // parts[i+1], so "1" and "t" land at 4 and 5. Field 3 is then rebuilt from parts 3 and 4
        // as "hi, there".
        String[] tokens = new String[count];
        for (int i = 0; i < count; i++) {
            tokens[i] = i < textIndex ? parts[i] : parts[i + extra];
        }
        tokens[textIndex] = TextUtils.join(",", Arrays.copyOfRange(parts, textIndex, textIndex + extra + 1));
        return tokens;
    }

    /**
     * Empties the tables and restores default settings before reloading AppController, so the
     * cached data reflects the reset tables. Afterwards it updates the session's profile flag and
     * sets the passcode to -1.
     */
    public void resetAll() {
        new UpdateDatabase().truncateDb();
        new UpdateDatabase().insertDefaultSettings();
        AppController.getInstance().loadDatabase();
        new SessionManager(context).setHasProfile();
        new SessionManager(context).setPasscode(-1);
    }

    /**
     * Writes the backup on a worker thread. mType decides whether onPostExecute shares the result.
     */
    public class ExportAsyncTask extends AsyncTask<Void, Void, Boolean> {

        int mType;
        String mFilePath;
        ProgressDialog mProgressDialog;

        public ExportAsyncTask(int type, String filePath) {
            mType = type;
            mFilePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String title = context.getString(R.string.app_name);
            String message = "Processing...";
            // The dialog is indeterminate and is dismissed in onPostExecute whatever the result.
            mProgressDialog = ProgressDialog.show(context, title, message, true);
        }

        /**
         * Any exception, including a null list (no profile) or an I/O error, yields false; the
         * writer is closed and onPostExecute deletes the partly written file and says so.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            // try-with-resources flushes and closes the writer before onPostExecute runs, so the
            // file is complete when it is shared or deleted.
            try (FileWriter fw = new FileWriter(mFilePath)) {

                // A snapshot of the data held by AppController when the task runs.
                settings = AppController.getInstance().getSettings();
                profile = AppController.getInstance().getProfile();
                history = AppController.getInstance().getHistory();
                bodyMeasurements = AppController.getInstance().getBodyMeasurements();

                fw.append(OFFSET);
                fw.append('\n');
                String settingsLine = settings.getPin() + "," + settings.getTrend_line() + "," + settings.getLow_weight() + "," + settings.getIndicator_bars() + "," + settings.getWeight_unit() + "," + settings.getHeight_unit() + "," + settings.getEnergy_unit() + "," + settings.getGraph_view_id();
                fw.append(settingsLine);
                fw.append('\n');
                // All profiles share one line. Each record starts with "#%#" and is followed by a
                // comma, and the last record is followed by a newline. An empty list writes an
                // empty line, so every section keeps its line.
                for (int i = 0; i < profile.size(); i++) {
                    // Fields are written as raw text. Import joins the commas inside a name,
                    // comment or note back into that field (splitRecord).
                    String data = "#%#" + profile.get(i).getName() + ","
                            + profile.get(i).getDate_of_birth() + ","
                            + profile.get(i).getHeight() + ","
                            + profile.get(i).getGender() + ","
                            + profile.get(i).getBody_frame() + ","
                            + profile.get(i).getStart_weight() + ","
                            + profile.get(i).getStart_date() + ","
                            + profile.get(i).getTarget_weight() + ","
                            + profile.get(i).getTarget_date() + ","
                            + profile.get(i).getLifestyle() + ","
                            + profile.get(i).getTheme_color() + ","
                            + profile.get(i).getCurrent_weight();
                    fw.append(data);
                    if (i == profile.size() - 1) {
                        fw.append('\n');
                    } else {
                        fw.append(',');
                    }
                }
                if (profile.isEmpty()) fw.append('\n');
                for (int j = 0; j < history.size(); j++) {
                    String data = "#%#" + history.get(j).getProfile_id() + ","
                            + history.get(j).getCurrent_weight() + ","
                            + history.get(j).getCurrent_date() + ","
                            + history.get(j).getComments() + ","
                            + history.get(j).getStatus() + ","
                            + history.get(j).getDate_time();
                    fw.append(data);
                    if (j == history.size() - 1) fw.append('\n');
                    else fw.append(',');
                }
                if (history.isEmpty()) fw.append('\n');

                for (int k = 0; k < bodyMeasurements.size(); k++) {
                    String data = "#%#" +
                            bodyMeasurements.get(k).getProfile_id() + "," +
                            bodyMeasurements.get(k).getCreated_at() + "," +
                            bodyMeasurements.get(k).getNotes() + "," +
                            bodyMeasurements.get(k).getWaist() + "," +
                            bodyMeasurements.get(k).getHips() + "," +
                            bodyMeasurements.get(k).getChest() + "," +
                            bodyMeasurements.get(k).getShoulders() + "," +
                            bodyMeasurements.get(k).getNeck() + "," +
                            bodyMeasurements.get(k).getThighsLeft() + "," +
                            bodyMeasurements.get(k).getThighsRight() + "," +
                            bodyMeasurements.get(k).getCalvesLeft() + "," +
                            bodyMeasurements.get(k).getCalvesRight() + "," +
                            bodyMeasurements.get(k).getBicepsLeft() + "," +
                            bodyMeasurements.get(k).getBicepsRight() + "," +
                            bodyMeasurements.get(k).getForearmsLeft() + "," +
                            bodyMeasurements.get(k).getForearmsRight();
                    fw.append(data);
                    if (k == bodyMeasurements.size() - 1) fw.append('\n');
                    else fw.append(',');
                }

                return true;

            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            if (!res) {
                new File(mFilePath).delete();
                Toast.makeText(context, "EXPORT FAILED.", Toast.LENGTH_LONG).show();
            }
            if (res && mType == CLOUD) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // the backup is plain text
                shareIntent.setType("text/plain");
                // getUriForFile turns the cache file into a content URI. The authority string must
                // match the one the app's provider is registered under, or getUriForFile throws
                // IllegalArgumentException.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".my.package.name.provider", new File(mFilePath)));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                // Lets the app chosen in the chooser read the content URI without holding a
                // storage permission of its own.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, "Export"));
            }
            // Dismissed last, after the chooser has started or the failure toast has shown.
            mProgressDialog.dismiss();
        }
    }

    /**
     * Parses a whole backup from the given reader on a worker thread and writes it to the database
     * only if every line parsed.
     */
    public class ImportAsyncTask extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog progressDialog;
        BufferedReader mBufferedReader;

        public ImportAsyncTask(BufferedReader buff) {
            mBufferedReader = buff;
        }

        @Override
        protected void onPreExecute() {
            String title = context.getString(R.string.app_name);
            String message = "Processing...";
            progressDialog = ProgressDialog.show(context, title, message, true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The reader is closed on every path, a parse error's included.
            try (BufferedReader reader = mBufferedReader) {
                String line = "", tokens[];
                // lineCount selects the section: 0 is the marker, 1 settings, 2 profiles, 3
                // history and 4 measurements. Any later lines match no case and are ignored.
                int lineCount = 0;
                Boolean validFile = true;
                // Fresh containers replace whatever an earlier export or import left in the outer
                // fields.
                settings = new Settings();
                profile = new ArrayList<>();
                history = new ArrayList<>();
                bodyMeasurements = new ArrayList<>();
                // Reading stops at end of file or as soon as the marker check fails.
                while (((line = reader.readLine()) != null) && (validFile)) {

                    switch (lineCount) {
                        case 0:
                            if (!line.equals(OFFSET)) {
                                validFile = false;
                                // This Toast runs on a worker thread with no looper, so it throws:
                                // the catch below returns false and onPostExecute shows the refusal.
                                Toast.makeText(context, "PLEASE SELECT VALID FILE.", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            tokens = line.split(",");
                            // The imported settings always get pin 0, whatever the backup holds at
                            // tokens[0].
                            settings.setPin(0);
                            settings.setTrend_line(Integer.parseInt(tokens[1]));
                            settings.setLow_weight(Integer.parseInt(tokens[2]));
                            settings.setIndicator_bars(Integer.parseInt(tokens[3]));
                            settings.setWeight_unit(Integer.parseInt(tokens[4]));
                            settings.setHeight_unit(Integer.parseInt(tokens[5]));
                            settings.setEnergy_unit(Integer.parseInt(tokens[6]));
                            settings.setGraph_view_id(Integer.parseInt(tokens[7]));
                            break;
                        case 2:
                            // Example: "#%#A,...,#%#B,..." splits into an empty first part and one
                            // part per record, so the loop starts at 1. The comma that export puts
                            // between records stays at the end of each record but is dropped by
                            // String.split, leaving 12 fields. An empty line yields a single empty
                            // part and adds no profiles.
                            String strToken[] = line.split("#%#");
                            for (int i = 1; i < strToken.length; i++) {
                                tokens = splitRecord(strToken[i], 0, 12);
                                Profile profile = new Profile();
                                profile.setName(tokens[0]);
                                profile.setDate_of_birth(Long.parseLong(tokens[1]));
                                profile.setHeight(Float.parseFloat(tokens[2]));
                                profile.setGender(Integer.parseInt(tokens[3]));
                                profile.setBody_frame(Integer.parseInt(tokens[4]));
                                profile.setStart_weight(Float.parseFloat(tokens[5]));
                                profile.setStart_date(Long.parseLong(tokens[6]));
                                profile.setTarget_weight(Float.parseFloat(tokens[7]));
                                profile.setTarget_date(Long.parseLong(tokens[8]));
                                profile.setLifestyle(Integer.parseInt(tokens[9]));
                                profile.setTheme_color(Integer.parseInt(tokens[10]));
                                profile.setCurrent_weight(Float.parseFloat(tokens[11]));
                                // ExportImportClass.this is needed because the local variable
                                // named profile hides the outer list. The history case below does
                                // the same.
                                ExportImportClass.this.profile.add(profile);
                            }
                            break;
                        case 3:
                            strToken = line.split("#%#");
                            for (int i = 1; i < strToken.length; i++) {
                                tokens = splitRecord(strToken[i], 3, 6);
                                History history = new History();
                                history.setProfile_id(Integer.parseInt(tokens[0]));
                                history.setCurrent_weight(Float.parseFloat(tokens[1]));
                                history.setCurrent_date(tokens[2]);
                                history.setComments(tokens[3]);
                                history.setStatus(Integer.parseInt(tokens[4]));
                                history.setDate_time(tokens[5]);
                                ExportImportClass.this.history.add(history);
                            }
                            break;
                        case 4:
                            strToken = line.split("#%#");
                            for (int i = 1; i < strToken.length; i++) {
                                tokens = splitRecord(strToken[i], 2, 16);
                                BodyMeasurement measurement =  new BodyMeasurement();
                                measurement.setProfile_id(Integer.parseInt(tokens[0]));
                                measurement.setCreated_at(tokens[1]);
                                measurement.setNotes(tokens[2]);
                                measurement.setWaist(Float.parseFloat(tokens[3]));
                                measurement.setHips(Float.parseFloat(tokens[4]));
                                measurement.setChest(Float.parseFloat(tokens[5]));
                                measurement.setShoulders(Float.parseFloat(tokens[6]));
                                measurement.setNeck(Float.parseFloat(tokens[7]));
                                measurement.setThighsLeft(Float.parseFloat(tokens[8]));
                                measurement.setThighsRight(Float.parseFloat(tokens[9]));
                                measurement.setCalvesLeft(Float.parseFloat(tokens[10]));
                                measurement.setCalvesRight(Float.parseFloat(tokens[11]));
                                measurement.setBicepsLeft(Float.parseFloat(tokens[12]));
                                measurement.setBicepsRight(Float.parseFloat(tokens[13]));
                                measurement.setForearmsLeft(Float.parseFloat(tokens[14]));
                                measurement.setForearmsRight(Float.parseFloat(tokens[15]));
                                bodyMeasurements.add(measurement);
                            }
                            break;
                    }
                    lineCount++;
                }

                // The database is touched only after the whole file has parsed. A parse exception
                // above jumps to the catch, so the existing tables stay as they were.
                if (validFile) {
                    new UpdateDatabase().truncateDb();
                    new UpdateDatabase().insertSettings(settings);
                    for (int i = 0; i < profile.size(); i++) {
                        new UpdateDatabase().insertProfileImport(profile.get(i));
                    }
                    for (int i = 0; i < history.size(); i++) {
                        new UpdateDatabase().insertHistory(history.get(i));
                    }
                    for (int i = 0; i < bodyMeasurements.size(); i++) {
                        new UpdateDatabase().insertBodyMeasurement(bodyMeasurements.get(i));
                    }
                    // Reloaded after all inserts so AppController's getters return the imported
                    // rows. The session is then marked as having a profile, and its handling id is
                    // set to 0.
                    AppController.getInstance().loadDatabase();
                    new SessionManager(context).setHasProfile();
                    new SessionManager(context).setHandlingId(0);
                }

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean res) {
            // Dismissed first, so the dialog is gone before the failure toast or the listener
            // runs.
            progressDialog.dismiss();
            if (!res) {
                Toast.makeText(context, IMPORT_FAILED, Toast.LENGTH_LONG).show();
            } else {
                // The listener is dropped after success, so a later import on this instance ends
                // without calling it.
                if (mExportImportListener != null) mExportImportListener.onImportSuccess();
                mExportImportListener = null;
            }
        }
    }
}
