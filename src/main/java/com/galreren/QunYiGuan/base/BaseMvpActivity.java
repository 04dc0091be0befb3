/*
 * Base for the app's screens: it builds the layout, runs setup hooks in a fixed order and takes
 * network request callbacks as an IBaseView. onCreate asks the subclass whether to use the shared
 * toolbar and loading dialog, and when asked it places the content below the toolbar. It then
 * creates the subscription container and permission helper before calling setupViews, initialized
 * and setListeners. requestNetWorkData hands a Flowable to RxJavaUtil with this activity passed to
 * the observer. The class also handles permission requests, slide transitions, hiding the keyboard
 * on touch, and a double-back exit.
 */
package com.galreren.QunYiGuan.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.application.MyApplication;
import com.galreren.QunYiGuan.customView.CustomProgressDialog;
import com.galreren.QunYiGuan.customView.CustomRippleView;
import com.galreren.QunYiGuan.network.RxJavaUtil;
import com.galreren.QunYiGuan.util.ContentUtil;
import com.galreren.QunYiGuan.util.PermissionUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseMvpActivity extends AppCompatActivity implements IBaseView {
    /**
     * onCreate overwrites both flags from isUseDefaultHeader and isUseDefaultLoading before any
     * layout work.
     */
    public  boolean useDefaultLoading = true;
    public boolean useDefaultHeader = true;
    private CustomProgressDialog dialog;
    private CompositeDisposable mCompositeDisposable;
    public Toolbar   toolbar;
    public CustomRippleView backRv;
    public TextView  titleTv;
    public TextView  backTv;
    public ImageView backIv;
    public CustomRippleView commitRv;
    public TextView  commitTv;
    /**
     * Static, so the pending double-back state is shared by every instance of every subclass.
     */
    private static Boolean isExit = false;
    public ImageView commitIv;

    private PermissionUtil mPermissionUtil;
    /**
     * False by default; a screen must call setCanExit(true) before the back key goes through
     * exitBy2Click.
     */
    private boolean canExit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the layout code below, which reads useDefaultHeader.
        setActivityStyleSwitch();
        // Every screen is locked to portrait except a class whose simple name is ShareActivity on
        // API level 26.
        if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && "ShareActivity".equals(getClass().getSimpleName()))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        int layoutId = getLayoutId();
        // A layout id of 0 leaves the content view unset, so the subclass must set one itself.
        if (layoutId != 0) {
            if(useDefaultHeader){
                FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                // The content gets a top margin equal to toolbar_height, and the toolbar is then
                // added to the same frame with exactly that height, so the two sit one above the
                // other without overlapping.
                frameparams.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                View v = View.inflate(this, layoutId, null);
                setContentView(v,frameparams);
                v = View.inflate(this, R.layout.applayout_toolbar, null);
                addContentView(v,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.toolbar_height)));
                // Called only after addContentView, because the toolbar views can't be found until
                // they are attached.
                setToolbarView();
            }else{
                setContentView(layoutId);
            }
        }
        // Created before preliminary so the setup hooks can already call requestNetWorkData and
        // the permission helpers.
        mCompositeDisposable = new CompositeDisposable();
        mPermissionUtil = new PermissionUtil(this);
        preliminary(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract int getLayoutId();

    protected abstract void initialized();

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void setListeners();


    protected abstract boolean isUseDefaultHeader();
    protected abstract boolean isUseDefaultLoading();
    /**
     * Views are prepared first, then data setup runs, then listeners are attached, so initialized
     * and setListeners can use what setupViews prepared.
     */
    protected void preliminary( Bundle savedInstanceState){
        setupViews(savedInstanceState);
        initialized();
        setListeners();
    }
    protected void setActivityStyleSwitch(){
        useDefaultHeader=isUseDefaultHeader();
        useDefaultLoading = isUseDefaultLoading();
    }

    public void setToolbarView(){
        toolbar = findViewById(R.id.toolbar);
        titleTv = findViewById(R.id.toolbar_title_tv);
        backRv = findViewById(R.id.toolbar_back_rv);
        commitRv = findViewById(R.id.toolbar_commit_rv);
        backIv = findViewById(R.id.toolbar_back_iv);
        commitIv = findViewById(R.id.toolbar_commit_iv);
        backTv = findViewById(R.id.toolbar_back_tv);
        commitTv = findViewById(R.id.toolbar_commit_tv);
    }
    public boolean checkPermissions(String... permissions){
        return mPermissionUtil.checkPermissions(permissions);
    }

    /**
     * Returns true at once when all permissions are held; otherwise it starts a request with
     * request code 0 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermissionsGet(String... permissions){
        if(!mPermissionUtil.checkPermissions(permissions)){
            mPermissionUtil.permissionsGet(permissions,0);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, whatever the request code; an empty result or a first
        // denial shows the missing-permission dialog through a new PermissionUtil.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
        }else {
            new PermissionUtil(BaseMvpActivity.this).showMissingPermissionDialog();
        }
    }


    @Override
    public void showProgress(String requestTag) {
        if(useDefaultLoading && (dialog == null || !dialog.isShowing())){
            // Overlapping requests share the dialog on screen, so hideProgress dismisses the one
            // that shows.
            dialog = CustomProgressDialog.createDialog(this);
            dialog.show();
        }
    }

    @Override
    public void hideProgress(String requestTag) {
        // The tag is not checked, so the first of several overlapping requests to finish hides the
        // dialog for all of them.
        if(useDefaultLoading && dialog != null ){
            dialog.dismiss();
        }
    }

    @Override
    public void loadDataError(Throwable e,String requestTag) {
        // Neither the error nor the tag is inspected; every failure shows the same network-error
        // toast.
        ContentUtil.makeToast(MyApplication.getContext(),"网络异常，请稍候重试");
    }

    @Override
    public abstract void loadDataSuccess(Object response,String requestTag);

    @Override
    public void onStop() {
        super.onStop();

        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onRestart() {

        // Recreates the container if onDestroy set it to null, so requests made after a restart
        // have one to join.
        if(mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if(mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // Clearing disposes every subscription still added, and the field is then nulled, so the
        // checks in onRestart and onResume build a fresh container.
        super.onDestroy();
        if (mCompositeDisposable != null  && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            ContentUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }

    }
    public void requestNetWorkData(Flowable objectFlowable , String tag){
        RxJavaUtil.addSubscription(objectFlowable, RxJavaUtil.<Object>createObserver(tag, this),mCompositeDisposable);
    }
  public void initTransparentStatusBar(){
      // Translucent status and navigation bars need API 19 (KITKAT) or higher; on older versions
      // nothing changes.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
  }
    public void finishHasAnim(){
        finish();
        // overridePendingTransition must follow finish or startActivity to replace the default
        // transition with the slide animations.
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);

    }
    public void startActivityHasAnim(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager  = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        if(manager != null && getCurrentFocus() != null){
            // A touch that no child view consumes reaches here and hides the keyboard from the
            // focused view's window; the result is whatever hideSoftInputFromWindow reports.
            return manager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0 );
        }
        return false;
    }

    public void setCanExit(boolean canExit){
        this.canExit = canExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when canExit is set; otherwise normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit==true) {
            exitBy2Click();
            ContentUtil.makeLog("back","返回");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press sets isExit, shows a toast and starts a Timer that resets the flag after
     * 2000 ms. A second press within that window finishes the activity and ends the whole process
     * with System.exit(0).
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true;
            ContentUtil.makeToast(this,"再按一次退出");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
            System.exit(0);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping with ViewPump makes the font interceptor set up in MyApplication apply to views
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Treats the keyboard as shown when the visible frame ends more than 100 dp above the root
     * view's bottom. With density 3 the threshold is 300 px, so a bottom of 2000 and a visible
     * bottom of 1200 give 800 and return true.
     */
    private boolean isKeyboardShown(View rootView) {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        final DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        final int heightDiff = rootView.getBottom() - r.bottom;
        final float threshold = 100.0f * metrics.density;

        return heightDiff > threshold;
    }
}
