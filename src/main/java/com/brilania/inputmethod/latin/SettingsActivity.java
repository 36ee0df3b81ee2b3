package com.brilania.inputmethod.latin;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.emoji.theme.keyboard.R;

/**
 * Shows the keyboard's look as the theme picker stored it in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        addPreferencesFromResource( R.xml.settings );
    }
}
