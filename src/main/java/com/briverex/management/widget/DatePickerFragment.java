package com.briverex.management.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener onDateSetListener;


    /**
     * The listener is held in a field, not in the arguments, so a fragment recreated by the system
     * has no listener and falls back to its activity.
     */
    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener dateSetListener) {
        Bundle data = new Bundle();
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(data);
        fragment.onDateSetListener = dateSetListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 使用当前时间作为默认值
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (onDateSetListener == null && getActivity() instanceof DatePickerDialog.OnDateSetListener) {
            onDateSetListener = (DatePickerDialog.OnDateSetListener) getActivity();
        }
        // 创建并返回一个新的DatePickerDialog的实例
        return new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);
    }
}
