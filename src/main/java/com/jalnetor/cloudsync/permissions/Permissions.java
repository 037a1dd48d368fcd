/*
 * Lists read and write access to external storage. hasDeniedPermission returns true at the first
 * permission the app context lacks, and false when both are granted.
 */
package com.jalnetor.cloudsync.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.jalnetor.commons.utils.CommonUtils;

/**
 * The storage permissions the folder pairs need.
 */
public class Permissions {
    public static final String[] storage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasDeniedPermission() {
        for (String permission : storage) {
            if (ContextCompat.checkSelfPermission(CommonUtils.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
