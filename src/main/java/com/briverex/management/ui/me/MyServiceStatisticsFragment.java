/*
 * Shows the signed-in user's service counts for one month as yearly and monthly totals plus a
 * donut chart of per-category counts, with a month picker to change the month. initView binds the
 * views and styles the chart, then initData wires the filter controls and makes the first request.
 * The shared dateTime field is the state linking the pieces: measureDate writes it from the
 * picker, and both the request parameter and the response titles read it. The Sure button applies
 * it by relabelling the filter toggle and fetching again; each response refreshes the totals and
 * hands the report list to setData.
 */
package com.briverex.management.ui.me;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseFragment;
import com.briverex.management.bean.ServiceStatiticsBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 服务统计
 */
public class MyServiceStatisticsFragment extends BaseFragment {


    /**
     * Checkable toggle that opens the month filter when checked and hides it when unchecked; after
     * a month is applied its text shows that month as yyyy-MM.
     */
    private CheckBox mTextViewFilterDate;
    private CardView mCardView;
    private TextView mTextViewTitleYear, mTextViewTitleMonth, mTextViewYearCount, mTextViewMonthCount;
    private DatePicker mDatePicker;
    private TextView mTextViewCancel, mTextViewSure;
    private View mViewBlank;
    /**
     * Container for the filter panel, including the date picker; showFilterDateLayout and
     * hideFilterLayout switch its visibility.
     */
    private LinearLayout mLinearLayoutCategory;

    public static MyServiceStatisticsFragment newInstance() {

        Bundle args = new Bundle();

        MyServiceStatisticsFragment fragment = new MyServiceStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_myservice_statistics;
    }

    @Override
    protected void initView() {
        mTextViewFilterDate = getView().findViewById(R.id.textViewFilterDate);
        mCardView = getView().findViewById(R.id.cardView);
        mTextViewTitleYear = getView().findViewById(R.id.textViewTitleYear);
        mTextViewTitleMonth = getView().findViewById(R.id.textViewTitleMonth);
        mTextViewYearCount = getView().findViewById(R.id.textViewYearCount);
        mTextViewMonthCount = getView().findViewById(R.id.textViewMonthCount);
        mDatePicker = getView().findViewById(R.id.datePicker);
        mTextViewCancel = getView().findViewById(R.id.textViewCancel);
        mTextViewSure = getView().findViewById(R.id.textViewSure);
        mViewBlank = getView().findViewById(R.id.viewBlank);
        mLinearLayoutCategory = getView().findViewById(R.id.linearLayoutCategory);

        initChart();
    }

    private PieChart chart;

    /**
     * Chart styling only, with no data; until setData supplies entries, the chart shows the
     * no-data text set here.
     */
    private void initChart() {
        chart = getView().findViewById(R.id.chart);
        // Percent mode is off, so slices carry raw counts; the formatter in setData turns them
        // into labels.
        chart.setUsePercentValues(false);
        chart.getDescription().setEnabled(false);
        chart.setDrawEntryLabels(false);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setExtraOffsets(0.f, 10.f, 0.f, 10.f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setHoleRadius(58f);

        chart.setDrawCenterText(false);

        chart.setRotationEnabled(false);
        chart.setNoDataText("本月无服务数据");
        chart.setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.home_title_bg));
        chart.setRotationAngle(0);

        // The animation is started here, before any data exists.
        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.SQUARE);
        l.setXEntrySpace(5f);
        l.setYEntrySpace(5f);
        l.setTextSize(12);
        l.setWordWrapEnabled(true);
        chart.setEntryLabelColor(ContextCompat.getColor(getContext(), R.color.text_black_two));

    }

    /**
     * Builds one slice per report row whose value is nonzero; each row is attached to its entry so
     * the value formatter can read it back.
     */
    private void setData(List<ServiceStatiticsBean.DataBean.ReportBean> mlist) {
        // Clearing first means an empty or all-zero report leaves the chart blank with its no-data
        // text, not showing the previous month.
        chart.clear();
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (ServiceStatiticsBean.DataBean.ReportBean reportBean :
                mlist) {
            // Zero-count categories are skipped, so they get neither a slice nor a legend entry;
            // intValue truncates any fraction.
            if (reportBean.getValue().intValue() != 0)
                entries.add(new PieEntry(reportBean.getValue().intValue(), reportBean.getKey(), reportBean));
        }
        if (entries.size() == 0)
            return;
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Colors are the concatenation of several library palettes plus one blue; slices take them
        // in order by index.
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(110.f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Labels show the row's own value followed by the "次" suffix, not a percentage, because
        // getPieLabel is overridden to read the attached row.
        data.setValueFormatter(new PercentFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                ServiceStatiticsBean.DataBean.ReportBean reportBean = (ServiceStatiticsBean.DataBean.ReportBean) pieEntry.getData();
                return reportBean.getValue() + "次";
            }
        });

        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);

        chart.highlightValues(null);

        chart.invalidate();
    }

    /**
     * Month in yyyy-MM-dd form with the day always 01, written only by measureDate; the request
     * and the response titles both read it.
     */
    private String dateTime;

    @Override
    protected void initData() {

        // Set before the toggle listener is attached, so this call does not trigger the listener.
        mTextViewFilterDate.setChecked(false);

        // The picker starts on today; each change rewrites dateTime only, and nothing is fetched
        // until Sure is tapped.
        mDatePicker.init(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                measureDate(calendar);

            }
        });
        // Seeds dateTime with the current month so the first getData call has a value.
        measureDate(Calendar.getInstance());
        // Must run after init so the day column, which the month filter does not use, is hidden.
        hideDay(mDatePicker);

        // Unchecking the toggle in hideFilterLayout comes back through here and calls
        // hideFilterLayout again; the second setChecked(false) changes nothing, so the calls stop
        // there.
        mTextViewFilterDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    showFilterDateLayout();
                else
                    hideFilterLayout();
            }
        });

        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterLayout();
            }
        });

        mViewBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterLayout();
            }
        });

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterLayout();
            }
        });

        mTextViewSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reformats the chosen month for the toggle label; if dateTime is null or does not
                // parse, the label falls back to the current month.
                Date date;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(dateTime);
                } catch (ParseException | NullPointerException e) {
                    date = new Date();
                }

                mTextViewFilterDate.setText(new SimpleDateFormat("yyyy-MM").format(date));
                // Unchecking fires the toggle listener, which closes the panel before the new
                // request starts.
                mTextViewFilterDate.setChecked(false);
                getData();
            }
        });

        getData();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Forces day 1 so any day in a month gives the same string, for example a pick on the 17th
     * still yields yyyy-MM-01; the passed Calendar is changed in place.
     */
    public void measureDate(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Hides the picker's day column. From API 21 it looks up the platform "day" id and hides that
     * view. Below 21 it uses reflection to find the mDaySpinner or mDayPicker field. The outer
     * catch swallows any failure and leaves the picker as it was.
     */
    private void hideDay(DatePicker mDatePicker) {
        try {
            /* 处理android5.0以上的特殊情况 */
            if (Build.VERSION.SDK_INT >= 21) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker".equals(datePickerField.getName()))) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            // If this read throws, dayPicker stays a plain Object, the cast below
                            // throws, and the outer catch handles it.
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the toggle and hides the whole panel; the picker keeps its state, so reopening the
     * panel shows the last chosen month.
     */
    private void hideFilterLayout() {
        mTextViewFilterDate.setChecked(false);
        mLinearLayoutCategory.setVisibility(View.GONE);
    }

    private void showFilterDateLayout() {
        mLinearLayoutCategory.setVisibility(View.VISIBLE);
        mDatePicker.setVisibility(View.VISIBLE);
    }

    /**
     * 获取 数据
     */
    public void getData() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(getActivity());
        // The month and the stored token are each Base64-encoded; isSpliceUrl(true) tells OkGo to
        // add the params to the URL even though this is a POST, and the tag is this fragment.
        OkGo.<ServiceStatiticsBean>post(IpManager.getInstance().getIp("/app/doctorClient/getMyServiceRecordReport.do"))
                .isSpliceUrl(true)
                .params("dateTime", Base64.encode(dateTime))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<ServiceStatiticsBean>(ServiceStatiticsBean.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<ServiceStatiticsBean> response) {


                        ServiceStatiticsBean bean = response.body();
                        // Reads dateTime when the response arrives, not when the request was sent.
                        // The yyyy-MM-dd form splits into year, two-digit month and "01".
                        String[] ss = dateTime.split("-");
                        mTextViewTitleYear.setText(ss[0] + "年服务人次");
                        mTextViewTitleMonth.setText(ss[1] + "月服务人次");
                        mTextViewYearCount.setText(String.valueOf(bean.getData().getTotalOfYear()));
                        mTextViewMonthCount.setText(String.valueOf(bean.getData().getTotalOfMonth()));

                        setData(bean.getData().getReport());
                    }
                });
    }

}
