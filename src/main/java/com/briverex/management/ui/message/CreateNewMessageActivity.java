/*
 * Lets a user write a message of at most 300 characters, pick target categories and areas in
 * MessageChooseAimActivity, and post the message. Each picker uses its own request code, 100 for
 * category and 200 for area. onActivityResult stores the returned list, and layoutPersonTags turns
 * it into removable tags whose deletions edit that same list. The title bar's send button calls
 * sendMessage, which needs text, at least one category and at least one area; it joins the names
 * and codes with commas and posts everything Base64-encoded. A returned id opens
 * MessageCreateDialog, and its buttons close this screen, one of them first opening the detail
 * screen.
 */
package com.briverex.management.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.CreateMessageBean;
import com.briverex.management.bean.MessageAimBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.flowlayout.FlowLayout;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 新建
 */
public class CreateNewMessageActivity extends BaseActivity {
    private EditText mEditTextContent;
    private ImageView mImageViewAddCategory;
    private ImageView mImageViewAddArea;
    private TextView tvNum;
    private FlowLayout mFlowCategory, mFlowArea;
    /**
     * Stays null until the chooser returns with RESULT_OK; sendMessage treats null or an empty
     * list as nothing chosen.
     */
    private ArrayList<MessageAimBean.DataBean> chooseCategory;
    /**
     * Filled from request code 200 on the same terms as chooseCategory.
     */
    private ArrayList<MessageAimBean.DataBean> chooseArea;
    /**
     * Created on the first successful send, then reused until onDestroy clears it.
     */
    private MessageCreateDialog messageCreateDialog;


    @Override
    public int onSetLayoutId() {
        return R.layout.activity_create_message;
    }

    @Override
    public void initView() {
        setTitleBarText("新建");
        mEditTextContent = findViewById(R.id.editTextContent);
        tvNum = findViewById(R.id.tvEtNum);
        mImageViewAddCategory = findViewById(R.id.imageViewAddCategory);
        mFlowCategory = findViewById(R.id.flowCategory);

        mImageViewAddArea = findViewById(R.id.imageViewAddArea);
        mFlowArea = findViewById(R.id.flowArea);
        mImageViewAddCategory.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                Bundle extras = new Bundle();
                extras.putString("type", "category");
                // Passes the current selection under "choose", which is null before the first
                // pick; the result returns to onActivityResult with request code 100.
                extras.putParcelableArrayList("choose", chooseCategory);
                startActivityForResult(MessageChooseAimActivity.class, extras, 100);
            }
        });
        mImageViewAddArea.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                Bundle extras = new Bundle();
                extras.putString("type", "area");
                extras.putParcelableArrayList("choose", chooseArea);
                // Works like the category picker, but with type area and request code 200.
                startActivityForResult(MessageChooseAimActivity.class, extras, 200);
            }
        });
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is set before any trimming. Deleting from the Editable below calls
                // this method again, and that nested call sets the counter to 300/300.
                tvNum.setText(editable.length() + "/" + 300);
                int selEndIndex = mEditTextContent.getSelectionEnd();
                // Once the text is over 300, the excess characters just before the cursor are
                // deleted, which are the ones most likely just entered.
                if (editable.length() > 300) {
                    int excess = editable.length() - 300;
                    // For example, pasting 10 characters at the start of 295 gives 305 with the
                    // cursor at 10. Excess is then 5, so characters 5 to 10 are removed and the
                    // first five pasted characters stay. If the cursor is nearer the start than
                    // excess, the tail from 300 onward is cut instead.
                    if (selEndIndex >= excess) {
                        editable.delete(selEndIndex - excess, selEndIndex);
                    } else {
                        editable.delete(300, editable.length());
                    }
                    // Re-applies the cursor position left after the deletion.
                    int tempSelection = mEditTextContent.getSelectionStart();
                    mEditTextContent.setSelection(tempSelection);
                    ToastUtil.show("已经超过最大字数限符");
                }
            }

        });

    }

    @Override
    public void initData() {
        mTitlebar.setRightType(1);
        mTitlebar.getRightTextView().setText("发送");
        mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {

                // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only
                // content still reaches sendMessage.
                if (!TextUtils.isEmpty(mEditTextContent.getText().toString())) {
                    sendMessage();
                } else {
                    ToastUtil.show("请输入你要发送的内容", Toast.LENGTH_SHORT);
                }

            }
        });
    }


    /**
     * Category is checked first, so with nothing chosen only the category toast appears. Area is
     * checked inside that branch, before any request is built.
     */
    private void sendMessage() {
        //组装参数
        if (chooseCategory != null && !chooseCategory.isEmpty()) {
            String category = "";
            String categoryCode = "";
            String area = "";
            String areaCode = "";
            for (MessageAimBean.DataBean b : chooseCategory) {
                // StringUtils.join with three strings concatenates them with no separator, so each
                // pass appends the value and a trailing comma: codes A and B build "A," and then
                // "A,B,".
                categoryCode = StringUtils.join(categoryCode, b.getCode(), ",");
                category = StringUtils.join(category, b.getName(), ",");
            }
            if (chooseArea != null && !chooseArea.isEmpty()) {
                for (MessageAimBean.DataBean b : chooseArea) {
                    areaCode = StringUtils.join(areaCode, b.getCode(), ",");
                    area = StringUtils.join(area, b.getName(), ",");
                }
            } else {
                ToastUtil.show("请选择区域", Toast.LENGTH_SHORT);
                return;
            }
            //去掉最后的分隔符
            category = category.substring(0, category.length() - 1);
            // Both lists are non-empty at this point, so every string ends with a comma. Dropping
            // the last character turns "A,B," into "A,B".
            categoryCode = categoryCode.substring(0, categoryCode.length() - 1);
            area = area.substring(0, area.length() - 1);
            areaCode = areaCode.substring(0, areaCode.length() - 1);
            UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(this);
            // All six parameters are Base64-encoded and appended to the URL by isSpliceUrl(true),
            // and tag(this) marks the request with this activity.
            OkGo.<CreateMessageBean>post(IpManager.getInstance().getIp("/app/doctorClient/msgPush.do")).isSpliceUrl(true)
                    .params("token", Base64.encode(utils.getToken()))
                    .params("personType", Base64.encode(category))
                    .params("personTypeCode", Base64.encode(categoryCode))
                    .params("region", Base64.encode(area))
                    .params("regionCode",Base64.encode(areaCode))
                    .params("content", Base64.encode(mEditTextContent.getText().toString()))
                    .tag(this)
                    .execute(new JsonCallback<CreateMessageBean>(CreateMessageBean.class, this) {

                        @Override
                        public void onSuccess(Response<CreateMessageBean> response) {
                            // The dialog is shown only when the response has data with a non-null
                            // id; otherwise this callback does nothing more and the screen stays
                            // open.
                            if (response.body().getData() != null) {
                                if (response.body().getData().getId() != null) {
                                    showDialog(response.body().getData().getId());
                                }
                            }
                        }
                    });
        } else {
            ToastUtil.show("请选择人群", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds the dialog and its listener only once, so the listener keeps the id from that first
     * call. Any click dismisses the dialog and finishes this activity; a click on textViewDetail
     * first opens MyCreateDetailActivity with that id.
     */
    public void showDialog(String id){
        if (messageCreateDialog == null) {
            messageCreateDialog = MessageCreateDialog.newInstance();
            messageCreateDialog.setOnClickListenerWrapper(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    messageCreateDialog.dismiss();
                    if (R.id.textViewDetail==view.getId()){
                        Bundle bundle=new Bundle();
                        bundle.putString("id",id);
                        startActivity(MyCreateDetailActivity.class,bundle);
                    }
                    finish();
                }
            });
        }
        // Skips show when the fragment is already added, so it is never added twice.
        if (!messageCreateDialog.isAdded()) {
            messageCreateDialog.show(getSupportFragmentManager(), messageCreateDialog.getClass().getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, or with any code other than RESULT_OK, leaves the current
        // selection and tags untouched.
        if (data != null) {
            switch (resultCode) {
                case RESULT_OK:
                    if (requestCode == 100) {
                        // The returned list replaces the field and goes to layoutPersonTags, so
                        // tag deletions edit the same list that sendMessage reads.
                        chooseCategory = data.getParcelableArrayListExtra("choose");
                        layoutPersonTags(mFlowCategory, chooseCategory);
                    } else if (requestCode == 200) {
                        chooseArea = data.getParcelableArrayListExtra("choose");
                        layoutPersonTags(mFlowArea, chooseArea);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the tags from the list. Tapping delete removes the tag view and its item from the
     * list, so it is no longer sent.
     */
    private void layoutPersonTags(FlowLayout mFlowLayout, ArrayList<MessageAimBean.DataBean> dataBeanList) {
        // Clearing first keeps a repeated pick from duplicating tags.
        mFlowLayout.removeAllViews();
        for (int i = 0; i < dataBeanList.size(); i++) {
            View view = LayoutInflater.from(mFlowLayout.getContext()).inflate(R.layout.item_message_aim, mFlowLayout, false);
            TextView tv = view.findViewById(R.id.textViewTag);
            ImageView imageViewDel = view.findViewById(R.id.imageViewDel);
            MessageAimBean.DataBean aim = dataBeanList.get(i);
            String personTag = aim.getName();
            imageViewDel.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View clicked) {
                    mFlowLayout.removeView(view);
                    // remove(Object) drops the first element equal to aim, shrinking the list that
                    // sendMessage later joins.
                    dataBeanList.remove(aim);
                }
            });
            tv.setText(personTag);
            mFlowLayout.addView(view);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still held and drops the reference.
        if (messageCreateDialog!=null){
            messageCreateDialog.dismiss();
            messageCreateDialog=null;
        }
    }
}
