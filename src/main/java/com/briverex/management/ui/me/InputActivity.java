/*
 * Single-field editor screen. It fills an EditText from the intent and, when the title bar's
 * right-hand text is tapped, hands the edited text back to the caller and closes.
 */
package com.briverex.management.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;

/**
 * Edits one text: the title and the current text come in as "title" and "content"; "保存" returns
 * the edited text as "content" with RESULT_OK.
 */
public class InputActivity extends BaseActivity {
    private EditText mEtContent;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_input;
    }

    @Override
    public void initView() {
        mEtContent = findViewById(R.id.et_content);
    }

    @Override
    public void initData() {
        setTitleBarText(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        // A null content leaves the field empty.
        if (content != null) {
            mEtContent.setText(content);
            // Puts the cursor after the existing text so typing appends to it.
            mEtContent.setSelection(content.length());
        }
        mTitlebar.setRightType(1);
        mTitlebar.getRightTextView().setText("保存");
        mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                Intent intent = new Intent();
                // Leaving any other way, such as Back, sets no result, so the caller sees
                // RESULT_CANCELED with no content.
                intent.putExtra("content", mEtContent.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
