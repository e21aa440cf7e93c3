/*
 * Clips the image's drawing to the largest circle that fits the view, centred in it, on every
 * onDraw; the ImageView's own scaling still applies inside the clip.
 */
package com.briverex.management.widget.customimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its picture cut to a circle (head photos).
 */
public class DefinedCircleView extends AppCompatImageView {

    private Path mClipPath = new Path();

    public DefinedCircleView(Context context) {
        super(context);
    }

    public DefinedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinedCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // Radius is half the shorter side: a 200 × 100 view gives a circle of radius 50 centred at
        // (100, 50).
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        // The clip is set before super.onDraw, so the picture is drawn only inside the circle.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restores the canvas so the clip does not reach anything drawn after the image.
        canvas.restore();
    }
}
