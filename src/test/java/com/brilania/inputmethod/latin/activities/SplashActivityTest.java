/*
 * Robolectric tests of the splash screen's permission flow for READ_CONTACTS and RECORD_AUDIO.
 * With both granted, the splash opens the installer and finishes. Otherwise a dialog names the
 * missing permissions: its OK requests them with code 222 and its Cancel finishes the splash. The
 * result callback opens the installer when every permission is granted, and otherwise shows a
 * toast and finishes. When a rationale is flagged, the request goes out at once with no dialog.
 */
package com.brilania.inputmethod.latin.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith( RobolectricTestRunner.class )
public class SplashActivityTest {

    private static final String CONTACTS = "android.permission.READ_CONTACTS";
    private static final String AUDIO = "android.permission.RECORD_AUDIO";

    private static SplashActivity start() {
        return Robolectric.buildActivity( SplashActivity.class ).setup().get();
    }

    /**
     * Checks both halves of the hand-off: the started intent targets InstallerActivity, and the
     * splash is finishing.
     */
    private static void assertOpensInstaller( SplashActivity splash ) {
        assertEquals( InstallerActivity.class.getName(), shadowOf( splash ).getNextStartedActivity().getComponent().getClassName() );
        assertTrue( splash.isFinishing() );
    }

    @Test
    public void grantedPermissionsOpenTheInstaller() {
        shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( CONTACTS, AUDIO );
        assertOpensInstaller( start() );
    }

    @Test
    public void dialogOkAsksForBothAndTheGrantOpensTheInstaller() {
        SplashActivity splash = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById( android.R.id.message );
        // The message lists the missing permissions' labels in request order, joined by a comma
        // and a space.
        assertEquals( "You need to grant access to Read Contacts, Record Audio", message.getText().toString() );

        dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
        // Idles the main looper so that work the click posted has run before the request is read.
        shadowOf( Looper.getMainLooper() ).idle();
        ShadowActivity.PermissionsRequest request = shadowOf( splash ).getLastRequestedPermission();
        assertEquals( 222, request.requestCode );
        assertArrayEquals( new String[]{ CONTACTS, AUDIO }, request.requestedPermissions );
        // The callback is called directly with 0 for both entries, the value of
        // PERMISSION_GRANTED.
        splash.onRequestPermissionsResult( 222, request.requestedPermissions, new int[]{ 0, 0 } );
        assertOpensInstaller( splash );
    }

    @Test
    public void denialShowsAToastAndFinishes() {
        SplashActivity splash = start();
        // A single result of -1, the value of PERMISSION_DENIED, is enough to take the denial
        // path.
        splash.onRequestPermissionsResult( 222, new String[]{ AUDIO }, new int[]{ -1 } );
        assertEquals( "Some Permission(s) are DENIED", ShadowToast.getTextOfLatestToast() );
        assertTrue( splash.isFinishing() );
        assertNull( shadowOf( splash ).getNextStartedActivity() );
    }

    @Test
    public void cancelFinishesTheSplash() {
        SplashActivity splash = start();
        ( (AlertDialog) ShadowDialog.getLatestDialog() ).getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
        shadowOf( Looper.getMainLooper() ).idle();
        assertTrue( splash.isFinishing() );
        // Cancel must finish the splash without any permission having been requested.
        assertNull( shadowOf( splash ).getLastRequestedPermission() );
    }

    @Test
    public void withARationaleThePermissionsAreAskedAtOnce() {
        shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).setShouldShowRequestPermissionRationale( CONTACTS, true );
        shadowOf( RuntimeEnvironment.getApplication().getPackageManager() ).setShouldShowRequestPermissionRationale( AUDIO, true );
        SplashActivity splash = start();
        // With a rationale flagged for both permissions, no dialog is created, and the request is
        // already made while the activity starts.
        assertNull( ShadowDialog.getLatestDialog() );
        assertEquals( 222, shadowOf( splash ).getLastRequestedPermission().requestCode );
    }
}
