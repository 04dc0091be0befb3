/*
 * Shows a web page under the default header. setupViews reads the extras, labels the header, and
 * enables JavaScript and DOM storage. initialized uses the WebView and url that setupViews stored,
 * so setupViews must run first; it then registers the bridge, installs a client and loads the
 * page. After each page finishes, its full HTML is read back by script and passed to the bridge's
 * showSource. Back, from either the header arrow or the hardware key, first steps through the
 * WebView's history and leaves the screen only when there is none. The share button opens
 * ShareActivity with the header title and the current page URL.
 */
package com.galreren.QunYiGuan.customView.webView;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.base.BaseMvpActivity;
import com.galreren.QunYiGuan.entity.ShareInfoBean;
import com.galreren.QunYiGuan.mvc.view.Main.ShareActivity;

/**
 * The web screen: loads the "url" extra under the "title" extra, with NativeJavascriptInterface
 * registered for the page as JS_NAME. The home page, the root of its task, exits on two presses
 * of back.
 */
public class NativeWebViewActivity extends BaseMvpActivity {
    public static final String JS_NAME = "android";
    /**
     * Holds the url extra as given; it does not follow later navigation.
     */
    public String url;
    private WebView webView;
    private NativeJavascriptInterface javascriptInterface;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_webview;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        titleTv.setText(getIntent().getStringExtra("title"));
        commitTv.setText("分享");
        // The share label is set but starts invisible, and an invisible view receives no taps;
        // nothing in this class makes it visible.
        commitTv.setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    protected void initialized() {
        // The two-press exit is turned on only when this activity is the root of its task.
        setCanExit(isTaskRoot());
        javascriptInterface = new NativeJavascriptInterface(this, webView);
        // The object must be added before loadUrl, because an added interface becomes visible to
        // pages from the next load on.
        webView.addJavascriptInterface(javascriptInterface, JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript delivers its result JSON-encoded, so html arrives as a
                // quoted, escaped string rather than raw markup.
                view.evaluateJavascript("document.documentElement.outerHTML", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String html) {
                        javascriptInterface.showSource(html);
                    }
                });
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void setListeners() {
        backRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!goBackInPage()) {
                    finishHasAnim();
                }
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInfoBean bean = new ShareInfoBean();
                bean.setTitle(titleTv.getText().toString());
                // getUrl() is the page on screen now, which after navigation may differ from the
                // url extra.
                bean.setLink(webView.getUrl());
                Intent intent = new Intent(NativeWebViewActivity.this, ShareActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the page could go back; otherwise it falls through to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackInPage()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back in the page history; false when there is none.
     */
    private boolean goBackInPage() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void loadDataSuccess(Object response, String requestTag) {
    }
}
