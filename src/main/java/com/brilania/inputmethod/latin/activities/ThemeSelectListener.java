/*
 * Handles a theme tap from the grid adapter. It marks only the tapped item as selected in the
 * activity's shared theme list and saves that position. It then hides all six swatch marks, writes
 * preferences that turn the keyboard image on and set SELECTED_CUSTOM_COLOR to 0, and asks the
 * activity to focus the test field.
 */
package com.brilania.inputmethod.latin.activities;

import android.view.View;

import com.brilania.inputmethod.latin.adapter.ThemeAdapter;
import com.brilania.inputmethod.latin.model.ThemeItem;
import com.brilania.inputmethod.latin.utils.Utils;

/**
 * A tap on a theme, the swatches' counterpart: selects that theme alone and saves it, hides the
 * swatch marks and turns the keyboard image on.
 */
final class ThemeSelectListener implements ThemeAdapter.OnThemeSelectedListener {

    private final MainActivity activity;

    ThemeSelectListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onThemeSelected( ThemeItem theme ) {
        activity.hideKeyboard();
        // The comparison is by identity, so a theme object that is not in the list leaves every
        // item unselected, and saveSelectedTheme then stores -1.
        for( Object item : activity.themes ) {
            ( (ThemeItem) item ).setSelected( item == theme );
        }
        Utils.saveSelectedTheme( activity, activity.themes );
        activity.lightGrayImage.setVisibility( View.GONE );
        activity.darkBlueImage.setVisibility( View.GONE );
        activity.yellowImage.setVisibility( View.GONE );
        activity.marronImage.setVisibility( View.GONE );
        activity.darkGreyImage.setVisibility( View.GONE );
        activity.lightGreenImage.setVisibility( View.GONE );
        activity.prefsEditor.putBoolean( "PREF_IS_KB_IMAGE_ONN", true );
        activity.prefsEditor.putInt( "SELECTED_CUSTOM_COLOR", 0 );
        // commit writes synchronously, so both values are on disk before the test field is
        // focused.
        activity.prefsEditor.commit();
        activity.focusEditText();
    }
}
