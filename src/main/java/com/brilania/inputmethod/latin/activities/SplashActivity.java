/*
 * Entry screen that starts a background preload and checks the READ_CONTACTS and RECORD_AUDIO
 * runtime permissions before moving on to InstallerActivity. When both are already granted it goes
 * on at once. Otherwise it either shows its own dialog naming the permissions or asks the system
 * directly under request code 222. Results come back through onRequestPermissionsResult, which
 * goes on only if both end up granted and finishes the splash screen otherwise.
 */
package com.brilania.inputmethod.latin.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.emoji.theme.keyboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    private void launchInstaller() {
        // Keeps the installer from being started once this activity is already finishing.
        if( !isFinishing() ) {
            startActivity( new Intent( getBaseContext(), InstallerActivity.class ) );
            finish();
        }
    }

    // Adds a missing permission to the list; returns false when no rationale is to be shown for it.
    private boolean checkPermission( List list, String perm ) {
        // A granted permission returns true and adds nothing. A missing one is always added, and
        // the method returns false only when the system says no rationale is due, which is also
        // the case before the first request.
        if( ContextCompat.checkSelfPermission( this, perm ) != PackageManager.PERMISSION_GRANTED ) {
            list.add( perm );
            if( !ActivityCompat.shouldShowRequestPermissionRationale( this, perm ) ) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissions() {
        List permissionNames = new ArrayList();
        List missingPermissions = new ArrayList();
        // On a first run with neither permission granted, both checks return false, so the dialog
        // reads "You need to grant access to Read Contacts, Record Audio".
        if( !checkPermission( missingPermissions, "android.permission.READ_CONTACTS" ) ) {
            permissionNames.add( "Read Contacts" );
        }

        if( !checkPermission( missingPermissions, "android.permission.RECORD_AUDIO" ) ) {
            permissionNames.add( "Record Audio" );
        }
        if( missingPermissions.size() > 0 ) {
            if( permissionNames.size() > 0 ) {
                String message = "You need to grant access to " + permissionNames.get( 0 );
                // Names after the first are joined with a comma and a space.
                for( int i = 1; i < permissionNames.size(); i++ ) {
                    message = message + ", " + permissionNames.get(i);
                }
                // OK hands the missing list to PermissionGrantListener and Cancel goes to
                // PermissionCancelListener, each built on this activity.
                new AlertDialog.Builder( this ).setMessage( message ).setPositiveButton( "OK", new PermissionGrantListener( this, missingPermissions ) )
                        .setNegativeButton( "Cancel", new PermissionCancelListener( this ) ).create().show();
            } else {
                // Reached only when a rationale is due for every missing permission; 222 is the
                // code that onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions( this, (String[]) missingPermissions.toArray( new String[missingPermissions.size()] ), 222 );
            }
        } else {
            launchInstaller();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash_layout );
        // The preload thread runs alongside the permission flow; nothing here waits for it.
        new Thread( new PreloadRunnable( this ) ).start();
        requestPermissions();
    }

    @SuppressLint({"NewApi"})
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        switch( requestCode ) {
            case 222 :
                // Both permissions start as PERMISSION_GRANTED. One that was granted earlier
                // and so is absent from the result arrays still counts as granted.
                Map permissionResults = new HashMap();
                permissionResults.put( "android.permission.READ_CONTACTS", Integer.valueOf( PackageManager.PERMISSION_GRANTED ) );
                permissionResults.put( "android.permission.RECORD_AUDIO", Integer.valueOf( PackageManager.PERMISSION_GRANTED ) );
                // Relies on permissions and grantResults having the same length, as the framework
                // supplies them.
                for( int i = 0; i < permissions.length; i++ ) {
                    permissionResults.put( permissions[i], Integer.valueOf( grantResults[i] ) );
                }
                // For example, contacts granted and audio denied leaves audio at
                // PERMISSION_DENIED, so the toast shows and the splash finishes without starting
                // the installer.
                if( ( ( Integer ) permissionResults.get( "android.permission.READ_CONTACTS" ) ).intValue() == PackageManager.PERMISSION_GRANTED &&
                        ( ( Integer ) permissionResults.get( "android.permission.RECORD_AUDIO" ) ).intValue() == PackageManager.PERMISSION_GRANTED ) {
                    launchInstaller();
                } else {
                    Toast.makeText( this, "Some Permission(s) are DENIED", Toast.LENGTH_SHORT ).show();
                    finish();
                }
                break;
            default :
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
        }
    }

}
