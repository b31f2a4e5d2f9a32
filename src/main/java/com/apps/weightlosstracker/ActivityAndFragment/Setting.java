/*
 * Shows the settings screen: unit choices for weight, height and energy, a wheel for picking the
 * active profile, and buttons that open ManageProfileView. init wires everything to the inflated
 * view from the session and from the settings and profile list cached in AppController. It runs
 * when the view is created and again on every resume. Changing a radio button writes the unit
 * index both through UpdateDatabase and into the cached Settings, so the two stay in step. A click
 * stores an Intent, and startAnotherActivity launches it with request code 12, after an
 * interstitial when one is loaded; that result re-attaches the fragment so its lists are rebuilt.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Database.UpdateDatabase;
import com.apps.weightlosstracker.Object.Settings;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class Setting extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById goes through it, so init can only run
     * once it is set.
     */
    private View v;
    private RadioGroup segment_text1;
    private RadioGroup segment_text2;
    private RadioGroup segment_text3;
    private RadioButton button_pounds;
    private RadioButton button_kilos;
    private RadioButton button_stones;
    private RadioButton button_feet;
    private RadioButton button_meters;
    private RadioButton button_calories;
    private RadioButton button_joules;
    private SessionManager session;
    private TextView profile_name_tv;
    /**
     * Parallel to profile_id: the same index names the same profile, in AppController's list
     * order, and the wheel position indexes straight into this array.
     */
    private String[] profile_name;
    private int[] profile_id;
    /**
     * True while the user drags the wheel, so that the per-step change events are ignored and the
     * final position is stored once when scrolling ends.
     */
    private boolean wheelScrolled = false;
    private Toast mToast;
    private Button add_btn;
    private Button edit_btn;
    private Button advance_btn;
    /**
     * Held in a field because, when an ad is shown, the launch happens later in onAdClosed, which
     * reuses whatever the last click stored here.
     */
    private Intent intent;
    /**
     * Stays null when the session was subscribed at init, because SetupInterstitialAd is then
     * never called; startAnotherActivity tests for that first.
     */
    private InterstitialAd _interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.settings, container, false);
        init();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    private void init(){
        // Looked up before setUpWheel because initWheel writes the current profile name into this
        // label.
        profile_name_tv = v.findViewById(R.id.profile_name_tv);
        session = new SessionManager(getActivity());
        setUpRadioButton();
        setUpWheel();
        setUpButton();
        if (!session.getSubscription()){
            SetupInterstitialAd();
        }
    }

    private void setUpButton(){
        add_btn = v.findViewById(R.id.add_btn);
        edit_btn = v.findViewById(R.id.edit_btn);
        advance_btn = v.findViewById(R.id.advance_btn);
        add_btn.setOnClickListener(this);
        edit_btn.setOnClickListener(this);
        advance_btn.setOnClickListener(this);
        // Without a profile only the add and advance buttons stay visible.
        if (!session.getHasProfile()) edit_btn.setVisibility(View.INVISIBLE);
    }

    private void setUpWheel() {
        // With no profile the whole wheel block is hidden and the arrays stay null; no wheel
        // listeners are attached, so updateStatus cannot run.
        if (!session.getHasProfile()){
            View view = v.findViewById(R.id.LinearLayout10);
            view.setVisibility(View.INVISIBLE);
            return;
        }
        // Copies names and ids in list order; for example, three profiles give arrays of length 3,
        // and wheel position 1 shows profile_name[1].
        int size = AppController.getInstance().getProfile().size();
        profile_name = new String[size];
        profile_id = new int[size];
        for (int i = 0; i < size; i++) {
            profile_name[i] = AppController.getInstance().getProfile().get(i).getName();
            profile_id[i] = AppController.getInstance().getProfile().get(i).getId();
        }
        initWheel(R.id.profiles, profile_name);
    }

    private void initWheel(int Id, String[] array) {
        WheelView wheel = getWheel(Id);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), array));
        wheel.setVisibleItems(2);
        if (session.getHasProfile()){
            // The handling id is used directly as a wheel position and array index, so it must lie
            // between 0 and size-1, or the next line throws.
            wheel.setCurrentItem(session.getHandlingId());
            profile_name_tv.setText(profile_name[session.getHandlingId()]);
        }
        wheel.addChangingListener(changedListener);
        wheel.addScrollingListener(scrolledListener);
    }

    /**
     * Start sets the flag and finish clears it, then commits the wheel's final item, so a drag
     * produces a single update.
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            wheelScrolled = true;
        }

        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
            updateStatus(wheel.getCurrentItem());
        }
    };

    private final OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        // Fires on every item step; during a drag it does nothing, so a drag from item 0 to 3
        // gives one updateStatus(3) at the end rather than one call per step.
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (!wheelScrolled) updateStatus(wheel.getCurrentItem());
        }
    };

    private void updateStatus(int position) {
        // Stores the wheel position, not the matching profile_id entry, as the session's handling
        // id, then shows that profile's name.
        session.setHandlingId(position);
        profile_name_tv.setText(profile_name[position]);
    }

    private WheelView getWheel(int Id) {
        return (WheelView) v.findViewById(Id);
    }

    private void setUpRadioButton() {
        segment_text1 = v.findViewById(R.id.segment_text1);
        segment_text2 = v.findViewById(R.id.segment_text2);
        segment_text3 = v.findViewById(R.id.segment_text3);
        button_pounds = v.findViewById(R.id.button_pounds);
        button_kilos = v.findViewById(R.id.button_kilos);
        button_stones = v.findViewById(R.id.button_stones);
        button_feet = v.findViewById(R.id.button_feet);
        button_meters = v.findViewById(R.id.button_meters);
        button_calories = v.findViewById(R.id.button_calories);
        button_joules = v.findViewById(R.id.button_joules);
        // Codes are 0 pounds, 1 kilos, 2 stones for weight; 0 feet, 1 meters for height; 0
        // calories, 1 joules for energy. The chosen button is coloured blue. With null settings or
        // an unmatched code, nothing is checked.
        Settings settings = AppController.getInstance().getSettings();
        if (settings != null) {
            switch (settings.getWeight_unit()) {
                case 0:
                    segment_text1.check(R.id.button_pounds);
                    button_pounds.setTextColor(Color.BLUE);
                    break;
                case 1:
                    segment_text1.check(R.id.button_kilos);
                    button_kilos.setTextColor(Color.BLUE);
                    break;
                case 2:
                    segment_text1.check(R.id.button_stones);
                    button_stones.setTextColor(Color.BLUE);
                    break;
            }
            switch (settings.getHeight_unit()) {
                case 0:
                    segment_text2.check(R.id.button_feet);
                    button_feet.setTextColor(Color.BLUE);
                    break;
                case 1:
                    segment_text2.check(R.id.button_meters);
                    button_meters.setTextColor(Color.BLUE);
                    break;
            }
            switch (settings.getEnergy_unit()) {
                case 0:
                    segment_text3.check(R.id.button_calories);
                    button_calories.setTextColor(Color.BLUE);
                    break;
                case 1:
                    segment_text3.check(R.id.button_joules);
                    button_joules.setTextColor(Color.BLUE);
                    break;
            }
        }
        // The listeners are attached after the initial checks, so the first pass through here does
        // not write the stored values back.
        segment_text1.setOnCheckedChangeListener(this);
        segment_text2.setOnCheckedChangeListener(this);
        segment_text3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves all three groups. It switches on the button id, which is distinct
        // across groups. Each case saves the code under its column key, mirrors it into the cached
        // Settings, and recolours only its own group's buttons.
        UpdateDatabase updateDatabase = new UpdateDatabase();
        AppController controller = AppController.getInstance();
        switch (checkedId) {
            case R.id.button_pounds:
                updateDatabase.updateSettings("WEIGHT_UNIT", 0);
                controller.getSettings().setWeight_unit(0);
                button_pounds.setTextColor(Color.BLUE);
                button_kilos.setTextColor(Color.BLACK);
                button_stones.setTextColor(Color.BLACK);
                break;
            case R.id.button_kilos:
                updateDatabase.updateSettings("WEIGHT_UNIT", 1);
                controller.getSettings().setWeight_unit(1);
                button_pounds.setTextColor(Color.BLACK);
                button_kilos.setTextColor(Color.BLUE);
                button_stones.setTextColor(Color.BLACK);
                break;
            case R.id.button_stones:
                updateDatabase.updateSettings("WEIGHT_UNIT", 2);
                controller.getSettings().setWeight_unit(2);
                button_pounds.setTextColor(Color.BLACK);
                button_kilos.setTextColor(Color.BLACK);
                button_stones.setTextColor(Color.BLUE);
                break;
            case R.id.button_feet:
                updateDatabase.updateSettings("HEIGHT_UNIT", 0);
                controller.getSettings().setHeight_unit(0);
                button_feet.setTextColor(Color.BLUE);
                button_meters.setTextColor(Color.BLACK);
                break;
            case R.id.button_meters:
                updateDatabase.updateSettings("HEIGHT_UNIT", 1);
                controller.getSettings().setHeight_unit(1);
                button_feet.setTextColor(Color.BLACK);
                button_meters.setTextColor(Color.BLUE);
                break;
            case R.id.button_calories:
                updateDatabase.updateSettings("ENERGY_UNIT", 0);
                controller.getSettings().setEnergy_unit(0);
                button_calories.setTextColor(Color.BLUE);
                button_joules.setTextColor(Color.BLACK);
                break;
            case R.id.button_joules:
                updateDatabase.updateSettings("ENERGY_UNIT", 1);
                controller.getSettings().setEnergy_unit(1);
                button_calories.setTextColor(Color.BLACK);
                button_joules.setTextColor(Color.BLUE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button opens the same activity, told apart by the "type" extra: 1 for add, 2 for
        // edit, 3 for advance.
        switch (v.getId()) {
            case R.id.add_btn:
                intent = new Intent(getActivity(), ManageProfileView.class);
                intent.putExtra("type", 1);
                startAnotherActivity();
                break;
            case R.id.edit_btn:
                intent = new Intent(getActivity(), ManageProfileView.class);
                intent.putExtra("type", 2);
                startAnotherActivity();
                break;
            case R.id.advance_btn:
                intent = new Intent(getActivity(), ManageProfileView.class);
                intent.putExtra("type", 3);
                startAnotherActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code every launch in startAnotherActivity uses, so any return from
        // ManageProfileView lands here.
        if (requestCode == 12) {
            // Re-attach the fragment so it reloads the profile data.
            getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * The first ad is requested right away so it may be loaded before the first click. Closing an
     * ad loads the next one and then launches the pending intent, so the activity opens only after
     * the ad is dismissed.
     */
    private void SetupInterstitialAd(){
        _interstitialAd = new InterstitialAd(getActivity());
        _interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        _interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                startAnotherActivity();
            }
        });
        requestNewInterstitial();
    }

    // Shows a loaded interstitial first; the activity is started once the ad closes.
    private void startAnotherActivity(){
        // Null means no ad was created because the session was subscribed at init, so the launch
        // is immediate.
        if (_interstitialAd == null){
            startActivityForResult(intent, 12);
            return;
        }
        // The subscription is checked again because it can change after init. A loaded ad is shown
        // and the launch waits for onAdClosed; if no ad is loaded yet, the activity starts at once
        // instead of waiting.
        if (!session.getSubscription()){
            if (_interstitialAd.isLoaded()){
                _interstitialAd.show();
            }else{
                startActivityForResult(intent, 12);
            }
        }else{
            startActivityForResult(intent, 12);
        }
    }

    private void requestNewInterstitial(){
        // Builds a fresh request and loads it into the existing ad object, so it can only run
        // after SetupInterstitialAd has created _interstitialAd.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        _interstitialAd.loadAd(adRequest);
    }

}
