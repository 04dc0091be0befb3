/*
 * Drives NativeWebViewActivity. The open helper builds it with a url, a title and a chosen
 * task-root flag, then takes the shadow WebView and the NativeJavascriptInterface registered under
 * JS_NAME. The tests check the first load and toolbar layout, back-key handling, and page calls
 * made through the bridge and answered by evaluated JavaScript. They also check geolocation with
 * its permission request and the device and network queries.
 */
package com.galreren.QunYiGuan.customView.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.entity.ShareInfoBean;
import com.galreren.QunYiGuan.mvc.view.Main.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NativeWebViewActivityTest {
    private static final String URL = "http://localhost/home";

    private NativeWebViewActivity activity;
    private ShadowWebView webView;
    private NativeJavascriptInterface bridge;

    private void open(boolean root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class)
                .putExtra("url", URL).putExtra("title", "群艺馆");
        ActivityController<NativeWebViewActivity> controller = Robolectric.buildActivity(NativeWebViewActivity.class, intent);
        // The root flag decides whether back asks for a second press or finishes, so it is set on
        // the shadow before setup.
        shadowOf(controller.get()).setIsTaskRoot(root);
        activity = controller.setup().get();
        webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        // The bridge is fetched by the name the activity registered, so the tests can call its
        // methods as the page would.
        bridge = (NativeJavascriptInterface) webView.getJavascriptInterface(NativeWebViewActivity.JS_NAME);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, because the answer is evaluated through the main looper. It then expects a
     * script of the form ct_commonCallbackFromNative(quoted action, value). The value is a quoted
     * JSON string, so wrapping it as {"v":…} unquotes it before it is parsed again. For example,
     * rootPage,"" gives an empty string, which becomes an empty object.
     */
    private JSONObject lastCallback(String action) throws Exception {
        idle();
        String script = webView.getLastEvaluatedJavascript();
        String prefix = "ct_commonCallbackFromNative(" + JSONObject.quote(action) + ",";
        assertTrue(script, script.startsWith(prefix));
        String value = new JSONObject("{\"v\":" + script.substring(prefix.length(), script.length() - 1) + "}").getString("v");
        return value.isEmpty() ? new JSONObject() : new JSONObject(value);
    }

    @Test
    public void loadsTheUrlUnderTheTitleWithTheBridgeAndTheToolbar() {
        open(true);
        assertEquals(URL, webView.getLastLoadedUrl());
        assertEquals("群艺馆", activity.titleTv.getText().toString());
        assertEquals("分享", activity.commitTv.getText().toString());
        // The share button already carries its text but stays invisible until the page turns it
        // on.
        assertEquals(View.INVISIBLE, activity.commitTv.getVisibility());
        View content = activity.findViewById(R.id.web_view);
        int toolbarHeight = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        // The WebView's top margin and the toolbar's height both equal toolbar_height, so the page
        // starts just below the toolbar.
        assertEquals(toolbarHeight, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin);
        assertEquals(toolbarHeight, activity.toolbar.getLayoutParams().height);
    }

    @Test
    public void backGoesBackInThePageThenExitsOnTheSecondPressOnlyOnTheRootScreen() {
        open(true);
        webView.setCanGoBack(true);
        // While the page has history, back goes back inside the WebView instead of leaving.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, webView.getGoBackInvocations());
        webView.setCanGoBack(false);
        // On the root screen with no history, the first press only shows the toast and keeps the
        // activity open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Reopened as a non-root screen, the back row finishes at once and sets
        // activity_enter_slid_anim as the enter transition.
        open(false);
        activity.backRv.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_enter_slid_anim, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void pageCallsReachTheScreenAndAnswerThroughTheCallback() throws Exception {
        open(true);
        bridge.changeNavTitle("活动详情");
        // Page calls pass their arguments as a JSON string; here isShow is the string true, and
        // the answer is an empty value.
        bridge.invokeNative("setAppShareButtonStatus", "{\"isShow\":\"true\"}");
        assertEquals(0, lastCallback("setAppShareButtonStatus").length());
        assertEquals("活动详情", activity.titleTv.getText().toString());
        assertEquals(View.VISIBLE, activity.commitTv.getVisibility());

        // rootPage loads an https address that differs from the opening URL.
        bridge.invokeNative("rootPage", "{}");
        lastCallback("rootPage");
        assertTrue(webView.getLastLoadedUrl().startsWith("https://"));
        assertFalse(URL.equals(webView.getLastLoadedUrl()));

        ShadowActivity screen = shadowOf(activity);
        // A detail page opens in a new activity with the address in its url extra.
        bridge.accessDetailPageByApp("http://localhost/detail");
        assertEquals("http://localhost/detail", screen.getNextStartedActivity().getStringExtra("url"));
        // imgUrl and link are empty here, and the bean sent to ShareActivity carries the current
        // page URL as its link.
        bridge.shareByApp("{\"title\":\"展览\",\"desc\":\"介绍\",\"imgUrl\":\"\",\"link\":\"\"}");
        Intent share = screen.getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareInfoBean bean = (ShareInfoBean) share.getSerializableExtra("bean");
        assertEquals("展览", bean.getTitle());
        assertEquals(URL, bean.getLink());
        // Once shown, the share button also starts ShareActivity.
        activity.commitTv.performClick();
        assertEquals(ShareActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void geoLocationAsksPermissionThenAnswersWithTheLastKnownPlace() throws Exception {
        open(true);
        bridge.invokeNative("getUserGeoLocation", "{}");
        // Before the permissions are granted, the call requests them with request code 0.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting the list in bridge.permissions and simulating a GPS fix lets the second call
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(bridge.permissions);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        shadowOf((LocationManager) activity.getSystemService(LocationManager.class)).simulateLocation(location);
        bridge.invokeNative("getUserGeoLocation", "{}");
        JSONObject answer = lastCallback("getUserGeoLocation");
        assertEquals("getLocation:ok", answer.getString("errMsg"));
        // The latitude comes back as a string, here 31.2 from the simulated fix.
        assertEquals("31.2", answer.getString("latitude"));

        Object deviceInfo = bridge.getDeviceInfo();
        assertEquals("android", new JSONObject((String) deviceInfo).getString("platform"));
        // currentNetworkState gives 2 while the shadow has an active network and 0 once it is set
        // to none.
        assertEquals(2, bridge.currentNetworkState());
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, bridge.currentNetworkState());
    }
}
