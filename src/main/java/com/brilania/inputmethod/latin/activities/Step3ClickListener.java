package com.brilania.inputmethod.latin.activities;

import android.view.View;

/**
 * A tap on setup step 3 opens the theme picker.
 */
final class Step3ClickListener implements View.OnClickListener {

    private final InstallerActivity activity;

    Step3ClickListener( InstallerActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View view ) {
        activity.startMainActivity();
    }
}
