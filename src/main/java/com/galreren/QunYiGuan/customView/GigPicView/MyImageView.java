/*
 * Lays out its drawable through an image matrix. zoomTo stores the zoom factor, scales the image
 * to fit the view times that factor, and centres it. setImageDrawable and onSizeChanged both call
 * zoomTo with the stored scale, so the layout is redone whenever the image or the view size
 * changes. A zoom requested before both are known takes effect once they are.
 */
package com.galreren.QunYiGuan.customView.GigPicView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image view that fits its image in the centre and zooms it by its matrix, from the fitted
 * size (zoom 1) up to MAX_ZOOM times that.
 */
public class MyImageView extends ImageView {
    private static final float MAX_ZOOM = 3f;
    private float scale = 1f;

    public MyImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public float getScale() {
        return scale;
    }

    public float getMiniZoom() {
        return 1f;
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    /**
     * The value is not clamped; getMiniZoom and getMaxZoom only report the range.
     */
    public void zoomTo(float scale) {
        this.scale = scale;
        Drawable drawable = getDrawable();
        // With no drawable, or before the first layout, there is nothing to fit, but the scale is
        // already stored for the next call.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        // Example: a 400x300 view and an 800x400 image give ratios 0.5 and 0.75. The smaller one,
        // 0.5, fits the whole image, and scale 2 makes it 1.0.
        float fit = scale * Math.min(getWidth() / (float) drawable.getIntrinsicWidth(),
                getHeight() / (float) drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(fit, fit);
        // Continuing the example, at 1.0 the 800x400 image is shifted by (400-800)/2 = -200 and
        // (300-400)/2 = -50 so that its centre meets the view's centre.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * fit) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoomTo(scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        zoomTo(scale);
    }
}
