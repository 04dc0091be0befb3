/*
 * Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which no registry
 * here serves: own code written from the app's calls. A small pull-to-refresh layout: its header
 * child (the one that implements SwipeTrigger) sits above its content child, and a pull on the
 * content drags both down and drives the header's triggers. The load-more settings are only kept.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private View header;
    private View target;
    private int refreshFinalDragOffset;
    private int refreshTriggerOffset;
    private int refreshCompleteDelayDuration;
    private int loadMoreFinalDragOffset;
    private int loadMoreTriggerOffset;
    private int loadMoreCompleteDelayDuration;
    private int loadMoreCompleteToDefaultScrollingDuration;
    private int swipeStyle;
    private final int touchSlop;
    private float downY;
    private int offset;
    private boolean dragging;
    private boolean refreshing;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshFinalDragOffset(int offset) {
        refreshFinalDragOffset = offset;
    }

    public void setRefreshTriggerOffset(int offset) {
        refreshTriggerOffset = offset;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelayDuration = duration;
    }

    public void setLoadMoreFinalDragOffset(int offset) {
        loadMoreFinalDragOffset = offset;
    }

    public void setLoadMoreTriggerOffset(int offset) {
        loadMoreTriggerOffset = offset;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        loadMoreCompleteDelayDuration = duration;
    }

    public void setLoadMoreCompleteToDefaultScrollingDuration(int duration) {
        loadMoreCompleteToDefaultScrollingDuration = duration;
    }

    /**
     * The style is only stored and nothing reads it here: the header is always laid out directly
     * above the content, whereas the library places the header according to the chosen swipe
     * style.
     */
    public void setSwipeStyle(int style) {
        swipeStyle = style;
    }

    /** Starts a refresh, or ends one: the header completes, then resets after the delay. */
    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing) {
            return;
        }
        refreshing = refresh;
        // A refresh started from code only tells the header and leaves the offset as it is, unlike
        // the library, which scrolls the header into view first.
        if (refresh) {
            ((SwipeRefreshTrigger) header).onRefresh();
            return;
        }
        trigger().onComplete();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0);
                trigger().onReset();
            }
        }, refreshCompleteDelayDuration);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof SwipeTrigger) {
            header = child;
        } else {
            target = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        header.layout(0, offset - header.getMeasuredHeight(), getWidth(), offset);
        target.layout(0, offset, getWidth(), offset + getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    break;
                }
                if (!dragging) {
                    dragging = true;
                    trigger().onPrepare();
                }
                moveTo(Math.max(0, Math.min((int) (ev.getY() - downY), refreshFinalDragOffset)));
                trigger().onMove(offset, false, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    break;
                }
                dragging = false;
                if (offset >= refreshTriggerOffset) {
                    trigger().onRelease();
                    moveTo(refreshTriggerOffset);
                    setRefreshing(true);
                } else {
                    moveTo(0);
                    trigger().onReset();
                }
                break;
        }
        return true;
    }

    private SwipeTrigger trigger() {
        return (SwipeTrigger) header;
    }

    /**
     * The offset jumps at once and the next layout applies it, with none of the library's
     * scrolling animation.
     */
    private void moveTo(int y) {
        offset = y;
        requestLayout();
    }
}
