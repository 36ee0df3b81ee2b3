package com.brilania.inputmethod.latin.activities;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the secure settings while the installer lives: refreshes its steps, and once this
 * keyboard is enabled brings the installer back to the front.
 */
final class SettingsObserver extends ContentObserver {

    private final InstallerActivity activity;

    SettingsObserver( InstallerActivity activity, Handler handler ) {
        super( handler );
        this.activity = activity;
    }

    @Override
    public void onChange( boolean selfChange ) {
        activity.updateStepViews();
        if( activity.isInputMethodEnabled() ) {
            activity.bringToFront();
        }
    }
}
