package com.apps.weightlosstracker.ActivityAndFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

/**
 * Passcode screen. "ScreenType" 1 sets or changes the passcode and returns RESULT_OK; 2 checks the
 * entry against the "AppPasscode" extra and then opens MainActivity without asking again.
 */
public class LockScreen extends FragmentActivity implements View.OnClickListener {
    private EditText passcode_et;
    private int screenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);
        // Without the extra the screen sets a passcode, as for type 1.
        screenType = getIntent().getIntExtra("ScreenType", 1);
        ((TextView) findViewById(R.id.lock_title_tv)).setText(screenType == 2 ? R.string.lock_title_verify : R.string.lock_title_set);
        passcode_et = (EditText) findViewById(R.id.passcode_et);
        findViewById(R.id.passcode_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String entry = passcode_et.getText().toString();
        // An empty entry is refused before any parsing.
        if (entry.isEmpty()) {
            Toast.makeText(this, R.string.lock_empty_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The passcode is kept as an int, so leading zeros are not significant.
        int passcode = Integer.parseInt(entry);
        if (screenType == 2) {
            if (passcode != getIntent().getIntExtra("AppPasscode", -1)) {
                Toast.makeText(this, R.string.lock_wrong_msg, Toast.LENGTH_SHORT).show();
                // A wrong entry clears the field and keeps the screen open for another try.
                passcode_et.setText("");
                return;
            }
            // A fresh MainActivity replaces the task; the extra stops it from sending the user back here.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent.putExtra("from_weight_entry", MainActivity.PASSCODE_CHECKED));
        } else {
            // The new passcode is stored before RESULT_OK is set, so the caller can read it back
            // from SessionManager.
            new SessionManager(this).setPasscode(passcode);
            setResult(RESULT_OK);
        }
        // Both successful paths close this screen; the failing ones returned earlier.
        finish();
    }
}
