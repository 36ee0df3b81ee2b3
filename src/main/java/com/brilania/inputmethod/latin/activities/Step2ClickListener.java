package com.brilania.inputmethod.latin.activities;

import android.view.View;

/**
 * A tap on setup step 2 shows the input method picker.
 */
final class Step2ClickListener implements View.OnClickListener {

    private final InstallerActivity activity;

    Step2ClickListener( InstallerActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        activity.showInputMethodPicker();
    }
}
