/*
 * Shows one list screen whose content depends on the integer "type" extra: 3 gives an
 * advanced-settings list, 2 edits the profile selected in the session, and any other value builds
 * a new profile. Profile rows open a single shared CreateDialog, and the result returns through
 * onDialogPositiveClick, which updates both the row's map and the working Profile before the
 * adapter refreshes. Saving writes through UpdateDatabase and then reloads the AppController cache
 * that the rest of the screen reads from. Export and import run through a permission check and a
 * device-or-cloud chooser, then ExportImportClass, whose success callback closes the screen.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.apps.weightlosstracker.Adapter.SeparatedListAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Dialog.CreateDialog;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Interface.DialogListener;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.Others.ExportImportClass;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.ReminderAndNotification.ReminderActivity;
import com.apps.weightlosstracker.Session.SessionManager;
import com.apps.weightlosstracker.Subscription.SubscriptionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own button listener, as the listener for CreateDialog results, and as the listener
 * ExportImportClass calls back when an import finishes.
 */
public class ManageProfileView extends FragmentActivity implements View.OnClickListener, DialogListener,
        ExportImportClass.ExportImportListener {

    /**
     * Each list backs one SimpleAdapter section, and its row order is fixed by the setUp methods.
     * Results replace an entry with set(index, ...) and then call notifyDataSetChanged, so those
     * indices must match the order in which the rows were added.
     */
    private List<Map<String, ?>> profile, weight, option, privacy;
    private SeparatedListAdapter adapter;
    /**
     * A single dialog fragment serves every row. Its arguments are replaced before each show(),
     * and the "dialog_name" key tells both the dialog and onDialogPositiveClick which field is
     * being edited.
     */
    private DialogFragment df;
    /**
     * Working profile that the dialogs edit. In edit mode it is a new object filled field by field
     * from the cached entry, so edits reach the cache only after save and reload.
     */
    private Profile userProfile;
    private FormatString string_format;
    private Button back_btn, save_btn, save_btn1;
    private SessionManager session;
    private Settings user_settings;
    private ListView profile_listview;
    /**
     * Per-field "entered" flags. Indices 0–8 are set by the nine profile and weight dialogs, and
     * create-mode save requires all nine. The array is allocated only outside advanced mode.
     */
    private boolean[] status;
    private TextView list_caption;
    /**
     * Starts true and is not reassigned here, so the edit-mode branch in setUpList is decided by
     * type alone.
     */
    private boolean status_name = true;
    /**
     * Mode read from the launching intent: 2 edits the current profile, 3 shows advanced settings,
     * and anything else creates a profile.
     */
    private int type;

    /**
     * Request codes for onRequestPermissionsResult. Code 1 reopens the export chooser and code 2
     * reopens the import chooser once access is granted.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2;

    /**
     * Request codes that onActivityResult uses to tell the file picker (device import) apart from
     * the content chooser (cloud restore). Code 50, used for the PIN lock screen, is written
     * inline.
     */
    private final int REQUEST_FILE_PICKER = 80;
    private final int REQUEST_CODE_RESTORE = 81;

    /**
     * Passed to showExportImportDialog to pick the dialog title and which ExportImportClass
     * operation, or which picker, runs.
     */
    final int TYPE_IMPORT = 1;
    final int TYPE_EXPORT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_profile);
        init();
    }

    private void init() {
        session = new SessionManager(this);
        string_format = new FormatString();
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
        save_btn1 = (Button) findViewById(R.id.save_btn1);
        save_btn1.setOnClickListener(this);
        // getExtras() must be non-null, so the activity has to be started with a "type" extra or
        // init fails here.
        type = getIntent().getExtras().getInt("type");
        profile_listview = (ListView) findViewById(R.id.profile_listview);
        adapter = new SeparatedListAdapter(this);
        df = new CreateDialog();
        // Settings are read from the application-wide cache rather than from the session.
        user_settings = AppController.getInstance().getSettings();

        // Advanced mode swaps the back/save pair for save_btn1, which onClick only uses to finish.
        // No profile dialog listener or status array is set up in this mode.
        if (type == 3) {
            save_btn.setVisibility(View.INVISIBLE);
            back_btn.setVisibility(View.INVISIBLE);
            save_btn1.setVisibility(View.VISIBLE);
            setUpAdvanceSettingList();
        } else {
            setUpList();
            manageDialog();
            // Allocated after the list is built but before any dialog can return, because
            // onDialogPositiveClick writes into it.
            status = new boolean[11];
        }
    }

    /**
     * Maps list positions to dialogs. SeparatedListAdapter counts each section header as a
     * position, so 0, 6 and 11 are headers and do nothing, 1–5 are profile rows, 7–10 are weight
     * rows, and 12–13 are options. For example, tapping "target weight" arrives as position 9. The
     * edit-mode footer sits past 13, matches no case, and is handled by its own click listener.
     */
    private void manageDialog() {
        // One bundle is reused across taps and cleared each time, so a key such as "prev_date"
        // from an earlier date dialog is not carried into the next dialog.
        final Bundle dialog_bdl = new Bundle();

        profile_listview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_bdl.clear();
                // Passes the screen mode on so the dialog receives it with every request.
                dialog_bdl.putInt("type", getIntent().getExtras().getInt("type"));
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        dialog_bdl.putString("dialog_name", "create_name");
                        // Each case sends the field's current value under the key that dialog
                        // expects: a name or number string, a millisecond date under "prev_date",
                        // or a selection index under "GBLT_value".
                        dialog_bdl.putString("prev_name", userProfile.getName());

                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 2:
                        dialog_bdl.putString("dialog_name", "create_dob");
                        dialog_bdl.putLong("prev_date", userProfile.getDate_of_birth());
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 3:
                        dialog_bdl.putString("dialog_name", "create_height");
                        dialog_bdl.putString("prev_height", String.valueOf(userProfile.getHeight()));
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 4:
                        dialog_bdl.putString("dialog_name", "create_gender");
                        dialog_bdl.putInt("GBLT_value", userProfile.getGender());
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 5:
                        dialog_bdl.putString("dialog_name", "create_bodyframe");
                        dialog_bdl.putInt("GBLT_value", userProfile.getBody_frame());
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 6:
                        break;
                    case 7:
                        dialog_bdl.putString("dialog_name", "create_startweight");
                        dialog_bdl.putString("prev_weight", String.valueOf(userProfile.getStart_weight()));
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 8:
                        dialog_bdl.putString("dialog_name", "create_startdate");
                        dialog_bdl.putLong("prev_date", userProfile.getStart_date());
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 9:
                        dialog_bdl.putString("dialog_name", "create_targetweight");
                        dialog_bdl.putString("prev_weight", String.valueOf(userProfile.getTarget_weight()));
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 10:
                        dialog_bdl.putString("dialog_name", "create_targetdate");
                        dialog_bdl.putLong("prev_date", userProfile.getTarget_date());
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 11:
                        break;
                    case 12:
                        dialog_bdl.putString("dialog_name", "create_lifestyle");
                        dialog_bdl.putInt("GBLT_value", userProfile.getLifestyle());
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 13:
                        dialog_bdl.putString("dialog_name", "create_themecolor");
                        dialog_bdl.putInt("GBLT_value", userProfile.getTheme_color());
                        df.setArguments(dialog_bdl);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                }
            }
        });
    }

    /**
     * Builds the three profile sections. Zero dates, heights and weights and -1 gender or body
     * frame are shown as blank captions, while lifestyle and theme fall back to the first entry of
     * their arrays. In edit mode it also loads the selected profile and adds the delete footer.
     */
    private void setUpList() {
        if (type == 2 && status_name) {
            TextView textview1 = (TextView) findViewById(R.id.textView1);
            textview1.setText(getString(R.string.edit_profile));

            // The session's handling id is used as a list index into the cached profiles, so it
            // must be within the list's range.
            Profile profile_data = AppController.getInstance().getProfile().get(session.getHandlingId());
            userProfile = new Profile();
            userProfile.setId(profile_data.getId());
            userProfile.setName(profile_data.getName());
            userProfile.setDate_of_birth(profile_data.getDate_of_birth());
            userProfile.setHeight(profile_data.getHeight());
            userProfile.setGender(profile_data.getGender());
            userProfile.setBody_frame(profile_data.getBody_frame());
            userProfile.setStart_weight(profile_data.getStart_weight());
            userProfile.setStart_date(profile_data.getStart_date());
            userProfile.setTarget_weight(profile_data.getTarget_weight());
            userProfile.setTarget_date(profile_data.getTarget_date());
            userProfile.setLifestyle(profile_data.getLifestyle());
            userProfile.setTheme_color(profile_data.getTheme_color());
            userProfile.setCurrent_weight(profile_data.getCurrent_weight());

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View footer_style = inflater.inflate(R.layout.list_footer, null, false);
            // onClick recognises this view through case R.id.footer, so the root of list_footer
            // carries that id.
            footer_style.setOnClickListener(this);
            profile_listview.addFooterView(footer_style);
        } else {
            // Create mode starts from a new Profile, so the captions below reflect whatever
            // defaults Profile gives its fields.
            userProfile = new Profile();
        }

        profile = new LinkedList<Map<String, ?>>();
        weight = new LinkedList<Map<String, ?>>();
        option = new LinkedList<Map<String, ?>>();

        // The order of these add calls sets the indices 0–4 that onDialogPositiveClick replaces
        // for name, date of birth, height, gender and body frame.
        profile.add(createItem(getString(R.string.name), userProfile.getName()));
        profile.add(createItem(getString(R.string.date_of_birth),
                userProfile.getDate_of_birth() == 0 ? "" : string_format.FormatTimestampToDate(userProfile.getDate_of_birth())));
        profile.add(createItem(getString(R.string.height),
                userProfile.getHeight() == 0 ? "" : string_format.FormatHeight(userProfile.getHeight(), this)));
        // Gender and body frame are stored as indices into the string arrays, so any value other
        // than -1 must be a valid array index.
        profile.add(createItem(getString(R.string.gender),
                userProfile.getGender() == -1 ? "" : getResources().getStringArray(R.array.items_gender)[userProfile.getGender()]));
        profile.add(createItem(getString(R.string.body_frame),
                userProfile.getBody_frame() == -1 ? "" : getResources().getStringArray(R.array.items_body_frame)[userProfile.getBody_frame()]));
        // Every addSection inserts a header row before its items, which is why the click positions
        // in manageDialog skip 0, 6 and 11.
        adapter.addSection(getString(R.string.profile_details), new SimpleAdapter(this, profile, R.layout.list_complex,
                new String[]{"title", "caption"}, new int[]{R.id.list_complex_title, R.id.list_complex_caption}));

        weight.add(createItem(getString(R.string.start_weight),
                userProfile.getStart_weight() == 0 ? "" : string_format.FormatWeight(userProfile.getStart_weight(), this)));
        weight.add(createItem(getString(R.string.start_date), userProfile.getStart_date() == 0 ? ""
                : string_format.FormatTimestampToDate(userProfile.getStart_date())));
        weight.add(createItem(getString(R.string.target_weight),
                userProfile.getTarget_weight() == 0 ? "" : string_format.FormatWeight(userProfile.getTarget_weight(), this)));
        weight.add(createItem(getString(R.string.target_date), userProfile.getTarget_date() == 0 ? ""
                : string_format.FormatTimestampToDate(userProfile.getTarget_date())));
        adapter.addSection(getString(R.string.weight_objective), new SimpleAdapter(this, weight, R.layout.list_complex,
                new String[]{"title", "caption"}, new int[]{R.id.list_complex_title, R.id.list_complex_caption}));

        // A -1 lifestyle or theme only displays the array's first entry. userProfile keeps -1
        // until a value is picked in the dialog.
        option.add(createItem(getString(R.string.lifestyle), userProfile.getLifestyle() == -1 ? getResources().getStringArray(
                R.array.items_lifestyle)[0] : getResources().getStringArray(R.array.items_lifestyle)[userProfile.getLifestyle()]));
        option.add(createItem(getString(R.string.theme_color), userProfile.getTheme_color() == -1 ? getResources().getStringArray(
                R.array.items_theme_color)[0] : getResources().getStringArray(R.array.items_theme_color)[userProfile.getTheme_color()]));
        adapter.addSection(getString(R.string.options), new SimpleAdapter(this, option, R.layout.list_complex, new String[]{"title", "caption"},
                new int[]{R.id.list_complex_title, R.id.list_complex_caption}));
        // The footer was added before this call, and the adapter is set after it; ListView on
        // older API levels requires that order for footers.
        profile_listview.setAdapter(adapter);
    }

    /**
     * Builds the privacy and options sections and their click handling. With the headers counted,
     * position 0 is the privacy header, 1–2 are PIN rows, 3 is the options header, and 4–10 are
     * body measurement, export, import, email, reset, reminder and subscriptions.
     */
    private void setUpAdvanceSettingList() {
        TextView textview1 = (TextView) findViewById(R.id.textView1);
        textview1.setText(getString(R.string.advanced_settings));

        privacy = new LinkedList<Map<String, ?>>();
        option = new LinkedList<Map<String, ?>>();

        // A passcode of -1 means no PIN is set. Both captions use the two-entry
        // items_pinlock_status array, with index 1 for enabled and 0 for disabled.
        String pin_status = session.getPasscode() != -1 ? getResources().getStringArray(R.array.items_pinlock_status)[1]
                : getResources().getStringArray(R.array.items_pinlock_status)[0];
        String bodymeasurement  = session.getBodyMeasurementStatus() ? getResources().getStringArray(R.array.items_pinlock_status)[1]
                : getResources().getStringArray(R.array.items_pinlock_status)[0];
        privacy.add(createItem(getString(R.string.pinLockStatus), pin_status));
        privacy.add(createItem(getString(R.string.changePin), ""));
        adapter.addSection(getString(R.string.privacy), new SimpleAdapter(this, privacy, R.layout.list_complex, new String[]{"title", "caption"},
                new int[]{R.id.list_complex_title, R.id.list_complex_caption}));

        option.add(createItem(getString(R.string.body_measurement), bodymeasurement));
        option.add(createItem(getString(R.string.export), ""));
        option.add(createItem(getString(R.string.imports), ""));
        option.add(createItem(getString(R.string.exportViaEmail), ""));
        option.add(createItem(getString(R.string.reset), ""));
        option.add(createItem(getString(R.string.reminder), ""));
        option.add(createItem(getString(R.string.subscriptions_title), ""));

        adapter.addSection(getString(R.string.options), new SimpleAdapter(this, option, R.layout.list_complex, new String[]{"title", "caption"},
                new int[]{R.id.list_complex_title, R.id.list_complex_caption}));
        profile_listview.setAdapter(adapter);
        profile_listview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh bundle per tap, so no keys from earlier dialogs are carried over.
                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        bundle.putString("dialog_name", "pin_lock");
                        df.setArguments(bundle);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 2:
                        // Changing the PIN is allowed only when one exists. Otherwise a toast is
                        // shown and nothing opens.
                        if (session.getPasscode() != -1) {
                            Intent intent = new Intent(ManageProfileView.this, LockScreen.class);
                            intent.putExtra("ScreenType", 1);
                            startActivity(intent);
                        } else {
                            Toast.makeText(ManageProfileView.this, getString(R.string.invalid_message), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        break;
                    case 4:
                        bundle.putString("dialog_name", "body_measurement");
                        df.setArguments(bundle);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 5:
                        // Export needs at least one profile according to the session flag. The
                        // email row below makes the same check but gives no message when it fails.
                        if (session.getHasProfile()) {
                            exportData();
                        } else {
                            Toast.makeText(ManageProfileView.this, "You have to create at least one profile.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 6:
                        importData();
                        break;
                    case 7:
                        if (session.getHasProfile()) {
                            sendEmail();
                        }
                        break;
                    case 8:
                        bundle.putString("dialog_name", "reset_info");
                        df.setArguments(bundle);
                        df.show(getSupportFragmentManager(), "dialog");
                        break;
                    case 9:
                        startActivity(new Intent(ManageProfileView.this, ReminderActivity.class));
                        break;
                    case 10:
                        startActivity(new Intent(ManageProfileView.this, SubscriptionActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * When write access is granted, the import chooser opens at once. If the system says a
     * rationale should be shown, only a toast appears. Otherwise access is requested under code 2,
     * and onRequestPermissionsResult then opens the import chooser when the request is granted.
     */
    private void importData() {
        if (ContextCompat.checkSelfPermission(ManageProfileView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "You have denied this permission.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else if (ContextCompat.checkSelfPermission(ManageProfileView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            showExportImportDialog(TYPE_IMPORT);
        }

    }

    /**
     * Option 0 is "device" and option 1 is "cloud". Device import waits for FilePickerActivity's
     * result, cloud import asks any content provider for an SQLite file, and both exports run
     * directly in ExportImportClass with this activity as context and listener.
     */
    private void showExportImportDialog(int i) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ManageProfileView.this);

        CharSequence exportImportOptions[] = new CharSequence[]{getString(R.string.device), getString(R.string.cloud)};
        alertDialog.setTitle(getString(i == TYPE_IMPORT ? R.string.imports : R.string.export));
        alertDialog.setItems(exportImportOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    // The mode parameter is read inside the listener, so it must stay effectively
                    // final.
                    if (i == TYPE_IMPORT) {
                        Intent intent = new Intent(ManageProfileView.this, FilePickerActivity.class);
                        startActivityForResult(intent, REQUEST_FILE_PICKER);
                    } else if (i == TYPE_EXPORT) {
                        new ExportImportClass(ManageProfileView.this, ManageProfileView.this).exportOperationDevice();
                    }
                } else if (which == 1) {
                    if (i == TYPE_IMPORT) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // The MIME filter limits the chooser to SQLite database files. The chosen
                        // URI comes back in onActivityResult under REQUEST_CODE_RESTORE.
                        intent.setType("application/x-sqlite3");
                        startActivityForResult(Intent.createChooser(intent, "RESTORE"), REQUEST_CODE_RESTORE);
                    } else if (i == TYPE_EXPORT) {
                        new ExportImportClass(ManageProfileView.this, ManageProfileView.this).exportOperationCloud();
                    }
                }
            }
        });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Same permission flow as importData, but tagged with code 1 so that a later grant opens the
     * export chooser.
     */
    private void exportData() {
        if (ContextCompat.checkSelfPermission(ManageProfileView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "You have denied this permission.", Toast.LENGTH_LONG).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else if (ContextCompat.checkSelfPermission(ManageProfileView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            showExportImportDialog(TYPE_EXPORT);
        }
    }

    /**
     * Only the first grant result is checked, because each request names one permission. An empty
     * array, which happens when a request is interrupted, or a denial leaves the screen unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted show export dialog.
                    showExportImportDialog(TYPE_EXPORT);
                }
                return;

            }
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted show import dialog.
                    showExportImportDialog(TYPE_IMPORT);
                }
                return;
        }
    }

    /**
     * Builds a plain-text report for the current profile, made of start and target lines, every
     * history entry and, if enabled, body measurements. The report goes to an email app through a
     * chooser. The recipient and CC arrays each hold one empty address.
     */
    private void sendEmail() {
        String[] TO = {""};
        String[] CC = {""};
        String data_history = "";
        String data_body_measure = "";
        Profile profile_data = AppController.getInstance().getProfile().get(session.getHandlingId());
        ArrayList<History> arr = new ArrayList<History>();
        ArrayList<BodyMeasurement> arrBodyMeasurement = new ArrayList<BodyMeasurement>();
        // Keeps the history entries whose profile id matches the selected profile, in the cache's
        // order.
        for (int i = 0; i < AppController.getInstance().getHistory().size(); i++) {
            if (AppController.getInstance().getHistory().get(i).getProfile_id() ==
                    AppController.getInstance().getProfile().get(session.getHandlingId()).getId()) {
                arr.add(AppController.getInstance().getHistory().get(i));
            }
        }

        for (int i = 0; i < arr.size(); i++) {
            // Each entry becomes one line of "weight; date and time; comments". The date is stored
            // as a string of epoch milliseconds, so a non-numeric value makes Long.parseLong
            // throw.
            data_history += string_format.FormatWeight(arr.get(i).getCurrent_weight(), this) +
                    "; " + string_format.FormatTimestampToDateIncludeTime(Long.parseLong(arr.get(i).getCurrent_date())) +
                    "; " + arr.get(i).getComments() + "\n";
        }

        // Measurements are included only when the body measurement option is on in the session.
        if (session.getBodyMeasurementStatus()) {
            for(int i = 0; i < AppController.getInstance().getBodyMeasurements().size(); i++){
                if(AppController.getInstance().getBodyMeasurements().get(i).getProfile_id() == AppController.getInstance().getProfile().get(session.getHandlingId()).getId()){
                    arrBodyMeasurement.add(AppController.getInstance().getBodyMeasurements().get(i));
                }
            }

            for(int i = 0; i < arrBodyMeasurement.size(); i++){
                data_body_measure += string_format.FormatTimestampToDateIncludeTime(Long.parseLong(arrBodyMeasurement.get(i).getCreated_at())) + " ; ";
                // Empty notes, null notes and the literal text "null" are all left out, so only
                // the date and separator start the block.
                if(arrBodyMeasurement.get(i).getNotes() != null &&  !arrBodyMeasurement.get(i).getNotes().equals("") && !arrBodyMeasurement.get(i).getNotes().equals("null")){
                    data_body_measure =  data_body_measure + arrBodyMeasurement.get(i).getNotes();
                }
                data_body_measure = data_body_measure + " \n";

                // A value of 0 is treated as not measured and omitted. For example, a record with
                // only a waist measurement yields "date ; ", a newline, "Waist: value; ", then a
                // blank line.
                if (arrBodyMeasurement.get(i).getBicepsLeft() != 0) {
                    data_body_measure += getString(R.string.bicepsleft) + ": " + string_format.FormatBM(this, arrBodyMeasurement.get(i).getBicepsLeft()) + "; ";
                }

                if (arrBodyMeasurement.get(i).getBicepsRight() != 0) {
                    data_body_measure += getString(R.string.bicepsright) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getBicepsRight()) + "; ";
                }

                if (arrBodyMeasurement.get(i).getCalvesLeft() != 0) {
                    data_body_measure += getString(R.string.calvesleft) + ": " + string_format.FormatBM(this, arrBodyMeasurement.get(i).getCalvesLeft()) + "; ";
                }

                if (arrBodyMeasurement.get(i).getCalvesRight() != 0) {
                    data_body_measure += getString(R.string.calvesright) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getCalvesRight()) + "; ";
                }

                if (arrBodyMeasurement.get(i).getChest() != 0) {
                    data_body_measure += getString(R.string.chest) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getChest()) + "; ";
                }

                if (arrBodyMeasurement .get(i).getForearmsLeft() != 0) {
                    data_body_measure += getString(R.string.forearmsleft) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getForearmsLeft()) + "; ";
                }

                if (arrBodyMeasurement .get(i).getForearmsRight() != 0) {
                    data_body_measure += getString(R.string.forearmsright) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getForearmsRight()) + "; ";
                }

                if (arrBodyMeasurement .get(i).getHips() != 0) {
                    data_body_measure += getString(R.string.hips) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getHips()) + "; ";
                }

                if (arrBodyMeasurement .get(i).getNeck() != 0) {
                    data_body_measure += getString(R.string.neck) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getNeck()) + "; ";
                }

                if (arrBodyMeasurement .get(i).getShoulders() != 0) {
                    data_body_measure += getString(R.string.shoulders) + ": " + string_format.FormatBM(this, arrBodyMeasurement .get(i).getShoulders()) + "; ";
                }

                if (arrBodyMeasurement.get(i).getThighsLeft() != 0) {
                    data_body_measure += getString(R.string.thighsleft) + ": " + string_format.FormatBM(this, arrBodyMeasurement.get(i).getThighsLeft()) + "; ";
                }

                if (arrBodyMeasurement.get(i).getThighsRight() != 0) {
                    data_body_measure += getString(R.string.thighsright) + ": " + string_format.FormatBM(this, arrBodyMeasurement.get(i).getThighsRight()) + "; ";
                }

                if (arrBodyMeasurement.get(i).getWaist() != 0) {
                    data_body_measure += getString(R.string.waist) + ": " + string_format.FormatBM(this, arrBodyMeasurement.get(i).getWaist()) + "; ";
                }

                data_body_measure = data_body_measure + "\n\n";
            }

        }

        // Subject format: part one, the profile name, part two, then the app name in square
        // brackets.
        String subject = getString(R.string.export_email_text_format_part_one) + " " + profile_data.getName() + " " +
                getString(R.string.export_email_text_format_part_two) + " " + "[" + getString(R.string.app_name) + "]";
        String message = getString(R.string.start_weight) + ": " + string_format.FormatWeight(profile_data.getStart_weight(), this) +
                "; " + getString(R.string.start_date) + ": " + string_format.FormatTimestampToDate(profile_data.getStart_date()) + ";\n" +
                getString(R.string.target_weight) + ": " + string_format.FormatWeight(profile_data.getTarget_weight(), this) +
                "; " + getString(R.string.target_date) + ": " + string_format.FormatTimestampToDate(profile_data.getTarget_date()) + ";\n\n" + data_history + " \n\n " + data_body_measure;

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // setType on the next line clears the data set here, so the chooser lists targets by the
        // text/plain type.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            // The screen closes only once the chooser has launched. If no app can take the intent,
            // a toast is shown and the screen stays open.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one row map. The "title" and "caption" keys must match the from-arrays given to every
     * SimpleAdapter in this class.
     */
    public static Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<String, String>();
        item.put("title", title);
        item.put("caption", caption);
        return item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.save_btn1:
                finish();
                break;
            case R.id.save_btn:
                // Scans the first nine flags and stops at the first unset one. For example, with
                // name and date of birth entered but not height, i ends at 2, and i reaches 9 only
                // when all nine are set.
                int i = 0;
                for (i = 0; i <= 8; i++) {
                    if (!status[i]) {
                        break;
                    }
                }
                // Edit mode saves without checking i, because the loaded profile already has its
                // fields.
                if (type == 2) {
                    //re-calculate the current weight
                    ArrayList<History> historyList = AppController.getInstance().getHistory();
                    int counter = 0;
                    float latestWeight = 0;
                    float currentWeight = 0;

                    for (int j = 0; j < historyList.size(); j++) {
                        // check if it belongs to the current profile.
                        if (historyList.get(j).getProfile_id() == userProfile.getId()) {
                            // count it and keep its weight as the latest.
                            counter++;
                            latestWeight = historyList.get(j).getCurrent_weight();
                        }
                    }
                    // The latest weight is the last matching entry in list order. With exactly one
                    // entry the start weight is used instead, and with no entries latestWeight is
                    // still 0, so 0 is stored.
                    currentWeight = counter == 1 ? userProfile.getStart_weight() : latestWeight;
                    userProfile.setCurrent_weight(currentWeight);
                    // The cache is reloaded after the write so other screens read the updated
                    // profile.
                    new UpdateDatabase().updateProfile(userProfile);
                    AppController.getInstance().loadDatabase();
                    finish();
                } else {
                    // all nine profile fields have been filled in
                    if (i == 9) {
                        // Insert, reload, then point the session at the new profile by passing
                        // userProfile's id to GenerateId. The other screens look up the profile
                        // with that handling id.
                        new UpdateDatabase().insertProfile(userProfile);
                        AppController.getInstance().loadDatabase();
                        session.setHandlingId(session.GenerateId(userProfile.getId()));

                        // Sets the session flag that export and email check through getHasProfile.
                        session.setHasProfile();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.incomplete_profile_message), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Footer tap in edit mode: after confirmation, the profile is deleted by id and the
            // cache reloaded, and the session is updated before the screen closes.
            case R.id.footer:
                AlertDialog.Builder alert = new AlertDialog.Builder(ManageProfileView.this);
                alert.setTitle(R.string.delete_profile_current);
                alert.setMessage(R.string.delete_profile_message)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                new UpdateDatabase().deleteProfile(userProfile.getId());
                                AppController.getInstance().loadDatabase();
                                try {
                                    // Pauses the UI thread for 100 ms between the reload and the
                                    // null check below.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // update the session after the deletion
                                if (AppController.getInstance().getProfile() == null) {
                                    session.setHasProfile();
                                } else {
                                    session.setHandlingId(session.GenerateId(userProfile.getId()));
                                }
                                finish();
                            }

                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * The "dialog_name" string selects the case, so a bundle without it makes the switch throw.
     * Profile and weight cases replace their row, copy the value into userProfile and set their
     * status flag. Lifestyle and theme update without a flag, so they are optional for create-mode
     * save.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Bundle dialog_bdl) {
        switch (dialog_bdl.getString("dialog_name")) {
            case "create_name":
                profile.set(0, createItem(getString(R.string.name), dialog_bdl.getString("name")));
                userProfile.setName(dialog_bdl.getString("name"));
                adapter.notifyDataSetChanged();
                // Safe to index here because these dialogs open only from manageDialog, which runs
                // only in the mode that allocates status.
                status[0] = true;
                break;
            case "create_dob":
                profile.set(1, createItem(getString(R.string.date_of_birth), dialog_bdl.getString("date_of_birth")));
                // Date dialogs return two values: a display string under a field-specific key, and
                // epoch milliseconds under "timestamp".
                userProfile.setDate_of_birth(dialog_bdl.getLong("timestamp"));
                adapter.notifyDataSetChanged();
                status[1] = true;
                break;
            case "create_height":
                profile.set(2, createItem(getString(R.string.height), dialog_bdl.getString("height_weight")));
                // Height and weight dialogs share two keys: the formatted text under
                // "height_weight" and the numeric value under "height_weight_value".
                userProfile.setHeight(dialog_bdl.getFloat("height_weight_value"));
                adapter.notifyDataSetChanged();
                status[2] = true;
                break;
            case "create_gender":
                profile.set(3, createItem(getString(R.string.gender),
                        getResources().getStringArray(R.array.items_gender)[dialog_bdl.getInt("gender_id")]));
                userProfile.setGender(dialog_bdl.getInt("gender_id"));
                adapter.notifyDataSetChanged();
                status[3] = true;
                break;
            case "create_bodyframe":
                profile.set(4, createItem(getString(R.string.body_frame),
                        getResources().getStringArray(R.array.items_body_frame)[dialog_bdl.getInt("body_frame_id")]));
                userProfile.setBody_frame(dialog_bdl.getInt("body_frame_id"));
                adapter.notifyDataSetChanged();
                status[4] = true;
                break;
            case "create_startweight":
                weight.set(0, createItem(getString(R.string.start_weight), dialog_bdl.getString("height_weight")));
                userProfile.setStart_weight(dialog_bdl.getFloat("height_weight_value"));
                adapter.notifyDataSetChanged();
                status[5] = true;
                break;
            case "create_startdate":
                weight.set(1, createItem(getString(R.string.start_date), dialog_bdl.getString("start_date")));
                userProfile.setStart_date(dialog_bdl.getLong("timestamp"));
                adapter.notifyDataSetChanged();
                status[6] = true;
                break;
            case "create_targetweight":
                weight.set(2, createItem(getString(R.string.target_weight), dialog_bdl.getString("height_weight")));
                userProfile.setTarget_weight(dialog_bdl.getFloat("height_weight_value"));
                adapter.notifyDataSetChanged();
                status[7] = true;
                break;
            case "create_targetdate":
                weight.set(3, createItem(getString(R.string.target_date), dialog_bdl.getString("target_date")));
                userProfile.setTarget_date(dialog_bdl.getLong("timestamp"));
                adapter.notifyDataSetChanged();
                status[8] = true;
                break;
            case "create_lifestyle":
                option.set(0, createItem(getString(R.string.lifestyle),
                        getResources().getStringArray(R.array.items_lifestyle)[dialog_bdl.getInt("lifestyle_id")]));
                userProfile.setLifestyle(dialog_bdl.getInt("lifestyle_id"));
                adapter.notifyDataSetChanged();
                break;
            case "create_themecolor":
                option.set(1, createItem(getString(R.string.theme_color),
                        getResources().getStringArray(R.array.items_theme_color)[dialog_bdl.getInt("theme_color_id")]));
                userProfile.setTheme_color(dialog_bdl.getInt("theme_color_id"));
                adapter.notifyDataSetChanged();
                break;
            // Turning the PIN on when none exists opens the lock screen with request code 50, and
            // the row updates only after RESULT_OK. Turning it off when one exists updates the row
            // and stores -1. Any other combination leaves things as they are.
            case "pin_lock":
                int status_id = dialog_bdl.getInt("pin_lock_status_id");

                if (status_id == 1 && session.getPasscode() == -1) {
                    Intent intent = new Intent(ManageProfileView.this, LockScreen.class);
                    intent.putExtra("ScreenType", 1);
                    startActivityForResult(intent, 50);
                } else if (status_id == 0 && session.getPasscode() != -1) {
                    updatePin(0);
                    session.setPasscode(-1);
                }
                break;
            case "reset_info":
                // ExportImportClass performs the reset, and the screen closes right after.
                new ExportImportClass(this, this).resetAll();

                finish();
                break;
            case "body_measurement":
                // Only 0 (off) and 1 (on) are accepted. Any other id returns before the row is
                // touched, because the id is also used as an array index below.
                int id = dialog_bdl.getInt("body_measurement_status_id");
                if(id == 0){
                    session.setBodyMeasurementStatus(false);
                }else if(id == 1){
                    session.setBodyMeasurementStatus(true);
                }else{
                    return;
                }

                // Body measurement is the first row of the advanced options list, so it is index 0
                // of option.
                option.set(0, createItem(getString(R.string.body_measurement),
                        getResources().getStringArray(R.array.body_measurement_status)[id]));

                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Bundle dialog_bdl) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A PIN was created on the lock screen, so the row now shows enabled.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            updatePin(1);
        } else if (requestCode == REQUEST_FILE_PICKER && resultCode == Activity.RESULT_OK) {
            // The device file picker returns its selection as a path string under "file_path".
            String filePath = result.getStringExtra("file_path");
            new ExportImportClass(this, this).importOperationDevice(filePath);
        } else if (requestCode == REQUEST_CODE_RESTORE && resultCode == Activity.RESULT_OK) {
            Uri uri = result.getData();
            // A restore runs only when the chooser returned a URI. A cancelled pick, or a result
            // without data, does nothing.
            if (uri != null) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
                new ExportImportClass(this, this).importOperationCloud(result.getData());
            }
        }
    }

    /**
     * status_id indexes items_pinlock_status (0 disabled, 1 enabled) and replaces the first
     * privacy row, which only exists in advanced mode.
     */
    private void updatePin(int status_id) {
        privacy.set(0, createItem(getString(R.string.pinLockStatus), getResources().getStringArray(R.array.items_pinlock_status)[status_id]));

        adapter.notifyDataSetChanged();
    }

    /**
     * ExportImportClass calls this after an import finishes, and the screen closes.
     */
    @Override
    public void onImportSuccess() {
        finish();
    }
}
