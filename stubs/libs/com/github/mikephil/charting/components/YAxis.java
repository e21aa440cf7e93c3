// Stands in for MPAndroidChart v3.1.0's YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
