package com.brilania.inputmethod.latin.activities;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * OK in the permission dialog: asks for the missing permissions with request code 222, the code
 * that onRequestPermissionsResult matches.
 */
final class PermissionGrantListener implements DialogInterface.OnClickListener {

    private final SplashActivity activity;
    private final List permissions;

    PermissionGrantListener( SplashActivity activity, List permissions ) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        ActivityCompat.requestPermissions( activity, (String[]) permissions.toArray( new String[permissions.size()] ), 222 );
    }
}
