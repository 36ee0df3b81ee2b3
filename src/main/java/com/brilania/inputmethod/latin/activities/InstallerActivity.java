/*
 * Walks the user through enabling this app's keyboard and making it the default input method,
 * showing one of three step panels at a time. onCreate binds the panels, gives each a click
 * listener built on this activity, and registers settingsObserver on the whole secure-settings
 * tree; onDestroy unregisters it. If the keyboard is already enabled and default when the activity
 * is created, it goes straight to MainActivity. Each onResume refreshes the steps through
 * updateStepViews, and the two checks read the enabled and default input method entries from
 * Settings.Secure.
 */
package com.brilania.inputmethod.latin.activities;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.emoji.theme.keyboard.R;

public class InstallerActivity extends AppCompatActivity {

    /**
     * Inner layouts animated when step 0 or 1 is shown; startUseText is animated for step 2.
     */
    RelativeLayout step1Layout;
    RelativeLayout step2Layout;
    TextView startUseText;

    /**
     * Outer panels for the three steps; showStep keeps one of them visible, and onCreate gives
     * each its own click listener.
     */
    RelativeLayout mainStep1Layout;
    RelativeLayout mainStep2Layout;
    RelativeLayout mainStep3Layout;

    /**
     * Built with this activity so it can act on it; it only receives changes between registration
     * in onCreate and removal in onDestroy.
     */
    private final ContentObserver settingsObserver = new SettingsObserver( this, null );

    final void openInputMethodSettings() {
        Intent intent = new Intent( "android.settings.INPUT_METHOD_SETTINGS" );
        // NEW_TASK with CLEAR_TASK starts settings in a fresh task, NO_HISTORY drops the settings
        // screen once the user leaves it, and EXCLUDE_FROM_RECENTS keeps that task out of the
        // recents list.
        intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        try {
            startActivity( intent );
        } catch( ActivityNotFoundException e ) {
            // Reached when no activity handles the settings action, so the user sees a toast
            // instead of a crash.
            Toast.makeText( this, "Your device is not supported ", Toast.LENGTH_LONG ).show();
        }
    }

    // Shows the layout of the given setup step (0, 1 or 2) and hides the others.
    final void showStep( int step ) {
        // Any step other than 0, 1 or 2 changes nothing.
        if( step == 0 ) {
            mainStep1Layout.setVisibility( View.VISIBLE );
            mainStep2Layout.setVisibility( View.GONE );
            mainStep3Layout.setVisibility( View.GONE );
            Animation animation = AnimationUtils.loadAnimation( this, R.anim.zoom_in );
            // The zoom plays once and then repeats 25 more times.
            animation.setRepeatCount( 25 );
            step1Layout.setAnimation( animation );
        } else if( step == 1 ) {
            mainStep1Layout.setVisibility( View.GONE );
            mainStep2Layout.setVisibility( View.VISIBLE );
            mainStep3Layout.setVisibility( View.GONE );
            Animation animation = AnimationUtils.loadAnimation( this, R.anim.zoom_in );
            animation.setRepeatCount( 25 );
            step2Layout.setAnimation( animation );
        } else if( step == 2 ) {
            mainStep1Layout.setVisibility( View.GONE );
            mainStep2Layout.setVisibility( View.GONE );
            mainStep3Layout.setVisibility( View.VISIBLE );
            // Step 2 uses the smaller zoom with its repeat count left as loaded.
            Animation animation = AnimationUtils.loadAnimation( this, R.anim.zoom_in_small );
            startUseText.setAnimation( animation );
        }
    }

    /**
     * Asks the system input method manager to show its keyboard picker, where the user chooses the
     * default keyboard.
     */
    final void showInputMethodPicker() {
        ( (InputMethodManager) getSystemService( "input_method" ) ).showInputMethodPicker();
    }

    final void updateStepViews() {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise, so the views are only touched on the UI thread whichever thread calls this.
        runOnUiThread( new UpdateStepsRunnable( this ) );
    }

    // Brings this activity back to the foreground through a pending intent.
    final void bringToFront() {
        Log.d( TAG, "====Bringging Application to Front====" );
        Intent intent = new Intent( this, InstallerActivity.class );
        // SINGLE_TOP reuses an instance already at the top, and CLEAR_TOP finishes any activities
        // stacked above an existing instance.
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        PendingIntent pendingIntent = PendingIntent.getActivity( this, 0, intent, 0 );
        try {
            // Sending the pending intent starts the activity; if it has been cancelled, the
            // exception is only printed.
            pendingIntent.send();
        } catch( PendingIntent.CanceledException e ) {
            e.printStackTrace();
        }
    }

    final void startMainActivity() {
        // finish removes the installer, so Back from MainActivity does not return to it.
        startActivity( new Intent( this, MainActivity.class ) );
        finish();
    }

    protected final boolean isInputMethodEnabled() {
        // The setting is a colon-separated list of flattened component names, e.g.
        // "a.b/.Ime:c.d/.Other" splits into two entries; a null or empty value gives false.
        String enabledInputMethods = Settings.Secure.getString( getContentResolver(), "enabled_input_methods" );
        String packageName = getPackageName();
        if( !TextUtils.isEmpty( enabledInputMethods ) ) {
            for( String entry : enabledInputMethods.split( ":" ) ) {
                ComponentName componentName = ComponentName.unflattenFromString( entry );
                // Entries that do not parse are skipped; a match on the package name alone is
                // enough, whatever the service class.
                if( componentName != null && componentName.getPackageName().equals( packageName ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    protected final boolean isDefaultInputMethod() {
        // Holds a single flattened component name; a null or empty value gives false.
        String defaultInputMethod = Settings.Secure.getString(getContentResolver(), "default_input_method");
        return !TextUtils.isEmpty(defaultInputMethod) && ComponentName.unflattenFromString(defaultInputMethod).getPackageName().equals(getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tem_layout);
        step1Layout = (RelativeLayout) findViewById( R.id.rlStep1 );
        step2Layout = (RelativeLayout) findViewById( R.id.rlStep2 );
        startUseText = (TextView) findViewById( R.id.tvStartUse );

        mainStep1Layout  = ( RelativeLayout ) findViewById( R.id.rlMainStep1 );
        mainStep2Layout  = ( RelativeLayout ) findViewById( R.id.rlMainStep2 );
        mainStep3Layout  = ( RelativeLayout ) findViewById( R.id.rlMainStep3 );

        mainStep1Layout.setOnClickListener( new Step1ClickListener( this ) );
        mainStep2Layout.setOnClickListener( new Step2ClickListener( this ) );
        mainStep3Layout.setOnClickListener( new Step3ClickListener( this ) );
        Log.d( TAG, "=======onCreate=====" );
        // notifyForDescendants is true, so a change to any secure setting, including the enabled
        // or default input method, reaches the observer.
        getContentResolver().registerContentObserver( Settings.Secure.CONTENT_URI, true, settingsObserver );

        // Checked after registering, so if this finishes the activity, onDestroy still unregisters
        // the observer.
        if( isInputMethodEnabled() && isDefaultInputMethod() ) {
            startMainActivity();
        }

    }

    @Override
    protected void onDestroy() {
        Log.d( TAG, "=======onDestroy=====" );
        if (getContentResolver() != null) {
            getContentResolver().unregisterContentObserver(settingsObserver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d( TAG, "=======onPause=====" );
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d( TAG, "=======onResume=====" );
        // Runs on every return to this activity, such as coming back from the input method
        // settings, so the shown step follows the current state.
        updateStepViews();
        super.onResume();
    }

    /**
     * Log tag used by the lifecycle and bringToFront log lines.
     */
    static final String TAG = InstallerActivity.class.getSimpleName();

}
