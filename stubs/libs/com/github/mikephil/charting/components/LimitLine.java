// Stands in for MPAndroidChart v3.1.0's LimitLine: a labelled line at one axis value (the stand-in charts draw none).
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    /**
     * Limit and label are dropped here; the library keeps them for getLimit and getLabel.
     */
    public LimitLine(float limit, String label) {
    }

    public void setLineWidth(float width) {
    }

    public void setLineColor(int color) {
    }

    public void setTextColor(int color) {
    }
}
