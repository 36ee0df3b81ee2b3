/*
 * Robolectric tests of the theme picker screen. The helpers start the activity and idle the main
 * looper so that posted work runs. They read which of the six swatch marks and which grid themes
 * show a mark, and they tap drawer menu items, returning the intent each tap started. The tests
 * check several things. Swatch and theme taps exclude each other and write the keyboard
 * preferences. Choices survive a new start or a pause and resume. The drawer toggles. Menu items
 * start the rate, share, feedback and settings intents. SettingsActivity shows what a swatch
 * stored.
 */
package com.brilania.inputmethod.latin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.brilania.inputmethod.latin.SettingsActivity;
import com.emoji.theme.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {

    /**
     * These are the mark view ids in the order shownMarks numbers them, 1 to 6. A mark's number
     * need not equal the index a swatch stores: the dark grey swatch shows mark 5 but stores 6.
     */
    private static final int[] MARKS = { R.id.ivGreenSelect, R.id.ivPink, R.id.ivYellow, R.id.ivMarron, R.id.ivViolate, R.id.ivLightGreen };

    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( RuntimeEnvironment.getApplication() );

    private static void idle() {
        shadowOf( Looper.getMainLooper() ).idle();
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity( MainActivity.class ).setup().get();
        // Idling runs the work the activity posted during setup before the test reads any view.
        idle();
        return main;
    }

    private static RecyclerView grid( MainActivity main ) {
        return (RecyclerView) main.findViewById( R.id.rvTheme );
    }

    private static void tapTheme( MainActivity main, int position ) {
        // getChildAt counts laid-out children. That index equals the adapter position only while
        // the grid is scrolled to the top with all ten items laid out, as the grid test checks.
        grid( main ).getChildAt( position ).performClick();
        idle();
    }

    // The positions (1 to 6) of the swatch marks shown.
    private static String shownMarks( MainActivity main ) {
        String shown = "";
        for( int i = 0; i < MARKS.length; i++ ) {
            if( main.findViewById( MARKS[i] ).getVisibility() == View.VISIBLE ) {
                shown += i + 1;
            }
        }
        return shown;
    }

    // The positions of the themes whose mark shows.
    private static String markedThemes( MainActivity main ) {
        RecyclerView grid = grid( main );
        String marked = "";
        for( int i = 0; i < grid.getChildCount(); i++ ) {
            if( grid.getChildAt( i ).findViewById( R.id.ivThemeSelect ).getVisibility() == View.VISIBLE ) {
                // Appends 0-based adapter positions, unlike the 1-based numbers of shownMarks, so
                // the eighth theme reads as "7".
                marked += grid.getChildAdapterPosition( grid.getChildAt( i ) );
            }
        }
        return marked;
    }

    private boolean keyboardShownOnTheTestField( MainActivity main ) {
        // Advances the looper clock by 200 ms so that work posted with a delay up to that has run.
        // The check needs both focus on etCheck and the soft input flag of Robolectric's input
        // method manager.
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 200 ) );
        InputMethodManager manager = (InputMethodManager) main.getSystemService( "input_method" );
        return main.findViewById( R.id.etCheck ).hasFocus() && shadowOf( manager ).isSoftInputVisible();
    }

    @Test
    public void swatchTapsShowTheirOwnMarkStoreTheirColourAndClearTheThemes() {
        MainActivity main = start();
        assertEquals( "", shownMarks( main ) );
        // A theme is selected first so that the swatch tap below can be shown to clear the theme
        // marks.
        tapTheme( main, 2 );

        main.findViewById( R.id.viewLightGray ).performClick();
        idle();
        assertEquals( "1", shownMarks( main ) );
        assertEquals( "", markedThemes( main ) );
        // The light gray swatch stores its four colours as strings and turns both the key
        // background and the keyboard image off.
        assertEquals( "#D3D3D3", preferences.getString( "pref_keyboard_back_color_20170205", null ) );
        assertEquals( "#ffffff", preferences.getString( "pref_key_text_color_20170205", null ) );
        assertEquals( "#FFCFCDCD", preferences.getString( "pref_spec_key_color_20170205", null ) );
        assertEquals( "#ffffff", preferences.getString( "PREF_SPEC_KEY__ICON_COLOR", null ) );
        assertFalse( preferences.getBoolean( "PREF_IS_KEY_BACK_ONN", true ) );
        assertFalse( preferences.getBoolean( "PREF_IS_KB_IMAGE_ONN", true ) );
        assertEquals( 1, preferences.getInt( "SELECTED_CUSTOM_COLOR", 0 ) );
        assertTrue( keyboardShownOnTheTestField( main ) );

        // The second swatch replaces the first: only mark 5 remains, and the stored index moves
        // from 1 to 6.
        main.findViewById( R.id.viewDarkGrey ).performClick();
        assertEquals( "5", shownMarks( main ) );
        assertEquals( "#262626", preferences.getString( "pref_keyboard_back_color_20170205", null ) );
        assertEquals( 6, preferences.getInt( "SELECTED_CUSTOM_COLOR", 0 ) );
    }

    @Test
    public void aNewStartShowsTheStoredSwatchMark() {
        start().findViewById( R.id.viewLightGreen ).performClick();
        // A second, separate activity instance restores the mark from the stored preference alone.
        assertEquals( "6", shownMarks( start() ) );
    }

    @Test
    public void aThemeTapSelectsItAloneAndItStaysSelected() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity( MainActivity.class ).setup();
        MainActivity main = controller.get();
        idle();
        RecyclerView grid = grid( main );
        // Ten themes are laid out five to a row. The first five share a top edge and the sixth
        // starts lower, as the five spans with span size 1 give.
        assertEquals( 10, grid.getChildCount() );
        assertEquals( grid.getChildAt( 0 ).getTop(), grid.getChildAt( 4 ).getTop() );
        assertTrue( grid.getChildAt( 5 ).getTop() > grid.getChildAt( 4 ).getTop() );
        // A swatch is chosen first, so the theme taps below must hide its mark and reset
        // SELECTED_CUSTOM_COLOR to 0.
        main.findViewById( R.id.viewYellow ).performClick();

        tapTheme( main, 3 );
        // The second tap must clear the first, leaving only position 7 marked.
        tapTheme( main, 7 );
        assertEquals( "7", markedThemes( main ) );
        assertEquals( "", shownMarks( main ) );
        assertTrue( preferences.getBoolean( "PREF_IS_KB_IMAGE_ONN", false ) );
        assertEquals( 0, preferences.getInt( "SELECTED_CUSTOM_COLOR", -1 ) );
        assertTrue( keyboardShownOnTheTestField( main ) );

        // Checks that the selection still shows after the activity is paused and resumed.
        controller.pause().resume();
        idle();
        assertEquals( "7", markedThemes( main ) );
    }

    // Lets the drawer's slide run to its end, which nothing drives where no window is drawn.
    private static boolean drawerOpenAfterSliding( MainActivity main ) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById( R.id.drawer_layout );
        // Runs 100 frames of 16 ms, about 1.6 seconds in all. Each frame calls computeScroll to
        // advance the drawer's scroller, which gives the slide time to reach its end.
        for( int i = 0; i < 100; i++ ) {
            shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 16 ) );
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen( GravityCompat.START );
    }

    private static Intent tapMenu( MainActivity main, int item ) {
        ( (NavigationView) main.findViewById( R.id.navigationView ) ).getMenu().performIdentifierAction( item, 0 );
        return shadowOf( main ).getNextStartedActivity();
    }

    @Test
    public void theHomeButtonAndTheMenuToggleTheDrawer() {
        MainActivity main = start();
        Toolbar toolbar = (Toolbar) main.findViewById( R.id.toolbar );
        View home = null;
        for( int i = 0; i < toolbar.getChildCount(); i++ ) {
            // Keeps the last ImageButton child, which the test uses as the navigation button. If
            // none were found, the click below would throw NullPointerException.
            if( toolbar.getChildAt( i ) instanceof ImageButton ) {
                home = toolbar.getChildAt( i );
            }
        }
        home.performClick();
        assertTrue( drawerOpenAfterSliding( main ) );
        home.performClick();
        assertFalse( drawerOpenAfterSliding( main ) );

        home.performClick();
        assertTrue( drawerOpenAfterSliding( main ) );
        // The tutorial item starts no activity but still closes the drawer.
        assertNull( tapMenu( main, R.id.menu_item_tutorial ) );
        assertFalse( drawerOpenAfterSliding( main ) );
    }

    @Test
    public void menuActionsStartRateShareAndFeedback() {
        MainActivity main = start();
        // Rate first tries the store app's URI, and that intent is recorded as is while activity
        // checks are off.
        assertEquals( Uri.parse( "market://details?id=com.emoji.theme.keyboard" ), tapMenu( main, R.id.menu_item_rate ).getData() );

        Intent share = tapMenu( main, R.id.menu_item_share );
        assertEquals( Intent.ACTION_SEND, share.getAction() );
        assertEquals( "text/plain", share.getType() );
        assertEquals( main.getString( R.string.str_shareString, main.getString( R.string.aosp_android_keyboard_ime_name ) ) + "com.emoji.theme.keyboard",
                share.getStringExtra( Intent.EXTRA_TEXT ) );

        Intent feedback = tapMenu( main, R.id.menu_item_feedback );
        assertEquals( Intent.ACTION_SENDTO, feedback.getAction() );
        assertEquals( "mailto", feedback.getData().getScheme() );
    }

    @Test
    public void rateFallsBackToTheWebStorePage() {
        MainActivity main = start();
        Intent web = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=com.emoji.theme.keyboard" ) );
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        // Only the web page intent gets a resolving activity, and activity checks are on, so the
        // store app URI fails and rate must fall back to the web page.
        shadowOf( main.getPackageManager() ).addResolveInfoForIntent( web, browser );
        shadowOf( RuntimeEnvironment.getApplication() ).checkActivities( true );
        assertEquals( web.getData(), tapMenu( main, R.id.menu_item_rate ).getData() );
    }

    @Test
    public void settingsShowWhatASwatchStored() {
        MainActivity main = start();
        main.findViewById( R.id.viewDarkBlue ).performClick();
        Intent intent = tapMenu( main, R.id.menu_item_setting );
        assertEquals( SettingsActivity.class.getName(), intent.getComponent().getClassName() );

        SettingsActivity settings = Robolectric.buildActivity( SettingsActivity.class, intent ).setup().get();
        // The screen holds six preferences, and the values checked below are the ones the dark
        // blue swatch tap stored.
        assertEquals( 6, settings.getPreferenceScreen().getPreferenceCount() );
        assertFalse( ( (CheckBoxPreference) settings.findPreference( "PREF_IS_KEY_BACK_ONN" ) ).isChecked() );
        assertFalse( ( (CheckBoxPreference) settings.findPreference( "PREF_IS_KB_IMAGE_ONN" ) ).isChecked() );
        assertEquals( "#08304A", ( (EditTextPreference) settings.findPreference( "pref_keyboard_back_color_20170205" ) ).getText() );
        assertEquals( "#ffffff", ( (EditTextPreference) settings.findPreference( "pref_key_text_color_20170205" ) ).getText() );
        assertEquals( "#FFCFCDCD", ( (EditTextPreference) settings.findPreference( "pref_spec_key_color_20170205" ) ).getText() );
        assertEquals( "#ffffff", ( (EditTextPreference) settings.findPreference( "PREF_SPEC_KEY__ICON_COLOR" ) ).getText() );
    }
}
