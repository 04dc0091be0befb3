/*
 * Drives the FirstPageActivity splash screen against a MockWebServer. On start it posts the app
 * version to /why/machineInfo/checkMachineInfo, and the answer's updateType chooses no dialog, an
 * optional update dialog or a forced one. One second later, in the runs shown without stored
 * consent, CustomPrivacyDialog appears. Accepting it asks for permissions, and granting them opens
 * NativeWebViewActivity with the home page and finishes the splash. The tests also cover refusal,
 * a failed check, a splash closed early and a denied permission.
 */
package com.galreren.QunYiGuan.mvc.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.ServerTest;
import com.galreren.QunYiGuan.application.GlobalConsts;
import com.galreren.QunYiGuan.application.MyApplication;
import com.galreren.QunYiGuan.customView.CustomPrivacyDialog;
import com.galreren.QunYiGuan.customView.CustomProgressDialog;
import com.galreren.QunYiGuan.customView.webView.NativeWebViewActivity;

import io.reactivex.Flowable;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest extends ServerTest {

    /**
     * Builds a check answer with status 200 and the given updateType. In these tests, 0 brings no
     * update dialog, 1 an optional one and 2 a forced one.
     */
    private static String version(String updateType) {
        return "{\"status\":\"200\",\"data\":{\"updateType\":\"" + updateType
                + "\",\"updateDescription\":\"修复问题\",\"updateLink\":\"market://details?id=com.galreren.QunYiGuan\"}}";
    }

    private FirstPageActivity startSplash() {
        FirstPageActivity activity = Robolectric.setupActivity(FirstPageActivity.class);
        // Idling runs the check's callback, since results arrive through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Advances the main-looper clock by one second, the delay before consent or home.
     */
    private static void passOneSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString();
    }

    private static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksConsentThenPermissionsThenOpensHome() throws Exception {
        // The application has already set up its font, its image loader and the first-start flag
        // before any activity starts.
        assertNotNull(MyApplication.newFont);
        assertTrue(MyApplication.imageLoader.isInited());
        assertTrue(MyApplication.isFirstStart);
        answer(version("0"));
        FirstPageActivity activity = startSplash();

        RecordedRequest request = server.takeRequest();
        assertEquals("/why/machineInfo/checkMachineInfo", request.getPath());
        // The check sends versionNo inside a JSON body.
        assertEquals("1.0.0", new JSONObject(request.getBody().readUtf8()).getString("versionNo"));
        // With updateType 0 no consent dialog is up yet; it waits for the one-second delay.
        assertFalse(latestDialog() instanceof CustomPrivacyDialog);
        passOneSecond();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof CustomPrivacyDialog && dialog.isShowing());
        assertEquals("隐私权限提醒", title(dialog));
        press(dialog, R.id.dialog_positive_btn);

        ShadowActivity splash = shadowOf(activity);
        // Accepting consent requests permissions with code 0. The shadow records this as the last
        // request and also as a started permission activity.
        assertEquals(0, splash.getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", splash.getNextStartedActivity().getAction());
        String[] permissions = splash.getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // The result is delivered by hand, with three grants passed for the requested permissions.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent home = splash.getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("群艺馆", home.getStringExtra("title"));
        assertTrue(home.getStringExtra("url").startsWith("https://"));
        assertTrue(activity.isFinishing());
        // Completing the flow stores consent as true and the first-open flag as false in the app's
        // preferences file.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("CultureCloud_群艺馆", 0);
        assertTrue(saved.getBoolean("UserInfo_IsAgreePrivacy", false));
        assertFalse(saved.getBoolean("UserInfo_IsFirstOpen", true));
    }

    @Test
    public void laterStartWithConsentOpensHomeAfterOneSecond() {
        // Marks a later run with consent already stored. The check answers status 500, so no
        // update dialog appears either.
        MyApplication.isFirstStart = false;
        MyApplication.sharepref.edit().putBoolean("UserInfo_IsAgreePrivacy", true).apply();
        answer("{\"status\":\"500\"}");
        FirstPageActivity activity = startSplash();
        // Home opens only after the one-second delay, not at once.
        assertFalse(activity.isFinishing());
        passOneSecond();
        assertEquals(NativeWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyDialogLinksThePoliciesAndRefusingClosesTheApp() {
        answer(version("0"));
        FirstPageActivity activity = startSplash();
        passOneSecond();
        TextView body = latestDialog().findViewById(R.id.dialog_message_tv);
        // The message holds clickable spans: the first opens httpUrl_Agreement and the second
        // httpUrl_Privacy, each in the url extra of a new activity.
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        links[0].onClick(body);
        assertEquals(GlobalConsts.httpUrl_Agreement, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(body);
        assertEquals(GlobalConsts.httpUrl_Privacy, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Refusing finishes the splash without storing consent.
        press(latestDialog(), R.id.dialog_negative_btn);
        assertTrue(activity.isFinishing());
        assertFalse(MyApplication.sharepref.getBoolean("UserInfo_IsAgreePrivacy", false));
    }

    @Test
    public void aClosedSplashNeitherHandlesTheCheckNorShowsConsentLater() {
        // The splash is destroyed right after create, so when its check answer arrives no update
        // dialog is shown and the latest dialog stays the progress one.
        answer(version("1"));
        Robolectric.buildActivity(FirstPageActivity.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialog() instanceof CustomProgressDialog);

        answer(version("0"));
        // A splash stopped and destroyed before the one-second delay must not show the consent
        // dialog afterwards.
        ActivityController<FirstPageActivity> splash = Robolectric.buildActivity(FirstPageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        splash.pause().stop().destroy();
        passOneSecond();
        assertTrue(latestDialog() instanceof CustomProgressDialog);
    }

    @Test
    public void forcedUpdateOpensTheLinkAndCloses() {
        answer(version("2"));
        FirstPageActivity activity = startSplash();
        Dialog dialog = latestDialog();
        // updateType 2 shows the upgrade dialog. Its positive button opens updateLink with
        // ACTION_VIEW and finishes the splash.
        assertEquals("升级APP，方可享受全新服务", title(dialog));
        press(dialog, R.id.dialog_positive_btn);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.galreren.QunYiGuan", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionalUpdateDeclinedContinuesStartup() {
        answer(version("1"));
        FirstPageActivity activity = startSplash();
        Dialog dialog = latestDialog();
        // updateType 1 shows an optional update; declining it lets the consent dialog follow a
        // second later.
        assertEquals("发现新版本", title(dialog));
        press(dialog, R.id.dialog_negative_btn);
        passOneSecond();
        assertEquals("隐私权限提醒", title(latestDialog()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedCheckShowsProgressThenTheErrorToastAndStartupMovesOn() {
        // An HTTP 500 code makes the request itself fail, unlike a 200 reply that carries status
        // 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        FirstPageActivity activity = startSplash();
        // The first shown dialog is the progress one. By the time the failure's network toast
        // appears, it is already hidden.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof CustomProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals("网络异常，请稍候重试", ShadowToast.getTextOfLatestToast());
        passOneSecond();
        assertEquals("隐私权限提醒", title(latestDialog()));

        // Two requests with tags a and b run; after both finish, no progress dialog may still be
        // showing.
        activity.requestNetWorkData(Flowable.just(""), "a");
        activity.requestNetWorkData(Flowable.just(""), "b");
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof CustomProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void refusedPermissionShowsTheMissingPermissionDialog() {
        answer(version("0"));
        FirstPageActivity activity = startSplash();
        // A denied location permission shows the prompt dialog. Its positive button opens the
        // app's settings page, and the home page is still started after it.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = latestDialog();
        assertEquals("提示", title(dialog));
        press(dialog, R.id.dialog_positive_btn);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(NativeWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
