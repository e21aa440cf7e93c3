/*
 * Builds a date-time chooser entirely in code: a dialog with cancel and confirm buttons above five
 * NumberPicker wheels, held between a begin and an end time. A change on the year, month, day or
 * hour wheel reruns updateRanges, which narrows each wheel's range, from year down to minute,
 * according to the values before it. show() parses a starting date and sets the wheels one field
 * at a time so each is clamped. Confirming builds a timestamp from the wheels and passes it to the
 * Callback.
 */
package com.briverex.management.ui.referral.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year/month/day (and hour/minute) wheels between a begin and an end time.
 */
public class CustomDatePicker {

    /**
     * Receives the chosen time in milliseconds, with seconds and milliseconds at zero.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback mCallback;
    private final Calendar mBegin = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Dialog mDialog;
    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Decides whether confirm reads the hour and minute wheels or uses zero for both.
     */
    private boolean mCanShowPreciseTime = true;
    /**
     * Applied again by setRange after every range change.
     */
    private boolean mScrollLoop = true;
    /**
     * Only read in show(), so a change takes effect the next time the dialog is shown.
     */
    private boolean mCanShowAnim = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        // The bounds may be passed in either order; the smaller becomes the begin.
        mBegin.setTimeInMillis(Math.min(beginTimestamp, endTimestamp));
        mEnd.setTimeInMillis(Math.max(beginTimestamp, endTimestamp));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", Gravity.START | Gravity.CENTER_VERTICAL, "#666666");
        TextView sure = button(context, "确定", Gravity.END | Gravity.CENTER_VERTICAL, "#2F80ED");
        // Equal weights split the bar in half, each half 48 dp tall.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        bar.addView(sure, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        mYear = wheel(context, wheels, "年");
        mMonth = wheel(context, wheels, "月");
        mDay = wheel(context, wheels, "日");
        mHour = wheel(context, wheels, "时");
        mMinute = wheel(context, wheels, "分");
        root.addView(wheels);
        mDialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = Calendar.getInstance();
                // Clearing first zeroes seconds and milliseconds, which set() leaves untouched.
                selected.clear();
                // The month wheel shows 1 to 12, so 1 is subtracted for Calendar's 0-based month;
                // e.g. wheels 2024, 3, 5 give 5 March 2024.
                selected.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
                        mCanShowPreciseTime ? mHour.getValue() : 0, mCanShowPreciseTime ? mMinute.getValue() : 0);
                mDialog.dismiss();
                if (mCallback != null) mCallback.onTimeSelected(selected.getTimeInMillis());
            }
        });
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        // The minute wheel gets no listener, since no wheel comes after it.
        mYear.setOnValueChangedListener(listener);
        mMonth.setOnValueChangedListener(listener);
        mDay.setOnValueChangedListener(listener);
        mHour.setOnValueChangedListener(listener);
        setCanShowPreciseTime(true);
    }

    private static int dp(Context context, int dp) {
        // Rounds dp to pixels: 15 dp at density 1.5 gives 22.5 + 0.5, truncated to 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static TextView button(Context context, String text, int gravity, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(gravity);
        int padding = dp(context, 16);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so values are scrolled rather than typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads values below 100 to two digits and appends the unit: 5 becomes 05月, while
                // 2024 stays 2024年.
                return String.format(Locale.CHINA, value < 100 ? "%02d" : "%d", value) + unit;
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Limits each wheel to what the begin and end times allow for the wheels before it. */
    private void updateRanges() {
        setRange(mYear, mBegin.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        // atBegin and atEnd stay true only while every wheel so far matches its bound; e.g. with
        // begin 2023-03-15, year 2023 allows months 3 to 12, and month 3 then allows days 15 to
        // the month's end.
        boolean atBegin = mYear.getValue() == mBegin.get(Calendar.YEAR);
        boolean atEnd = mYear.getValue() == mEnd.get(Calendar.YEAR);
        setRange(mMonth, atBegin ? mBegin.get(Calendar.MONTH) + 1 : 1, atEnd ? mEnd.get(Calendar.MONTH) + 1 : 12);
        atBegin = atBegin && mMonth.getValue() == mBegin.get(Calendar.MONTH) + 1;
        atEnd = atEnd && mMonth.getValue() == mEnd.get(Calendar.MONTH) + 1;
        // The month's real length sets the day maximum, e.g. 29 for February 2024 and 30 for
        // April.
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        setRange(mDay, atBegin ? mBegin.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? mEnd.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
        atBegin = atBegin && mDay.getValue() == mBegin.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && mDay.getValue() == mEnd.get(Calendar.DAY_OF_MONTH);
        setRange(mHour, atBegin ? mBegin.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? mEnd.get(Calendar.HOUR_OF_DAY) : 23);
        atBegin = atBegin && mHour.getValue() == mBegin.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && mHour.getValue() == mEnd.get(Calendar.HOUR_OF_DAY);
        setRange(mMinute, atBegin ? mBegin.get(Calendar.MINUTE) : 0, atEnd ? mEnd.get(Calendar.MINUTE) : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // The current value is clamped first, e.g. day 31 in a 1 to 30 range becomes 30.
        int value = Math.max(min, Math.min(max, picker.getValue()));
        // Dropping the minimum to 0 before moving the maximum keeps the old minimum from lying
        // above the new maximum while the bounds change.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
        // Changing the range lets NumberPicker decide wrapping by itself, so the chosen loop
        // setting is applied again here.
        picker.setWrapSelectorWheel(mScrollLoop);
    }

    /**
     * Opens the picker on the given date (yyyy-MM-dd, or yyyy-MM-dd HH:mm with the time); an
     * unreadable date opens it on now, and a date out of range on the nearest bound.
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        // Tries the other format when the first yields 0, so a date-only string still opens a
        // precise picker and the reverse.
        if (time == 0) time = DateFormatUtils.str2Long(dateStr, !mCanShowPreciseTime);
        if (time == 0) time = System.currentTimeMillis();
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(time);
        // Set from the largest field down, each clamped by updateRanges.
        mYear.setMinValue(0);
        mYear.setMaxValue(Math.max(mEnd.get(Calendar.YEAR), selected.get(Calendar.YEAR)));
        mYear.setValue(selected.get(Calendar.YEAR));
        updateRanges();
        mMonth.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(selected.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        mHour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        mMinute.setValue(selected.get(Calendar.MINUTE));
        updateRanges();

        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // An animation of 0 means the window opens with no animation.
            window.setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        mDialog.show();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Governs both the Back key and touches outside the dialog.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /** Whether the hour and minute wheels are shown. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        // GONE removes the wheels from layout, so the remaining weighted wheels share the full
        // width.
        mHour.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        mMinute.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /** Whether the wheels wrap around at their ends. */
    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
        mYear.setWrapSelectorWheel(canLoop);
        mMonth.setWrapSelectorWheel(canLoop);
        mDay.setWrapSelectorWheel(canLoop);
        mHour.setWrapSelectorWheel(canLoop);
        mMinute.setWrapSelectorWheel(canLoop);
    }

    /** Whether the dialog slides in and out. */
    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }
}
