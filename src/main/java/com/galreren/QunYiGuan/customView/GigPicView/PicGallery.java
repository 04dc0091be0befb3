/*
 * Lets a caller observe the gallery's gestures. Each touch event goes first to the detector passed
 * to setDetector, then to Gallery's own handling, whose result is returned.
 */
package com.galreren.QunYiGuan.customView.GigPicView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that also hands its touches to the detector it is given.
 */
public class PicGallery extends Gallery {
    private GestureDetector detector;

    public PicGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetector(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is used without a null check, so setDetector must be called before the
        // first touch.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
