// Stands in for MPAndroidChart v3.1.0's XAxis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM exists here; the library also has top, inside and both-sided positions.
     */
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
