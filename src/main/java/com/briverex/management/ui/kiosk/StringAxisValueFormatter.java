/*
 * Maps x-axis positions to text labels for a chart, giving a label only where the axis value falls
 * on a whole index inside the list.
 */
package com.briverex.management.ui.kiosk;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * X 轴文字标签：第 i 个点（x = i）显示 labels 的第 i 项，其余位置不显示
 */
public class StringAxisValueFormatter extends ValueFormatter {

    private List<String> labels;

    public StringAxisValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int index = Math.round(value);
        // Rounds, then checks closeness: 2.004 gives labels.get(2), while 2.5 rounds to 3 but lies
        // 0.5 away and gives an empty label; null labels or an index outside the list also give an
        // empty label.
        if (labels == null || index < 0 || index >= labels.size() || Math.abs(value - index) > 0.01f) {
            return "";
        }
        return labels.get(index);
    }
}
