/*
 * Lets ImageView measure first and then, unless the height is exact or the drawable has no
 * intrinsic size, replaces the height with the one that keeps the picture's aspect ratio at the
 * measured width.
 */
package com.briverex.management.widget.customimageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height follows its width in the aspect ratio of the picture it shows, unless
 * the layout fixes the height.
 */
public class RatioImageView extends AppCompatImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so getMeasuredWidth is known below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // An exact height from the layout is kept as it is.
        if (drawable == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) return;
        int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as plain colours, report -1, which would give no
        // ratio.
        if (dw <= 0 || dh <= 0) return;
        int width = getMeasuredWidth();
        // Example: width 600 with a 400 × 300 picture gives 600 × 300 / 400 = 450; integer
        // division drops any fraction.
        setMeasuredDimension(width, width * dh / dw);
    }
}
