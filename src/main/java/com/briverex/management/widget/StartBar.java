/*
 * Draws five stars whose fill follows a mark clamped to 0..5. The size and spacing are fixed in
 * dp, onMeasure asks for exactly five stars with four gaps plus padding, and onDraw builds one
 * star path and stamps it five times. Each star is drawn grey first; the part covered by the mark
 * is then redrawn in the fill colour through a clip.
 */
package com.briverex.management.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5: stars up to the mark are filled, a fractional
 * mark fills part of a star.
 */
public class StartBar extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Always within 0..5 after setStarMark; it starts at 0, so all stars are empty.
     */
    private float mStarMark;
    private int mStarSize;
    private int mStarSpacing;
    private Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mStar = new Path();

    public StartBar(Context context) {
        this(context, null);
    }

    public StartBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = (int) (20 * density);
        mStarSpacing = (int) (6 * density);
        mEmptyPaint.setColor(Color.parseColor("#DDDDDD"));
        mFillPaint.setColor(Color.parseColor("#FFB300"));
    }

    public void setStarMark(float mark) {
        // Out-of-range marks are clamped: 7 becomes 5 and -1 becomes 0.
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a density of 2, a 40 px star and a 12 px gap give 5×40 + 4×12 = 248 px plus
        // padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpacing;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built in a mStarSize square at the origin and moved into place for each star
        // by translate.
        float r = mStarSize / 2f;
        mStar.reset();
        // Ten points, 36° apart and starting straight up at -90°, alternate between the outer
        // radius and an inner radius of 0.4 × r, which gives the five points.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) mStar.moveTo(x, y);
            else mStar.lineTo(x, y);
        }
        mStar.close();
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            // Moves the origin to star i: the left padding plus i × (size + gap).
            canvas.translate(getPaddingLeft() + i * (mStarSize + mStarSpacing), getPaddingTop());
            canvas.drawPath(mStar, mEmptyPaint);
            // The fraction of star i to fill: with a mark of 3.5, stars 0–2 get 1, star 3 gets 0.5
            // and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, mStarMark - i));
            if (fill > 0) {
                // The clip keeps only the left fill × size px, so the gold path covers just that
                // part of the grey star.
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                canvas.drawPath(mStar, mFillPaint);
            }
            // Drops both the translation and the clip before the next star.
            canvas.restore();
        }
    }
}
