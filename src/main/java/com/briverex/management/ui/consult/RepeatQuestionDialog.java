/*
 * Bottom-sheet dialog with one text field and a send button, used to enter a further question. The
 * caller sets a click listener before the dialog is shown and reads the entered text through
 * getMessage when that listener fires. On creation the field takes focus and the keyboard is
 * forced up shortly after.
 */
package com.briverex.management.ui.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.briverex.management.R;

public class RepeatQuestionDialog extends BottomSheetDialogFragment {

    private EditText mQuestionEt;
    private TextView mTvSend;

    private View.OnClickListener onClickListener;

    public RepeatQuestionDialog() {
    }

    public static RepeatQuestionDialog newInstance() {
        Bundle args = new Bundle();
        RepeatQuestionDialog fragment = new RepeatQuestionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_repet_question, container, false);
        mQuestionEt = (EditText) view.findViewById(R.id.et_question);
        mTvSend = (TextView) view.findViewById(R.id.tv_send);
        final InputMethodManager imm = (InputMethodManager) mQuestionEt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mQuestionEt.requestFocus();
        // The keyboard is requested 200 ms after focus rather than immediately during inflation.
        mQuestionEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(mQuestionEt, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
        // Attaches whatever listener is stored when the view is created; calling
        // setOnClickListener afterwards does not reach the button.
        mTvSend.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Reads the field created in onCreateView, so it only works once the view exists.
     */
    public String getMessage() {
        return mQuestionEt.getText().toString();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
