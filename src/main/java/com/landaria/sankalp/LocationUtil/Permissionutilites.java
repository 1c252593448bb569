/*
 * Static helpers for runtime permission checks that all use one request code, REQUEST_PERMISSION.
 * checkPermission tests a single permission and, if it is not granted, starts the system request
 * from an Activity or a framework Fragment. The answer later reaches the caller's
 * onRequestPermissionsResult, which can pass it on to onRequestPermissionsResult here. On a denial
 * with no rationale to show, that method opens a dialog whose Ok button calls
 * openPermissionSettings.
 */
package com.landaria.sankalp.LocationUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissionutilites {
    /**
     * Private so no instance is made; every member is static.
     */
    private Permissionutilites() {
    }

    /**
     * checkPermission sends its requests with this code, and both result methods act only on
     * results that carry it.
     */
    public static int REQUEST_PERMISSION = 11000;

    /**
     * Returns true when the permission is already granted, or when instance is neither an Activity
     * nor a Fragment, since nothing is checked then. A false result only means a request was
     * started (or, for a Fragment below API 23, skipped); the user's answer arrives later, so
     * false does not yet mean denied.
     */
    public static boolean checkPermission(Object instance, String permission) {
        boolean res = true;
        if (instance instanceof Activity) {
            if (ContextCompat.checkSelfPermission(((Activity) instance), permission) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                ActivityCompat.requestPermissions((Activity) instance, new String[]{permission}, REQUEST_PERMISSION);
            }
        } else if (instance instanceof Fragment) {
            // The check uses the fragment's host Activity, so the fragment must be attached;
            // before that getActivity returns null.
            if (ContextCompat.checkSelfPermission(((Fragment) instance).getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                res = false;
                // Fragment.requestPermissions exists only from API 23, so on older versions false
                // is returned with no request made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Fragment) instance).requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
                }
            }
        }
        return res;
    }

    public static void openPermissionSettings(Activity activity, int requestCode) {

        // Any other request code is ignored. Whichever permission was asked for, this opens the
        // app's own settings screen, where its permissions can be granted.
        if (requestCode == REQUEST_PERMISSION) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(i);
        }


    }


    /**
     * Returns true only when the code is REQUEST_PERMISSION and the first result is granted. Only
     * grantResults[0] is read, so with several permissions the later results do not affect the
     * answer. message is the text of the settings dialog.
     */
    public static boolean onRequestPermissionsResult(final Activity activity, int requestCode, String permissions[], int[] grantResults, String message, Bundle extras) {
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                // Only permissions[0] is read. An empty array (an interrupted request) counts as
                // denied, with no dialog.
                final boolean shouldShowRequestPermissionRationale = permissions.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);

                // After a denial, a false rationale flag usually means the system will not show
                // the prompt again, so the user is pointed to settings. When it is true nothing is
                // shown and the caller may simply request again.
                if (!shouldShowRequestPermissionRationale) {

                    //goto settings
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    // Setting Dialog Title
                    alertDialog.setTitle("Info");
                    // Setting Dialog Message
                    alertDialog.setMessage(message);

                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // REQUEST_PERMISSION is passed so that the request-code check in
                            // openPermissionSettings lets the call through.
                            openPermissionSettings(activity, REQUEST_PERMISSION);
                        }
                    });

                    alertDialog.show();
                }
                return false;
            }
        } else {
            return false;
        }


    }


}
