package com.brilania.inputmethod.latin.activities;

/**
 * Shows step 0 while this keyboard is not enabled, 1 while it is enabled but not the default, and
 * 2 when it is both.
 */
final class UpdateStepsRunnable implements Runnable {

    private final InstallerActivity activity;

    UpdateStepsRunnable( InstallerActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if( !activity.isInputMethodEnabled() ) {
            activity.showStep( 0 );
        } else if( !activity.isDefaultInputMethod() ) {
            activity.showStep( 1 );
        } else {
            activity.showStep( 2 );
        }
    }
}
