/*
 * Thin wrappers over Log.i and a short Toast; makeTestToast forwards to makeToast, so test toasts
 * look the same as others.
 */
package com.galreren.QunYiGuan.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galreren.QunYiGuan.application.MyApplication;

/**
 * Log and toast helpers; makeTestToast shows only while MyApplication.isTest is on.
 */
public class LogUtil {
    public static void makeLog(String tag, String msg) {
        // Concatenating onto "" turns a null msg into the text "null" instead of passing null to
        // Log.i.
        Log.i(tag, "" + msg);
    }

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeTestToast(Context context, String msg) {
        if (MyApplication.isTest) {
            makeToast(context, msg);
        }
    }
}
