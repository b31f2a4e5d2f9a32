/*
 * Checks the current details tab against figures worked out by hand for one profile. It also
 * checks that the enter button opens weight entry or, with body measurements switched on, a
 * chooser leading to BodyMeasurementEntry. A second case weighs in below target to check the
 * reached-target greeting, the percentage and the indicator.
 */
package com.apps.weightlosstracker;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.BodyMeasurementEntry;
import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.WeightEntry;
import com.apps.weightlosstracker.Object.Profile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CurrentDetailsTest extends Harness {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsTheProfileFiguresAndEnterOpensWeightEntry() {
        // Male, 30 years, 1.80 m, sedentary: 90 kg 10 days ago, now 85 kg, target 80 kg in 20 days.
        long now = System.currentTimeMillis();
        Profile p = saveProfile("Ann", 90, 80, 1.8f, now - 10 * DAY, now + 20 * DAY + DAY / 2);
        HistoryTest.weigh(p, 85, now, "");
        MainActivity main = HistoryTest.tab(0);

        assertEquals("Ann", text(main, R.id.name_tv));
        // 85 kg in pounds is 85 × 2.2046 ≈ 187.4. The BMI is 85 / 1.8² ≈ 26.2, which lies in the
        // 25 to 30 overweight band.
        assertEquals("187.4 lb", text(main, R.id.current_weight_tv));
        assertEquals("BMI: 26.2", text(main, R.id.current_bmi_tv));
        assertEquals("Overweight", text(main, R.id.overall_bmi_status_tv));
        // The status text must end above the enter button's top, so the two do not overlap.
        assertTrue(main.findViewById(R.id.overall_bmi_status_tv).getBottom() <= main.findViewById(R.id.enter_btn).getTop());
        // Deurenberg: 1.2 * 26.23 + 0.23 * 30 - 10.8 - 5.4
        assertEquals("Body fat\n22.2 %", text(main, R.id.body_fat_parcentage));
        // Mifflin-St Jeor: (850 + 1125 - 5 * 29.98 + 5) * 1.2
        assertEquals("Daily energy\n2196 Cals/day", text(main, R.id.diet_perday_tv));
        // Progress is the share of the 10 kg goal lost: (90 − 85) / (90 − 80) = 50%. The 5 kg lost
        // and the 5 kg left each show as 11.0 lb.
        assertEquals("50.0%", text(main, R.id.progress_percent_tv));
        assertEquals("33.3%", text(main, R.id.time_percent_tv));
        assertEquals("You lost\n11.0 lb", text(main, R.id.gainOrLost_tv));
        assertEquals("Remaining\n11.0 lb", text(main, R.id.remaining_tv));
        // The averages spread the 5 kg over the 10 days since start. That is 0.5 kg a day, or 1.1
        // lb, and 3.5 kg a week, or 7.7 lb.
        assertEquals("Daily loss:\n1.1 lb", text(main, R.id.daily_avg_tv));
        assertEquals("Weekly loss:\n7.7 lb", text(main, R.id.weekly_avg_tv));
        ImageView indicator = main.findViewById(R.id.indicator_bar_imageview);
        // At 50% progress the indicator shows the level2 image.
        assertEquals(R.drawable.level2, shadowOf(indicator.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.enter_btn).performClick();
        assertEquals(WeightEntry.class.getName(), nextStarted().getComponent().getClassName());

        // With body measurements switched on, enter shows a choice dialog instead of starting
        // WeightEntry, and item 1 leads to BodyMeasurementEntry.
        session().setBodyMeasurementStatus(true);
        main.findViewById(R.id.enter_btn).performClick();
        idle();
        shadowOf(latestAlert()).clickOnItem(1);
        Intent chosen = nextStarted();
        assertEquals(BodyMeasurementEntry.class.getName(), chosen.getComponent().getClassName());
    }

    @Test
    public void reachedTargetGreetsAndTopsTheIndicator() {
        long now = System.currentTimeMillis();
        Profile p = saveProfile("Ann", 90, 80, 1.8f, now - 10 * DAY, now + 20 * DAY);
        HistoryTest.weigh(p, 79, now, "");
        MainActivity main = HistoryTest.tab(0);

        // At 79 kg the 11 kg lost exceeds the 10 kg goal, giving 110%. The name line becomes a
        // greeting, the BMI of 79 / 3.24 ≈ 24.4 falls in Normal, and the indicator shows level5.
        assertEquals("Great Job Ann", text(main, R.id.name_tv));
        assertEquals("110.0%", text(main, R.id.progress_percent_tv));
        assertEquals("Normal", text(main, R.id.overall_bmi_status_tv));
        ImageView indicator = main.findViewById(R.id.indicator_bar_imageview);
        assertEquals(R.drawable.level5, shadowOf(indicator.getDrawable()).getCreatedFromResId());
    }
}
