// Stands in for MPAndroidChart v3.1.0's PieChart: draws plain slices with the formatter's labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mRotationAngle = 270f;
    private int mEntryLabelColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
    }

    /**
     * Ignored: this stub handles no touch, so the pie never turns under a finger as the library's
     * can.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (PieEntry e : set.getValues()) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mData.getValueTextSize() * getResources().getDisplayMetrics().density);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getValues().size(); i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = e.getValue() / total * 360f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            // The slice space is taken off each sweep as degrees. The library reads it in dp and
            // draws a gap of that width.
            canvas.drawArc(box, angle, sweep - set.getSliceSpace(), true, mPaint);
            float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
            String label = mData.getValueFormatter() != null
                    ? mData.getValueFormatter().getPieLabel(value, e) : String.valueOf(value);
            double mid = Math.toRadians(angle + sweep / 2f);
            // Outside labels are only placed at 1.2 times the radius, with no value lines, so the
            // value-line setters on PieDataSet change nothing here.
            float r = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? radius * 1.2f : radius * 0.75f;
            mPaint.setColor(mData.getValueTextColor());
            canvas.drawText(label, cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, mPaint);
            if (mDrawEntryLabels && e.getLabel() != null) {
                mPaint.setColor(mEntryLabelColor);
                canvas.drawText(e.getLabel(), cx + (float) Math.cos(mid) * radius * 0.6f,
                        cy + (float) Math.sin(mid) * radius * 0.6f, mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
    }
}
