/*
 * Makes a RelativeLayout clickable and wraps whatever background its XML attributes set in a
 * RippleDrawable with a translucent black ripple. The white mask keeps the ripple within the
 * view's bounds.
 */
package com.galreren.QunYiGuan.customView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable container that shows a ripple over its background when pressed.
 */
public class CustomRippleView extends RelativeLayout {

    public CustomRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // getBackground() runs after super has applied the attributes, so it returns the XML
        // background, which may be null.
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), getBackground(), new ColorDrawable(Color.WHITE)));
    }
}
