/*
 * Shows the kiosk check records for one person in a paged RecyclerView backed by KioskAdapter; the
 * person's name and ID card number arrive as intent extras. Page 1 is requested on start, and
 * further pages whenever the endless-scroll listener asks for more. Each request posts the token,
 * ID card number and page number, each passed through the app's Base64 helper, to the
 * findIntelligentDeviceList endpoint. Page 1 results replace the adapter's list and later pages
 * are appended to it. Tapping a row opens KioskParticularsActivity with that row's getD165 value
 * as the id extra.
 */
package com.briverex.management.ui.kiosk;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.kiosklistBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.util.List;

/**
 * 智检箱列表
 */

public class KioskActivity extends BaseActivity implements OnChartValueSelectedListener {
    private RecyclerView mRecyclerView;
    /**
     * After the first non-empty page 1 result, this holds the same list object the adapter shows.
     * Rows appended through addmList are therefore visible here too, and click positions map to
     * them. It is null until then.
     */
    private List<kiosklistBean.DataBean.RowsBean> rowsBeans;
    private EndLessOnScrollListener endLessOnScrollListener;
    private TextView mTextViewName,mTextViewIdcard;
    private String idCardNumber,fullname;
    private KioskAdapter adapter;
    @Override
    public void initView() {
        setTitleBarText("智检箱数据");//智检箱
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        fullname = getIntent().getStringExtra("fullName");
        mTextViewName = findViewById(R.id.textViewName);
        mTextViewName.setText(fullname);
        mTextViewIdcard = findViewById(R.id.textViewIdcard);
        mTextViewIdcard.setText(idCardNumber);

        mRecyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // onLoadMore passes on the page number chosen by EndLessOnScrollListener, which becomes
        // the pagecount parameter.
        endLessOnScrollListener = new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                ReporteNameData(currentPage);
            }
        };

        mRecyclerView.addOnScrollListener(endLessOnScrollListener);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new ListOnItemClickListener()));
        // rowsBeans is still null here, so the adapter starts with zero items until the first
        // response arrives.
        adapter = new KioskAdapter(this, rowsBeans);
        mRecyclerView.setAdapter(adapter);

        ReporteNameData(1);

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_kiosk;
    }

    @Override
    public void initData() {

    }

    private void ReporteNameData(final int currentPage) {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("idCardNumber", Base64.encode(idCardNumber));
        // The page number is turned into a string before encoding, so page 2 is sent as the
        // encoded form of "2".
        params.put("pagecount", Base64.encode(String.valueOf(currentPage)));

            // isSpliceUrl(true) makes OkGo append the params to the URL as a query string even
            // though this is a POST. tag(this) marks the request with this activity as its tag.
            OkGo.<kiosklistBean>post(IpManager.getInstance().getIp("/app/findIntelligentDeviceList.do")).isSpliceUrl(true)
                    .params(params)
                    .tag(this)
                    .execute(new JsonCallback<kiosklistBean>(kiosklistBean.class, this) {
                        @Override
                        public void onSuccess(Response<kiosklistBean> response) {
                            List<kiosklistBean.DataBean.RowsBean> rows = response.body().getData().getRows();
                            if (rows != null) {

                                // Page 1 is a refresh: the scroll listener's refresh is called,
                                // and any rows returned replace the list. An empty page 1 leaves
                                // the rows already shown in place. Any other page appends rows, so
                                // a page 1 result with rows must have set the adapter's list
                                // first.
                                if (1 == currentPage) {
                                    //刷新
                                    endLessOnScrollListener.refresh();
                                    if (rows == null || rows.size() == 0) {

                                    } else {
                                        rowsBeans = rows;
                                        adapter.setmList(rowsBeans);
                                    }
                                } else {
                                    //加载更多
                                    adapter.addmList(rows);

                                }
                            }

                        }
                    });
    }

    public class ListOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {

            Intent intent = new Intent();
            // position indexes rowsBeans, which shares its list object with the adapter, so it
            // matches the tapped row.
            intent.putExtra("id", rowsBeans.get(position).getD165());
            startActivity(intent, KioskParticularsActivity.class);
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
