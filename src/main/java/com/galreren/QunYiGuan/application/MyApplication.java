/*
 * Sets up process-wide state when the app starts and exposes it through static members. onCreate
 * first stores the context, opens the preferences file and reads the first-open flag. It then
 * installs the default font, configures the Universal Image Loader singleton with shared display
 * options, and sets Glide's view tag id. The static helpers store, read and clear the logged-in
 * user, so they rely on onCreate having already set sharepref, and getVersion relies on the stored
 * application context.
 */
package com.galreren.QunYiGuan.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.entity.UserBean;
import com.galreren.QunYiGuan.util.ContentUtil;
import com.galreren.QunYiGuan.util.SerializableUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;

public final class MyApplication extends MultiDexApplication {
    public static boolean isTest = true;

    public static boolean isFirstStart = true;
    public static SharedPreferences sharepref;
    /**
     * Captures the singleton at class load; initImageLoader later configures that same instance
     * through ImageLoader.getInstance().
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions options;


    public static StaticBean staticBean;

    private static Context mApplicationContext;

    public static Typeface newFont;

    @Override
    public void onCreate() {
        super.onCreate();
        // setData runs first so the context and preferences are in place before module setup and
        // before any static helper is called.
        setData();
        setModular();
    }

    private void setData(){
        staticBean = new StaticBean();
        mApplicationContext = this;
        // The file name is "CultureCloud_" followed by the app_name string, so a different
        // app_name reads a different preference file.
        sharepref = getSharedPreferences("CultureCloud_" + getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written.
        isFirstStart = sharepref.getBoolean(GlobalConsts.UserInfo_IsFirstOpen, true);
    }
    private void setModular(){
        createFontStyle();
        initImageLoader(getApplicationContext());
        MyApplication.options = MyApplication.getImageOptions();
        // Glide keeps its request in the view tag under this id, which leaves each view's plain
        // setTag free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
    }
    private void createFontStyle() {
        MyApplication.newFont = Typeface.createFromAsset(getAssets(),"fonts/yuanti006.TTF");
        // The Calligraphy interceptor applies the same asset font as the default to inflated
        // views; activities must wrap their base context with ViewPumpContextWrapper for it to
        // take effect, as BaseMvpActivity does.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/yuanti006.TTF")
                                .setFontAttrId(R.attr.rv_framerate)
                                .build()))
                .build());
    }

    public static Context getContext(){
        return mApplicationContext;
    }

    public static void initImageLoader(Context context) {
        File cacheDir = context.getExternalCacheDir();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Decoded images are capped at 800 by 800 pixels for both caches, and
        // denyCacheImageMultipleSizesInMemory keeps only one size per URI in memory.
        builder.memoryCacheExtraOptions(800, 800);
        builder.diskCacheExtraOptions(800, 800, null);
        // Thread.MIN_PRIORITY is 1, so the three loader threads run at priority 3.
        builder.threadPriority(Thread.MIN_PRIORITY + 2);
        builder.threadPoolSize(3);
        builder.denyCacheImageMultipleSizesInMemory();
        // 100 * 1024 * 1024 is 104857600 bytes, or 100 MiB.
        builder.memoryCacheSize(100 * 1024 * 1024);
        builder.diskCacheSize(100 * 1024 * 1024);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO starts the most recently queued display task first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.diskCacheFileCount(500);
        builder.diskCache(new UnlimitedDiskCache(cacheDir));
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // Connect timeout is 5000 ms and read timeout is 30000 ms.
        builder.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000));
        builder.writeDebugLogs();
        ImageLoader.getInstance().init(builder.build());
    }

    public static DisplayImageOptions getImageOptions() {
        // Also assigns the static options field as a side effect, so each call replaces the shared
        // instance. It shows app_default_image while loading and app_nonetwork for an empty URI or
        // a failure. RGB_565 uses 2 bytes per pixel, and a 0 ms fade shows bitmaps at once.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.app_default_image)
                .showImageForEmptyUri(R.mipmap.app_nonetwork)
                .showImageOnFail(R.mipmap.app_nonetwork)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)

                .resetViewBeforeLoading(false)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
        return options;
    }


    /**
     * After this, islogin returns false because it checks only the user id key; each remove is
     * written with its own synchronous commit.
     */
    public static void clearPref() {
        sharepref.edit().remove(GlobalConsts.UserInfo_userid).commit();
        sharepref.edit().remove(GlobalConsts.UserInfo_userBean).commit();
    }


    /**
     * Stores the id as plain text and the whole object as serialized, Base64-encoded text;
     * getUserinfo reverses these two steps in the opposite order.
     */
    public static void putPref(UserBean.userinfo obj) {
        sharepref.edit().putString(GlobalConsts.UserInfo_userid, obj.getUserId()).commit();
        String objstr = SerializableUtil.encodeBase64(SerializableUtil.SerializableToString(obj));
        sharepref.edit().putString(GlobalConsts.UserInfo_userBean, objstr).commit();
    }

    public static UserBean.userinfo getUserinfo() {
        UserBean.userinfo user = null;
        String user_info_Str = sharepref.getString(GlobalConsts.UserInfo_userBean, "");
        // Decodes the Base64 first and then deserializes; when that yields null, user stays null,
        // so callers get null when nothing usable is stored.
        Object unObj = SerializableUtil.unserialize(SerializableUtil.decodeBase64(user_info_Str));
        if (unObj != null) {
            user = (UserBean.userinfo) unObj;
        }
        return user;
    }

    public static boolean islogin() {
        // Any stored id, even an empty one, counts as logged in; only a missing key gives false.
        String info_userId = MyApplication.sharepref.getString(GlobalConsts.UserInfo_userid, null);
        if (info_userId != null) {
            return true;
        }
        return false;
    }


    /**
     * Reads versionName from the package manager and logs it; any exception is printed and yields
     * null.
     */
    public static String getVersion() {
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            ContentUtil.makeLog("版本号",info.versionName);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
