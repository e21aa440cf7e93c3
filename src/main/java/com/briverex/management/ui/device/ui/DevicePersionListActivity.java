/*
 * Lists one person's inspection records for a chosen year, page by page, and lets the user open a
 * record, upload one, or start a new detection. The person arrives as the Parcelable "person"
 * extra. initData fills the header, sets the year label to DateUtil.getLastYear(0) plus the year
 * suffix, and calls getData. getData posts the token, id number, year, page and page size and
 * either replaces the rows (page 1) or appends them. The fields page and totalCount are shared by
 * getData, the load-more listener and the year picker; the picker resets page to 1 before it
 * fetches again.
 */
package com.briverex.management.ui.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.DevicePersonBean;
import com.briverex.management.bean.PersonBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.device.adapter.DevicePersonAdapter;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.DateUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

public class DevicePersionListActivity extends BaseActivity {


    /**
     * Despite its name this is the refresh layout that wraps the record list; only its load-more
     * behaviour is enabled.
     */
    private SmartRefreshLayout rvSmart;
    private DevicePersonAdapter adapter;
    private TextView tvIdNum;
    private TextView tvName;
    private TextView tvPhone;
    private PopupWindow mPopupWindow;
    /**
     * Its text is the year filter; getData strips the suffix "年" from it to build the date
     * parameter.
     */
    private TextView Test_time;
    private PersonBean.DataBean person;
    /**
     * A 1-based page index sent to the server: reset to 1 when the year changes, incremented on
     * load-more, and decremented again when a later page fails.
     */
    private int page=1;
    /**
     * The total reported by the last first-page response with a non-zero total; load-more compares
     * the number of loaded rows against it.
     */
    private int totalCount=0;
    private RecyclerView devicePersion;
    private LinearLayout emptyLinear;


    @Override
    public void initView() {
        setTitleBarText("检测记录列表");
        person = (PersonBean.DataBean) getIntent().getParcelableExtra("person");
        tvIdNum = findViewById(R.id.tv_id_num);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        Test_time = findViewById(R.id.Test_time);
        rvSmart = findViewById(R.id.rv_smart);
        devicePersion=findViewById(R.id.device_persion_recycler);
        emptyLinear = findViewById(R.id.emptyLinear);
        devicePersion.addItemDecoration(new DividerItemDecoration(DevicePersionListActivity.this, DividerItemDecoration.VERTICAL));
        adapter = new DevicePersonAdapter(DevicePersionListActivity.this);
        devicePersion.setAdapter(adapter);

        //设置item菜单监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Names the outer adapter field explicitly because the callback parameter with the
                // same name hides it.
                DevicePersonBean.DataBean.RowsBean bean = (DevicePersonBean.DataBean.RowsBean) DevicePersionListActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.upload: //上传该检测记录
                        // upload is the only child view that DevicePersonAdapter registers for
                        // clicks, so it is the only case handled.
                        uploadSmartDeviceData(bean.getId());
                        break;
                }
            }
        });
        //设置item点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    // Read back in DevicePersionDetailsActivity with getSerializableExtra under
                    // the same key.
                    intent.putExtra("DevicePersonBean", (DevicePersonBean.DataBean.RowsBean) adapter.getItem(position));
                    startActivity(intent, DevicePersionDetailsActivity.class);
            }
        });
        findViewById(R.id.New_detection).setOnClickListener(this);
        Test_time.setOnClickListener(this);
    }

    /**
     * Sends a GET carrying only the record id. Unlike getData, it adds no token and no Base64
     * encoding. Success shows a toast; failures are left to JsonCallback.
     */
    private void uploadSmartDeviceData(String id) {
        new UserSharedPreferencesUtils(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        OkGo.<String>get(IpManager.getInstance().getIp("/app/uploadSmartDeviceData.do"))
                .params(httpParams).execute(new JsonCallback<String>(String.class, this) {

            @Override
            public void onSuccess(Response<String> response) {
                ToastUtil.show("操作成功");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.New_detection:
                Bundle bundle = new Bundle();
                bundle.putParcelable("person", person);
                // Hands the same person on to DeviceMainActivity and finishes, so this list is not
                // left on the back stack.
                startActivity(new Intent(), DeviceMainActivity.class, bundle);
                finish();
                break;
            case R.id.Test_time:
                View view = LayoutInflater.from(this).inflate(R.layout.pop_select_time, null);
                TextView The_year_before_last = view.findViewById(R.id.The_year_before_last);
                TextView last_year = view.findViewById(R.id.last_year);
                TextView this_year = view.findViewById(R.id.this_year);
                // getLastYear is called with offsets 0, 1 and 2; the label the user picks is
                // copied to Test_time.
                this_year.setText(DateUtil.getLastYear(0) + "年");
                last_year.setText(DateUtil.getLastYear(1) + "年");
                The_year_before_last.setText(DateUtil.getLastYear(2) + "年");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });
                The_year_before_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        Test_time.setText(The_year_before_last.getText().toString());
                        // With page reset to 1, onSuccess takes the replace branch rather than
                        // appending the new year's rows after the old year's rows.
                        page = 1;
                        getData();
                    }
                });
                last_year.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        Test_time.setText(last_year.getText().toString());
                        page = 1;
                        getData();
                    }
                });
                this_year.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        Test_time.setText(this_year.getText().toString());
                        page = 1;
                        getData();
                    }
                });
                // The field keeps the newest popup so that the year and background handlers above
                // dismiss that one.
                mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.showAtLocation(tvIdNum, Gravity.CENTER, 0, 0);
                break;
        }
    }


    @Override
    public void initData() {
        tvIdNum.setText(person.getIdentityno());
        tvName.setText(person.getFullname());
        tvPhone.setText(person.getPhoneNum());
        Test_time.setText(DateUtil.getLastYear(0) + "年");
        getData();
        // Refresh is off, and disabling content during a load blocks taps while a page is being
        // fetched.
        rvSmart.setDisableContentWhenLoading(true);
        rvSmart.setEnableRefresh(false);
        rvSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalCount 25 and a page size of 10, the adapter holds 20 rows
                // after pages 1 and 2, so page 3 is requested. Once it holds 25 rows, the list is
                // marked as having no more data.
                if(adapter.getData().size()<totalCount) {
                    page++;
                    getData();
                }
                else{
                    rvSmart.setNoMoreData(true);
                }
            }
        });
    }

    private void getData() {
        UserSharedPreferencesUtils usersp = new UserSharedPreferencesUtils(this);
        HttpParams httpParams = new HttpParams();
        // Every parameter is Base64-encoded, including the page number and the fixed size "10".
        httpParams.put("token", Base64.encode(usersp.getToken()));
        httpParams.put("id_number", Base64.encode(person.getIdentityno()));
        String date = Test_time.getText().toString().replace("年", "");
        httpParams.put("date", Base64.encode(date));
        httpParams.put("page", Base64.encode(page + ""));
        httpParams.put("size", Base64.encode("10"));
        // With isSpliceUrl(true), OkGo appends the params to the URL even though this is a POST.
        OkGo.<DevicePersonBean>post(IpManager.getInstance().getIp("/app/getSmartDeviceDataList.do")).isSpliceUrl(true)
                .params(httpParams).tag(this).execute(new JsonCallback<DevicePersonBean>(DevicePersonBean.class, this) {
            @Override
            public void onSuccess(Response<DevicePersonBean> response) {
                DevicePersonBean bean = response.body();
                // A first page replaces the rows and clears any no-more-data flag left over from
                // an earlier year.
                if(page==1){
                    adapter.setNewData(bean.getData().getRows());
                    rvSmart.setNoMoreData(false);
                    // A zero total swaps the list for the empty view.
                    if(bean.getData().getTotal()!=0){
                        totalCount=bean.getData().getTotal();
                        devicePersion.setVisibility(View.VISIBLE);
                        emptyLinear.setVisibility(View.GONE);
                    }
                    else{
                        devicePersion.setVisibility(View.GONE);
                        emptyLinear.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    // Later pages are appended after the rows already loaded.
                    adapter.addData(bean.getData().getRows());
                }
                // The load-more state is ended here and in onError.
                rvSmart.finishLoadMore();
            }

            @Override
            public void onError(Response<DevicePersonBean> response) {
                super.onError(response);
                // If the first page fails, the empty view is shown. If a later page fails, page is
                // rolled back so the next load-more asks for the same page again: for example, a
                // failed page 3 sets page back to 2, and the next load-more requests 3 again.
                if(page==1){
                    devicePersion.setVisibility(View.GONE);
                    emptyLinear.setVisibility(View.VISIBLE);
                }
                else{
                    page--;
                }
                rvSmart.finishLoadMore();
            }
        });
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.activity_device_persion_list;
    }
}
