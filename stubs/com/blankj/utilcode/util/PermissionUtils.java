/* Stand-in for Blankj AndroidUtilCode's PermissionUtils (AAR not served here): isGranted(..)
 * tells whether all are granted; a group name such as "STORAGE" stands for the permissions of that group. */
package com.blankj.utilcode.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isGranted(String... permissions) {
        Context app = Utils.getApp();
        for (String permission : expand(permissions)) {
            if (app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static List<String> expand(String... permissions) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case "STORAGE":
                    result.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    break;
                case "CAMERA":
                    result.add(Manifest.permission.CAMERA);
                    break;
                case "MICROPHONE":
                    result.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case "LOCATION":
                    result.addAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION));
                    break;
                default:
                    result.add(permission);
                    break;
            }
        }
        return result;
    }
}
