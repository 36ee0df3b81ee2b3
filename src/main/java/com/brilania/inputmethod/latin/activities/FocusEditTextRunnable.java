package com.brilania.inputmethod.latin.activities;

import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard on the field where the user tries the chosen look.
 */
final class FocusEditTextRunnable implements Runnable {

    private final MainActivity activity;

    FocusEditTextRunnable( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ( (InputMethodManager) activity.getSystemService( "input_method" ) ).showSoftInput( activity.checkEditText, 0 );
    }
}
