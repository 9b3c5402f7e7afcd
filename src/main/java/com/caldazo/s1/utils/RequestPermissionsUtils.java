/*
 * Makes sure Bluetooth scanning can run. Without location permission it explains the need in a
 * dialog and then requests it through EasyPermissions. With permission granted on Android 7.0 or
 * later, it sends the user to the location settings when location services are off.
 */
package com.caldazo.s1.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.caldazo.s1.R;
import com.caldazo.s1.moudle.blue.LocationUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class RequestPermissionsUtils {

    /**
     * Fine and coarse location are checked and requested together; hasPermissions is true only
     * when both are granted.
     */
    private static String[] locations = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /*检查定位权限，这个Android6.0以上系统扫描蓝牙需要的*/
    private static boolean checkLocationPermission(Activity activity) {
        return EasyPermissions.hasPermissions(activity, locations);
    }

    private static void requestLocationPermission(Activity activity) {
        // Request code 1 is the code the activity's permission-result handling receives for this
        // request.
        EasyPermissions.requestPermissions(activity,
                "Android 6.0以上扫描蓝牙需要该权限", 1, locations);
    }

    public static void validatePermission(final Activity activity) {
        if (!checkLocationPermission(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.permission_title_tip))
                    .setMessage(activity.getResources().getString(R.string.permission_content_tip))
                    .setNeutralButton(activity.getResources().getString(R.string.btn_text_cancel), null)
                    .setPositiveButton(activity.getResources().getString(R.string.btn_text_enter),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestLocationPermission(activity);
                                    dialog.dismiss();
                                }
                            }
                    ).show();
        } else {
            if (!LocationUtils.isOpenLocService(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Toast.makeText(activity, "您的Android版本在7.0以上，扫描需要打开位置信息。",
                        Toast.LENGTH_LONG).show();
                LocationUtils.gotoLocServiceSettings(activity);
            }
        }
    }
}
