package com.brilania.inputmethod.latin.activities;

import android.content.DialogInterface;

/**
 * Cancel in the permission dialog: closes it and finishes the splash, as a denial does.
 */
final class PermissionCancelListener implements DialogInterface.OnClickListener {

    private final SplashActivity activity;

    PermissionCancelListener( SplashActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
        activity.finish();
    }
}
