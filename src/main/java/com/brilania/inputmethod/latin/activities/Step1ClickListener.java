package com.brilania.inputmethod.latin.activities;

import android.view.View;

/**
 * A tap on setup step 1 opens the input method settings.
 */
final class Step1ClickListener implements View.OnClickListener {

    private final InstallerActivity activity;

    Step1ClickListener( InstallerActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        activity.openInputMethodSettings();
    }
}
