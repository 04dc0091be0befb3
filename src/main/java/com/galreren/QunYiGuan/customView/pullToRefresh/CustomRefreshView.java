/*
 * Header view for SwipeToLoadLayout's pull-to-refresh. It inflates one layout that holds a status
 * TextView, and as the library calls each trigger callback it sets that text to a fixed status
 * word. All four constructors end in init, so refreshTv exists before any callback runs. onMove
 * only logs the scroll distance and flags and leaves the text unchanged.
 */
package com.galreren.QunYiGuan.customView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.util.ContentUtil;

public class CustomRefreshView extends LinearLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private LinearLayout.LayoutParams lp;
    private TextView refreshTv;
    private View view;

    public CustomRefreshView(Context context) {
        super(context);
        init();
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // The header is full width and wraps its content in height, centred within this
        // LinearLayout.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The layout is inflated with a null root and then added with lp, so lp alone decides its
        // placement.
        view = View.inflate(getContext(), R.layout.applayout_custom_swipehead, null);
        addView(view,lp);
        refreshTv = view.findViewById(R.id.refresh_tv);
    }

    @Override
    public void onRefresh() {
        refreshTv.setText("正在刷新");
    }

    @Override
    public void onPrepare() {
        refreshTv.setText("准备");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        ContentUtil.makeLog("下拉刷新","yScrolled:"+yScrolled+" isComplete:"+isComplete+" automatic:"+automatic );
    }

    @Override
    public void onRelease() {
        refreshTv.setText("正在释放");
    }

    @Override
    public void onComplete() {
        refreshTv.setText("完成");
    }

    @Override
    public void onReset() {
        refreshTv.setText("重置");
    }
}
