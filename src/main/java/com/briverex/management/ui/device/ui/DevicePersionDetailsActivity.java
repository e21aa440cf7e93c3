/*
 * Shows one inspection record, received as the Serializable intent extra "DevicePersonBean": the
 * person's id number, name and phone in header views, plus nine entries that each open a popup
 * with one group of measurements. initData creates the list adapter and fills nine identical
 * labels through getData. It then builds dataMap, which maps keys 0 to 8 to the rows that addData
 * produces for each key. A tap on an item child passes its adapter position to showResultPop. That
 * method looks up the position's rows, uses the first row's value as the popup title and lists the
 * remaining rows in a full-screen popup.
 */
package com.briverex.management.ui.device.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.DeviceBean;
import com.briverex.management.bean.DevicePersonBean;
import com.briverex.management.ui.device.adapter.DeviceMainAdapter;
import com.briverex.management.ui.device.adapter.DeviceResultAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicePersionDetailsActivity extends BaseActivity {


    private RecyclerView rvSmart;
    private DeviceMainAdapter adapter;
    private TextView tvIdNum;
    private TextView tvName;
    private TextView tvPhone;
    /**
     * One label per result group; an entry's index is also the dataMap key opened when that entry
     * is tapped.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Read in initView and addData without a null check, so the starting intent must carry this
     * extra under "DevicePersonBean", as DevicePersionListActivity does.
     */
    private DevicePersonBean.DataBean.RowsBean deviecePersonBean;
    private String breathing_home_number;
    /**
     * For each list position 0 to 8, the rows its popup shows; row 0 of every list has the key
     * "title" and carries the popup title as its value.
     */
    private Map<Integer, ArrayList<DeviceBean>> dataMap = new HashMap<>();
    /**
     * Holds the most recently shown popup so that the popup's own click listener can dismiss it.
     */
    private PopupWindow mPopupWindow;

    @Override
    public void initView() {
        setTitleBarText("智能测量");
        deviecePersonBean = (DevicePersonBean.DataBean.RowsBean) getIntent().getSerializableExtra("DevicePersonBean");
        breathing_home_number =  "1000";
        tvIdNum = findViewById(R.id.tv_id_num);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        rvSmart = findViewById(R.id.rv_smart);

        tvIdNum.setText(deviecePersonBean.getId_number());
        tvName.setText(deviecePersonBean.getName());
        tvPhone.setText(deviecePersonBean.getPhone());
    }


    private void getData() {
        // Pads the list to nine entries first, because List.set on indexes 0 to 8 of a shorter
        // list throws IndexOutOfBoundsException.
        for (int i = 0; i < 9; i++) {
            list.add("");
        }
        list.set(0,"查看结果");
        list.set(1,"查看结果");
        list.set(2,"查看结果");
        list.set(3,"查看结果");
        list.set(4,"查看结果");
        list.set(5,"查看结果");
        list.set(6,"查看结果");
        list.set(7,"查看结果");
        list.set(8,"查看结果");


        adapter.setNewData(list);
        adapter.setDatas(breathing_home_number);
    }

    @Override
    public void initData() {
        // The adapter must exist before getData runs, because getData pushes the labels into it.
        adapter = new DeviceMainAdapter();
        rvSmart.setAdapter(adapter);
        getData();
        // The click position is the index in list, which is also the dataMap key, so tapping entry
        // 3 opens the group built by addData(3).
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showResultPop(position);
            }
        });




        // Each group's rows are built once, up front, so showResultPop only does a map lookup.
        dataMap.put(0,addData(0));
        dataMap.put(1,addData(1));
        dataMap.put(2,addData(2));
        dataMap.put(3,addData(3));
        dataMap.put(4,addData(4));
        dataMap.put(5,addData(5));
        dataMap.put(6,addData(6));
        dataMap.put(7,addData(7));
        dataMap.put(8,addData(8));

    }

    /**
     * Builds one group: a "title" row holding the popup title, then one label/value pair for each
     * measured field of deviecePersonBean. A position outside 0 to 8 matches no branch and returns
     * an empty list.
     */
    private ArrayList<DeviceBean> addData(int position) {

        ArrayList<DeviceBean> list =new ArrayList<DeviceBean>();
        if (position == 0) {

                list.add(new DeviceBean("title","血氧测量结果"));
                list.add(new DeviceBean("脉率(次/分)",deviecePersonBean.getPulse_rate()));
                list.add(new DeviceBean("血氧饱和度(%)",deviecePersonBean.getBlood_oxygen()));

        } else if (position == 1) {
                list.add(new DeviceBean("title","血压测量结果"));
                list.add(new DeviceBean("收缩压(mmHg)",deviecePersonBean.getSbp()));
                list.add(new DeviceBean("舒张压(mmHg)",deviecePersonBean.getDbp()));

        } else if (position == 2) {

            list.add(new DeviceBean("title","肺功能测量结果"));
            list.add(new DeviceBean("峰流速值(L/min)",deviecePersonBean.getPeak_flow_rate()));
            list.add(new DeviceBean("第一秒用力呼气量(L)",deviecePersonBean.getFirst_expiratory_volume()));
            list.add(new DeviceBean("用力肺活量(L)",deviecePersonBean.getForced_vital_capacity()));
        } else if (position == 3) {
            list.add(new DeviceBean("title","心电测量结果"));
            list.add(new DeviceBean("心电结论",deviecePersonBean.getEcg_conclusion()));

        } else if (position == 4) {

            list.add(new DeviceBean("title","血糖测量结果"));
            list.add(new DeviceBean("血糖类型",deviecePersonBean.getBlood_sugar_type()));
            list.add(new DeviceBean("血糖(mmol/L)",deviecePersonBean.getBlood_sugar()));
        } else if (position == 5) {

            list.add(new DeviceBean("title","总胆固醇测量结果"));
            list.add(new DeviceBean("总胆固醇(mmol/L)",deviecePersonBean.getTotal_cholesterol()));

        } else if (position == 6) {

            list.add(new DeviceBean("title","尿酸测量结果"));
            list.add(new DeviceBean("尿酸(mmol/L)",deviecePersonBean.getUric_acid()));

        } else if (position == 7) {

            // The urine group is the largest, with fourteen value rows after its title row.
            list.add(new DeviceBean("title","尿液测量结果"));
            list.add(new DeviceBean("尿胆原", deviecePersonBean.getUrobilinogen()));
            list.add(new DeviceBean("潜血", deviecePersonBean.getOccult_blood()));
            list.add(new DeviceBean("胆红素", deviecePersonBean.getBiliary()));
            list.add(new DeviceBean("酮体", deviecePersonBean.getKetones()));
            list.add(new DeviceBean("葡萄糖", deviecePersonBean.getGlucose()));
            list.add(new DeviceBean("蛋白质", deviecePersonBean.getProtein()));
            list.add(new DeviceBean("酸碱度", deviecePersonBean.getPh()));
            list.add(new DeviceBean("亚硝酸盐", deviecePersonBean.getNitrite()));
            list.add(new DeviceBean("白细胞", deviecePersonBean.getLeukocyte()));

            list.add(new DeviceBean("尿比重", deviecePersonBean.getProportion()));
            list.add(new DeviceBean("维生素C", deviecePersonBean.getVitamins()));
            list.add(new DeviceBean("微白蛋白", deviecePersonBean.getMicroalbumin()));
            list.add(new DeviceBean("肌酐", deviecePersonBean.getCreatinine()));

            list.add(new DeviceBean("钙离子", deviecePersonBean.getCalcium_ion()));

        } else if (position == 8) {
            list.add(new DeviceBean("title","体温测量结果"));
            list.add(new DeviceBean("体温(℃)",deviecePersonBean.getBody_temperature()));
        }

        return list;
    }
    private void showResultPop(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_result_device, null);
        // Tapping anywhere on the popup's root view dismisses it through mPopupWindow, which is
        // assigned below, before the popup is shown and can be tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView title = view.findViewById(R.id.tv_result_title);
        RecyclerView rvSmart = view.findViewById(R.id.rv_smart);
        // Positions come from the nine-entry list and dataMap has a non-empty list for each of
        // them. For example, position 1 gives [title, systolic, diastolic]: the title text comes
        // from entry 0 and the adapter gets subList(1, 3), the two value rows.
        ArrayList<DeviceBean> list = dataMap.get(position);
        // the first entry holds the popup title in its value
        title.setText(list.get(0).value);
        DeviceResultAdapter deviceResultAdapter = new DeviceResultAdapter();
        rvSmart.setAdapter(deviceResultAdapter);
        // The popup's RecyclerView is freshly inflated each time, so it needs its own layout
        // manager.
        rvSmart.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        deviceResultAdapter.setNewData(list.subList(1,list.size()));

        // A new popup is created on every tap. tvIdNum only serves as the view whose window hosts
        // it, centred with zero offsets.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(tvIdNum, Gravity.CENTER, 0, 0);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_device_persion_details;
    }
}
