/*
 * Shows one profile's progress dashboard: start, target and current weight with BMI, the share of
 * the weight goal reached and of the planned time used, body fat, daily energy needs, total gain
 * or loss, and daily and weekly averages. A caller first picks the profile with setCurrentId,
 * which turns a profile id into an index in AppController's profile list. onCreateView inflates
 * the layout once and runs init, which creates the SessionManager and then setUpView. setUpView
 * calls initView to bind the views and pick a background, then fills them from that profile and
 * the app settings. With no profile, placeholder texts are shown and the entry button is hidden.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Equations.Equations;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.Others.ApplicationUIUtils;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.util.Locale;

public class SpecificCurrentDetails extends Fragment {
    /**
     * These view fields are null until initView binds them, so setUpView must run initView before
     * writing to any of them.
     */
    private TextView gainOrLost_tv, remaining_tv, diet_perday_tv;

    //Date
    private TextView start_date_tv, target_date_tv;


    //average
    private TextView daily_avg_tv, weekly_avg_tv;

    //Progress
    private TextView current_status_tv, progress_percent_tv, time_percent_tv;

    //indicator imageview
    private ImageView indicator_bar_imageview;

    //progress bar
    private ProgressBar weight_progressBar, time_progressBar;


    //Name
    private TextView name_tv;

    //BMI
    private TextView overall_bmi_tv, start_bmi_tv, target_bmi_tv, overall_bmi_status_tv, body_fat_parcentage;

    //Weight
    private TextView start_weight_tv, target_weight_tv, current_weight_tv;

    //Equation
    private Equations equations;
    private Settings settings;
    private FormatString stringFormat;

    private ImageView imageView;

    /**
     * This is an index into AppController's profile list, not a profile id. It stays 0 until
     * setCurrentId maps an id to an index.
     */
    private int current_id;


    /**
     * The inflated view is cached, so later onCreateView calls return the same view without
     * inflating or filling it again.
     */
    private View rootView;

    private SessionManager session;

    private Button enter_btn;


    public SpecificCurrentDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates and fills the views. Later calls reuse rootView with the
        // values from that first setup, so profile changes show only in a new fragment instance.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.specific_current_details, container, false);
            // onCreateView runs on the UI thread, and runOnUiThread runs the Runnable at once on
            // that thread. So the views are filled before rootView is returned.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApplicationUIUtils.setUpUIForCurrentView(rootView, getContext());
                    init();
                    // Asks for a redraw now that every text, image and progress value has been
                    // set.
                    rootView.invalidate();

                }
            });
        }


        return rootView;
    }

    /**
     * Returns a fresh fragment whose current_id is 0 until setCurrentId is called on it.
     */
    public static Fragment getInstance() {
        return new SpecificCurrentDetails();
    }

    private void init() {
        // The session must exist before setUpView, because both setUpView and initView read
        // getHasProfile from it.
        session = new SessionManager(getActivity().getApplicationContext());
        setUpView();
    }

    private void setUpView() {
        initView();


        if (!session.getHasProfile()) {
            name_tv.setText(getString(R.string.new_setup));
            current_status_tv.setText(getString(R.string.no_user));
            overall_bmi_tv.setText(getString(R.string.setup_new));
            enter_btn.setVisibility(View.INVISIBLE);
        } else {
            Profile pro = new Profile();
            // Pulls an index that is exactly one past the end back to the last profile. For
            // example, with 3 profiles, 3 becomes 2. initView has already done this, so here it
            // only repeats the guard.
            if (current_id == AppController.getInstance().getProfile().size()) {
                current_id--;
            }
            pro = AppController.getInstance().getProfile().get(current_id);
            settings = AppController.getInstance().getSettings();
            stringFormat = new FormatString();
            equations = new Equations();

            //Set UP Name

            if (pro.getTarget_weight() > pro.getStart_weight() && pro.getCurrent_weight() >= pro.getTarget_weight()) {
                // The goal counts as reached in either direction. For a gain goal the target is
                // above the start and the current weight is at or above the target; for a loss
                // goal it is the mirror case. When start equals target, only the plain name is
                // shown.
                name_tv.setText("Great Job " + pro.getName());
            } else if (pro.getStart_weight() > pro.getTarget_weight() && pro.getCurrent_weight() <= pro.getTarget_weight()) {
                name_tv.setText("Great Job " + pro.getName());
            } else {
                name_tv.setText(pro.getName());
            }

            //SetUp Start View
            start_weight_tv.setText(stringFormat.FormatWeight(pro.getStart_weight(), getContext()));
            // Each BMI is shown with one decimal in the device's default locale, for example "BMI:
            // 24.3".
            start_bmi_tv.setText(getString(R.string.bmi) + ": " + String.format(Locale.getDefault(), "%.1f", equations.getBMI(pro.getStart_weight(), pro.getHeight())));
            start_date_tv.setText(stringFormat.FormatTimestampToDate(pro.getStart_date()));

            //SetUp Target View
            target_weight_tv.setText(stringFormat.FormatWeight(pro.getTarget_weight(), getContext()));
            target_bmi_tv.setText(getString(R.string.bmi) + ": " + String.format(Locale.getDefault(), "%.1f", equations.getBMI(pro.getTarget_weight(), pro.getHeight())));
            target_date_tv.setText(stringFormat.FormatTimestampToDate(pro.getTarget_date()));


            //Set Current View
            current_weight_tv.setText(stringFormat.FormatWeight(pro.getCurrent_weight(), getContext()));
            overall_bmi_tv.setText(getString(R.string.bmi) + ": " + String.format(Locale.getDefault(), "%.1f", equations.getBMI(pro.getCurrent_weight(), pro.getHeight())));
            overall_bmi_status_tv.setText(equations.getBMIDes(pro.getCurrent_weight(), pro.getHeight()));

            // This is the share of the planned change done so far. With start 90, target 70 and
            // current 80: (90-80)/(90-70)*100 = 50. The same formula works for a gain goal: start
            // 60, target 70, current 65 gives -5/-10*100 = 50.
            double percent_change = ((double) ((pro.getStart_weight() - pro.getCurrent_weight()) / (pro.getStart_weight() - pro.getTarget_weight()))) * 100;
            // Ceil rounds up, so 49.2 becomes 50. The bar and the indicator use this rounded
            // value, while the percent text shows the unrounded one with one decimal.
            int progress = (int) Math.ceil(percent_change);

            weight_progressBar.setProgress(progress);

            setUpInidactorImageView(progress);
            //Time percent

            double remaining_time = (pro.getTarget_date() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
            // Both day counts use long integer division, so they are whole days cut toward zero
            // before they become doubles. time_percent is elapsed/(remaining+elapsed)*100.
            // Starting 10 days ago with a target 30 days away gives 10/40*100 = 25. Once the
            // target date has passed, remaining turns negative.
            double left_time = (System.currentTimeMillis() - pro.getStart_date()) / (1000 * 60 * 60 * 24);
            double time_percent = (left_time / (remaining_time + left_time)) * 100;
            time_progressBar.setProgress((int) time_percent);

            Log.d("StatusD", percent_change + "");


            // The text is the percent with one decimal, followed by a smaller percent sign.
            progress_percent_tv.setText(Html.fromHtml(String.format("%3.1f", percent_change) + "</big><small>%</small>"));


            time_percent_tv.setText(Html.fromHtml(String.format("%3.1f", time_percent) + "</big><small>%</small>"));

            //Set UP Fat Perctage
            long age_day = (System.currentTimeMillis() - pro.getDate_of_birth()) / (24 * 60 * 60 * 1000);
            // Age in years is the age in days divided by 365 as a double, for example 10950 days
            // gives 30.0. It is passed with the gender and the current BMI to Equations.
            double bfp = equations.getBodyFatPercentage(pro.getGender(), age_day / (double) 365, equations.getBMI(pro.getCurrent_weight(), pro.getHeight()));
            body_fat_parcentage.setText(Html.fromHtml(getString(R.string.body_fat) + "<br />" + String.format("%3.1f", bfp) + " </big><small>%</small>"));


            //Set Diet per day

            int cals = equations.getEnergyNeeds(pro, settings.getEnergy_unit());
            // The energy unit is read again from AppController, and the same setting was passed to
            // getEnergyNeeds. A value of 0 labels the number as Cals/day; any other value labels
            // it as KJ/day.
            if (AppController.getInstance().getSettings().getEnergy_unit() == 0) {
                diet_perday_tv.setText(Html.fromHtml(getString(R.string.diet) + "<br/>" + String.format(Locale.getDefault(), "%d", cals)
                        + "</big><small> Cals/day</small>"));
            } else {
                diet_perday_tv.setText(Html.fromHtml(getString(R.string.diet) + "<br/>" + String.format(Locale.getDefault(), "%d", cals)
                        + "</big><small> KJ/day</small>"));
            }


            //Set GainOrLost


            float habit;
            // A positive habit means weight gained since the start. Zero or negative is shown as
            // "lost", using the absolute value.
            habit = pro.getCurrent_weight() - pro.getStart_weight();


            if (habit > 0) {
                gainOrLost_tv.setText(Html.fromHtml(getString(R.string.you_gained) + "<br/>" + stringFormat.FormatWeight(habit, getContext())));
            } else {
                gainOrLost_tv.setText(Html.fromHtml(getString(R.string.you_lost) + "<br/>" + stringFormat.FormatWeight(Math.abs(habit), getContext())));
            }

            //Set Remaining
            float remaining = pro.getTarget_weight() - pro.getCurrent_weight();

            // Shown as an absolute distance to the target, with no direction. A loss goal 5 below
            // and a gain goal 5 above both show 5.
            remaining_tv.setText(Html.fromHtml(getString(R.string.remaining)
                    + "<br/>" + stringFormat.FormatWeight(Math.abs(remaining), getContext())));

            //Set Daily Average
            double days = (System.currentTimeMillis() - pro.getStart_date()) / (double) (24 * 60 * 60 * 1000);

            // Under one whole day, dividing would mean dividing by zero, so "NaN" is shown
            // instead. Weight unit 1 labels it kg; any other value labels it lb.
            if ((int) days == 0) {
                String loss_or_gain = "kg";
                if (AppController.getInstance().getSettings().getWeight_unit() == 1) {
                    loss_or_gain = "kg";
                } else {
                    loss_or_gain = "lb";
                }
                if (habit > 0) {
                    daily_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_daily_gain) + ":</small><br>"
                            + " " + "NaN" + " " + "</big><small>" + loss_or_gain + "</small>"));
                } else {
                    daily_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_daily_loss) + ":</small><br>"
                            + " " + "NaN" + " " + "</big><small>" + loss_or_gain + "</small>"));
                }
            } else {
                // Daily average uses whole elapsed days
                if (habit > 0) {
                    // The daily average divides by whole days. With 3.9 days the divisor is 3, so
                    // a change of -3 shows as 1 per day.
                    daily_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_daily_gain) + ":</small><br> " + stringFormat.FormatWeight(habit / (int) days, getContext())));
                } else {
                    daily_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_daily_loss) + ":</small><br> " + stringFormat.FormatWeight(Math.abs(habit / (int) days), getContext())));
                }
            }

            //Set Weekly Average

            if ((int) days == 0) {
                String loss_or_gain;

                if (AppController.getInstance().getSettings().getWeight_unit() == 1) {
                    loss_or_gain = "kg";
                } else {
                    loss_or_gain = "lb";
                }

                if (habit > 0) {
                    weekly_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_weekly_gain) + ":</small><br> " + "NaN" + " " + "</big><small>" + loss_or_gain + "</small>"));
                } else {
                    weekly_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_weekly_loss) + ":</small><br> " + "NaN" + " " + "</big><small>" + loss_or_gain + "</small>"));
                }


            } else {
                // The weekly average divides by fractional days, unlike the daily one. A change of
                // -3 over 3.9 days shows as about 5.38 per week.
                float weekly_habit = habit;
                if (habit > 0) {
                    weekly_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_weekly_gain) + ":</small><br> " + stringFormat.FormatWeight((float) (weekly_habit / days * 7), getContext())));
                } else {
                    weekly_avg_tv.setText(Html.fromHtml("</big><small>" + getString(R.string.avg_weekly_loss) + ":</small><br> " + stringFormat.FormatWeight((float) Math.abs(weekly_habit / days * 7), getContext())));
                }

            }

            enter_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                // When the body measurement option is off, the button opens WeightEntry directly.
                // Otherwise a dialog lets the user choose between weight and body measurement
                // entry.
                if(!session.getBodyMeasurementStatus()){
                    Intent intent= new Intent(getActivity(), WeightEntry.class);
                    startActivity(intent);
                }else{

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

                    String[] items= {getResources().getString(R.string.enter_weight_item),getResources().getString(R.string.enter_body_measurement_item)};
                    alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent;
                            // Index 1 is the second dialog item, body measurement. Any other
                            // choice opens weight entry.
                            if(which==1)
                            {
                                intent= new Intent(getActivity(), BodyMeasurementEntry.class);
                            }else{
                                intent= new Intent(getActivity(), WeightEntry.class);
                            }
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog= alertDialog.create();
                    dialog.show();
                }


                }
            });

        }
    }

    /**
     * Binds every view used by setUpView and sets the background from the profile's theme colour.
     * Values 0 and 1 both use bkg1, 2 to 9 use the drawable with the same number, and any other
     * value leaves the layout's image unchanged.
     */
    private void initView() {
        imageView = (ImageView) rootView.findViewById(R.id.back_imageview);
        if (session.getHasProfile()) {
            if (current_id == AppController.getInstance().getProfile().size()) {
                current_id--;
            }
            Profile profile = AppController.getInstance().getProfile().get(current_id);
            switch (profile.getTheme_color()) {
                case 0:
                    imageView.setImageResource(R.drawable.bkg1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.bkg1);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.bkg2);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.bkg3);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.bkg4);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.bkg5);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.bkg6);
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.bkg7);
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.bkg8);
                    break;

                case 9:
                    imageView.setImageResource(R.drawable.bkg9);
                    break;

            }

        }
        enter_btn = (Button) rootView.findViewById(R.id.enter_btn);
        name_tv = (TextView) rootView.findViewById(R.id.name_tv);

        start_weight_tv = (TextView) rootView.findViewById(R.id.start_weight_tv);
        start_bmi_tv = (TextView) rootView.findViewById(R.id.start_bmi_tv);
        start_date_tv = (TextView) rootView.findViewById(R.id.start_date_tv);


        current_weight_tv = (TextView) rootView.findViewById(R.id.current_weight_tv);


        target_weight_tv = (TextView) rootView.findViewById(R.id.target_weight_tv);
        target_bmi_tv = (TextView) rootView.findViewById(R.id.target_bmi_tv);
        target_date_tv = (TextView) rootView.findViewById(R.id.target_date_tv);

        progress_percent_tv = (TextView) rootView.findViewById(R.id.progress_percent_tv);
        time_percent_tv = (TextView) rootView.findViewById(R.id.time_percent_tv);

        current_status_tv = (TextView) rootView.findViewById(R.id.current_status_tv);

        overall_bmi_tv = (TextView) rootView.findViewById(R.id.current_bmi_tv);
        overall_bmi_status_tv = (TextView) rootView.findViewById(R.id.overall_bmi_status_tv);
        body_fat_parcentage = (TextView) rootView.findViewById(R.id.body_fat_parcentage);

        diet_perday_tv = (TextView) rootView.findViewById(R.id.diet_perday_tv);
        gainOrLost_tv = (TextView) rootView.findViewById(R.id.gainOrLost_tv);
        remaining_tv = (TextView) rootView.findViewById(R.id.remaining_tv);
        daily_avg_tv = (TextView) rootView.findViewById(R.id.daily_avg_tv);
        weekly_avg_tv = (TextView) rootView.findViewById(R.id.weekly_avg_tv);

        indicator_bar_imageview = (ImageView) rootView.findViewById(R.id.indicator_bar_imageview);
        weight_progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        time_progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);

    }

    /**
     * Takes a profile id, not an index, and stores the matching list position.
     */
    public void setCurrentId(int id) {
        this.current_id = GenerateId(id);
    }
    /**
     * Searches the profile list in order and returns the index of the first profile with this id.
     * If the list is null or has no match, it returns 0, the first profile.
     */
    public int GenerateId(int id){
        if(AppController.getInstance().getProfile()!=null)
            for (int i = 0; i < AppController.getInstance().getProfile().size(); i++) {
                if (AppController.getInstance().getProfile().get(i).getId() == id) {
                    return i;
                }
            }
        return 0;
    }

    public int getCurrentId() {
        return current_id;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Set Indicator
    public void setUpInidactorImageView(int progress) {
        // Maps progress to six drawables in steps of 20: below 20 is level0, 20 to 39 level1, 40
        // to 59 level2, 60 to 79 level3, 80 to 99 level4, and 100 or more level5. Negative
        // progress, from moving away from the target, also gets level0. For example, 50 gives
        // level2.
        Log.d("Progress:::::::::", "" + progress);
        if (progress < 20) {
            indicator_bar_imageview.setImageResource(R.drawable.level0);
            Log.d("Progress:::::::::", progress + "  0");
        } else if (progress < 40) {
            indicator_bar_imageview.setImageResource(R.drawable.level1);
            Log.d("Progress:::::::::", progress + "  1");
        } else if (progress < 60) {
            indicator_bar_imageview.setImageResource(R.drawable.level2);
            Log.d("Progress:::::::::", progress + "  2");
        } else if (progress < 80) {
            indicator_bar_imageview.setImageResource(R.drawable.level3);
            Log.d("Progress:::::::::", progress + "  3");
        } else if (progress < 100) {
            indicator_bar_imageview.setImageResource(R.drawable.level4);
            Log.d("Progress:::::::::", progress + "  4");
        } else {
            indicator_bar_imageview.setImageResource(R.drawable.level5);
            Log.d("Progress:::::::::", progress + "  5");
        }

    }

}
