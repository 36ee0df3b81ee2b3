/*
 * Robolectric tests of the installer's three setup steps. setInputMethods writes the two secure
 * settings and notifies their URI, and shownSteps reports which step rows are visible as the
 * digits 1 to 3. The tests walk through three states: not enabled, enabled but not default, and
 * both. They also check each step's tap: step 1 opens the input method settings or shows a toast
 * when nothing resolves it, step 2 shows the picker, and step 3 starts MainActivity and finishes.
 */
package com.brilania.inputmethod.latin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.emoji.theme.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

@RunWith( RobolectricTestRunner.class )
public class InstallerActivityTest {

    /**
     * The tests treat OWN as this keyboard's component and OTHER as another keyboard's.
     */
    private static final String OWN = "com.emoji.theme.keyboard/.Ime";
    private static final String OTHER = "org.other.ime/.Ime";

    // Sets the secure settings as the system does, and tells their observers.
    private static void setInputMethods( String enabled, String current ) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString( resolver, "enabled_input_methods", enabled );
        Settings.Secure.putString( resolver, "default_input_method", current );
        // The notification is what lets the installer's content observer see the change and
        // refresh its steps during a test.
        resolver.notifyChange( Settings.Secure.CONTENT_URI, null );
    }

    private static InstallerActivity start() {
        return Robolectric.buildActivity( InstallerActivity.class ).setup().get();
    }

    private static String shownSteps( InstallerActivity installer ) {
        String shown = "";
        int[] steps = { R.id.rlMainStep1, R.id.rlMainStep2, R.id.rlMainStep3 };
        for( int i = 0; i < steps.length; i++ ) {
            if( installer.findViewById( steps[i] ).getVisibility() == View.VISIBLE ) {
                // Appends the 1-based index of each visible row, so only the middle row visible
                // gives "2", and two visible rows would give, for example, "12".
                shown += i + 1;
            }
        }
        return shown;
    }

    private static String nextActivity( InstallerActivity installer ) {
        return shadowOf( installer ).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void stepsFollowTheSettingsUpToTheThemePicker() {
        setInputMethods( OTHER, OTHER );
        InstallerActivity installer = start();
        assertEquals( "1", shownSteps( installer ) );

        // Enabling OWN while OTHER stays the default moves the installer to step 2. The test also
        // expects the installer to start itself again to come to the front.
        setInputMethods( OTHER + ":" + OWN, OTHER );
        assertEquals( "2", shownSteps( installer ) );
        Intent front = shadowOf( installer ).getNextStartedActivity();
        assertEquals( InstallerActivity.class.getName(), front.getComponent().getClassName() );

        setInputMethods( OWN, OWN );
        assertEquals( "3", shownSteps( installer ) );
        // Drains the start that the third change caused, so the next started activity read is the
        // one from the step 3 tap.
        shadowOf( installer ).getNextStartedActivity();
        installer.findViewById( R.id.rlMainStep3 ).performClick();
        assertEquals( MainActivity.class.getName(), nextActivity( installer ) );
        assertTrue( installer.isFinishing() );
    }

    @Test
    public void enabledAndDefaultAtStartGoStraightToTheThemePicker() {
        setInputMethods( OWN, OWN );
        InstallerActivity installer = start();
        assertEquals( MainActivity.class.getName(), nextActivity( installer ) );
        assertTrue( installer.isFinishing() );
    }

    @Test
    public void stepOneOpensTheInputMethodSettingsOrTellsTheyAreMissing() {
        InstallerActivity installer = start();
        installer.findViewById( R.id.rlMainStep1 ).performClick();
        assertEquals( "android.settings.INPUT_METHOD_SETTINGS", shadowOf( installer ).getNextStartedActivity().getAction() );

        // With activity checks on, starting an intent that no activity resolves fails, so the
        // second tap takes the toast path.
        shadowOf( RuntimeEnvironment.getApplication() ).checkActivities( true );
        installer.findViewById( R.id.rlMainStep1 ).performClick();
        assertEquals( "Your device is not supported ", ShadowToast.getTextOfLatestToast() );
    }

    // Records the picker, which Robolectric's input method manager leaves out.
    @Implements( InputMethodManager.class )
    public static class PickerShadow extends ShadowInputMethodManager {

        /**
         * This field is static, so it stays true for the rest of the process once set. Only the
         * test below reads it.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    @Test
    @Config( shadows = PickerShadow.class )
    public void stepTwoShowsTheInputMethodPicker() {
        // Enabled but not the default puts the installer on step 2.
        setInputMethods( OWN, OTHER );
        start().findViewById( R.id.rlMainStep2 ).performClick();
        assertTrue( PickerShadow.pickerShown );
    }
}
