/*
 * Bridge object whose @JavascriptInterface methods let script in a WebView call into the
 * NativeWebViewActivity that owns it. These calls arrive on the WebView's bridge thread, not the
 * UI thread. Changes to views therefore go either through the Handler or through runOnUiThread.
 * The Handler maps codes 1 to 4 to setting the title, showing commitTv, hiding it and finishing
 * the activity. invokeNative is the general dispatcher: it parses a JSON parameter map, runs the
 * named action and answers the page through callbackMethod. callbackMethod calls the page function
 * ct_commonCallbackFromNative with the action name and a result string.
 */
package com.galreren.QunYiGuan.customView.webView;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galreren.QunYiGuan.application.GlobalConsts;
import com.galreren.QunYiGuan.application.MyApplication;
import com.galreren.QunYiGuan.entity.GpsBean;
import com.galreren.QunYiGuan.entity.ShareInfoBean;
import com.galreren.QunYiGuan.mvc.view.Main.ShareActivity;
import com.galreren.QunYiGuan.network.NetUtil;
import com.galreren.QunYiGuan.util.GPSUtils;
import com.galreren.QunYiGuan.util.LogUtil;
import com.galreren.QunYiGuan.util.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用本地方法的接口
 */
class NativeJavascriptInterface {

    private String TAG = "JavascriptInterface_new";
    /**
     * Both location permissions are checked together before a geolocation request.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private NativeWebViewActivity context;
    private WebView web_view;

    /**
     * Because this flag is static, the page source is logged once per process, not once per
     * WebView.
     */
    public static boolean isFirstLoadHtml = true;

    public NativeJavascriptInterface(NativeWebViewActivity context, WebView webview) {
        this.context = context;
        this.web_view = webview;
    }

    /**
     * Built without a Looper argument, the Handler binds to the looper of the thread that creates
     * this object. That thread must be the UI thread for the view changes below.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (context != null) {
                        context.titleTv.setText((String) msg.obj);
                    }
                    break;
                case 2:
                    if (context != null && context.commitTv != null) {
                        context.commitTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (context != null && context.commitTv != null) {
                        context.commitTv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    if (context != null) {
                        context.finish();
                    }
                    break;
            }
        }
    };

    /**------------------------------------------------------------------------------
     * 添加JS接口方法  start
     ------------------------------------------------------------------------------*/

    @JavascriptInterface
    public void showSource(String html) {

        if (isFirstLoadHtml) {
            LogUtil.makeLog("截取html", html);
            isFirstLoadHtml = false;
        }
    }


    @JavascriptInterface
    public int currentNetworkState() {
        // The state is 0 for no connection, 1 for Wi-Fi and 2 for another network. Wi-Fi is tested
        // first, so it wins over any other connection.
        int state = 0;
        if (NetUtil.isWifiConnected()) {
            state = 1;
        } else if (NetUtil.isNetworkConnected()) {
            state = 2;
        }
        Log.i(TAG, "currentNetworkState==  " + state);
        return state;
    }

    @JavascriptInterface
    public void accessAppPage(String actionName, HashMap<String, String> hm) {
        // Only "rootPage" is handled; any other action name has no effect here.
        switch (actionName) {
            case "rootPage":
                // loadUrl must run on the UI thread, and this method is called from the bridge
                // thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        web_view.loadUrl("https://m.culture-hall.example");
                    }
                });

                break;
        }
    }

    @JavascriptInterface
    public void userIsLogin() {

    }

    @JavascriptInterface
    public void setAppShareButtonStatus(final String isShow) {
        // Overload for a string from script. Boolean.parseBoolean is true only for "true" in any
        // case, so null or any other text hides the button.
        setAppShareButtonStatus(Boolean.parseBoolean(isShow));
    }


    @JavascriptInterface
    public void appsdk_UserIsLogin() {

    }

    @JavascriptInterface
    public String appsdk_getUserInfo() {
        Log.i(TAG, "appsdk_getUserInfo==  ");
        JSONObject userInfo = new JSONObject();
        return userInfo.toString();
    }

    @JavascriptInterface
    public void sendUserInfoToApp(String jsonStr) {
        Log.i(TAG, "sendUserInfoToApp==  " + jsonStr);
    }


    @JavascriptInterface
    public void accessDetailPageByApp(String url) {

        // Opens another NativeWebViewActivity on top of this one and passes the target address
        // under the "url" key.
        Intent toCulturalDetail = new Intent();
        toCulturalDetail.setClass(context, NativeWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        toCulturalDetail.putExtras(bundle);
        context.startActivity(toCulturalDetail);
    }


    @JavascriptInterface
    public void changeNavTitle(String navTitle) {
        Log.i(TAG, "changeNavTitle==  " + navTitle);
        // The title changes through handler code 1, because views cannot be touched from the
        // bridge thread.
        Message message = new Message();
        message.obj = navTitle;
        message.what = 1;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void setAppShareButtonStatus(boolean isShow) {
        // Codes 2 and 3 make the handler show or hide commitTv, if it exists.
        if (isShow) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }

    }

    @JavascriptInterface
    public String getDeviceInfo() {
        JSONObject result = new JSONObject();
        // If a put fails, the exception is only printed and whatever has been built so far is
        // still returned.
        try {
            result.put("platform", "android");
            result.put("appVersion", "v" + MyApplication.getVersion());
            result.put("sysVersion", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @JavascriptInterface
    public void shareByApp(String shareJson) {
        try {
            // title, desc and imgUrl are required. If any is missing, getString throws
            // JSONException, and the catch logs it and opens no share screen. addIntegral is
            // optional.
            JSONObject object = new JSONObject(shareJson);
            ShareInfoBean bean = new ShareInfoBean();
            bean.setTitle(object.getString("title"));
            bean.setDesc(object.getString("desc"));
            bean.setImageUri(object.getString("imgUrl"));
            if (object.has("addIntegral")) {
                bean.setAddIntegral(object.getString("addIntegral"));
            }
            // An empty or missing link falls back to the url of the current page.
            if (StringUtils.isNotEmpty(object.optString("link"))) {
                bean.setLink(object.getString("link"));
            } else if (context instanceof NativeWebViewActivity) {//详情页面用原来的
                bean.setLink(context.url);
            }

            // The bean travels as an Intent extra, so ShareInfoBean has to be Serializable or
            // Parcelable for this call to compile.
            Intent target = new Intent(context, ShareActivity.class);
            target.putExtra("bean", bean);
            context.startActivity(target);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 与前端交互接口
     */
    @JavascriptInterface
    public void invokeNative(String actionName, String params) {
        LogUtil.makeLog("invokeNative：" + actionName, params);
        Gson gson = new Gson();
        // params must be a JSON object. Gson fills a raw map, so only values sent as JSON strings
        // come back as Strings; for example, {"isShow":"true"} yields the String "true".
        HashMap<String, String> hm = gson.fromJson(params, HashMap.class);
        switch (actionName) {
            // Replies with an empty result string.
            case "getUserInfo":
                callbackMethod(actionName, "");
                break;
            case "setAppShareButtonStatus":
                setAppShareButtonStatus(hm.get("isShow"));
                callbackMethod(actionName, "");
                break;
            case "getUserGeoLocation":
                // When checkPermissionsGet returns false, nothing is sent back to the page.
                if (context.checkPermissionsGet(permissions)) {
                    // Both listener methods store each fix in shared preferences as strings under
                    // GlobalConsts.Lat and GlobalConsts.Lon.
                    GPSUtils.getInstance(context).getLngAndLat(context, new GPSUtils.OnLocationResultListener() {
                        @Override
                        public void onLocationResult(Location location) {
                            LogUtil.makeLog("GPS_Result", location.getLatitude() + ":::" + location.getLongitude());

                            MyApplication.sharepref.edit().putString(GlobalConsts.Lat, location.getLatitude() + "").apply();
                            MyApplication.sharepref.edit().putString(GlobalConsts.Lon, location.getLongitude() + "").apply();
                        }

                        @Override
                        public void onLocationChange(Location location) {
                            LogUtil.makeLog("GPS_Change", location.getLatitude() + ":::" + location.getLongitude());
                            MyApplication.sharepref.edit().putString(GlobalConsts.Lat, location.getLatitude() + "").apply();
                            MyApplication.sharepref.edit().putString(GlobalConsts.Lon, location.getLongitude() + "").apply();
                        }
                    });
                    // The reply is built from the stored preference values. If either one is
                    // empty, empty coordinates and "getLocation:error" are sent instead.
                    String lat = MyApplication.sharepref.getString(GlobalConsts.Lat, "");
                    String lon = MyApplication.sharepref.getString(GlobalConsts.Lon, "");
                    GpsBean gpsBean = new GpsBean();
                    if (StringUtils.isNotEmpty(lat) && StringUtils.isNotEmpty(lon)) {

                        gpsBean.setLatitude(lat);
                        gpsBean.setLongitude(lon);
                        gpsBean.setErrMsg("getLocation:ok");
                    } else {
                        gpsBean.setLatitude("");
                        gpsBean.setLongitude("");
                        gpsBean.setErrMsg("getLocation:error");
                    }
                    LogUtil.makeLog("返回", new Gson().toJson(gpsBean));
                    callbackMethod(actionName, new Gson().toJson(gpsBean));
                }
                break;
            // Any other action goes to accessAppPage and then gets an empty callback.
            default:
                accessAppPage(actionName, hm);
                callbackMethod(actionName, "");
                break;
        }

    }


    /**------------------------------------------------------------------------------
     * 添加JS接口方法  end
     ------------------------------------------------------------------------------*/


    /**
     * JS回调H5方法
     */
    public void callbackMethod(final String methodName, final String str) {
        // Posted to the UI thread, because WebView methods must be called there.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote wraps each value in double quotes and escapes quotes,
                // backslashes and control characters. For example, getUserInfo with an empty
                // result becomes ct_commonCallbackFromNative("getUserInfo","").
                String script = "ct_commonCallbackFromNative(" + JSONObject.quote(methodName) + "," + JSONObject.quote(str) + ")";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    web_view.evaluateJavascript(script, null);
                } else {
                    // Before API 19 the script goes through a javascript: URL, which is
                    // percent-decoded. Each % is therefore written as %25 so it survives decoding.
                    web_view.loadUrl("javascript:" + script.replace("%", "%25"));
                }
            }
        });
    }

}
