/*
 * Hosts the reminder settings layout under an action bar titled with the reminder string and
 * showing an up arrow; pressing up is handled as back, so the screen closes to whatever lies below
 * it.
 */
package com.apps.weightlosstracker.ReminderAndNotification;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.apps.weightlosstracker.R;

public class ReminderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.reminder));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
