/*
 * Subclass of SwipeToLoadLayout that only retunes the library in its constructor: scroll duration,
 * drag and trigger offsets, completion delays and swipe style for refresh and load-more.
 */
package com.galreren.QunYiGuan.customView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CustomSwipeLoadLayout extends SwipeToLoadLayout {


    public CustomSwipeLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //和默认相比而言，需要改变的值有：
        setLoadMoreCompleteToDefaultScrollingDuration(500);
        // Each trigger offset is smaller than its final drag offset (88 < 130, 100 < 150), so a
        // pull reaches the trigger point before the drag limit.
        setLoadMoreFinalDragOffset(130);
        setLoadMoreTriggerOffset(88);

        setRefreshFinalDragOffset(150);
        setRefreshTriggerOffset(100);


        setRefreshCompleteDelayDuration(300);
        setLoadMoreCompleteDelayDuration(300);
        setSwipeStyle(1);

    }

}
