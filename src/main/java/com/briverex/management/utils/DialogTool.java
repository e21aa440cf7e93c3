/*
 * Wraps an AlertDialog for one activity and keeps at most one of its own dialogs open, because
 * each show dismisses the previous one first. The listener is read at click time, so it can be set
 * or replaced after the dialog is shown.
 */
package com.briverex.management.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Two-button dialog; the listener gets which = 0 for the left button and 1 for the right one.
 */
public class DialogTool {
    private final Activity activity;
    private DialogInterface.OnClickListener listener;
    private AlertDialog dialog;

    public DialogTool(Activity activity) {
        this.activity = activity;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void showTwoButton(int titleRes, int contentRes, int leftRes, int rightRes) {
        // Showing a dialog on a finishing activity can fail with a bad window token, so nothing is
        // shown then.
        if (activity.isFinishing()) return;
        cancelDialog();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(contentRes)
                .setCancelable(false)
                .setNegativeButton(leftRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The builder's own which value (BUTTON_NEGATIVE, -2) is replaced by 0,
                        // the left-button code that callers check.
                        if (listener != null) listener.onClick(d, 0);
                    }
                })
                .setPositiveButton(rightRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Likewise BUTTON_POSITIVE (-1) becomes 1.
                        if (listener != null) listener.onClick(d, 1);
                    }
                })
                .create();
        dialog.show();
    }

    public void cancelDialog() {
        // Only a showing dialog is dismissed. The field keeps the old reference until the next
        // showTwoButton replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
