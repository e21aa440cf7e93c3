/*
 * Detail screen for one version entry: shows the app name with "v" and the entry's title, and the
 * entry's content text with each literal backslash-n sequence turned into a real line break.
 */
package com.briverex.management.ui.me;

import android.widget.TextView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.VersionListBean;

/**
 * 版本信息详情
 */
public class VersionInfoActivity extends BaseActivity {


    private TextView mTextViewName, mTextViewContent;

    @Override
    public void initView() {
        mTextViewName = findViewById(R.id.textViewName);
        mTextViewContent = findViewById(R.id.textViewContent);

    }

    @Override
    public void initData() {
        // Expects the Parcelable that VersionListActivity puts under the "data" key.
        VersionListBean.DataBean data = getIntent().getParcelableExtra("data");

        mTextViewName.setText(getString(R.string.app_name) + "：v" + data.getTitle());
        mTextViewContent.setText(data.getContent().replace("\\n","\n"));
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_version_info;
    }
}
