/*
 * Runs the splash screen: it posts the device's ANDROID_ID and app version to the version check,
 * then shows a forced or optional update dialog or continues startup. Continuing, also reached on
 * a request error or a declined optional update, waits one second and either opens the home web
 * page or first asks for privacy consent. Accepting consent stores a flag and opens home at once
 * or after the permission result, whatever that result is. A single Handler carries the delayed
 * steps and is cleared in onDestroy. The dialog field holds at most one update dialog at a time.
 */
package com.galreren.QunYiGuan.mvc.view.Main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.application.GlobalConsts;
import com.galreren.QunYiGuan.application.MyApplication;
import com.galreren.QunYiGuan.base.BaseMvpActivity;
import com.galreren.QunYiGuan.customView.CustomDialog;
import com.galreren.QunYiGuan.customView.CustomPrivacyDialog;
import com.galreren.QunYiGuan.customView.webView.NativeWebViewActivity;
import com.galreren.QunYiGuan.entity.AppVersionBean;
import com.galreren.QunYiGuan.mvc.model.Sample.CheckVersionModel;
import com.galreren.QunYiGuan.mvc.model.Sample.LiveDetailModel;
import com.galreren.QunYiGuan.util.LogUtil;
import com.mob.MobSDK;

public class FirstPageActivity extends BaseMvpActivity {


    private LiveDetailModel liveDetailModel;
    private CheckVersionModel checkVersionModel;//版本检测
    /**
     * The update dialog on screen; each update method dismisses any earlier one before replacing
     * it.
     */
    private CustomDialog dialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_firstpage;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }
    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }
    @Override
    protected void initialized() {
        checkVersionModel = new CheckVersionModel();
        liveDetailModel = new LiveDetailModel();

        // The device's ANDROID_ID serves as the machine code the server keys its update answer on.
        String machineCode = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The tag routes the reply to loadDataSuccess or loadDataError, where it is matched again.
        requestNetWorkData(checkVersionModel.post(machineCode, MyApplication.getVersion()), checkVersionModel.TAG);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Replies with any other tag are ignored here.
        if (checkVersionModel.TAG.equals(requestTag)) {
            AppVersionBean bean = (AppVersionBean)data;
            // The constant goes first so a null status falls through to doNext instead of
            // throwing.
            if("200".equals(bean.getStatus())){
                AppVersionBean.Data dataBean = bean.getData();
                if(dataBean!=null){
                    // Trace: updateType "2" opens the forced dialog, "1" the optional one, and
                    // "0", null or any other value goes straight to doNext.
                    if("2".equals(dataBean.getUpdateType())){
                        doForceVersionUpdate(dataBean);
                    }else if("1".equals(dataBean.getUpdateType())){
                        doNewVersionUpdate(dataBean);
                    }else {
                        doNext();
                    }
                }else {
                    doNext();
                }
            }else {
                doNext();
            }

        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // Without an answer from the version check, startup moves on after the error toast.
        super.loadDataError(e, requestTag);
        doNext();
    }

    public void gotoAdverPage() {
        }

        public void doNext(){
            // The false default means a missing flag is treated as no consent, so the dialog is
            // shown.
            boolean isAgreePrivacy = MyApplication.sharepref.getBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, false);
            // Home opens after 1000 ms only when MyApplication.isFirstStart is false and consent
            // was stored; otherwise the consent dialog appears after the same delay.
            if(!MyApplication.isFirstStart&&isAgreePrivacy){
                handler.postDelayed(()->goHomeAct(), 1000);
            }else{
                //弹窗询问是否同意隐私协议
                handler.postDelayed(()->{
                    CustomPrivacyDialog privacyDialog = new CustomPrivacyDialog.Builder(this)
                        .setTitle("隐私权限提醒")
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Consent is reported to MobSDK before the flag is stored locally.
                                MobSDK.submitPolicyGrantResult(true, null);
                                // apply writes in the background; the stored flag lets later
                                // non-first starts skip this dialog.
                                MyApplication.sharepref.edit().putBoolean(GlobalConsts.UserInfo_IsAgreePrivacy, true).apply();
                                dialog.dismiss();
                                // Home opens at once when the permissions are granted already,
                                // else once the user answers the request.
                                if (checkPermissionsGet(permissions)) {
                                    goHomeAct();
                                }
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Refusing closes the splash, so nothing else in startup runs.
                                finish();
                            }
                        }).create();
                    privacyDialog.show();
                    // Together with the next line, outside taps and Back cannot close the dialog;
                    // only the two buttons decide.
                    privacyDialog.setCanceledOnTouchOutside(false);
                    privacyDialog.setCancelable(false);
                    }, 1000);
            }

        }

    private void goHomeAct() {
        // The first-open flag is cleared on every path into home.
        MyApplication.sharepref.edit().putBoolean(GlobalConsts.UserInfo_IsFirstOpen, false).apply();
        // Home is a web page shown in NativeWebViewActivity, titled with the app name.
        Intent intent = new Intent(FirstPageActivity.this, NativeWebViewActivity.class);
        intent.putExtra("url","https://m.venueportal.example");
        intent.putExtra("title", getResources().getString(R.string.app_name));
        startActivity(intent);
        // Finishing drops the splash from the back stack, so Back from home does not return here.
        finish();
    }

    /**
     * Built on the main thread with the activity, so delayed steps run on the UI thread where
     * dialogs and activity starts are allowed.
     */
    Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A closed splash neither shows the consent dialog nor opens home later.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Forced update: both buttons finish the activity, so startup never continues past this
     * dialog.
     */
    protected void doForceVersionUpdate(final AppVersionBean.Data bean ) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this)
                .setTitle("升级APP，方可享受全新服务")
                .setMessage(bean.getUpdateDescription())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //前往应用市场更新
                        toUpdateApp(bean);
                        // If the update link is empty nothing opens, and the app still closes.
                        finish();
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Opens the update link in whatever app handles VIEW for that URI; a null or empty link does
     * nothing.
     */
    private void toUpdateApp(AppVersionBean.Data bean ) {
        //跳转网页去应用商店下载
        if(bean.getUpdateLink()!=null&&bean.getUpdateLink().length()>0){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(bean.getUpdateLink()));
            startActivity(intent);
        }
    }

    /**
     * Optional update: upgrading closes the app after opening the link, while declining runs the
     * normal doNext path.
     */
    protected void doNewVersionUpdate(final AppVersionBean.Data bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(bean.getUpdateDescription())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdateApp( bean);
                        finish();
                    }
                }).setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doNext();
            }
        }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    //权限申请
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            /*存储卡*/
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void setListeners() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, and both branches below call goHomeAct, so any
        // permission answer, granted, denied or empty, leads to home.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.makeLog("权限", requestCode+"\n"+permissions.toString()+"\n"+grantResults.toString());
        // grantResults为PackageManager.PERMISSION_GRANTED (即值为0),表示用户允许该权限申请
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //跳转到主页
            goHomeAct();
        } else {
            //继续进入首页
            goHomeAct();
        }
    }
}
