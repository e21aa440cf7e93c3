// Stands in for MPAndroidChart v3.1.0's PercentFormatter: values shown as percentages with one decimal.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Pie labels always end in " %" here, unlike the library without a percent-using PieChart.
 */
public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
