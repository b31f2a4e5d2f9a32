/*
 * Callbacks for a dialog's positive and negative actions, each given the dialog and a Bundle.
 */
package com.apps.weightlosstracker.Interface;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public interface DialogListener {
    void onDialogPositiveClick(DialogFragment dialog, Bundle params);

    void onDialogNegativeClick(DialogFragment dialog, Bundle params);
}
