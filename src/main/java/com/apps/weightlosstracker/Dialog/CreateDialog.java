/*
 * Builds the small dialogs of the profile setup screens in one DialogFragment, picking the kind
 * from the "dialog_name" argument: name entry, date pickers, wheel pickers for height and weight,
 * single-choice lists and confirmation boxes. onCreateDialog first runs initialize, which reads
 * the argument Bundle and session and creates the AlertDialog.Builder that each create method then
 * fills in. Each dialog reports back by writing its result into that same argument Bundle under
 * its own key and passing the Bundle to the host activity's DialogListener.onDialogPositiveClick.
 * The host must implement DialogListener, and arguments must be set before the dialog is shown.
 */
package com.apps.weightlosstracker.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Equations.Converter;
import com.apps.weightlosstracker.Interface.DialogListener;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Heights travel in and out in meters and weights in kilograms; the wheel dialog converts them to
 * and from the unit chosen in the app settings only for display and entry.
 */
public class CreateDialog extends DialogFragment {

    /**
     * Created again in initialize on every onCreateDialog call, so titles, items and buttons set
     * for one dialog never carry over to the next.
     */
    private AlertDialog.Builder builder;
    /**
     * The fragment's argument Bundle. Inputs such as prev_height and prev_date are read from it,
     * and results are written into the same object before it goes to the listener, so the host
     * gets back the original inputs along with the new result keys.
     */
    private Bundle bdl;
    private Activity activity;

    /*Wheel Picker variable*/
    private float height_weight_value;
    /**
     * Format pattern for the reading above the wheels, with two integer slots, or three in stone
     * mode. Both the setup code and the wheel listeners format whl_text_1 through it.
     */
    private String above_wheel_text;
    /**
     * Set to true only in the stone branch of create_height_weight. It decides whether the third
     * wheel is added and whether three values are formatted instead of two.
     */
    private boolean stone_unit=false;

    /**
     * Assigned in create_date; each listener stores a timestamp plus a formatted date under its
     * own string key.
     */
    private DatePickerDialog.OnDateSetListener date_of_birth_listener;
    private DatePickerDialog.OnDateSetListener target_date_listener;
    private DatePickerDialog.OnDateSetListener start_date_listener;

    /**
     * Last text shown above the wheels. It is also returned as height_weight on ok, so it has to
     * be updated every time a wheel stops.
     */
    private String formatedString;

    // Dialog Type
    private String which_dialog;
    private int dialog_type;

    /**
     * Dialog kinds passed to create_date, create_height_weight, create_GBLT and
     * RadioButtonDialogClickListener. They choose titles, list items and result keys, and they are
     * separate from the which_dialog strings.
     */
    private final int DATE_OF_BIRTH = 1;
    private final int START_DATE = 2;
    private final int TARGET_DATE = 3;
    private final int HEIGHT = 4;
    private final int START_WEIGHT = 5;
    private final int TARGET_WEIGHT = 6;
    private final int GENDER = 7;
    private final int BODY_FRAME = 8;
    private final int LIFESTYLE = 9;
    private final int THEME_COLOR = 10;

    /**
     * Built fresh in initialize from the host activity; it supplies the current pin lock, body
     * measurement and profile state.
     */
    private SessionManager session;
    Profile profile;

    // Use this instance of the interface to deliver action events
    DialogListener mListener;

    // Override the Fragment.onAttach() method to instantiate the DialogListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if(activity!=null) {
            try {
                // Instantiate the DialogListener so we can send events to the host
                mListener = (DialogListener) activity;
            } catch (ClassCastException e) {
                // The activity doesn't implement the interface, throw exception
                throw new ClassCastException(activity.toString()
                        + " must implement DialogListener");
            }
        }
    }

    /**
     * Runs whenever the framework creates the dialog. initialize must come first because each
     * create method uses builder, bdl and session. A missing dialog_name becomes "default", and
     * both that and any unknown name fall through to the name-entry dialog.
     */
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {

        // Init values
        initialize();

        if(which_dialog==null){
            which_dialog="default"; }
        switch (which_dialog) {

            case "create_newsetup":

                return create_newsetup();

            case "create_name":

                return create_name();

            case "create_dob":

                return create_date(DATE_OF_BIRTH);

            case "create_height":

                return create_height_weight(HEIGHT);

            case "create_gender":

                return create_GBLT(GENDER);

            case "create_bodyframe":

                return create_GBLT(BODY_FRAME);

            case "create_startweight":

                return create_height_weight(START_WEIGHT);

            case "create_startdate":

                return create_date(START_DATE);

            case "create_targetweight":

                return create_height_weight(TARGET_WEIGHT);

            case "create_targetdate":

                return create_date(TARGET_DATE);

            case "create_lifestyle":

                return create_GBLT(LIFESTYLE);

            case "create_themecolor":

                return create_GBLT(THEME_COLOR);

            case "pin_lock":

                return create_pin_lock();

            case "body_measurement":

                return create_body_measurement();

            case "reset_info":

                return reset_info();

            default:

                return create_name();
        }
    }

    /**
     * Single-choice list with no buttons. Row 1 is preselected when the session reports body
     * measurement on, otherwise row 0. A tap reports the row index at once under
     * body_measurement_status_id and closes the dialog.
     */
    private Dialog create_body_measurement() {

        int checkedItem= session.getBodyMeasurementStatus() ?1:0;
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.body_measurement_status), checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bdl.putInt("body_measurement_status_id",which);
                mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Confirmation box in which only the button labelled ok, attached as the negative button,
     * notifies the listener, and it passes the Bundle unchanged. The cancel button does nothing
     * beyond the default close.
     */
    private Dialog reset_info() {

        builder.setTitle(getString(R.string.reset_msg))
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}})
                .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    }
                });
        return builder.create();
    }

    /**
     * Row 1 is preselected when any passcode other than -1 is stored, otherwise row 0. A tap sends
     * the row index under pin_lock_status_id and dismisses the dialog, as in
     * create_body_measurement.
     */
    private Dialog create_pin_lock() {

        int checkedItem=session.getPasscode()!=-1? 1:0;
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.items_pinlock_status), checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bdl.putInt("pin_lock_status_id",which);
                mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * getArguments is used as is, so the "type" read fails if the fragment was shown without
     * arguments. When the session already has a profile, it is taken from AppController's profile
     * collection at the session's handling id; otherwise a new Profile is created.
     */
    protected void initialize(){

        //get passed bundle.
        bdl = getArguments();
        session=new SessionManager(getActivity());
        dialog_type=bdl.getInt("type");
        if(session.getHasProfile()){
            profile=AppController.getInstance().getProfile().get(session.getHandlingId());
        }else{
            profile = new Profile();
        }
        which_dialog=bdl.getString("dialog_name");
        activity = getActivity();
        builder = new AlertDialog.Builder(activity);
    }

    /**
     * Builds one of four single-choice lists. The row picked is handled by
     * RadioButtonDialogClickListener, which uses status to choose the result key. A missing
     * GBLT_value reads as 0 from the Bundle, so the first row is preselected.
     */
    private Dialog create_GBLT(int status) {

        // we need 0 as default if any condition fall
        // according to the GBLT_value(gender, body frame,
        // life style and Theme color)
        int radio_button_id=0;

        switch (status){
            case GENDER:
                builder.setTitle(getString(R.string.gender));
                // Gender and body frame pass GBLT_value unchanged as the preselected row.
                builder.setSingleChoiceItems(getResources().getStringArray(R.array.items_gender), bdl.getInt("GBLT_value"), new RadioButtonDialogClickListener(status));

                return builder.create();

            case BODY_FRAME:

                builder.setTitle(getString(R.string.body_frame));
                builder.setSingleChoiceItems(getResources().getStringArray(R.array.items_body_frame), bdl.getInt("GBLT_value"), new RadioButtonDialogClickListener(status));

                return builder.create();

            case LIFESTYLE:
                builder.setTitle(getString(R.string.lifestyle));
                // A stored -1 means nothing has been chosen yet, so row 0 is preselected in that
                // case. For example, a GBLT_value of 2 keeps row 2.
                radio_button_id = bdl.getInt("GBLT_value") != -1 ? bdl.getInt("GBLT_value") : 0;
                builder.setSingleChoiceItems(getResources().getStringArray(R.array.items_lifestyle), radio_button_id, new RadioButtonDialogClickListener(status));
                return builder.create();

            case THEME_COLOR:
                builder.setTitle(getString(R.string.theme_color));
                radio_button_id = bdl.getInt("GBLT_value") != -1 ? bdl.getInt("GBLT_value") : 0;
                builder.setSingleChoiceItems(getResources().getStringArray(R.array.items_theme_color), radio_button_id, new RadioButtonDialogClickListener(status));
                return builder.create();
        }
        // Reached only for a status other than the four list kinds.
        return null;
    }

    /**
     * Information box with a single ok button. Pressing it only closes the dialog, and nothing is
     * sent to the listener.
     */
    public Dialog create_newsetup() {

        // set Alert Dialog title
        builder.setTitle(getString(R.string.new_setup));
        builder.setMessage(getString(R.string.to_start))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}} );

        return builder.create();
    }

    /**
     * Builds two or three WheelViews whose items are the string forms of their own indexes, so a
     * wheel's current index is also its displayed number. Start positions come from prev_height in
     * meters or prev_weight in kilograms, converted to the display unit. Each wheel's scroll
     * listener stores its index into whl_text_1 and redraws the text above. On ok, whl_text_1 is
     * converted back to meters or kilograms.
     */
    private Dialog create_height_weight(int status) {
        // Final so the listeners can share and change it. Slot 0 belongs to the first wheel, slot
        // 1 to the second, and slot 2 to the third wheel, which holds the tenths of a pound in
        // stone mode. Every slot holds an integer string that is parsed again on each redraw.
        final String [] whl_text_1 = { "5","5" ,""};

        // Wheel Picker Code ..
        final WheelView w_1=new WheelView(getActivity());
        final WheelView w_2=new WheelView(getActivity());
        final WheelView w_3=new WheelView(getActivity());

        String title=null;
        if(status==HEIGHT) {

            // Generate data according to the height unit
            // 1 means meter, otherwise feet and inches
            if(AppController.getInstance().getSettings().getHeight_unit()==1){
                // Meter mode: a whole-meter wheel from 0 to 2 and a centimeter wheel from 0 to 99.
                String []one_digit=new String[3];
                String []two_digit=new String[100];

                for(int i=0;i<3;i++) { one_digit[i]=String.format(Locale.getDefault(),"%d",i);}

                for(int i=0;i<100;i++) { two_digit[i]=String.format(Locale.getDefault(),"%d",i);}
                w_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),one_digit));
                w_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),two_digit));
                // if previous height not found , it is first setup
                // so set by default value of 1.60 meter
                if(bdl.getString("prev_height")!=null && !bdl.getString("prev_height").equals("0.0")){
                    // The stored meters are rounded to two decimals and split at the dot, so
                    // "1.72" sets the wheels to 1 and 72. Neither a missing value nor "0.0" enters
                    // this branch, and both start at 1.60.
                    String s= String.valueOf(new BigDecimal(Float.parseFloat(bdl.getString("prev_height"))).setScale(2,BigDecimal.ROUND_HALF_UP));
                    String[] spar=s.split("\\.");
                    whl_text_1[0]=spar[0];
                    whl_text_1[1]=spar[1];
                    w_1.setCurrentItem(Integer.parseInt(whl_text_1[0]));
                    w_2.setCurrentItem(Integer.parseInt(whl_text_1[1]));
                }else{
                    whl_text_1[0]="1";
                    whl_text_1[1]="60";
                    w_1.setCurrentItem(1);
                    w_2.setCurrentItem(60);
                }
                // %02d keeps the centimeters two digits wide, so wheels 1 and 5 read as 1.05 m
                // rather than 1.5.
                above_wheel_text=("%d.%02d "+getString(R.string.meters2));
            }
            else{

                // Imperial mode: a feet wheel from 0 to 9 and an inch wheel from 0 to 11.
                String []one_digit=new String[10];
                String []two_digit=new String[12];

                for(int i=0;i<10;i++) { one_digit[i]=String.format(Locale.getDefault(),"%d",i);}

                for(int i=0;i<12;i++) { two_digit[i]=String.format(Locale.getDefault(),"%d",i);}
                w_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),one_digit));
                w_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(),two_digit));

                // Default is 5 feet 5 inches
                if(bdl.getString("prev_height")!=null && !bdl.getString("prev_height").equals("0.0")){
                    float val=Float.parseFloat(bdl.getString("prev_height"));
                    Converter con=new Converter();
                    // Converting previous height in meters to whole inches (rounded, so 70.99 in
                    // keeps 5 feet 11), then to feet and inches.
                    int inches=Math.round(con.MeterToInch(val));
                    // For example, 65 inches gives 65 / 12 = 5 feet and 65 % 12 = 5 inches.
                    whl_text_1[0]=""+inches/12;
                    whl_text_1[1]=""+inches%12;
                    w_1.setCurrentItem(Integer.parseInt(whl_text_1[0]));
                    w_2.setCurrentItem(Integer.parseInt(whl_text_1[1]));
                }else{
                    whl_text_1[0]="5";
                    whl_text_1[1]="5";
                    w_1.setCurrentItem(5);
                    w_2.setCurrentItem(5);
                }

                above_wheel_text=("%d " + getString(R.string.feet2)+" %02d " + getString(R.string.inches2));
            }

            title=getString(R.string.height);
            w_1.setMinimumWidth(100);
            w_2.setMinimumWidth(150);
            // Initial text drawn from the starting wheel values, before any scrolling.
            formatedString=String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]),Integer.parseInt(whl_text_1[1]));
        }

        else if(status==START_WEIGHT || status==TARGET_WEIGHT) {
            // stone_parts is used only in stone mode. decimals supplies the tenths wheel, 0 to 9,
            // in every weight unit.
            String []stone_parts=new String[3];
            String []decimals=new String[10];
            for(int i=0;i<10;i++){ decimals[i]=String.format(Locale.getDefault(),"%d",i);}

            if(AppController.getInstance().getSettings().getWeight_unit() == 2) { // 2=> st and pound
                stone_unit=true;
                // Stone mode: a stone wheel from 0 to 65, a pound wheel from 0 to 13 and a tenths
                // wheel.
                String[] two_digit_1 = new String[66];
                String[] two_digit_2 = new String[14];


                for (int i = 0; i < 66; i++) { two_digit_1[i] = String.format(Locale.getDefault(), "%d", i); }
                for (int i = 0; i < 14; i++) { two_digit_2[i] = String.format(Locale.getDefault(), "%d", i); }

                w_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), two_digit_1));
                w_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), two_digit_2));
                w_3.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), decimals));

                w_1.setMinimumWidth(150);
                w_2.setMinimumWidth(130);
                w_3.setMinimumWidth(100);

                if (bdl.getString("prev_weight") != null && Float.parseFloat(bdl.getString("prev_weight")) != 0) {
                    float weight_value = Float.parseFloat(bdl.getString("prev_weight"));
                    float val = Math.round(new Converter().kilosToPounds(weight_value) * 10) / 10f;
                    // Kilograms are turned into pounds rounded to one decimal, then split into whole
                    // stones (pounds / 14) and the remaining pounds. For example, 190.4 lb gives
                    // 13 st and 8.4, so the wheels are set to 13, 8 and 4.
                    stone_parts[0]=String.valueOf((int) (val/14));
                    // setScale(1) makes toString keep exactly one digit after the dot, so the
                    // split gives the whole pounds and the tenth as two parts.
                    String []split= new BigDecimal((val%14)).setScale(1, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
                    stone_parts[1]=split[0];
                    stone_parts[2]=split[1];
                    whl_text_1[0]=stone_parts[0];
                    whl_text_1[1]=stone_parts[1];
                    whl_text_1[2]=stone_parts[2];
                    w_1.setCurrentItem(Integer.parseInt(stone_parts[0]));
                    w_2.setCurrentItem(Integer.parseInt(stone_parts[1]));
                    w_3.setCurrentItem(Integer.parseInt(stone_parts[2]));

                } else {
                    // With no usable previous weight the wheels start at 12 st 7.5 lb.
                    whl_text_1[0]= "12";
                    whl_text_1[1]="7";
                    whl_text_1[2]="5";
                    w_1.setCurrentItem(12);
                    w_2.setCurrentItem(7);
                    w_3.setCurrentItem(5);
                }

                above_wheel_text=("%d "+getString(R.string.st)+" %d.%d "+getString(R.string.lb));
                formatedString=String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]),Integer.parseInt(whl_text_1[1]),Integer.parseInt(whl_text_1[2]));
            }

            else { // 1=> kilogram and 0=> pound
                // Whole pounds or kilograms from 1 to 999. The index equals the value, and index 0
                // has no text.
                String[] three_digit = new String[1000];

                // 0 index is left empty
                for (int i = 1; i < 1000; i++) {
                    three_digit[i] = String.format(Locale.getDefault(), "%d", i);
                }

                // Generate data according to the weight unit
                if (AppController.getInstance().getSettings().getWeight_unit() == 0) {
                    w_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), three_digit));
                    w_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), decimals));
                    w_1.setMinimumWidth(150);
                    w_2.setMinimumWidth(100);

                    // Convert kilogram into pound and Put string of pound as the whl text in wheel

                    // If prev weight is available than convert it to the
                    //pound and then to two part and put in
                    // respective wheel
                    if (bdl.getString("prev_weight") != null && Float.parseFloat(bdl.getString("prev_weight")) != 0) {
                        float weight_value = Float.parseFloat(bdl.getString("prev_weight"));

                        // Kilograms are converted to pounds and rounded half up to one decimal, so
                        // a converted 175.46 lb becomes "175.5" and the wheels are set to 175 and
                        // 5.
                        String []separate_value = new BigDecimal(new Converter().kilosToPounds(weight_value)).setScale(1, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
                        w_1.setCurrentItem(Integer.parseInt(separate_value[0]));
                        w_2.setCurrentItem(Integer.parseInt(separate_value[1]));
                        whl_text_1[0]=separate_value[0];
                        whl_text_1[1]=separate_value[1];
                    }else{
                        w_1.setCurrentItem(175);
                        w_2.setCurrentItem(5);
                        whl_text_1[0]="175";
                        whl_text_1[1]="5";
                    }

                    above_wheel_text=("%d.%d "+getString(R.string.lb));
                }

                // Weight in kilogram
                else if (AppController.getInstance().getSettings().getWeight_unit() == 1) {
                    w_1.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), three_digit));
                    w_2.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), decimals));

                    w_1.setMinimumWidth(150);
                    w_2.setMinimumWidth(100);

                    if (bdl.getString("prev_weight") != null && Float.parseFloat(bdl.getString("prev_weight")) != 0) {
                        float weight_value = Float.parseFloat(bdl.getString("prev_weight"));
                        // Kilograms are rounded half up to one decimal and split, so 80.25 becomes
                        // 80.3 and the wheels are set to 80 and 3. With no usable value they start
                        // at 80.5.
                        String[] separate_value = new BigDecimal(weight_value).setScale(1, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
                        whl_text_1[0]=separate_value[0];
                        whl_text_1[1]=separate_value[1];

                        w_1.setCurrentItem(Integer.parseInt(separate_value[0]));
                        w_2.setCurrentItem(Integer.parseInt(separate_value[1]));
                    }else{
                        whl_text_1[0]="80";
                        whl_text_1[1]="5";
                        w_1.setCurrentItem(80);
                        w_2.setCurrentItem(5);
                    }
                    above_wheel_text=("%d.%d " + getString(R.string.kg));
                }

                // Text shown above the wheels
                formatedString=String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]),Integer.parseInt(whl_text_1[1]));
            }

            title=getString(R.string.weight);
        }

        else return null;

        // Show only 5 items in one screen
        w_1.setVisibleItems(5);

        //Main Linear Layout
        LinearLayout whl_layout = new LinearLayout(getActivity());
        whl_layout.setOrientation(LinearLayout.VERTICAL);

        //set Text view on top of the wheels
        final TextView wheel_text = new TextView(getActivity());
        wheel_text.setGravity(Gravity.CENTER);
        wheel_text.setTextSize(22);
        wheel_text.setText(formatedString);
        whl_layout.addView(wheel_text);

        // wheel_layout for showing   wheels
        LinearLayout wheel_layout = new LinearLayout(getActivity());
        wheel_layout.setOrientation(LinearLayout.HORIZONTAL);
        wheel_layout.setGravity(Gravity.CENTER_HORIZONTAL);
        wheel_layout.addView(w_1);
        wheel_layout.addView(w_2);

        // The third wheel is added only in stone mode, so its listener can only fire there.
        if(stone_unit)wheel_layout.addView(w_3);
        whl_layout.addView(wheel_layout);

        // A final copy of status for use in the anonymous listeners below.
        final int finalStatus = status;

        w_1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {}
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The index equals the shown number, so it is stored directly. The other slots
                // keep their last values, and the text is rebuilt from all of them.
                whl_text_1[0] = String.valueOf(wheel.getCurrentItem());
                if(stone_unit)
                    formatedString = String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
                else formatedString = String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
                wheel_text.setText(formatedString);
            }
        });

        w_2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Both branches store slot 1 and redraw in the same way. No other status reaches
                // this point, because create_height_weight returns null earlier for it.
                if (finalStatus == HEIGHT) {
                    whl_text_1[1] = String.valueOf(wheel.getCurrentItem());
                    if(stone_unit)
                        formatedString = String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
                    else formatedString = String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));

                    wheel_text.setText(formatedString);
                } else if (finalStatus == START_WEIGHT || finalStatus == TARGET_WEIGHT) {
                    whl_text_1[1] = String.valueOf(wheel.getCurrentItem());
                    if(stone_unit)
                        formatedString = String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
                    else formatedString = String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]));
                    wheel_text.setText(formatedString);
                }
            }
        });

        w_3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Always formats three values, which fits the stone pattern, the only mode in
                // which this wheel is on screen.
                whl_text_1[2] = String.valueOf(wheel.getCurrentItem());
                formatedString = String.format(Locale.getDefault(),above_wheel_text,Integer.parseInt(whl_text_1[0]), Integer.parseInt(whl_text_1[1]), Integer.parseInt(whl_text_1[2]));
                wheel_text.setText(formatedString);
            }
        });

        // One vertical layout carries the reading text above a horizontal row of wheels.
        builder.setView(whl_layout);
        builder.setTitle(title);

        // Set the positive button (labelled cancel) click listener
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        // Set the negative button (labelled ok) click listener
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            // On ok the wheel strings are turned back into metric values. Meters are rebuilt as
            // whole meters plus zero-padded centimeters, so 1 and 5 give 1.05. Feet and inches
            // become total inches, so 5 and 11 give 71, which is passed to InchToMeter. Pound text
            // such as "175.5" goes through PoundsToKilos. In stone mode the whole stones are added
            // to PoundsToStones of the pound text, such as 7.5, before StonesToKilos. Kilograms
            // are parsed as they stand.
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //Selected Weight Bundle Creation
                if (status == HEIGHT) {
                    // Height => whl_text_1[0]+"."+whl_text_1[1]

                    if (AppController.getInstance().getSettings().getHeight_unit() == 1) {
                        //Height entered in meter
                        height_weight_value = Float.parseFloat(whl_text_1[0] + "." + String.format(Locale.ENGLISH, "%02d", Integer.parseInt(whl_text_1[1])));

                    } else {
                        //height entered in feet and Inches    1Foot=12Inch
                        height_weight_value = new Converter().InchToMeter(Float.parseFloat(String.valueOf(Integer.parseInt(whl_text_1[0])*12+Integer.parseInt(whl_text_1[1]))));
                        Log.d("Status Height : ", ""+height_weight_value);
                    }
                }
                else if(status==START_WEIGHT || status==TARGET_WEIGHT)  {
                    // Weight => whl_text_1[0]+"."+whl_text_1[1]

                    if (AppController.getInstance().getSettings().getWeight_unit() == 0) {
                        //weight entered in pound then Converting into kilograms.
                        height_weight_value = new Converter().PoundsToKilos(Float.parseFloat(whl_text_1[0] + "." + whl_text_1[1]));
                    } else {
                        if (AppController.getInstance().getSettings().getWeight_unit() == 2) { // weight in Stones n pounds
                            //weight entered in Stone
                            height_weight_value = new Converter().StonesToKilos(Float.parseFloat(whl_text_1[0])
                                    + new Converter().PoundsToStones(
                                            Float.parseFloat(whl_text_1[1]+"."+whl_text_1[2])));

                        } else {
                            //weight entered in kg
                            height_weight_value = Float.parseFloat(whl_text_1[0] + "." + whl_text_1[1]);
                        }
                    }
                }
                // Both the metric number and the exact text shown above the wheels go back, so the
                // host can store the value and display the label.
                bdl.putFloat("height_weight_value", height_weight_value);
                bdl.putString("height_weight", formatedString);
                mListener.onDialogPositiveClick(CreateDialog.this , bdl);
            }

        });
        return builder.create();
    }

    /**
     * Opens a DatePickerDialog at prev_date when it is non-zero, otherwise at today. A missing key
     * also reads as 0, so a stored epoch value counts as no date. All three listeners are rebuilt
     * on each call, but only the one matching status is attached.
     */
    private Dialog create_date(int status) {

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Use the previous date if one was passed
        if (bdl.getLong("prev_date")!=0){
            calendar.setTimeInMillis(bdl.getLong("prev_date"));
            year=calendar.get(Calendar.YEAR);
            month=calendar.get(Calendar.MONTH);
            day=calendar.get(Calendar.DAY_OF_MONTH);
        }

        date_of_birth_listener =
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // GregorianCalendar(year, month, day) gives midnight of the picked day in
                        // the default time zone, so the timestamp carries no time of day. The
                        // month is zero-based, as the picker delivers it.
                        Calendar calendar = new GregorianCalendar( year, month, day);
                        // Create a bundle for returning value
                        bdl.putLong("timestamp",calendar.getTimeInMillis());
                        // The timestamp key is shared by all three listeners while the string key
                        // differs, so the host tells the results apart by the dialog it opened.
                        bdl.putString("date_of_birth", getFormatedDate(year,month,day));
                        mListener.onDialogPositiveClick(CreateDialog.this, bdl);

                    }
                };

        start_date_listener =
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        Calendar calendar = new GregorianCalendar( year, month, day);
                        bdl.putLong("timestamp",calendar.getTimeInMillis());
                        bdl.putString("start_date",getFormatedDate(year,month,day));
                        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    }
                };

        target_date_listener =
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        Calendar calendar = new GregorianCalendar( year, month, day);
                        bdl.putLong("timestamp",calendar.getTimeInMillis());
                        bdl.putString("target_date",getFormatedDate(year,month,day));

                        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    }
                };

        switch (status) {

            case DATE_OF_BIRTH:
                // With no stored date, the birth-date picker starts 30 years before the current
                // year on today's month and day. A stored date is used unchanged.
                int years= year;
                if(bdl.getLong("prev_date") == 0) {
                    years=year-30;
                }

                DatePickerDialog dp=new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_DARK, date_of_birth_listener,years, month, day);
                dp.setTitle(getString(R.string.date));
                // Create the DatePickerDialog instance
                // return the DatePickerDialog (to show to user)
                return dp;

            case START_DATE:

                 // Start and target dates open on the stored date or on today, with no year shift.
                 dp=new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_DARK, start_date_listener,year, month, day);

                 dp.setTitle(getString(R.string.start_date));
                 // Create the DatePickerDialog instance
                    // return the DatePickerDialog (to show to user)
                    return dp;

            case TARGET_DATE:
                    dp=new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_DARK, target_date_listener,year, month, day);
                    dp.setTitle(getString(R.string.target_date));
                    // Create the DatePickerDialog instance
                    // return the DatePickerDialog (to show to user)
                    return dp;
            // Reached only for a status other than the three date kinds.
            default:
                return null;
        }
    }

    /**
     * Formats with the pattern "MMM dd, yyyy": an abbreviated month name in the default locale, a
     * two-digit day and a four-digit year. month is zero-based, matching the values the date
     * listeners pass in.
     */
    private String getFormatedDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String dateFormat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(calendar.getTime());
    }

    /**
     * Text field prefilled with prev_name when present. ok stores the trimmed text under name, so
     * surrounding spaces are dropped and an entry of only spaces becomes empty.
     */
    public Dialog create_name() {

        // Use the Builder class for convenient dialog construction
        final EditText t_name=new EditText(getActivity());
        t_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if(bdl.getString("prev_name")!=null)
            t_name.setText(bdl.getString("prev_name"));
             // Only the setText line is governed by the if above; the view, title and buttons are
             // always set.
             builder.setView(t_name);
            builder.setTitle(getString(R.string.name))
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}})
                .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        bdl.putString("name", t_name.getText().toString().trim());
                        mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    // Detect which radioButton of AlertDialog is clicked
    private class RadioButtonDialogClickListener implements AlertDialog.OnClickListener {

        /**
         * Holds the dialog kind from the constants above, not a row index, and chooses the key the
         * tapped row is stored under.
         */
        private int id;
        private RadioButtonDialogClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (id) {

                case GENDER:
                    bdl.putInt("gender_id", which);
                    mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    break;

                case BODY_FRAME:

                    bdl.putInt("body_frame_id", which);
                    mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    break;

                case LIFESTYLE:
                    bdl.putInt("lifestyle_id", which);
                    mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    break;

                case THEME_COLOR:
                    bdl.putInt("theme_color_id", which);
                    mListener.onDialogPositiveClick(CreateDialog.this, bdl);
                    break;
            }
            dismiss();
        }
    }
}
