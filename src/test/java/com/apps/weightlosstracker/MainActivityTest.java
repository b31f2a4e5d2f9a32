package com.apps.weightlosstracker;

import android.view.View;
import android.widget.TabHost;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;
import com.apps.weightlosstracker.ActivityAndFragment.Setting;
import com.apps.weightlosstracker.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends Harness {

    @Test
    public void firstStartShowsSettingsTabNewSetupDialogAndAd() {
        MainActivity activity = start(MainActivity.class, null);

        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.tabname_settings)) instanceof Setting);
        assertTrue(latestAlert().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
