package com.ixviza.novel.utils;

import android.Manifest;
import android.app.Activity;

import com.ixviza.novel.R;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtil {

    /**
     * Request code of the storage request; the activity's onPermissionsGranted gets it back.
     */
    private static final int REQUEST_SD_CARD = 1;

    /**
     * True when storage access is granted; otherwise asks for it and returns false.
     */
    public static boolean checkSDCardPermission(Activity activity) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_storage),
                REQUEST_SD_CARD, perms);
        return false;
    }
}
