/*
 * Stand-in for ShareSDK's OnekeyShare, which no registry here serves and which cannot reach
 * WeChat here: show logs what would be shared and reports it to the callback as done.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "platform: " + platform + ", title: " + title + ", text: " + text
                + ", url: " + url + ", titleUrl: " + titleUrl + ", image: " + imagePath);
        callback.onComplete(ShareSDK.getPlatform(platform), 0, new HashMap<String, Object>());
    }
}
