/*
 * Wraps an MPAndroidChart LineChart. The constructor caches its left, right and X axes and applies
 * a fixed look: legend at the bottom left, X axis at the bottom, axes starting at zero, right axis
 * hidden. The showLineChart overloads turn number or label lists into one or more LineDataSets
 * styled by initLineDataSet and put them on the chart. The setter methods then adjust axis ranges,
 * limit lines and the description, each calling invalidate to redraw.
 */
package com.briverex.management.ui.kiosk;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChartManager {

    private LineChart lineChart;
    private YAxis leftAxis;//左侧Y轴
    private YAxis rightAxis;//右侧Y轴
    private XAxis xAxis;//X轴


    /**
     * 构造函数
     */
    public LineChartManager(LineChart mLineChart) {
        this.lineChart = mLineChart;
        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();
        initLineChart();
    }

    /**
     * 初始化折线图
     */
    private void initLineChart() {
        lineChart.setDrawGridBackground(false);//是否显示表格颜色
        lineChart.setDrawBorders(false);  //是否显示边界

        //设置左下角样式
        Legend legend = lineChart.getLegend(); //设置标示，就是那个一组y的value的
        legend.setForm(Legend.LegendForm.LINE);  //样式
        legend.setTextSize(11f);  //字体
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);  //显示位置 左下方
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);  //显示位置 左下方
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);  //这里是水平的
        legend.setDrawInside(false);  // 是否显示在内部

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        // The right axis stays disabled, but setYAxis still sets its range, so both axes agree if
        // it is turned on.
        rightAxis.setEnabled(false); //设置不显示右侧的label
    }

    /**
     * Applies the shared style for every data set. The mode argument only switches the fill below
     * the line, and the line mode is always set to LINEAR here.
     */
    private void initLineDataSet(LineDataSet lineDateSet, int color, boolean mode) {
        lineDateSet.setColor(color);
        lineDateSet.setCircleColor(color);
        lineDateSet.setLineWidth(1f);
        lineDateSet.setCircleRadius(3f);
        lineDateSet.setDrawCircleHole(true);
        lineDateSet.setValueTextSize(9f);
        lineDateSet.setDrawFilled(mode); //设置是否填充折线下方
        lineDateSet.setFormLineWidth(1f); //设置表头的大小
        lineDateSet.setFormSize(15.f);
        lineDateSet.setMode(LineDataSet.Mode.LINEAR);  //设置折线的模式为直线
    }

    /**
     * @param xList     x轴
     * @param yList     y轴
     * @param lineName  折线名称，如血糖
     * @param lineColor 折线颜色，如 Color.GREEN
     */
    public void showLineChart(List<Float> xList, List<Float> yList, String lineName, int lineColor) {

        List<Entry> entries = new ArrayList<>();
        // Pairs xList[i] with yList[i] by index, so yList must be at least as long as xList. With
        // x values 1, 2, 3 and y values 5, 7, 6, the points are (1,5), (2,7), (3,6).
        for (int i = 0; i < xList.size(); i++) {
            entries.add(new Entry(xList.get(i), yList.get(i)));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, lineName);
        //设置平滑曲线
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        // initLineDataSet runs after the lines above, so its LINEAR mode and circle hole setting
        // are the ones the data set keeps.
        initLineDataSet(lineDataSet, lineColor, false);

        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(lineDataSet);

        LineData lineData = new LineData(iLineDataSets);
        // One label per point is requested without forcing, so the count is a target the axis may
        // adjust.
        xAxis.setLabelCount(xList.size());  //设置x轴数据的个数 按照数据个数设置
        lineChart.setData(lineData);
    }

    /**
     * 以文字作为x轴标签显示一条折线
     *
     * @param lines     x轴标签
     * @param linesName 各点的值
     */
    public void showLineChart(ArrayList<String> xRecord, List<String> lines, List<Float> linesName, int lineColor) {
        List<Entry> entryList = new ArrayList<>();
        // Points are placed at x = 0, 1, 2 and so on, and the formatter built from lines supplies
        // the text shown at those positions. linesName gives the y values and must be at least as
        // long as lines.
        xAxis.setValueFormatter(new StringAxisValueFormatter(lines));
        for (int i = 0; i < lines.size(); i++) {
            entryList.add(new Entry(i, linesName.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(entryList, "折线test");
        initLineDataSet(lineDataSet, lineColor, false);

        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(lineDataSet);
        LineData lineData = new LineData(iLineDataSets);
        xAxis.setLabelCount(lines.size());  //设置x轴数据的个数 按照数据个数设置
        lineChart.setData(lineData);

    }

    /**
     * 多条折线进行显示
     */
    public void showLineChart(List<Float> xValues, List<List<Float>> yValues, List<String> lineNames, List<Integer> colours) {

        List<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();

        // Builds one data set per inner list of yValues, named and colored from lineNames and
        // colours at the same index. Each point j takes its x from xValues[j], so xValues must be
        // at least as long as the longest series.
        for (int i = 0; i < yValues.size(); i++) {
            List<Entry> entries = new ArrayList<>();
            for (int j = 0; j < yValues.get(i).size(); j++) {
                entries.add(new Entry(xValues.get(j), yValues.get(i).get(j)));
            }
            LineDataSet lineDataSet = new LineDataSet(entries, lineNames.get(i));
            initLineDataSet(lineDataSet, colours.get(i), false);
            iLineDataSets.add(lineDataSet);
        }

        LineData lineData = new LineData(iLineDataSets);
        // Passing true forces exactly xValues.size() labels, spread evenly across the axis range.
        xAxis.setLabelCount(xValues.size(), true);
        lineChart.setData(lineData);
    }

    /**
     * 设置Y轴值
     */
    public void setYAxis(float max, float min, int labelCount) {

        // A range with max below min is ignored and leaves both axes unchanged; max equal to min
        // is still applied.
        if (max < min) {
            return;
        }

        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setLabelCount(labelCount, false);

        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(labelCount, false);

        lineChart.invalidate();
    }

    /**
     * 设置X轴的值
     */
    public void setXAxis(float max, float min, int labelCount) {
        // Values are applied as given, with no ordering check. labelCount is forced, so exactly
        // that many labels are drawn evenly.
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        xAxis.setLabelCount(labelCount, true);

        lineChart.invalidate();
    }


    /**
     * 设置高限制线
     */
    public void setHightLimitLine(float high, String name, int color) {
        if (name == null) {
            name = "高限制线";
        }
        // Each call adds another line to the left axis rather than replacing earlier ones. A null
        // name falls back to 高限制线 (high limit line).
        LimitLine limitLine = new LimitLine(high, name);
        limitLine.setLineWidth(2f);
        limitLine.setTextSize(10f);
        limitLine.setLineColor(color);
        limitLine.setTextColor(color);
        leftAxis.addLimitLine(limitLine);
        lineChart.invalidate();
    }


    /**
     * 设置低限制线
     */
    public void setLowLimitLine(int low, String name) {
        if (name == null) {
            name = "低限制线";
        }
        // Also added to the left axis only. No line or text color is set, so the library's default
        // colors are used.
        LimitLine hightLimit = new LimitLine(low, name);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        leftAxis.addLimitLine(hightLimit);
        lineChart.invalidate();
    }

    /**
     * 设置描述信息
     */
    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);

        lineChart.setDescription(description);
        lineChart.invalidate();

    }
}
