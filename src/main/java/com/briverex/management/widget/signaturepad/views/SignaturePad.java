/*
 * Records finger strokes into a single Path and draws it with a 3 dp round black stroke. Each
 * touch-down starts a new subpath, so strokes add up until clear() resets the path. The listener
 * hears onStartSigning on down, onSigned on up and onClear on clear, and getSignatureBitmap
 * renders the same path with the same paint onto white.
 */
package com.briverex.management.widget.signaturepad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the user signs on with a finger: every stroke is kept and drawn in black, and the
 * signature can be taken as a bitmap on white.
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private Path mPath = new Path();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX, mLastY;
    private OnSignedListener mOnSignedListener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        mOnSignedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                if (mOnSignedListener != null) mOnSignedListener.onStartSigning();
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the line by using the last touch point as the control point and the
                // midpoint as the end: last (10,10) and new (20,30) curve from the previous end
                // toward (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A tap without a move still leaves a dot.
                mPath.lineTo(x + 0.1f, y + 0.1f);
                if (mOnSignedListener != null) mOnSignedListener.onSigned();
                break;
            default:
                // Other actions, such as cancel, are not handled and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * The signature in black on a white background, the size of the pad.
     */
    public Bitmap getSignatureBitmap() {
        // createBitmap throws if the pad has not been laid out yet, since its width or height is
        // then 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }

    public void clear() {
        mPath.reset();
        invalidate();
        if (mOnSignedListener != null) mOnSignedListener.onClear();
    }
}
