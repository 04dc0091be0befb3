/*
 * Builds a CustomSwipeLoadLayout by hand with a CustomRefreshView header and one plain content
 * view, then reads the header's refresh_tv text while touch events drive it. A 200 px pull and
 * release shows the refreshing text, setRefreshing(false) shows the done text, and 300 ms later
 * the reset text appears. A 50 px move shows the ready text, and its release goes straight back to
 * reset.
 */
package com.galreren.QunYiGuan.customView.pullToRefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galreren.QunYiGuan.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSwipeLoadLayoutTest {

    /**
     * Sends a down, a move down by distance pixels and an up at the moved point, all at the same
     * x.
     */
    private static void pull(CustomSwipeLoadLayout layout, int distance) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void pullPastTheTriggerRefreshesAndAShortPullResets() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CustomSwipeLoadLayout layout = new CustomSwipeLoadLayout(activity, null);
        CustomRefreshView header = new CustomRefreshView(activity);
        layout.addView(header);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        TextView refreshTv = header.findViewById(R.id.refresh_tv);

        pull(layout, 200);
        assertEquals("正在刷新", refreshTv.getText().toString());
        layout.setRefreshing(false);
        assertEquals("完成", refreshTv.getText().toString());
        // The reset text only appears once the main looper has run 300 ms of queued work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("重置", refreshTv.getText().toString());

        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 50 px move stays short of the trigger, so the header only reaches the ready state and
        // the release resets it instead of refreshing.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        assertEquals("准备", refreshTv.getText().toString());
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 60, 0));
        assertEquals("重置", refreshTv.getText().toString());
    }
}
