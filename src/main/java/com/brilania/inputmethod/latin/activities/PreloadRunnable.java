package com.brilania.inputmethod.latin.activities;

import android.preference.PreferenceManager;

/**
 * Loads the default shared preferences, which every later screen reads, off the main thread, so
 * that the first read there finds them loaded.
 */
final class PreloadRunnable implements Runnable {

    private final SplashActivity activity;

    PreloadRunnable( SplashActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PreferenceManager.getDefaultSharedPreferences( activity );
    }
}
