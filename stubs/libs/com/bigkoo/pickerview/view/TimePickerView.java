// Stands in for Android-PickerView 4.1.x's view.TimePickerView: NumberPickers for the fields the type turns on, within the range, from the given date.
package com.bigkoo.pickerview.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    public void show() {
        current = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            final int index = i;
            pickers[i] = new NumberPicker(options.context);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    set(index, newVal);
                }
            });
            wheels.addView(pickers[i]);
            if (!TextUtils.isEmpty(options.labels[i])) {
                TextView label = new TextView(options.context);
                label.setText(options.labels[i]);
                wheels.addView(label);
            }
        }
        update();
        showDialog(wheels, new Runnable() {
            @Override
            public void run() {
                // The view argument is null here, unlike the library, which passes the clicked
                // submit view.
                options.timeSelectListener.onTimeSelect(current.getTime(), null);
            }
        });
    }

    private void set(int index, int value) {
        if (FIELDS[index] == Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], FIELDS[index] == Calendar.MONTH ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        update();
    }

    /** Clamps the date into the range and shows it on the wheels. */
    private void update() {
        if (options.startDate != null && current.before(options.startDate)) current = (Calendar) options.startDate.clone();
        if (options.endDate != null && current.after(options.endDate)) current = (Calendar) options.endDate.clone();
        // Month, day and time wheels always span their full ranges here, unlike the library, which
        // narrows them in the start and end years; here a pick outside the range snaps back
        // through the clamp above.
        int[] min = {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12,
                current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) continue;
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setWrapSelectorWheel(options.cyclic);
            pickers[i].setValue(current.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
    }
}
