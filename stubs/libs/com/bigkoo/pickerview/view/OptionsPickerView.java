// Stands in for Android-PickerView 4.1.x's view.OptionsPickerView: one NumberPicker over the items, starting at the selected option.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(options.context);
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = String.valueOf(items.get(i));
        picker.setMinValue(0);
        picker.setDisplayedValues(names);
        picker.setMaxValue(names.length - 1);
        picker.setWrapSelectorWheel(options.cyclic);
        picker.setValue(Math.min(Math.max(options.option1, 0), names.length - 1));
        showDialog(picker, new Runnable() {
            @Override
            public void run() {
                // Only one level is picked here, so the second and third indexes are always 0 and
                // the view is null, unlike the library, which passes the clicked submit view.
                options.optionsSelectListener.onOptionsSelect(picker.getValue(), 0, 0, null);
            }
        });
    }
}
