/*
 * Wraps the permission calls for one activity. checkPermissions tests the current grants.
 * permissionsGet asks the system, whose answer arrives in that activity's
 * onRequestPermissionsResult under the given request code. showMissingPermissionDialog offers a
 * route to the app's settings page when permissions were refused.
 */
package com.galreren.QunYiGuan.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galreren.QunYiGuan.customView.CustomDialog;

public class PermissionUtil {
    private final Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when every permission is granted.
     */
    public boolean checkPermissions(String... permissions) {
        // The loop stops at the first permission not granted. With no arguments it never runs, and
        // the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void permissionsGet(String[] permissions, int requestCode) {
        // Returns at once; the grant or refusal comes back later through the activity.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void showMissingPermissionDialog() {
        // Each listener dismisses the dialog itself, because CustomDialog's buttons only call
        // their listener.
        new CustomDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限。")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This action, with a package: URI for this app, opens the app's own
                        // details page in settings, where the permissions can be granted by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
