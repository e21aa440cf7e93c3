// Stands in for MPAndroidChart v3.1.0's AxisBase: the settings of one axis (the stand-in charts draw no axes).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * These setters store nothing, so none of the values can be read back, unlike the library.
 */
public abstract class AxisBase extends ComponentBase {
    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void addLimitLine(LimitLine line) {
    }
}
