/*
 * Runs the screen for adding a weight entry or editing an existing one. onCreate prepares an
 * interstitial ad and then calls init, which reads an optional "history_bdl" bundle: with it the
 * screen edits that record, and without it the starting weight comes from the handled profile and
 * the time from now. Three wheels pick the weight as pounds, kilograms, or stones and pounds,
 * following the weight unit setting. Their values live as strings in whl_text_1, while a three-row
 * list shows the weight, date and note from items. Row taps open dialogs that change the note or
 * the time, and Save converts the wheel values to kilos, writes a History row, updates the profile
 * weight when needed, reloads the app data and leaves the screen.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.apps.weightlosstracker.Adapter.SeparatedListAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Equations.Converter;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The activity is its own listener, so Save and Cancel clicks arrive in onClick and list row taps
 * arrive in onItemClick.
 */
public class WeightEntry extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Holds the three rows of items in one section with an empty header; the scroll and dialog
     * handlers call notifyDataSetChanged on it after they write into items.
     */
    private SeparatedListAdapter adapter;
    /**
     * Display text of the list rows: index 0 is the weight, 1 the date and 2 the note. setListData
     * overwrites the placeholders, and because the ArrayAdapter is built over this array, later
     * writes to an index show once the adapter is notified.
     */
    private String items[]= {"one","two","three"};
    private Button cancel_btn,save_btn;
    private ListView listview;
    /**
     * Starting weight in kilograms, taken from the edited record or from the profile; setUpWheel
     * converts it for the chosen unit.
     */
    private float current_weight;

    /**
     * Text of the weight row, made by formatting wheel_text with the wheel values.
     */
    private String formatedString;
    /**
     * Current wheel selections as decimal strings: 0 holds stones, 1 whole pounds or kilos, and 2
     * tenths. Index 0 is set only in the stones layout or by scrolling wheel_1, and Save parses
     * these slots to rebuild the weight.
     */
    private String[] whl_text_1 = new String[3];

    private SessionManager session;

    /**
     * Intent to the main screen, kept after a new entry is saved so that startAnotherActivity can
     * start it again once an ad closes.
     */
    private Intent _intent;

    /**
     * Bundle of the record being edited, or null when adding; each edit-or-add choice below rests
     * on this null check.
     */
    private Bundle bdl;

    /**
     * comments is the note saved with the entry. wheel_text is a format pattern with three %d
     * slots in the stones layout and two otherwise, and every call that fills it passes the
     * matching count.
     */
    private String comments,wheel_text;

    /**
     * Entry time in epoch milliseconds, shown through formatDate and saved as its decimal string.
     */
    private long timestamp;

    private InterstitialAd _interstitialAd;


    /**
     * The ad is set up and its first load is requested before init builds the list and buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_entry);


        SetupInterstitialAd();

        init();


    }

    /**
     * The bundle and session are set before setUpList because setUpInitalValue reads both to
     * choose the starting values.
     */
    private void init()
    {

        if (getIntent().hasExtra("history_bdl"))
        {
            bdl = getIntent().getExtras().getBundle("history_bdl");
        }else{
            bdl = null;
        }

        session = new SessionManager( getApplicationContext() );

        setUpList();

        cancel_btn = findViewById(R.id.cancel_btn);
        save_btn = findViewById(R.id.save_btn1);

        cancel_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);

    }

    /**
     * The initial values come first because setUpWheel converts current_weight. setUpWheel must
     * run before setListData because it produces formatedString for row 0, and only then is the
     * adapter built over the filled items.
     */
    private void setUpList()
    {
        setUpInitalValue();

        setUpWheel();

        setListData();

        adapter = new SeparatedListAdapter(this);
        adapter.addSection("", new ArrayAdapter<>(this, R.layout.weight_items, items));

        listview =  findViewById(R.id.listView1);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    //method is used to set up initial values
    private void setUpInitalValue()
    {
        // The edited record's weight is read as kilograms. Its timestamp arrives as a string and
        // is parsed, so a null or non-numeric value throws NumberFormatException here.
        if (bdl != null) {
            //set values when user edit an older entry
            current_weight = bdl.getFloat("history_current_weight");
            timestamp = Long.parseLong(bdl.getString("history_timestamp"));
            comments = bdl.getString("history_comment");
        }else{
            //set values when user add new entry
            Profile profile;
            // A new entry starts from the profile at the session's handling id, at the current
            // time, with an empty note.
            profile = AppController.getInstance().getProfile().get(session.getHandlingId());
            current_weight = profile.getCurrent_weight();
            timestamp = new Date().getTime();
            comments = "";
        }
    }

    /**
     * Stays false unless setUpWheel takes the stones branch, and nothing in this class resets it
     * afterwards.
     */
    boolean stone_unit=false;

    private void setListData()
    {
        // The rows are filled only when the profile list exists; otherwise the placeholder texts
        // stay.
        if (AppController.getInstance().getProfile() != null) {
            items[0] = formatedString;
            items[1] = formatDate(timestamp);
            items[2] = comments;
        }
    }

    //this method is used to format the timestamp
    private String formatDate(long time_stamp)
    {
        // Uses a twelve-hour clock with an AM/PM marker, and the long is formatted as a
        // millisecond instant in the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
        return sdf.format(time_stamp);
    }

    //this method is used to set up the wheel
    private void setUpWheel()
    {
        // wheel_1 holds stones and is made visible only in the stones branch; wheel_2 and wheel_3
        // serve every unit.
        final WheelView wheel_1 = findViewById(R.id.wheel0);
        final WheelView wheel_2 = findViewById(R.id.wheel1);
        final WheelView wheel_3 = findViewById(R.id.wheel2);

        // Unit 2 is the stones layout, 0 is pounds and 1 is kilograms, the same codes onClick
        // checks when saving.
        if (AppController.getInstance().getSettings().getWeight_unit() == 2)
        {


            wheel_1.setVisibility(View.VISIBLE);

            // stone_unit marks the stones layout, telling the wheel listeners to pass three values
            // to wheel_text instead of two.
            stone_unit = true;

            // Each wheel item is its own index as text, so an item's index equals the value it
            // shows: stones 0 to 65, pounds 0 to 13, tenths 0 to 9.
            String[] stones =   new String[66];
            String[] pounds =   new String[14];
            String[] decimals =  new String[10];


            for (int i=0; i < stones.length;i++)
            {
                stones[i] = String.format(Locale.getDefault(), "%d", i);
            }

            for (int i=0; i < pounds.length;i++)
            {
                pounds[i] = String.format(Locale.getDefault(), "%d", i);
            }

            for (int i=0; i < decimals.length;i++)
            {
                decimals[i] = String.format(Locale.getDefault(), "%d", i);
            }


            wheel_1.setViewAdapter(new ArrayWheelAdapter<>(this, stones));
            wheel_2.setViewAdapter(new ArrayWheelAdapter<>(this, pounds));
            wheel_3.setViewAdapter(new ArrayWheelAdapter<>(this, decimals));

            Converter cv = new Converter();

            // rounded to tenths before the split, so 13.96 lb over whole stones carries into them
            float w = Math.round(cv.kilosToPounds(current_weight) * 10) / 10f;

            // For w = 176.5 lb, 176.5 / 14 truncates to 12 stones and the remainder below is 8.5,
            // so the wheels show 12, 8 and 5.
            int stone = (int)(w / 14); //find out the stone from the weight.

            //find out the pound from the weight, rounded to one decimal place
            BigDecimal bd = new BigDecimal(w % 14);
            // The remainder is split into pound and tenth, so 10.96 lb (11.0) shows 11 and 0.
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            int pound = (int) Float.parseFloat(bd.toString());

            //find out the 1st decimal place of the pound
            int decimal = (int)(Float.parseFloat(bd.toString()) * 10 % 10);

            // Seeds the strings that Save reads, so saving without scrolling keeps the starting
            // weight.
            whl_text_1[0] = stone+"";
            whl_text_1[1] = pound+"";
            whl_text_1[2] = decimal+"";

            // The three %d slots take stones, whole pounds and tenths, in that order.
            wheel_text = "%d" + getString(R.string.st) + " " + "%d.%d " + getString(R.string.lb);

            wheel_1.setCurrentItem(stone);
            wheel_2.setCurrentItem(pound);
            wheel_3.setCurrentItem(decimal);

            formatedString = String.format(wheel_text, stone, pound, decimal);

        }else{



            // Item indices again equal the values shown, up to 999.
            String[] whole_numbers = new String[1000];
            String[] decimals = new String[10];

            for (int i = 1; i < whole_numbers.length; i++) {
                whole_numbers[i] = String.format(Locale.getDefault(), "%d", i);
            }

            for (int i = 0; i < decimals.length; i++) {
                decimals[i] = String.format(Locale.getDefault(), "%d", i);
            }

            // Unit 0 shows pounds rounded to tenths; if the conversion yields 150.5, the wheels
            // are set to 150 and 5.
            if (AppController.getInstance().getSettings().getWeight_unit() == 0) {
                Converter cv = new Converter();
                BigDecimal bd = new BigDecimal(cv.kilosToPounds(current_weight));
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                int whole_number = (int) Float.parseFloat(bd.toString());
                int decimal = (int) (Float.parseFloat(bd.toString()) * 10 % 10);

                whl_text_1[1] = "" + whole_number;
                whl_text_1[2] = "" + decimal;

                wheel_text = "%d.%d " + getString(R.string.lb);

                wheel_2.setViewAdapter(new ArrayWheelAdapter<>(this, whole_numbers));
                wheel_3.setViewAdapter(new ArrayWheelAdapter<>(this, decimals));

                wheel_2.setCurrentItem(whole_number);
                wheel_3.setCurrentItem(decimal);

            } else if (AppController.getInstance().getSettings().getWeight_unit() == 1) {

                //find out the 1st decimal place of current weight
                BigDecimal bd = new BigDecimal(current_weight);
                bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                // the whole part of the same rounded value, so 72.96 kg gives 73 and 0
                int whole_number = bd.intValue();
                int decimal = (int) (Float.parseFloat(bd.toString()) * 10 % 10);

                whl_text_1[1] = "" + whole_number;
                whl_text_1[2] = "" + decimal;


                wheel_text = "%d.%d " + getString(R.string.kg);

                wheel_2.setViewAdapter(new ArrayWheelAdapter<>(this, whole_numbers));
                wheel_3.setViewAdapter(new ArrayWheelAdapter<>(this, decimals));

                wheel_2.setCurrentItem(whole_number);
                // Unit 1 shows kilograms rounded to tenths: the whole-kilo wheel takes the integer
                // part and the tenths wheel the first decimal, so 72.46 kg sets 72 and 5. Index 0 of
                // whole_numbers has no label, so a weight under 1 kg shows on a blank row.
                wheel_3.setCurrentItem(decimal);
            }

            // Both unit branches fill whl_text_1[1] and [2] before this line, and the two-slot
            // pattern is formatted from them.
            formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));

        }

        // Each wheel listener acts only when scrolling ends. It stores its wheel's index in its
        // own whl_text_1 slot, rebuilds the weight text using the other slots, and refreshes row
        // 0.
        wheel_1.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel)
            {
                //scrolling starts

            }

            public void onScrollingFinished(WheelView wheel)
            {
                //scrolling finished

                int i = wheel.getCurrentItem();
                whl_text_1[0] = String.valueOf(i);

                //display the selected values

                formatedString = String.format(wheel_text, wheel.getCurrentItem(), Integer.parseInt(whl_text_1[1]),Integer.parseInt(whl_text_1[2]));

                items[0] = formatedString;
                adapter.notifyDataSetChanged();

            }
        });

        wheel_2.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel)
            {
                //scrolling starts

            }

            public void onScrollingFinished(WheelView wheel)
            {
                //scrolling finished

                int i = wheel.getCurrentItem();
                whl_text_1[1] = String.valueOf(i);

                //display the selected values
                if (stone_unit)
                {
                    formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[0]), wheel.getCurrentItem(),Integer.parseInt(whl_text_1[2]));
                }else{
                    formatedString = String.format(wheel_text, wheel.getCurrentItem(),Integer.parseInt(whl_text_1[2]));
                }


                items[0] = formatedString;
                adapter.notifyDataSetChanged();

            }
        });

        wheel_3.addScrollingListener(new OnWheelScrollListener() {

            public void onScrollingStarted(WheelView wheel)
            {
                //scrolling starts

            }

            public void onScrollingFinished(WheelView wheel)
            {
                //scrolling finished

                int i = wheel.getCurrentItem();
                whl_text_1[2] = String.valueOf(i);

                //display the selected values

                if (stone_unit)
                {
                    formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), wheel.getCurrentItem());
                }else{
                    formatedString = String.format(wheel_text, Integer.parseInt(whl_text_1[1]), wheel.getCurrentItem());
                }

                items[0] = formatedString;
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Cancel leaves without saving; Save turns the whl_text_1 strings back into kilograms and
     * stores the entry.
     */
    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.cancel_btn :

                finish();

                break;
            case R.id.save_btn1 :

                float weight;

                // Each unit joins the whole and tenth strings, so "150", "." and "5" become 150.5.
                // Unit 0 then converts pounds to kilos, unit 2 adds the stones to the pounds
                // expressed as stones before converting to kilos, and any other unit is taken as
                // kilos already.
                if (AppController.getInstance().getSettings().getWeight_unit() == 0)
                {

                    Converter cv = new Converter();
                    weight = cv.PoundsToKilos(Float.parseFloat(whl_text_1[1] + "." + whl_text_1[2]));

                }else if (AppController.getInstance().getSettings().getWeight_unit() == 2)
                {
                    Converter converter = new Converter();

                    float stones = Float.parseFloat(whl_text_1[0]);
                    float pounds = converter.PoundsToStones(Float.parseFloat(whl_text_1[1] + "." + whl_text_1[2]));

                    float total = stones + pounds;
                    weight = converter.StonesToKilos(total);

                }else{
                    weight = Float.parseFloat(whl_text_1[1] + "." + whl_text_1[2]);
                }


                // initialize the History
                History history = new History();
                // The owner is the profile at the session's handling id, and both date fields get
                // the same timestamp string.
                history.setProfile_id(AppController.getInstance().getProfile().get(session.getHandlingId()).getId());
                history.setCurrent_date(timestamp+"");
                history.setDate_time(timestamp+"");
                history.setCurrent_weight(weight);
                history.setStatus(0);
                history.setComments(comments);

                // An edit keeps the record's id so the update writes over that record.
                if (bdl != null)
                {
                    history.setId(bdl.getInt("history_id"));
                    new UpdateDatabase().updateHistory(history);
                    if (bdl.getInt("history_position") == 0) {
                        //if the entry is a current entry, update the profile
                        updateCurrentWeight(history);
                    }

                    // Reloads the app's cached data after the writes so the caller sees the change
                    // when RESULT_OK comes back.
                    AppController.getInstance().loadDatabase();

                    setResult(RESULT_OK, new Intent());
                    finish();

                }else{

                    // A result of -1 or lower from insertHistory skips the profile update.
                    long isInsert = new UpdateDatabase().insertHistory(history);
                    if (isInsert > -1)
                        updateCurrentWeight(history);

                    // A caller that passed history_type_add gets RESULT_OK back; otherwise the
                    // main screen is started and this one is not finished here.
                    if (getIntent().hasExtra("history_type_add"))
                    {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }else {


                        Intent intent = new Intent(this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, this
                        // activity included, before MainActivity starts.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("from_weight_entry", MainActivity.PASSCODE_CHECKED);

                        _intent  = intent;
                        startActivity(intent);
                    }
                }

                break;
        }

    }

    /**
     * Copies the entry's kilo weight into the handled profile, saves the profile and reloads the
     * app data, so the profile matches its newest history.
     */
    public void updateCurrentWeight(History history)
    {

        Profile profile = AppController.getInstance().getProfile().get(session.getHandlingId());
        profile.setCurrent_weight(history.getCurrent_weight());
        new UpdateDatabase().updateProfile(profile);

        AppController.getInstance().loadDatabase();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        // Position 0 is the section header, so positions 1 to 3 are items 0 to 2: the weight, the
        // date and the notes.
        switch (position)
        {
            // Row 1, the weight, opens nothing because the wheels change it.
            case 1:
                break;
            case 3:

                // The note dialog is prefilled with the current note, and only the negative button
                // stores the typed text in comments and row 2.
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);

                alert.setTitle(getString(R.string.notes));


                final EditText input = new EditText(this);
                input.setHint(getString(R.string.notes));
                input.setText(comments);
                alert.setView(input);

                alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

                // Writing the note into items[2] and notifying the adapter refreshes row 2 in
                // place.
                alert.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {//click ok to get the note


                        comments = input.getText().toString();//get the note

                        items[2] = comments;
                        adapter.notifyDataSetChanged();
                    }
                });

                alert.create();
                alert.show();

                break;

            case 2:

                // The picker dialog starts at the entry's current date and time.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(timestamp);

                final Dialog date_time = new Dialog( this ,R.style.AppTheme);


                date_time.setContentView(R.layout.date_time_layout);


                final DatePicker datePicker = date_time.findViewById(R.id.datePicker1);
                final TimePicker timePicker = date_time.findViewById(R.id.timePicker1);

                datePicker.updateDate( c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) );

                // setHour and setMinute exist from API 23; older versions use the setCurrentHour
                // and setCurrentMinute pair.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

                    timePicker.setHour( c.get(Calendar.HOUR_OF_DAY) );
                    timePicker.setMinute( c.get(Calendar.MINUTE) );
                    timePicker.setIs24HourView(false);
                }
                else {

                    timePicker.setCurrentHour( c.get(Calendar.HOUR_OF_DAY) );
                    timePicker.setCurrentMinute( c.get(Calendar.MINUTE) );
                    timePicker.setIs24HourView(false);
                }

                Button cancel_btn =  date_time.findViewById(R.id.Button01);

                cancel_btn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {

                        date_time.cancel();
                    }
                });

                Button ok_btn = date_time.findViewById(R.id.Button02);

                ok_btn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {

                        // Calendar.set changes only the fields passed, so the seconds and
                        // milliseconds keep the values of the moment the button was pressed.
                        Calendar c = Calendar.getInstance();

                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                        {

                            c.set( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),timePicker.getHour(), timePicker.getMinute());
                        }
                        else
                        {

                            c.set( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        }


                        // The new time shows in row 1 now and is saved later by onClick.
                        timestamp = c.getTimeInMillis();

                        items[1] = formatDate(timestamp);
                        adapter.notifyDataSetChanged();

                        date_time.dismiss();
                    }
                });


                date_time.setTitle(getString(R.string.date));
                date_time.show();






                break;
        }
    }



    /**
     * Creates the interstitial and gives it a close handler that requests the next ad and moves on
     * through startAnotherActivity, then starts the first load.
     */
    private void SetupInterstitialAd(){

        _interstitialAd = new InterstitialAd(this);
        _interstitialAd.setAdUnitId("ca-app-pub-");


        _interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                startAnotherActivity();
            }
        });

        requestNewInterstitial();
    }

    /**
     * Shows the ad when one has loaded; otherwise it starts _intent with request code 12.
     */
    private void startAnotherActivity(){
        if (_interstitialAd.isLoaded()) {
            _interstitialAd.show();
        }else{
            startActivityForResult(_intent,12);
        }
    }

    /**
     * Builds an ad request marked for one test device and starts loading it into the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        _interstitialAd.loadAd(adRequest);
    }
}
