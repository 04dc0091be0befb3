/*
 * Shows a full-screen, swipeable gallery of the images passed in through the launching Intent,
 * starting at a chosen index. onCreate stores the screen size in static fields, then reads the
 * "ImgList" and "position" extras before calling setViews, because setViews builds the adapter
 * from that list and selects that position. A double tap on the gallery switches the selected
 * MyImageView between its minimum and maximum zoom.
 */
package com.galreren.QunYiGuan.customView.GigPicView;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.galreren.QunYiGuan.R;

import java.util.ArrayList;

public class PictureViewFra extends Activity {

    private static final String TAG = "PictureViewFra";
    /**
     * These are static, so every onCreate overwrites them and other classes can read them without
     * an instance. The values are pixel sizes of the default display.
     */
    public static int screenWidth, screenHeight;
    private boolean mTweetShow = false;// 推文条是否显示
    ArrayList<String> list = new ArrayList<String>();
    int position = 0;

    private PicGallery gallery;
    private GalleryAdapter mAdapter;
    public GalleryAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applayout_bigpicture_view);
        // 去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获取当前窗口管理器并返回当前屏幕宽度、高度
        screenWidth = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();

        // The launching Intent must carry both extras; without them getExtras() returns null, or
        // unboxing position fails.
        list = (ArrayList<String>) getIntent().getExtras().get("ImgList");
        position = (Integer) getIntent().getExtras().get("position");
        setViews();
        setListeners();
    }

    private void setViews() {
        gallery = findViewById(R.id.pic_gallery); // 获取Gallery组件
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        // The detector handed to the gallery wraps MySimpleGesture, which holds the double-tap
        // zoom.
        gallery.setDetector(new GestureDetector(PictureViewFra.this,
                new MySimpleGesture()));
        // 获取Adapter
        mAdapter = new GalleryAdapter(this, list);
        // 为Gallery设置Adapter
        gallery.setAdapter(mAdapter);
        // setSelection runs after setAdapter, so the index refers to items of the adapter just
        // set.
        gallery.setSelection(position);
        gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int index, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        // 按两下的第二下Touch down时触发
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View v = gallery.getSelectedView();
            if (v instanceof MyImageView) {
                MyImageView imageView = (MyImageView) v;
                // Any scale above the minimum counts as zoomed in and resets to the minimum. For
                // example, scale 2.0 with a minimum of 1.0 goes to 1.0, while scale 1.0 goes to
                // the maximum zoom.
                if (imageView.getScale() > imageView.getMiniZoom()) {
                    imageView.zoomTo(imageView.getMiniZoom());
                } else {
                    imageView.zoomTo(imageView.getMaxZoom());
                }
            }
            // True is returned even when the selected view is not a MyImageView, so every double
            // tap is reported as handled.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }

    private void setListeners() {
    }
}
