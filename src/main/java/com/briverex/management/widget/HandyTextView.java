/*
 * Swaps a null text for an empty string before it reaches AppCompatTextView; the constructors only
 * forward to the superclass.
 */
package com.briverex.management.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows null text as an empty string.
 */
public class HandyTextView extends AppCompatTextView {

    public HandyTextView(Context context) {
        super(context);
    }

    public HandyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView's one-argument setText forwards here with its current buffer type, so that overload
     * is covered too.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        text = text == null ? "" : text;
        super.setText(text, type);
    }

}
