/*
 * Shows one stored pickup record read-only, using the Datagroup passed in as "RowsBean". The
 * fields become label/value rows for MainActivityGridAdapter, the stored place is shown as text,
 * and the stored image paths become thumbnails that open ImageFullActivity. "编辑" passes the same
 * Datagroup to ContraceptionToolOutActivity and finishes this screen, so leaving the edit form
 * does not return here.
 */
package com.briverex.management.ui.contraception;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.Datagroup;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.signing.ImageAdapter;
import com.briverex.management.widget.DefaultTextStringItemShow;
import com.briverex.management.widget.MainActivityGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 避孕药领取详情
 */
public class ContraceptionToolOutShowActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_contraception_tool_out_show;
    }

    private RecyclerView mRecyclerView;
    /**
     * Filled in initData before the adapter is created, so the adapter is built once with all
     * rows. The list stays empty when no Datagroup was passed.
     */
    private List<DefaultTextStringItemShow> mList = new ArrayList<>();
    private Datagroup datagroup;
    private String[] split;
    private RecyclerView mRvPics;
    private TextView mTextViewLocation;

    /**
     * 初始化
     */
    @Override
    public void initView() {
        setTitleBarText("避孕药领取详情");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTitlebar.getRightTextView().setText("编辑");
        mTitlebar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same extra key that ContraceptionToolOutActivity reads, so the form
                // opens prefilled with this record.
                Bundle bundle = new Bundle();
                bundle.putSerializable("RowsBean", datagroup);
                startActivity(ContraceptionToolOutActivity.class, bundle);
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRvPics = findViewById(R.id.rvPics);
        mTextViewLocation = findViewById(R.id.textViewLocation);
        // Five spans, matching the five-column image grid on the edit form.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ContraceptionToolOutShowActivity.this, 5);
        mRvPics.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void initData() {
        datagroup = (Datagroup) getIntent().getSerializableExtra("RowsBean");
        if (datagroup != null) {
            mList.add(new DefaultTextStringItemShow("领取人姓名：", datagroup.getReceivername()));
            mList.add(new DefaultTextStringItemShow("身份证号：", datagroup.getReceivercard()));
            mList.add(new DefaultTextStringItemShow("联系电话：", datagroup.getContact()));
            mList.add(new DefaultTextStringItemShow("领取时间：", datagroup.getCreatedate()));
            mList.add(new DefaultTextStringItemShow("物品名称：", datagroup.getGoodsname()));
            mList.add(new DefaultTextStringItemShow("数量：", datagroup.getAmount()));
            mList.add(new DefaultTextStringItemShow("机构码：", datagroup.getDuns()));
            mTextViewLocation.setText(datagroup.getGatherplace());
            String imgsrc = datagroup.getImgsrc();
            if (!TextUtils.isEmpty(imgsrc)) {
                // Splits the stored paths on commas, so "a,b" becomes two thumbnails.
                // Arrays.asList returns a fixed-size view, so the paths are copied into an
                // ArrayList for putStringArrayListExtra.
                split = imgsrc.split(",");
                ImageAdapter adapter = new ImageAdapter();
                List<String> pics = Arrays.asList(split);
                adapter.setImages(pics);
                ArrayList<String> url = new ArrayList<>();
                url.addAll(pics);
                adapter.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(ContraceptionToolOutShowActivity.this, ImageFullActivity.class);
                        intent.putStringArrayListExtra("imgs", url);
                        // ImageFullActivity opens on the tapped image, with the full list
                        // available for paging.
                        intent.putExtra("page", position);
                        startActivity(intent);
                    }
                });
                mRvPics.setAdapter(adapter);
            }
        }

        MainActivityGridAdapter mainActivityGridAdapter = new MainActivityGridAdapter(this, mList);
        mRecyclerView.setAdapter(mainActivityGridAdapter);
    }


}
