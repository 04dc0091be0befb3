/*
 * Stand-in for MobSDK, the sharing service's core, which no registry here serves: it only records
 * the user's privacy consent.
 */
package com.mob;

import android.util.Log;

public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
        Log.i("MobSDK", "policy granted: " + policyGranted);
    }
}
