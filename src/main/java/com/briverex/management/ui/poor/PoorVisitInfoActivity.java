/*
 * Shows one saved poverty-relief visit record as read-only text and a strip of pictures. initData
 * reads the record id from the intent, and getData fetches the record, fills the views and keeps
 * it in data. The edit button hands that record to PoorVisitCreateActivity under "data" with
 * request code 100. When that screen returns RESULT_OK, this one finishes rather than reloading.
 * Tapping a picture opens a full-screen viewer over the URL list.
 */
package com.briverex.management.ui.poor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.PoorVisitInfoBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.flowlayout.FlowLayout;

import java.util.ArrayList;

public class PoorVisitInfoActivity extends BaseActivity {
    private TextView mTextViewIDCard, mTextViewName, mTextViewSex, mTextViewBirth;
    private TextView mTextViewVisitTime, mTextViewVisitType, mTextViewVisitDoctor;
    private TextView mTextViewContent, mTextViewAdvice;
    private FlowLayout mFlowPics;
    private TextView mTextViewLocation;
    private PoorVisitInfoBean.DataBean data;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_poor_visit_info;
    }

    @Override
    public void initView() {
        mTextViewIDCard = findViewById(R.id.textViewIDCard);
        mTextViewName = findViewById(R.id.textViewName);
        mTextViewSex = findViewById(R.id.textViewSex);
        mTextViewBirth = findViewById(R.id.textViewBirth);
        mTextViewVisitTime = findViewById(R.id.textViewVisitTime);
        mTextViewVisitType = findViewById(R.id.textViewVisitType);
        mTextViewVisitDoctor = findViewById(R.id.textViewVisitDoctor);
        mTextViewContent = findViewById(R.id.textViewContent);
        mTextViewAdvice = findViewById(R.id.textViewAdvice);
        mFlowPics = findViewById(R.id.flowPics);
        mTextViewLocation = findViewById(R.id.textViewLocation);
        setTitleBarText("健康扶贫服务记录");
        mTitlebar.getRightTextView().setText("编辑");
        mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                // Passes the record last stored by getData, so the edit screen opens prefilled
                // from it.
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);
                startActivityForResult(PoorVisitCreateActivity.class, bundle, 100);
            }
        });
    }
    /**
     * Record id from the intent; getData sends it Base64-encoded together with the user token.
     */
    private String id ;
    @Override
    public void initData() {
        id= getIntent().getStringExtra("id");
        getData();
    }

    public void getData() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // isSpliceUrl(true) puts id and token in the URL query even though the call is a POST.
        OkGo.<PoorVisitInfoBean>post(IpManager.getInstance().getIp("/app/doctorClient/poorHousehold/getDetail.do"))
                .isSpliceUrl(true)
                .params("id", Base64.encode(id))
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .tag(this)
                .execute(new JsonCallback<PoorVisitInfoBean>(PoorVisitInfoBean.class, this) {
                    @Override
                    public void onSuccess(Response<PoorVisitInfoBean> response) {
                        PoorVisitInfoBean bean = response.body();

                        // Nothing is shown for an empty body; data then stays unset, and the edit
                        // button passes null.
                        if (bean != null) {
                            data = bean.getData();
                            mTextViewIDCard.setText(bean.getData().getIdCardNumber());
                            mTextViewName.setText(bean.getData().getName());
                            mTextViewSex.setText(bean.getData().getSex());
                            // The birth date is derived from the ID number rather than read from a
                            // stored field.
                            mTextViewBirth.setText(IDUtil.getBirthByIDNumber(bean.getData().getIdCardNumber()));
                            mTextViewVisitType.setText(bean.getData().getVisitTypeName());
                            mTextViewVisitTime.setText(bean.getData().getVisitDate());
                            mTextViewVisitDoctor.setText(bean.getData().getVisitDocName());
                            // Combines the label in black and the value in grey into one styled
                            // text through Html.fromHtml.
                            mTextViewContent.setText(Html.fromHtml("<span style = \"color:black\">工作内容：</span>" + "<span style = \"color:#a2a2a2\">" + bean.getData().getJobContent() + "</span>"));
                            mTextViewAdvice.setText(Html.fromHtml("<span style = \"color:black\">意见建议：</span>" + "<span style = \"color:#a2a2a2\">" + bean.getData().getAdvice() + "</span>"));
                            mTextViewLocation.setText(bean.getData().getImgAddress());
                            showPics(bean.getData().getImgPath());
                        }
                    }
                });
    }

    /**
     * The viewer list keeps only entries starting with "http", while a thumbnail is added for
     * every comma-separated entry and passes its own index as the page.
     */
    private void showPics(String imgPath) {
        String[] paths = imgPath.split(",");
        View view;
        ArrayList<String> imgList = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            if (paths[i].startsWith("http")) {
                imgList.add(paths[i]);
            }
        }
        for (int i = 0; i < paths.length; i++) {
            view = LayoutInflater.from(this).inflate(R.layout.list_item_image, mFlowPics, false);
            ImageView ivImg = view.findViewById(R.id.iv_img);
            // pic_mrto shows while Glide loads each image.
            Glide.with(ivImg).load(paths[i]).placeholder(R.drawable.pic_mrto).into(ivImg);
            // Copied into a final local so each click listener keeps its own index.
            final int finalI = i;
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PoorVisitInfoActivity.this, ImageFullActivity.class);
                    intent.putStringArrayListExtra("imgs", imgList);
                    intent.putExtra("page", finalI);
                    startActivity(intent);
                }
            });
            mFlowPics.addView(view);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 is the edit screen; after a successful save, this screen closes rather
            // than showing the now stale record.
            if (requestCode == 100) {
                finish();
            }
        }
    }

}
