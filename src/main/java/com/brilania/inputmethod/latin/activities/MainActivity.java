/*
 * Home screen with a navigation drawer for rate, settings, share, feedback and tutorial entries,
 * six color swatches and a grid of themes. Tapping a swatch writes a fixed set of keyboard color
 * preferences through one shared editor, shows that swatch's check image, clears every theme's
 * selected flag, then focuses a test EditText. The theme list and its adapter are rebuilt in each
 * onResume from Utils.getThemes, which is also when the stored SELECTED_CUSTOM_COLOR number turns
 * the matching check image on. The swatch numbers are 1 light gray, 2 dark blue, 3 yellow, 4
 * marron, 5 light green and 6 dark grey.
 */
package com.brilania.inputmethod.latin.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.emoji.theme.keyboard.R;
import com.brilania.inputmethod.latin.SettingsActivity;
import com.brilania.inputmethod.latin.adapter.ThemeAdapter;
import com.brilania.inputmethod.latin.model.ThemeItem;
import com.brilania.inputmethod.latin.utils.Utils;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener ,View.OnClickListener{

    private DrawerLayout drawerLayout;
    private Context context;
    private NavigationView navigationView;
    private Toolbar toolbar;
    /**
     * Each swatch view is paired with the check image declared after it; onClick shows only the
     * image of the tapped swatch.
     */
    private View lightGrayView;
    ImageView lightGrayImage;
    private View darkBlueView;
    ImageView darkBlueImage;
    private View yellowView;
    ImageView yellowImage;
    private View marronView;
    ImageView marronImage;
    private View darkGreyView;
    ImageView darkGreyImage;
    private View lightGreenView;
    ImageView lightGreenImage;
    /**
     * Default shared preferences; the editor below is created once in onCreate and reused for
     * every swatch tap.
     */
    private SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    /**
     * Test field that receives focus after a color is picked, through focusEditText.
     */
    EditText checkEditText;
    private RecyclerView themeList;
    private GridLayoutManager gridLayoutManager;
    /**
     * Raw list of ThemeItem objects, cast on each access; it is null until the first onResume, and
     * refreshThemes relies on it being loaded.
     */
    ArrayList themes;
    private ThemeAdapter themeAdapter;

    /**
     * Opens the drawer when it is closed and closes it when it is open; used by the toolbar home
     * button and by the menu items.
     */
    private void toggleDrawer() {
        if( drawerLayout.isDrawerOpen( GravityCompat.START ) ) {
            drawerLayout.closeDrawer( Gravity.LEFT );
        } else {
            drawerLayout.openDrawer( Gravity.LEFT );
        }
    }

    final void focusEditText() {
        // Focus is requested at once, and FocusEditTextRunnable, given this activity, is posted on
        // the field's queue to run 200 ms later, after the rest of the tap handling has finished.
        checkEditText.requestFocus();
        checkEditText.postDelayed( new FocusEditTextRunnable( this ), 200 );
    }

    final void hideKeyboard() {
        // With nothing focused there is no window token to pass, so the call is skipped.
        View currentFocus = getCurrentFocus();
        if( currentFocus != null ) {
            ( (InputMethodManager) getSystemService( "input_method" ) ).hideSoftInputFromWindow( currentFocus.getWindowToken(), 0 );
        }
    }

    /**
     * Picking a custom color deselects every theme: each item's flag is cleared, the list is saved
     * through Utils.saveSelectedTheme, and the adapter redraws.
     */
    private void refreshThemes() {
        for( int i = 0; i < this.themes.size(); i++ ) {
            ((ThemeItem) this.themes.get( i )).setSelected( false );
        }
        Utils.saveSelectedTheme(this, this.themes);
        // The adapter is only created in onResume, so it may still be null here.
        if (this.themeAdapter != null) {
            this.themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onNavigationItemSelected( MenuItem item ) {
        switch( item.getItemId() ) {
            case R.id.menu_item_rate :
                // The haptic tap is played through the yellow swatch image, whatever its
                // visibility.
                yellowImage.performHapticFeedback( HapticFeedbackConstants.VIRTUAL_KEY );
                String packageName = getPackageName();
                try {
                    // Tries the store app's market URI first; if no app handles it, the same
                    // details page opens as a web URL.
                    startActivity( new Intent( "android.intent.action.VIEW", Uri.parse( "market://details?id=" + packageName ) ) );
                } catch( ActivityNotFoundException e ) {
                    startActivity( new Intent( "android.intent.action.VIEW", Uri.parse( "http://play.google.com/store/apps/details?id=" + packageName ) ) );
                }
                toggleDrawer();
                break;
            case R.id.menu_item_setting :
                Intent settingsIntent=new Intent();
                settingsIntent.setClass(this, SettingsActivity.class);
                startActivity(settingsIntent);
                toggleDrawer();
                break;
            case R.id.menu_item_share :
                toggleDrawer();
                // Fills the share string resource with the keyboard's name, then appends the
                // package name, so for a package a.b the text ends with a.b.
                String shareString = String.format( getString( R.string.str_shareString ), getString( R.string.aosp_android_keyboard_ime_name ) ) + getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.setAction( "android.intent.action.SEND" );
                shareIntent.putExtra( "android.intent.extra.TEXT", shareString );
                shareIntent.setType( "text/plain" );
                // No chooser is forced; the system picks or asks for the app that sends the plain
                // text.
                startActivity( shareIntent );
                break;
            case R.id.menu_item_feedback :
                toggleDrawer();
                // Sending feedback is left to Utils.sendFeedback, with this activity as the
                // context.
                Utils.sendFeedback( this );
                break;
            case R.id.menu_item_tutorial :
                // The tutorial entry only closes the drawer.
                toggleDrawer();
                break;

            default:
                break;
        }

        // Returning true lets NavigationView show the tapped item as selected, for unhandled ids
        // too.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick( View view ) {
        // The six swatch cases follow the same steps and differ only in which image is shown, the
        // background color string and the number stored as SELECTED_CUSTOM_COLOR; onResume maps
        // that number back to an image, so a new swatch needs a case here and one there.
        switch( view.getId() ) {
            case R.id.viewLightGray :
                // Closes any open keyboard before the preferences change; focusEditText at the end
                // of the case puts focus back on the test field.
                hideKeyboard();
                lightGrayImage.setVisibility( View.VISIBLE );
                darkGreyImage.setVisibility( View.GONE );
                marronImage.setVisibility( View.GONE );
                yellowImage.setVisibility( View.GONE );
                darkBlueImage.setVisibility( View.GONE );
                lightGreenImage.setVisibility( View.GONE );
                // Only this background string and the stored number vary between swatches; the key
                // text color, special key color, icon color and both _ONN flags get the same
                // values in every case.
                prefsEditor.putString( "pref_keyboard_back_color_20170205", "#D3D3D3" );
                prefsEditor.putBoolean( "PREF_IS_KEY_BACK_ONN", false );
                prefsEditor.putBoolean( "PREF_IS_KB_IMAGE_ONN", false );
                prefsEditor.putString( "pref_key_text_color_20170205", "#ffffff" );
                prefsEditor.putString( "pref_spec_key_color_20170205", "#FFCFCDCD" );
                prefsEditor.putString( "PREF_SPEC_KEY__ICON_COLOR", "#ffffff" );
                // 1 is read back in onResume to show lightGrayImage.
                prefsEditor.putInt( "SELECTED_CUSTOM_COLOR", 1 );
                // commit writes synchronously, so the new values are stored before the themes are
                // cleared and the field is refocused.
                prefsEditor.commit();
                // A custom color and a theme do not stay selected together: this clears every
                // theme's selection.
                refreshThemes();
                focusEditText();
                break;
            case R.id.viewDarkBlue :
                hideKeyboard();
                lightGrayImage.setVisibility( View.GONE );
                darkGreyImage.setVisibility( View.GONE );
                marronImage.setVisibility( View.GONE );
                yellowImage.setVisibility( View.GONE );
                lightGreenImage.setVisibility( View.GONE );
                darkBlueImage.setVisibility( View.VISIBLE );
                prefsEditor.putString( "pref_keyboard_back_color_20170205", "#08304A" );
                prefsEditor.putBoolean( "PREF_IS_KEY_BACK_ONN", false );
                prefsEditor.putBoolean( "PREF_IS_KB_IMAGE_ONN", false );
                prefsEditor.putString( "pref_key_text_color_20170205", "#ffffff" );
                prefsEditor.putString( "pref_spec_key_color_20170205", "#FFCFCDCD" );
                prefsEditor.putString( "PREF_SPEC_KEY__ICON_COLOR", "#ffffff" );
                // 2 maps to darkBlueImage in onResume.
                prefsEditor.putInt( "SELECTED_CUSTOM_COLOR", 2 );
                prefsEditor.commit();
                refreshThemes();
                focusEditText();
                break;

            case R.id.viewYellow :
                hideKeyboard();
                lightGrayImage.setVisibility( View.GONE );
                darkGreyImage.setVisibility( View.GONE );
                marronImage.setVisibility( View.GONE );
                yellowImage.setVisibility( View.VISIBLE );
                darkBlueImage.setVisibility( View.GONE );
                lightGreenImage.setVisibility( View.GONE );
                prefsEditor.putString( "pref_keyboard_back_color_20170205", "#efe634" );
                prefsEditor.putBoolean( "PREF_IS_KEY_BACK_ONN", false );
                prefsEditor.putBoolean( "PREF_IS_KB_IMAGE_ONN", false );
                prefsEditor.putString( "pref_key_text_color_20170205", "#ffffff" );
                prefsEditor.putString( "pref_spec_key_color_20170205", "#FFCFCDCD" );
                prefsEditor.putString( "PREF_SPEC_KEY__ICON_COLOR", "#ffffff" );
                // 3 maps to yellowImage in onResume.
                prefsEditor.putInt( "SELECTED_CUSTOM_COLOR", 3 );
                prefsEditor.commit();
                refreshThemes();
                focusEditText();
                break;

            case R.id.viewMarron :
                hideKeyboard();
                lightGrayImage.setVisibility( View.GONE );
                darkGreyImage.setVisibility( View.GONE );
                marronImage.setVisibility( View.VISIBLE );
                yellowImage.setVisibility( View.GONE );
                darkBlueImage.setVisibility( View.GONE );
                lightGreenImage.setVisibility( View.GONE );
                prefsEditor.putString(
                        "pref_keyboard_back_color_20170205",
                        "#f23a86"
                );
                prefsEditor.putBoolean( "PREF_IS_KEY_BACK_ONN", false );
                prefsEditor.putBoolean( "PREF_IS_KB_IMAGE_ONN", false );
                prefsEditor.putString( "pref_key_text_color_20170205", "#ffffff" );
                prefsEditor.putString( "pref_spec_key_color_20170205", "#FFCFCDCD" );
                prefsEditor.putString( "PREF_SPEC_KEY__ICON_COLOR", "#ffffff" );
                // 4 maps to marronImage in onResume.
                prefsEditor.putInt( "SELECTED_CUSTOM_COLOR", 4 );
                prefsEditor.commit();
                refreshThemes();
                focusEditText();
                break;

            case R.id.viewDarkGrey :
                hideKeyboard();
                lightGrayImage.setVisibility( View.GONE );
                darkGreyImage.setVisibility( View.VISIBLE );
                marronImage.setVisibility( View.GONE );
                yellowImage.setVisibility( View.GONE );
                lightGreenImage.setVisibility( View.GONE );
                darkBlueImage.setVisibility( View.GONE );
                prefsEditor.putString( "pref_keyboard_back_color_20170205", "#262626" );
                prefsEditor.putBoolean( "PREF_IS_KEY_BACK_ONN", false );
                prefsEditor.putBoolean( "PREF_IS_KB_IMAGE_ONN", false );
                prefsEditor.putString( "pref_key_text_color_20170205", "#ffffff" );
                prefsEditor.putString( "pref_spec_key_color_20170205", "#FFCFCDCD" );
                prefsEditor.putString( "PREF_SPEC_KEY__ICON_COLOR", "#ffffff" );
                // Dark grey stores 6 while light green below stores 5, the same pairing onResume
                // uses.
                prefsEditor.putInt( "SELECTED_CUSTOM_COLOR", 6 );
                prefsEditor.commit();
                refreshThemes();
                focusEditText();
                break;

            case R.id.viewLightGreen :
                hideKeyboard();
                lightGrayImage.setVisibility( View.GONE );
                darkGreyImage.setVisibility( View.GONE );
                marronImage.setVisibility( View.GONE );
                yellowImage.setVisibility( View.GONE );
                darkBlueImage.setVisibility( View.GONE );
                lightGreenImage.setVisibility( View.VISIBLE );
                prefsEditor.putString( "pref_keyboard_back_color_20170205", "#86DF62" );
                prefsEditor.putBoolean( "PREF_IS_KEY_BACK_ONN", false );
                prefsEditor.putBoolean( "PREF_IS_KB_IMAGE_ONN", false );
                prefsEditor.putString( "pref_key_text_color_20170205", "#ffffff" );
                prefsEditor.putString( "pref_spec_key_color_20170205", "#FFCFCDCD" );
                prefsEditor.putString( "PREF_SPEC_KEY__ICON_COLOR", "#ffffff" );
                prefsEditor.putInt( "SELECTED_CUSTOM_COLOR", 5 );
                prefsEditor.commit();
                refreshThemes();
                focusEditText();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main_new );
        this.context = this;
        this.drawerLayout =  ( DrawerLayout ) findViewById( R.id.drawer_layout );
        this.navigationView =  ( NavigationView ) findViewById( R.id.navigationView );
        this.toolbar =  ( Toolbar ) findViewById( R.id.toolbar );
        setSupportActionBar( this.toolbar );
        this.lightGrayView = findViewById( R.id.viewLightGray );
        this.lightGrayImage = ( ImageView ) findViewById( R.id.ivGreenSelect );
        this.darkBlueView = findViewById( R.id.viewDarkBlue );
        this.darkBlueImage = ( ImageView ) findViewById( R.id.ivPink );
        this.yellowView = findViewById( R.id.viewYellow );
        this.yellowImage = ( ImageView ) findViewById( R.id.ivYellow );
        this.marronView = findViewById( R.id.viewMarron );
        this.marronImage = ( ImageView ) findViewById( R.id.ivMarron );
        this.darkGreyView = findViewById( R.id.viewDarkGrey );
        this.darkGreyImage = ( ImageView ) findViewById( R.id.ivViolate );
        this.lightGreenView = findViewById( R.id.viewLightGreen );
        this.lightGreenImage = ( ImageView ) findViewById( R.id.ivLightGreen );
        this.themeList = ( RecyclerView ) findViewById( R.id.rvTheme );
        // Five spans per row; ThemeSpanSizeLookup, given this activity, sets how many spans each
        // position takes.
        this.gridLayoutManager = new GridLayoutManager( this, 5 );
        // The toggle makes the toolbar's navigation icon a drawer button; syncState matches the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,
                this.drawerLayout,
                this.toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        this.drawerLayout.addDrawerListener( drawerToggle );
        drawerToggle.syncState();
        this.gridLayoutManager.setSpanSizeLookup( new ThemeSpanSizeLookup( this ) );
        this.themeList.setLayoutManager( this.gridLayoutManager );
        // One editor for the activity's lifetime; every swatch case in onClick ends with commit on
        // it.
        this.preferences = PreferenceManager.getDefaultSharedPreferences( this.context );
        this.prefsEditor = this.preferences.edit();
        this.lightGrayView.setOnClickListener( this );
        this.darkGreyView.setOnClickListener( this );
        this.lightGreenView.setOnClickListener( this );
        this.marronView.setOnClickListener( this );
        this.yellowView.setOnClickListener( this );
        this.darkBlueView.setOnClickListener( this );
        // Menu taps go to onNavigationItemSelected and swatch taps to onClick, both on this
        // activity.
        this.navigationView.setNavigationItemSelectedListener( this );
        // Bound in onCreate, before any tap can reach onClick or focusEditText.
        this.checkEditText = ( EditText ) findViewById( R.id.etCheck );

    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch( item.getItemId() ) {
            case android.R.id.home:
                // The home button toggles the drawer, and the item is still passed on to the
                // superclass.
                toggleDrawer();
                break;
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list and adapter are rebuilt on every resume, with a ThemeSelectListener built on
        // this activity, so saved theme state is reread each time.
        this.themes = Utils.getThemes( this );
        this.themeAdapter = new ThemeAdapter( this, this.themes, new ThemeSelectListener( this ) );
        this.themeList.setAdapter( this.themeAdapter );
        // 0, the default when no swatch has been stored, hides all six images; values 1 to 6 each
        // show one image and leave the others as they are.
        switch( this.preferences.getInt( "SELECTED_CUSTOM_COLOR", 0 ) ) {
            case 1 :
                this.lightGrayImage.setVisibility( View.VISIBLE );
                break;
            case 2 :
                this.darkBlueImage.setVisibility( View.VISIBLE );
                break;
            case 3 :
                this.yellowImage.setVisibility( View.VISIBLE );
                break;
            case 4 :
                this.marronImage.setVisibility( View.VISIBLE );
                break;
            case 5 :
                this.lightGreenImage.setVisibility( View.VISIBLE );
                break;
            case 6 :
                this.darkGreyImage.setVisibility( View.VISIBLE );
                break;
            default:
                this.lightGrayImage.setVisibility( View.GONE );
                this.darkBlueImage.setVisibility( View.GONE );
                this.yellowImage.setVisibility( View.GONE );
                this.marronImage.setVisibility( View.GONE );
                this.lightGreenImage.setVisibility( View.GONE );
                this.darkGreyImage.setVisibility( View.GONE );
                break;
        }
    }

}
