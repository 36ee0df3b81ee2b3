package com.brilania.inputmethod.latin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.brilania.inputmethod.latin.model.ThemeItem;
import com.emoji.theme.keyboard.R;

import java.util.ArrayList;

/**
 * The app's own theme list, its saved selection, and the feedback e-mail.
 */
public class Utils {

    private static final String PREF_SELECTED_THEME = "PREF_SELECTED_THEME";

    /**
     * One theme for each image in R.array.theme_images, with the selection that saveSelectedTheme
     * saved.
     */
    public static ArrayList<ThemeItem> getThemes( Context context ) {
        int selected = PreferenceManager.getDefaultSharedPreferences( context ).getInt( PREF_SELECTED_THEME, -1 );
        TypedArray images = context.getResources().obtainTypedArray( R.array.theme_images );
        ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();
        for( int i = 0; i < images.length(); i++ ) {
            themes.add( new ThemeItem( images.getResourceId( i, 0 ), i == selected ) );
        }
        images.recycle();
        return themes;
    }

    // Saves the position of the selected theme, or -1 when none is.
    public static void saveSelectedTheme( Context context, ArrayList themes ) {
        int selected = -1;
        for( int i = 0; i < themes.size(); i++ ) {
            if( ( (ThemeItem) themes.get( i ) ).isSelected() ) {
                selected = i;
            }
        }
        PreferenceManager.getDefaultSharedPreferences( context ).edit().putInt( PREF_SELECTED_THEME, selected ).commit();
    }

    // Starts an e-mail to send feedback; the recipient is left for the user.
    public static void sendFeedback( Context context ) {
        Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "mailto:" ) );
        intent.putExtra( Intent.EXTRA_SUBJECT, context.getString( R.string.app_name ) + " feedback" );
        context.startActivity( intent );
    }
}
