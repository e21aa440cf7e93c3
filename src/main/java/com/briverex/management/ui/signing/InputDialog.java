/*
 * Shows a text box with confirm and cancel buttons, where both buttons call the one listener the
 * caller supplied. The caller tells the buttons apart by view id and reads the text with
 * getMessage. An optional length limit travels in the fragment arguments. The typed text is saved
 * when the view is destroyed and put back the next time it is created, so it survives
 * dismiss-and-show.
 */
package com.briverex.management.ui.signing;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.briverex.management.R;

/**
 * Dialog with a text box and 确定/取消 (textViewSure/textViewCancel); both buttons go to the
 * caller's listener, which reads the text with getMessage(). The text is kept between shows.
 */
public class InputDialog extends DialogFragment {
    private static final String MAX_LENGTH = "maxLength";
    /**
     * Attached to the buttons only in onCreateView, so it must be set before the dialog is shown.
     * Setting it later does not reach buttons that already exist.
     */
    private View.OnClickListener onClickListener;
    private EditText mEtMessage;
    private String message = "";

    public static InputDialog newInstance() {
        return new InputDialog();
    }

    /**
     * Keeping the limit in the arguments lets it survive the fragment being recreated by the
     * system.
     */
    public static InputDialog newInstance(int maxLength) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putInt(MAX_LENGTH, maxLength);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the live box text while the view exists, and the last saved text once the view has
     * been destroyed.
     */
    public String getMessage() {
        return mEtMessage != null ? mEtMessage.getText().toString() : message;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        mEtMessage = view.findViewById(R.id.etMessage);
        if (getArguments() != null && getArguments().containsKey(MAX_LENGTH)) {
            // setFilters replaces any filters the layout declares. Without a maxLength argument,
            // those filters stay in force.
            mEtMessage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getArguments().getInt(MAX_LENGTH))});
        }
        mEtMessage.setText(message);
        view.findViewById(R.id.textViewSure).setOnClickListener(onClickListener);
        view.findViewById(R.id.textViewCancel).setOnClickListener(onClickListener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Set in onStart because the dialog's window is sized only once it is showing: full
            // screen width, height fitted to the content.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Saves the text before the view reference is dropped, so getMessage and the next
        // onCreateView still have it.
        message = mEtMessage.getText().toString();
        mEtMessage = null;
        super.onDestroyView();
    }
}
