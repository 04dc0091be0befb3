/*
 * Shows a share sheet for a ShareInfoBean passed in the intent extras, with WeChat friend and
 * Moments buttons plus Cancel and Back to close. A share picks a thumbnail in order: the bean's
 * own bitmap, else the app logo when no image URI is set, else the image loaded by Glide at
 * 500×500. It then writes that bitmap to a fixed file in the external cache and opens OnekeyShare
 * for the chosen platform with the bean's title, link, text and image path. The inner callback
 * toasts success or failure and logs a cancel.
 */
package com.galreren.QunYiGuan.mvc.view.Main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.application.GlobalConsts;
import com.galreren.QunYiGuan.base.BaseMvpActivity;
import com.galreren.QunYiGuan.entity.ShareInfoBean;
import com.galreren.QunYiGuan.util.BitmapUtils;
import com.galreren.QunYiGuan.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ShareActivity extends BaseMvpActivity {
    private RelativeLayout mCancelRv;
    private RelativeLayout mSinaRv;
    private RelativeLayout mQqRv;
    private RelativeLayout mWxPyqRv;
    private RelativeLayout mWxHyRv;
    private TextView mTv1;
    private ShareInfoBean bean;

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Keeps the keyboard hidden on entry and resizes the window if it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_app_share;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Requires extras holding a Serializable under "bean"; with no extras getExtras returns
        // null and this line throws.
        bean = (ShareInfoBean)getIntent().getExtras().getSerializable("bean");
        mTv1 = findViewById(R.id.tv1);
        mWxHyRv = findViewById(R.id.wx_hy_rv);
        mWxPyqRv = findViewById(R.id.wx_pyq_rv);
        mQqRv = findViewById(R.id.qq_rv);
        mSinaRv = findViewById(R.id.sina_rv);
        mCancelRv = findViewById(R.id.cancel_rv);

        // Also fails if the extra was missing, since the bean is null.
        Log.i("分享",bean.toString());
    }

    @Override
    protected void initialized() {
        initTransparentStatusBar();
    }

    @Override
    protected void setListeners() {
        mCancelRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWxHyRv.setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View v) {
                // Passing the platform name to showShare makes OnekeyShare go straight to WeChat
                // friends instead of its platform grid.
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                showShare(plat.getName());
            }
        });
        mWxPyqRv.setOnClickListener(new View.OnClickListener() {//微信朋友圈
            @Override
            public void onClick(View v) {
                // Same flow as above, aimed at WeChat Moments.
                Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(plat.getName());
            }
        });

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    /**
     * 检测返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sheet and consumes the key, so the default handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showShare(final String platform) {
        //获取自定义缩略图
        if(bean.getBitmap()!=null){
            share(bean.getBitmap(),platform);
            return;
        }
        // Null and empty URIs both fall back to the bundled logo.
        if(bean.getImageUri()==null||"".equals(bean.getImageUri())){
            //用logo做缩略图
            share(BitmapFactory.decodeResource(getResources(), R.mipmap.app_old_logo),platform);
            return;
        }
        // submit loads a 500×500 bitmap without a view; when loading fails onLoadFailed returns
        // false and no share starts.
        Glide.with(this).asBitmap().load(BitmapUtils.checkImgUrl(bean.getImageUri())).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Glide calls back on its own thread; the share and its toasts need the UI thread.
                runOnUiThread(() -> share(resource,platform));
                // Returning false lets Glide still deliver the bitmap to its target as usual.
                return false;
            }
        }).submit(500, 500);
    }

    private void share(Bitmap bitmap,String platform) {
        // The same cache path is reused by every share, so each save targets one file.
        File file = new File(getExternalCacheDir(), GlobalConsts.FileName_adverImg);
        try {
            BitmapUtils.save(bitmap,file);
        } catch (IOException e) {
            LogUtil.makeTestToast(this,"图片保存失败");
            e.printStackTrace();
        }
        // Reached even after a failed save; sharing stops with a toast only when no file exists at
        // that path.
        if(!file.exists()){
            LogUtil.makeTestToast(this,"图片未加载完，请稍候");
            return;
        }
        // OnekeyShare reads the image from this path, so the file must still be there when the
        // share runs.
        String imgPath = file.getPath();

        String dialogUrl = bean.getLink();
        String shareText = bean.getDesc();
        OnekeyShare oks = new OnekeyShare();
        // 指定分享的平台，如果为空，还是会弹回九宫格
        if (platform != null) {
            // A null platform leaves OnekeyShare to show its platform grid.
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(bean.getTitle());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(dialogUrl);
        // text是分享文本
        oks.setText(shareText);
        oks.setImagePath(imgPath);
        // url在微信、Facebook等平台中使用
        oks.setUrl(dialogUrl);
        // The callback receives the point value and the link, but only its toasts and logs act on
        // the outcome.
        oks.setCallback(new OneKeyShareCallback(bean.getAddIntegral(),dialogUrl));
        // 启动分享GUI
        oks.show(ShareActivity.this);
    }



    /**
     * Reports the share result: a toast on success or failure, and only a log line on cancel.
     */
    class OneKeyShareCallback implements PlatformActionListener {

        String addIntegral;
        String link;

        public OneKeyShareCallback(String addIntegral,String link) {
            this.addIntegral = addIntegral;
            this.link = link;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.makeLog("分享", "成功");
            LogUtil.makeToast(ShareActivity.this, "分享成功");

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // String concatenation shows "null" when the error has no message.
            LogUtil.makeToast(ShareActivity.this, "分享失败" + ":" + throwable.getMessage());
            LogUtil.makeLog("分享失败", "" + throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.makeLog("分享", "取消");
        }
    }

}
