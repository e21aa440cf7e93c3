// Stands in for MPAndroidChart v3.1.0's Highlight: a selected value (the stand-in charts select none).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
