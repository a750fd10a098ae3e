/*
 * Reports whether the app currently holds the read or write contacts runtime permission. It only
 * checks and never asks the user, so ContactsManager throws instead of prompting when a permission
 * is missing.
 */
package com.melronex.app.modules.vizlog.intercom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    static boolean hasReadPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean hasWritePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }
}
