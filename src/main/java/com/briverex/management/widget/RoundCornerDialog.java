package com.briverex.management.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog showing the given view on a white card with rounded corners (unless the view brings its
 * own background). A width or height above 0 sizes the window in px; 0 keeps the theme's size.
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        // style is the theme used for the dialog window.
        super(context, style);
        // A view that brings its own background keeps it. Otherwise it gets white with 10 dp
        // corners.
        if (layout.getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
            layout.setBackground(background);
        }
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only values above 0 are applied, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) passed here
        // keep the theme's size.
        if (width > 0) params.width = width;
        if (height > 0) params.height = height;
        getWindow().setAttributes(params);
    }
}
