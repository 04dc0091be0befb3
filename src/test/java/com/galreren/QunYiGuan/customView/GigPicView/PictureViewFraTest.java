/*
 * Opens PictureViewFra with three copies of one drawable image, starting at position 1. Checks
 * that the gallery selects that position. A double tap zooms the selected MyImageView to its max
 * zoom, and a second double tap returns it to its mini zoom. The x scales of the image matrix
 * before and after must differ by the max-zoom ratio.
 */
package com.galreren.QunYiGuan.customView.GigPicView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galreren.QunYiGuan.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureViewFraTest {

    /**
     * One tap is a down and an up 50 ms apart at the same point. Two taps 150 ms apart form a
     * double tap.
     */
    private static void tap(PicGallery gallery, long time) {
        gallery.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void opensAtThePositionAndDoubleTapZoomsInAndOut() {
        String image = "drawable://" + R.mipmap.app_old_logo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureViewFra.class)
                .putExtra("ImgList", new ArrayList<>(Arrays.asList(image, image, image)))
                .putExtra("position", 1);
        PictureViewFra activity = Robolectric.buildActivity(PictureViewFra.class, intent).setup().get();
        PicGallery gallery = activity.findViewById(R.id.pic_gallery);
        // Idling the main looper lets queued layout and selection work finish before the position
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gallery.getSelectedItemPosition());
        MyImageView picture = (MyImageView) gallery.getSelectedView();

        long now = SystemClock.uptimeMillis();
        tap(gallery, now);
        tap(gallery, now + 150);
        assertEquals(picture.getMaxZoom(), picture.getScale(), 0f);
        float[] zoomed = new float[9];
        picture.getImageMatrix().getValues(zoomed);

        // The second pair starts 1000 ms after the first, which keeps the two double taps apart.
        tap(gallery, now + 1000);
        tap(gallery, now + 1150);
        assertEquals(picture.getMiniZoom(), picture.getScale(), 0f);
        float[] fitted = new float[9];
        picture.getImageMatrix().getValues(fitted);
        // The first matrix value is the x scale. For example, with max zoom 3 and a fitted scale
        // of 0.5, the zoomed scale would be 1.5, and 1.5 / 0.5 gives back 3.
        assertEquals(picture.getMaxZoom(), zoomed[0] / fitted[0], 0.01f);
    }
}
