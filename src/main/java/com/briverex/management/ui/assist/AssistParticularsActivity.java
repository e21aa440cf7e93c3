/*
 * Shows one report read-only. initView takes the Datagroup passed under the intent extra
 * "RowsBean" and finds the labels, and initData copies the bean's fields into them, so initData
 * depends on initView having set both first.
 */
package com.briverex.management.ui.assist;

import android.widget.TextView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.Datagroup;

public class AssistParticularsActivity extends BaseActivity {
    private TextView mTextViewstuck;
    private TextView mTextViewtime;
    private TextView mTextViewcategory;
    private TextView mTextViewcontext;
    private TextView mTextViewreporttime;
    private TextView mTextViewremark;
    private TextView mTextViewreporter;
    private TextView mTextViewcoder;
    private TextView mTextViewLocation;
    private Datagroup rowsBean;


    @Override
    public int onSetLayoutId() {
        return R.layout.activity_assist_particulars;
    }

    @Override
    public void initView() {
        // getSerializableExtra returns null when the extra is missing; the cast still succeeds,
        // and initData then fails with a NullPointerException on its first getter.
        rowsBean = (Datagroup) getIntent().getSerializableExtra("RowsBean");

        setTitleBarText("协管信息报告详情");
        mTextViewstuck = findViewById(R.id.TextViewstuck);
        mTextViewtime = findViewById(R.id.TextViewtime);
        mTextViewcategory = findViewById(R.id.TextViewcategory);
        mTextViewcontext = findViewById(R.id.TextViewcontext);
        mTextViewreporttime = findViewById(R.id.TextViewreporttime);
        mTextViewremark = findViewById(R.id.TextViewremark);
        mTextViewreporter = findViewById(R.id.TextViewreporter);
        mTextViewcoder = findViewById(R.id.TextViewcoder);
        mTextViewLocation = findViewById(R.id.textViewLocation);
    }

    @Override
    public void initData() {
        // This label gets no bean field and is always cleared.
        mTextViewstuck.setText("");
        mTextViewtime.setText(rowsBean.getDiscoverdate());
        mTextViewcategory.setText(rowsBean.getInfo());
        mTextViewcontext.setText(rowsBean.getInfocontent());
        mTextViewreporttime.setText(rowsBean.getReportdate());
        mTextViewremark.setText(rowsBean.getMemo());
        mTextViewreporter.setText(rowsBean.getReportor());
        mTextViewcoder.setText(rowsBean.getDuns());
        mTextViewLocation.setText(rowsBean.getGatherplace());
    }
}
