/*
 * Shows a form for one body-measurement record, lets the user edit its date, notes and thirteen
 * girths through dialogs, and saves the record to the database. The record either arrives in the
 * launching intent or is built fresh for the active profile with the current time. `setUpList`
 * fills `options` with fifteen title/caption rows whose order matches the index constants, and
 * `onItemClick` maps a tapped row to one of these indices to open a date, notes or wheel dialog.
 * Each dialog's confirm action writes to `bodyMeasurement` and calls `updateList`, which rebuilds
 * that one row. Measurements are held in centimeters and shown in centimeters or inches, depending
 * on the height-unit setting.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.apps.weightlosstracker.Adapter.SeparatedListAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.Converter;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BodyMeasurementEntry extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The record being edited, which every dialog reads and writes. The save button persists
     * whatever it holds at that moment.
     */
    private BodyMeasurement bodyMeasurement;
    private ListView bodyMeasurementList;
    private SeparatedListAdapter bodyMeasurementListAdapter;
    /**
     * Indices into `options`, numbered 0 to 14. They must follow the same order as the rows added
     * in `setUpList`, because both `onItemClick` and `updateList` use them as list positions.
     */
    private final int   DATE = 0,
            NOTES = (DATE + 1),
            BICEPSLEFT = (NOTES + 1),
            BICEPSRIGHT = (BICEPSLEFT + 1),
            CALVESLEFT = (BICEPSRIGHT + 1),
            CALVESRIGHT = (CALVESLEFT + 1),
            CHEST = (CALVESRIGHT + 1),
            FOREARMSLEFT = (CHEST + 1),
            FOREARMSRIGHT = (FOREARMSLEFT + 1),
            HIPS = (FOREARMSRIGHT + 1),
            NECK = (HIPS + 1),
            SHOULDERS = (NECK + 1),
            THIGHSLEFT = (SHOULDERS + 1),
            THIGHSRIGHT = (THIGHSLEFT + 1),
            WAIST = (THIGHSRIGHT + 1);
    private Button cancel_btn, save_btn;
    private SessionManager session;
    /**
     * Shared between `showMeterDialog` and its wheel listeners: `wheelText` is a format pattern
     * with a whole part, a two-digit fraction and a unit, and `formatedWheelString` is its latest
     * rendering.
     */
    private String wheelText, formatedWheelString;
    /**
     * Backing list for the single `SimpleAdapter` section. `updateList` replaces entries in place
     * and expects exactly fifteen of them.
     */
    private List<Map<String, ?>> options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_measurement_entry);
        init();
    }

    private void init() {
        session = new SessionManager(getApplicationContext());
        // An existing record is passed as a Parcelable extra; a missing extra leaves null here,
        // and that null is what switches to creating a new record.
        bodyMeasurement = getIntent().getParcelableExtra("body_measurement");
        if (bodyMeasurement == null) {
            bodyMeasurement = new BodyMeasurement();
            // The new record belongs to the profile at the session's handling index in the
            // app-wide profile list.
            bodyMeasurement.setProfile_id(AppController.getInstance().getProfile().get(session.getHandlingId()).getId());
            // `created_at` is stored as epoch milliseconds in string form; `setUpList`,
            // `showDateTime` and `updateList` all parse it back with `Long.parseLong`.
            bodyMeasurement.setCreated_at(String.valueOf(new Date().getTime()));
        }
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        save_btn = (Button) findViewById(R.id.save_btn1);
        cancel_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        setUpList();
    }

    private void setUpList() {
        options = new LinkedList<>();
        bodyMeasurementList = (ListView) findViewById(R.id.body_measurement_list);
        bodyMeasurementListAdapter = new SeparatedListAdapter(this);
        // Row order here defines positions 0..14; inserting or moving a row requires renumbering
        // the constants to match.
        options.add(createItem(getString(R.string.date), formatDate(Long.parseLong(bodyMeasurement.getCreated_at()))));
        options.add(createItem(getString(R.string.notes), bodyMeasurement.getNotes()));
        options.add(createItem(getString(R.string.bicepsleft), formatFloat(bodyMeasurement.getBicepsLeft())));
        options.add(createItem(getString(R.string.bicepsright), formatFloat(bodyMeasurement.getBicepsRight())));
        options.add(createItem(getString(R.string.calvesleft), formatFloat(bodyMeasurement.getCalvesLeft())));
        options.add(createItem(getString(R.string.calvesright), formatFloat(bodyMeasurement.getCalvesRight())));
        options.add(createItem(getString(R.string.chest), formatFloat(bodyMeasurement.getChest())));
        options.add(createItem(getString(R.string.forearmsleft), formatFloat(bodyMeasurement.getForearmsLeft())));
        options.add(createItem(getString(R.string.forearmsright), formatFloat(bodyMeasurement.getForearmsRight())));
        options.add(createItem(getString(R.string.hips), formatFloat(bodyMeasurement.getHips())));
        options.add(createItem(getString(R.string.neck), formatFloat(bodyMeasurement.getNeck())));
        options.add(createItem(getString(R.string.shoulders), formatFloat(bodyMeasurement.getShoulders())));
        options.add(createItem(getString(R.string.thighsleft), formatFloat(bodyMeasurement.getThighsLeft())));
        options.add(createItem(getString(R.string.thighsright), formatFloat(bodyMeasurement.getThighsRight())));
        options.add(createItem(getString(R.string.waist), formatFloat(bodyMeasurement.getWaist())));
        // Every row sits in one section under the click-on-option heading. The keys "title" and
        // "caption" must match the keys that `createItem` puts into each map.
        bodyMeasurementListAdapter.addSection(getString(R.string.click_on_option), new SimpleAdapter(this, options, R.layout.list_complex, new String[]{"title", "caption"}, new int[]{R.id.list_complex_title, R.id.list_complex_caption}));
        bodyMeasurementList.setAdapter(bodyMeasurementListAdapter);
        bodyMeasurementList.setOnItemClickListener(this);
    }

    /**
     * Turns a centimeter value into display text. Zero means "not recorded" and yields an empty
     * caption. With height unit 1 the value is shown as is, e.g. 42.5 becomes "42.50" plus the
     * centimeters label. Otherwise it is divided by 100 to meters and converted to inches before
     * formatting. `String.format` here uses the default locale, so the decimal separator may be a
     * comma.
     */
    private String formatFloat(float input) {
        if (input == 0) {
            return "";
        }
        if (AppController.getInstance().getSettings().getHeight_unit() == 1) {
            return String.format("%.2f " + getString(R.string.centimeters), input);
        }
        else return String.format("%.2f " + getString(R.string.inches2), new Converter().MeterToInch(input / 100));
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(long input) {
        // Formats with a 12-hour clock and AM/PM marker in the default locale, e.g. a month, day,
        // year, then hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
        return sdf.format(input);
    }

    /**
     * Builds one list row as a map; the static helper is used both for the initial list and for
     * each later row replacement.
     */
    public static Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<>();
        item.put("title", title);
        item.put("caption", caption);
        return item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.save_btn1:
                // A record counts as existing only if it came through the intent and already has a
                // positive id; otherwise it is inserted as new.
                if (getIntent().hasExtra("body_measurement") && bodyMeasurement.getId() > 0) {
                    new UpdateDatabase().updateBodyMeasurement(bodyMeasurement);
                    setResult(RESULT_OK, new Intent());
                }
                else {
                    // For a new record, a result is set only when the caller passed the
                    // "history_type_add" extra. Without it, the caller sees the default result
                    // when the activity finishes.
                    if (getIntent().hasExtra("history_type_add"))
                        setResult(RESULT_OK, new Intent());
                    new UpdateDatabase().insertBodyMeasurement(bodyMeasurement);
                }
                // Reloads the app-wide data after writing, so other screens read the saved record.
                AppController.getInstance().loadDatabase();
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's first row is not an option, so the position is shifted down by one.
        // Tapping row 1 gives DATE, row 15 gives WAIST, and row 0 gives -1, which matches no case
        // and does nothing.
        --position;
        Log.d("ItemPosition1", "Position: " + (position + 1) + "   " + position);
        switch (position) {
            case DATE:
                showDateTime();
                break;
            case NOTES:
                showNotesDialog();
                break;
            case BICEPSLEFT:
                Log.d("ItemPosition2", getString(R.string.bicepsleft));
                // Each measurement case passes its own index so the dialog's OK action can route
                // the chosen value back through `updateList` to the same field and row.
                showMeterDialog(position, getString(R.string.bicepsleft), bodyMeasurement.getBicepsLeft());
                break;
            case BICEPSRIGHT:
                showMeterDialog(position, getString(R.string.bicepsright), bodyMeasurement.getBicepsRight());
                break;
            case CALVESLEFT:
                showMeterDialog(position, getString(R.string.calvesleft), bodyMeasurement.getCalvesLeft());
                break;
            case CALVESRIGHT:
                showMeterDialog(position, getString(R.string.calvesright), bodyMeasurement.getCalvesRight());
                break;
            case CHEST:
                showMeterDialog(position, getString(R.string.chest), bodyMeasurement.getChest());
                break;
            case FOREARMSLEFT:
                showMeterDialog(position, getString(R.string.forearmsleft), bodyMeasurement.getForearmsLeft());
                break;
            case FOREARMSRIGHT:
                showMeterDialog(position, getString(R.string.forearmsright), bodyMeasurement.getForearmsRight());
                break;
            case HIPS:
                showMeterDialog(position, getString(R.string.hips), bodyMeasurement.getHips());
                break;
            case NECK:
                showMeterDialog(position, getString(R.string.neck), bodyMeasurement.getNeck());
                break;
            case SHOULDERS:
                showMeterDialog(position, getString(R.string.shoulders), bodyMeasurement.getShoulders());
                break;
            case THIGHSLEFT:
                showMeterDialog(position, getString(R.string.thighsleft), bodyMeasurement.getThighsLeft());
                break;
            case THIGHSRIGHT:
                showMeterDialog(position, getString(R.string.thighsright), bodyMeasurement.getThighsRight());
                break;
            case WAIST:
                showMeterDialog(position, getString(R.string.waist), bodyMeasurement.getWaist());
                break;
        }
    }

    private void showDateTime() {
        // The pickers start from the record's stored timestamp rather than from now.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(bodyMeasurement.getCreated_at()));
        final Dialog date_time = new Dialog(this, R.style.AppTheme);
        date_time.setContentView(R.layout.date_time_layout);
        final DatePicker datePicker = (DatePicker) date_time.findViewById(R.id.datePicker1);
        final TimePicker timePicker = (TimePicker) date_time.findViewById(R.id.timePicker1);
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // `setHour`/`setMinute` exist from API 23 (Android M); older devices use the deprecated
        // `setCurrentHour`/`setCurrentMinute` with the same 0–23 hour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(cal.get(Calendar.MINUTE));
            timePicker.setIs24HourView(false);
        } else {
            timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
            timePicker.setIs24HourView(false);
        }

        date_time.findViewById(R.id.Button01).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                date_time.cancel();
            }
        });

        date_time.findViewById(R.id.Button02).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only year, month, day, hour and minute are overwritten. Seconds and milliseconds
                // keep the values from the moment of the click, so the saved timestamp carries
                // those sub-minute parts.
                Calendar c = Calendar.getInstance();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    c.set(datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth(), timePicker.getHour(),
                            timePicker.getMinute());
                else
                    c.set(datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute());

                // The new time is written to the record first, because `updateList(DATE, …)`
                // rebuilds the caption from `getCreated_at` and ignores its value argument.
                bodyMeasurement.setCreated_at(String.valueOf(c.getTimeInMillis()));
                updateList(DATE, 0);
                date_time.dismiss();
            }
        });
        date_time.setTitle(getString(R.string.date));
        date_time.show();
    }

    private void showNotesDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.notes));
        final EditText et = new EditText(this);
        et.setHint(getString(R.string.notes));
        // The field is pre-filled with the current notes, so confirming without edits keeps them
        // unchanged.
        et.setText(bodyMeasurement.getNotes());
        alert.setView(et);
        alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        // The save action is attached to the negative button, which carries the ok label; the
        // positive button carries cancel and does nothing.
        alert.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Notes are stored before `updateList` runs, since the NOTES case reads the text
                // from the record.
                bodyMeasurement.setNotes(et.getText().toString());
                updateList(NOTES, 0);
            }
        });
        alert.create();
        alert.show();
    }

    /**
     * Edits one centimeter measurement with two wheels: the left wheel chooses the whole part
     * (0–299) and the right wheel the hundredths (0–99), in the unit currently set. `whl_text_1`
     * is a final array so the anonymous listeners can change the two selected parts; it holds them
     * as strings.
     */
    private void showMeterDialog(final int position, String title, float value ) {
        AlertDialog.Builder alert;
        String[] split, whl_text_1 = {"5", "5"};
        Converter converter = new Converter();
        WheelView wv1 = new WheelView(this);
        WheelView wv2 = new WheelView(this);
        float inches;
        // Height unit 1 shows centimeters directly; any other value makes the wheels work in
        // inches.
        if (AppController.getInstance().getSettings().getHeight_unit() == 1) {
            String[] s1 = new String[300];
            String[] s2 = new String[100];
            for (int i = 0; i < 300; i++)
                s1[i] = String.format(Locale.getDefault(), "%d", i);
            for (int i = 0; i < 100; i++)
                s2[i] = String.format(Locale.getDefault(), "%d", i);
            wv1.setViewAdapter(new ArrayWheelAdapter<>(this, s1));
            wv2.setViewAdapter(new ArrayWheelAdapter<>(this, s2));
            if (value != 0) {
                // The value is rounded half-up to two decimals and split at the point. For
                // example, 37.456 becomes "37.46", which sets the wheels to 37 and 46, and 12.05
                // becomes "12.05", whose fraction parses to item 5. `BigDecimal.toString` always
                // uses a period, so the split does not depend on the locale.
                split = String.valueOf(new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)).split("\\.");
                whl_text_1[0] = split[0];
                whl_text_1[1] = split[1];
                wv1.setCurrentItem(Integer.parseInt(whl_text_1[0]));
                wv2.setCurrentItem(Integer.parseInt(whl_text_1[1]));
            }
            else {
                // With no stored value, both wheels start at item 5, which reads 5.05 in the
                // current unit.
                whl_text_1[0] = "5";
                whl_text_1[1] = "5";
                wv1.setCurrentItem(5);
                wv2.setCurrentItem(5);
            }
            wheelText = "%d.%02d " + getString(R.string.centimeters);
        }
        else {
            String[] s1 = new String[300];
            String[] s2 = new String[100];
            for (int i = 0; i < 300; i++)
                s1[i] = String.format(Locale.getDefault(), "%d", i);
            for (int i = 0; i < 100; i++)
                s2[i] = String.format(Locale.getDefault(), "%d", i);
            wv1.setViewAdapter(new ArrayWheelAdapter<>(this, s1));
            wv2.setViewAdapter(new ArrayWheelAdapter<>(this, s2));
            // Stored centimeters are divided by 100 to meters and then converted to inches, so the
            // wheels show inches. The same rounding and split as the centimeter branch follows.
            inches = converter.MeterToInch(value/100);
            if (inches != 0) {
                split = String.valueOf(new BigDecimal(inches).setScale(2, BigDecimal.ROUND_HALF_UP)).split("\\.");
                whl_text_1[0] = split[0];
                whl_text_1[1] = split[1];
                wv1.setCurrentItem(Integer.parseInt(whl_text_1[0]));
                wv2.setCurrentItem(Integer.parseInt(whl_text_1[1]));
            }
            else {
                whl_text_1[0] = "5";
                whl_text_1[1] = "5";
                wv1.setCurrentItem(5);
                wv2.setCurrentItem(5);
            }
            wheelText = "%d.%02d " + getString(R.string.inches2);
        }

        wv1.setMinimumWidth(150);
        wv2.setMinimumWidth(150);
        // The `%02d` pad makes item 5 on the fraction wheel read ".05", not ".5", which matches
        // how the OK action rebuilds the number.
        formatedWheelString = String.format(wheelText, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
        wv1.setVisibleItems(5);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(22);
        tv.setText(formatedWheelString);
        layout.addView(tv);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.addView(wv1);
        ll.addView(wv2);
        layout.addView(ll);
        wv1.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            // Records the whole-part wheel's final position when a scroll ends and refreshes the
            // preview. Only finished scrolls update `whl_text_1`, so the OK action reads the last
            // settled positions.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                whl_text_1[0] = String.valueOf(wheel.getCurrentItem());
                formatedWheelString = String.format(wheelText, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
                tv.setText(formatedWheelString);
            }
        });
        wv2.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Same as the left wheel, but for the hundredths part.
                whl_text_1[1] = String.valueOf(wheel.getCurrentItem());
                formatedWheelString = String.format(wheelText, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
                tv.setText(formatedWheelString);
            }
        });

        alert = new AlertDialog.Builder(this);
        alert.setView(layout);
        Log.d("ItemPosition3", title);
        alert.setTitle(title);
        alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        // As in the notes dialog, the save action sits on the negative button, which carries the
        // ok label.
        alert.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                float current = 0;
                // The two parts are joined into a decimal string with a zero-padded fraction. For
                // example, parts "37" and "5" give "37.05", and `Locale.ENGLISH` guarantees a
                // period, so `Float.parseFloat` accepts it.
                if (AppController.getInstance().getSettings().getHeight_unit() == 1)
                    current = Float.parseFloat(whl_text_1[0] + "." + String.format(Locale.ENGLISH, "%02d", Integer.parseInt(whl_text_1[1])));
                else {
                    // In the inch branch the wheel value is converted back to meters, then
                    // multiplied by 100 to centimeters. It is rounded to two decimals by
                    // formatting with `Locale.ENGLISH` and parsing again, so the stored value
                    // stays in centimeters whatever unit is shown.
                    current = new Converter().InchToMeter(Float.parseFloat(whl_text_1[0] + "." + String.format(Locale.ENGLISH, "%02d", Integer.parseInt(whl_text_1[1])))) * 100;
                    current = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", current));
                }
                updateList(position, current);
            }
        });
        alert.create();
        alert.show();
    }

    /**
     * Stores `value` in the record for the thirteen measurement positions and rebuilds that row's
     * caption. For NOTES and DATE the value is ignored, because their dialogs already wrote to the
     * record. The method returns silently unless `options` exists with exactly fifteen rows, so
     * `position` is always a valid index into it.
     */
    private void updateList(int position, float value) {
        if (options == null) return;
        if (options.size() != 15) return;
        switch (position) {
            case NOTES:
                options.set(position, createItem(getString(R.string.notes), bodyMeasurement.getNotes()));
                break;
            case BICEPSLEFT:
                bodyMeasurement.setBicepsLeft(value);
                options.set(position, createItem(getString(R.string.bicepsleft), formatFloat(bodyMeasurement.getBicepsLeft())));
                break;
            case BICEPSRIGHT:
                bodyMeasurement.setBicepsRight(value);
                options.set(position, createItem(getString(R.string.bicepsright), formatFloat(bodyMeasurement.getBicepsRight())));
                break;
            case CALVESLEFT:
                bodyMeasurement.setCalvesLeft(value);
                options.set(position, createItem(getString(R.string.calvesleft), formatFloat(bodyMeasurement.getCalvesLeft())));
                break;
            case CALVESRIGHT:
                bodyMeasurement.setCalvesRight(value);
                options.set(position, createItem(getString(R.string.calvesright), formatFloat(bodyMeasurement.getCalvesRight())));
                break;
            case CHEST:
                bodyMeasurement.setChest(value);
                options.set(position, createItem(getString(R.string.chest), formatFloat(bodyMeasurement.getChest())));
                break;
            case FOREARMSLEFT:
                bodyMeasurement.setForearmsLeft(value);
                options.set(position, createItem(getString(R.string.forearmsleft), formatFloat(bodyMeasurement.getForearmsLeft())));
                break;
            case FOREARMSRIGHT:
                bodyMeasurement.setForearmsRight(value);
                options.set(position, createItem(getString(R.string.forearmsright), formatFloat(bodyMeasurement.getForearmsRight())));
                break;
            case HIPS:
                bodyMeasurement.setHips(value);
                options.set(position, createItem(getString(R.string.hips), formatFloat(bodyMeasurement.getHips())));
                break;
            case NECK:
                bodyMeasurement.setNeck(value);
                options.set(position, createItem(getString(R.string.neck), formatFloat(bodyMeasurement.getNeck())));
                break;
            case SHOULDERS:
                bodyMeasurement.setShoulders(value);
                options.set(position, createItem(getString(R.string.shoulders), formatFloat(bodyMeasurement.getShoulders())));
                break;
            case THIGHSLEFT:
                bodyMeasurement.setThighsLeft(value);
                options.set(position, createItem(getString(R.string.thighsleft), formatFloat(bodyMeasurement.getThighsLeft())));
                break;
            case THIGHSRIGHT:
                bodyMeasurement.setThighsRight(value);
                options.set(position, createItem(getString(R.string.thighsright), formatFloat(bodyMeasurement.getThighsRight())));
                break;
            case WAIST:
                bodyMeasurement.setWaist(value);
                options.set(position, createItem(getString(R.string.waist), formatFloat(bodyMeasurement.getWaist())));
                break;
            case DATE:
                options.set(position, createItem(getString(R.string.date), formatDate(Long.parseLong(bodyMeasurement.getCreated_at()))));
                break;
        }
        // The `SimpleAdapter` section was built over this same `options` list, so notifying the
        // outer adapter redraws the replaced row.
        bodyMeasurementListAdapter.notifyDataSetChanged();
    }
}
