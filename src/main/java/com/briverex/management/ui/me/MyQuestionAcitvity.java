/*
 * Collects a feedback message of at most 100 characters and posts it to the server on submit. On a
 * success code it shows a full-screen popup, and dismissing the popup also closes the activity. A
 * text watcher keeps a live character count and trims any input that pushes the text past the
 * limit.
 */
package com.briverex.management.ui.me;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionAcitvity extends BaseActivity {

    private Button mRegisterBtn;

    private EditText mEditMessageEt;
    private TextView mTxtNumTv;
    private PopupWindow mHeadPopupclly;
    private View mPopupHeadViewy;
    private Button but_feed_dialog;

    @Override
    public void initView() {
        setTitleBarText("意见反馈");
        mRegisterBtn = findViewById(R.id.btn_register);
        mEditMessageEt = findViewById(R.id.et_editMessage);
        mTxtNumTv = findViewById(R.id.tv_txtNum);
        // The activity itself is the click listener, so taps on the submit button arrive in
        // onClick below.
        mRegisterBtn.setOnClickListener(this);

        mEditMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting from s inside afterTextChanged triggers this callback again, so after a
                // trim the counter is refreshed to "100/100".
                mTxtNumTv.setText(s.length() + "/100");
                // The cursor position is read before trimming because the cut is placed relative
                // to where the text was just entered.
                int selectionEnd = mEditMessageEt.getSelectionEnd();
                if (s.length() > 100) {
                    // Removes the excess characters just before the cursor, which are the ones
                    // most likely just entered.
                    int excess = s.length() - 100;
                    if (selectionEnd >= excess) {
                        // With 103 characters and the cursor at 50, excess is 3 and characters 47
                        // to 50 are removed.
                        s.delete(selectionEnd - excess, selectionEnd);
                    } else {
                        // If the cursor sits before the excess count, e.g. 103 characters with the
                        // cursor at 2, a cut ending at the cursor would start below zero. In that
                        // case the tail beyond position 100 is removed instead.
                        s.delete(100, s.length());
                    }
                    // Puts the cursor back at its position after the deletion.
                    int tempSelection = mEditMessageEt.getSelectionStart();
                    mEditMessageEt.setSelection(tempSelection);
                    Toast.makeText(MyQuestionAcitvity.this, "已经超过最大字数限符", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:

                // A message that StringHandler.hasNull flags is rejected without sending any
                // request.
                if (StringHandler.hasNull(mEditMessageEt.getText().toString())) {
                    ToastUtil.show("提交失败,请填写问题与建议!", 0);
                } else {
                    indexData();
                }
                break;
        }
    }

    private void indexData() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // The token and the message content both go through the project's Base64.encode helper,
        // and the request is tagged with this activity.
        OkGo.<String>post(IpManager.getInstance().getIp("/app/saveTSuggestion.do")).isSpliceUrl(true).params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this).params("content", Base64.encode(mEditMessageEt.getText().toString())).execute(new JsonCallback<String>(String.class, this, true) {
            @Override
            public void onSuccess(Response<String> response) {
                String res = response.body();
                JSONObject json = null;
                try {
                    json = new JSONObject(res);
                    // Only "000000" opens the confirmation popup. Any other code, or a reply that
                    // fails to parse, shows the same failure toast and keeps the text for
                    // resubmission.
                    if (json.getString("result").equals("000000")) {
                        popupHeadWindow();
                    } else {
                        ToastUtil.show("上传失败，网络不好!", 0);
                    }

                } catch (JSONException e) {
                    ToastUtil.show("上传失败，网络不好!", 0);

                }
            }
        });
    }

    private void popupHeadWindow() {
        mPopupHeadViewy = View.inflate(this, R.layout.activity_question_dialog, null);
        but_feed_dialog = mPopupHeadViewy.findViewById(R.id.but_feed_dialog);

        // The popup fills the screen and is focusable, so it takes all touches while shown.
        mHeadPopupclly = new PopupWindow(mPopupHeadViewy, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        mHeadPopupclly.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        mHeadPopupclly.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        // Window alpha 0.4 together with FLAG_DIM_BEHIND fades the activity behind the popup. Both
        // close paths below finish the activity rather than restoring these attributes.
        lp.alpha = 0.4f;

        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.getWindow().setAttributes(lp);

        ColorDrawable g = new ColorDrawable(Color.TRANSPARENT);

        mPopupHeadViewy.setBackgroundDrawable(g);

        mHeadPopupclly.setOutsideTouchable(true);

        mHeadPopupclly.setFocusable(true);

        mHeadPopupclly.showAtLocation(mPopupHeadViewy, Gravity.FILL_HORIZONTAL, 0, 0);

        but_feed_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadPopupclly.dismiss();
                finish();
            }
        });

        // Because the popup view covers the whole screen, a tap anywhere on it acts like the
        // button: dismiss and finish.
        mPopupHeadViewy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadPopupclly.dismiss();
                finish();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_myquestion;
    }
}
