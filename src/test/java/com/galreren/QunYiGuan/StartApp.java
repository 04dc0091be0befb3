/*
 * Runs the app start as a Robolectric test. It launches the package's launcher activity, waits for
 * its first dialog and answers it, grants whatever permissions are then requested, and builds the
 * activity the splash started next, printing each step. The order matters: the permission request
 * is read only after the positive button is clicked, and the started activity only after the
 * permission result is delivered. A first dialog not titled 隐私权限提醒 is answered with its negative
 * button, unless that button reads 退出, in which case the run ends there.
 */
package com.galreren.QunYiGuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galreren.QunYiGuan.customView.CustomProgressDialog;
import com.galreren.QunYiGuan.customView.webView.NativeWebViewActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, under Robolectric, and prints what it shows:
 * mvn -q test -Dtest=StartApp [-Dserver.url=http://127.0.0.1:PORT/]
 * Without server.url it asks 127.0.0.1:8731, where the README starts the portal server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Polls up to 100 times; each round sleeps 100 ms of real time, then advances the main
     * looper's clock by 100 ms. That gives work on other threads and delayed main-thread posts a
     * chance to run, about 10 s in all before the run fails.
     */
    private static Dialog waitForDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Skips the dialog already handled, progress dialogs, and any dialog not showing.
            if (dialog != previous && dialog != null && dialog.isShowing() && !(dialog instanceof CustomProgressDialog)) {
                return dialog;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no dialog showed");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Prints the title, the message, and the buttons as [negative] [positive], then returns the
     * dialog so the call can wrap waitForDialog.
     */
    private static Dialog show(Dialog dialog) {
        System.out.println("Dialog: " + text(dialog, R.id.dialog_title_tv) + "\n  " + text(dialog, R.id.dialog_message_tv)
                + "\n  [" + text(dialog, R.id.dialog_negative_btn) + "] [" + text(dialog, R.id.dialog_positive_btn) + "]");
        return dialog;
    }

    @Test
    public void start() throws Exception {
        // A server.url given on the command line wins. Otherwise the local address is set before
        // any activity is built, because NetWorkManager reads the property each time it makes a
        // Retrofit.
        if (System.getProperty("server.url") == null) {
            System.setProperty("server.url", "http://127.0.0.1:8731/");
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The launcher activity comes from the package manager, so the test starts whatever the
        // manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galreren.QunYiGuan");
        Class<? extends Activity> splashClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume and makes it visible, so
        // the splash has already shown what it shows on start.
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        System.out.println("Screen: " + splashClass.getSimpleName() + ", asking " + System.getProperty("server.url"));

        Dialog dialog = waitForDialog(null);
        // Only the latest toast is printed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        show(dialog);
        if (!"隐私权限提醒".equals(text(dialog, R.id.dialog_title_tv))) {
            if ("退出".equals(text(dialog, R.id.dialog_negative_btn))) {
                return;
            }
            System.out.println("Pressing " + text(dialog, R.id.dialog_negative_btn));
            dialog.findViewById(R.id.dialog_negative_btn).performClick();
            // A second dialog is required here; waitForDialog ignores the one just answered even
            // if it is still the latest, and fails if no other appears.
            dialog = show(waitForDialog(dialog));
        }
        System.out.println("Pressing 同意");
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        // If the click led to no permission request, this is null and the next line fails.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        System.out.println("Permission request: " + Arrays.toString(request.requestedPermissions) + ", allowed");
        // Granting in the shadow application first makes later checkSelfPermission calls agree
        // with the result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission is
        // reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent home = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not start activities by itself, so the intent the splash started is
        // built into an activity here.
        NativeWebViewActivity web = Robolectric.buildActivity(NativeWebViewActivity.class, home).setup().get();
        // getLastLoadedUrl shows what loadUrl received, and isFinishing shows whether the splash
        // finished itself after starting the web screen.
        System.out.println("Screen: " + web.getClass().getSimpleName() + ", url " + web.url + ", title "
                + web.titleTv.getText() + ", loaded " + shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl()
                + (splash.isFinishing() ? "; the splash has finished" : ""));
    }
}
