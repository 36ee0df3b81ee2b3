/*
 * Runs as a single Robolectric test that asserts nothing. It passes whenever the launcher activity
 * starts, and its output is the text of the visible TextViews, of any dialog still showing, and
 * the class of the next started activity.
 */
package com.brilania.inputmethod.latin.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: finds the launcher activity through the manifest, starts it under Robolectric and
 * prints what its screen shows and which activity it asks to start next.
 */
@RunWith( RobolectricTestRunner.class )
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage( app.getPackageName() );
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity. Class.forName throws if the class is not on the test classpath.
        Class<? extends Activity> launcher = Class.forName( launch.getComponent().getClassName() ).asSubclass( Activity.class );
        Activity activity = Robolectric.buildActivity( launcher, launch ).setup().get();
        System.out.println( "Screen of " + launcher.getSimpleName() + ":" );
        print( activity.getWindow().getDecorView() );
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was created, and a dialog already dismissed
        // is skipped.
        if( dialog != null && dialog.isShowing() ) {
            System.out.println( "Dialog:" );
            print( dialog.getWindow().getDecorView() );
        }
        Intent next = shadowOf( activity ).getNextStartedActivity();
        System.out.println( "Starts next: " + ( next == null ? "nothing" : next.getComponent().getClassName() ) );
    }

    private static void print( View view ) {
        // isShown requires the view and all its ancestors to be visible, so text in hidden rows is
        // left out.
        if( view instanceof TextView && view.isShown() ) {
            System.out.println( "  " + ( (TextView) view ).getText() );
        }
        // The tree is walked depth first in child order, so lines print in layout order.
        if( view instanceof ViewGroup ) {
            for( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ ) {
                print( ( (ViewGroup) view ).getChildAt( i ) );
            }
        }
    }
}
