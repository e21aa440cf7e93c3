/*
 * Shows a bottom sheet where the user picks an address from a tree of UserInfo.OrgJsonBean nodes
 * passed in through the arguments. The AddressPicker calls one listener method per level. Each
 * method stores the chosen index, walks from the root to that node's children and hands their
 * labels back to the picker after 500 ms. The stored indexes are read by every deeper level and by
 * onEnsure, so the levels must be asked for from the top down. On confirm, the code of the chosen
 * fourth-level node and the result text go to the listener, and the sheet closes.
 */
package com.briverex.management.widget;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.briverex.management.R;
import com.briverex.management.bean.UserInfo;
import com.alvetra.library.picker.address.AddressPicker;
import com.alvetra.library.picker.address.OnAddressPickerListener;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerDialog extends BottomSheetDialogFragment {
    private OnAddressSelectListener onAddressSelectListener;
    private AddressPicker addressPicker;
    /**
     * Indexes chosen so far; each is written by its own level callback and read by the callbacks
     * below it, so they only describe one path while the picker moves top-down.
     */
    private int provincePosition;
    private int cityPosition;
    private int districtPosition;
    private int streetPosition;

    /**
     * Putting the list in the arguments Bundle requires OrgJsonBean to be Parcelable; level stays
     * a string and is parsed in onCreateView.
     */
    public static AddressPickerDialog newInstance(ArrayList<UserInfo.OrgJsonBean> orgJsonBean,String level) {

        Bundle args = new Bundle();
        args.putParcelableArrayList("address", orgJsonBean);
        args.putString("level",level);
        AddressPickerDialog fragment = new AddressPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_addresspicker, null);
        view.findViewById(R.id.address_close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addressPicker = view.findViewById(R.id.addressPicker);
        // provinces is the root of the tree; every lower level is reached through getChildren of
        // the chosen entry.
        final List<UserInfo.OrgJsonBean> provinces = getArguments().getParcelableArrayList("address");
        String level = getArguments().getString("level");
        addressPicker.setOnAddressPickerListener(new OnAddressPickerListener() {
            @Override
            public void onProvinceStart() {

                final ArrayList<String> tempList = new ArrayList<>();
                for (int i = 0; i < provinces.size(); i++) {
                    tempList.add(provinces.get(i).getLabel());
                    Log.e("省份", "onProvinceStart: " + provinces.get(i).getLabel());
                }
                // new Handler() binds to the calling thread's Looper, so the label list reaches
                // the picker on that thread 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.provinceSuccess(tempList);//省份数据
                    }
                }, 500);
            }

            @Override
            public void onCityStart(int provincePosition) {
                AddressPickerDialog.this.provincePosition = provincePosition;
                // Only the province index is needed here; for example, position 2 gives the
                // children of provinces.get(2).
                final List<UserInfo.OrgJsonBean> tempList1 = provinces.get(provincePosition).getChildren();
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < tempList1.size(); i++) {
                    list.add(tempList1.get(i).getLabel());
                    Log.e("city", "onProvinceStart: " + tempList1.get(i).getLabel());
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.citySuccess(list);//城市数据
                    }
                }, 500);
            }

            @Override
            public void onDistrictStart(int cityPosition) {
                //区
                AddressPickerDialog.this.cityPosition = cityPosition;
                // Re-walks from the root with the stored province index instead of keeping the
                // city list from the last call.
                List<UserInfo.OrgJsonBean> cityList = provinces.get(provincePosition).getChildren();
                final ArrayList<String> streets = new ArrayList<>();
                List<UserInfo.OrgJsonBean> tempList2 = cityList.get(cityPosition).getChildren();
                for (int i = 0; i < tempList2.size(); i++) {
                    streets.add(tempList2.get(i).getLabel());
                    Log.e("district", "onProvinceStart: " + tempList2.get(i).getLabel());
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.districtSuccess(streets, true);//区域数据
                    }
                }, 500);

            }

            @Override
            public void onStreetStart(int districtPosition) {
                AddressPickerDialog.this.districtPosition = districtPosition;
                // Needs both stored indexes from above, so it depends on onCityStart and
                // onDistrictStart having run for this path.
                List<UserInfo.OrgJsonBean> list1 = provinces.get(provincePosition).getChildren();
                List<UserInfo.OrgJsonBean> list2 = list1.get(cityPosition).getChildren();
                final ArrayList<String> streetList = new ArrayList<>();
                List<UserInfo.OrgJsonBean> tempList4 = list2.get(districtPosition).getChildren();
                for (int i = 0; i < tempList4.size(); i++) {
                    streetList.add(tempList4.get(i).getLabel());
                    Log.e("street", "onProvinceStart: " + tempList4.get(i).getLabel() + "----------" + tempList4.get(i).getValue());
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.streetSuccess(streetList, false);//街道数据
                    }
                }, 500);
            }

            @Override
            public void onStreetDetailStart(int streetPosition) { //街道下面的信息

                //详细区域
                AddressPickerDialog.this.streetPosition = streetPosition;
                // All four indexes are used; list4 holds the children of the chosen street node.
                List<UserInfo.OrgJsonBean> list1 = provinces.get(provincePosition).getChildren();
                List<UserInfo.OrgJsonBean> list2 = list1.get(cityPosition).getChildren();
                final ArrayList<String> streetdetailList = new ArrayList<>();
                List<UserInfo.OrgJsonBean> list3 = list2.get(districtPosition).getChildren();
                List<UserInfo.OrgJsonBean> list4 = list3.get(streetPosition).getChildren();
                for (int i = 0; i < list4.size(); i++) {
                    streetdetailList.add(list4.get(i).getLabel());

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.streetSuccess(streetdetailList, false);//街道数据
                    }
                }, 500);

            }

            @Override
            public void onEnsure(int detailPosition, String result) {
               // detailPosition indexes the children of the chosen district, so the reported code
               // is the value of a fourth-level node; province, city and district come from the
               // stored positions.
               String orgCode =  provinces.get(provincePosition).getChildren().get(cityPosition).getChildren().get(districtPosition).getChildren().get(detailPosition).getValue();
                // The code is sent before the text, and the sheet closes even when no listener was
                // set.
                if (onAddressSelectListener != null) {
                    onAddressSelectListener.onSelectAddressCode(orgCode);
                    onAddressSelectListener.onSelectAddress(result);
                }
                dismiss();
            }
        });
        //设置默认选中

        int level_ = 0;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, which leaves
        // 0. A number is reduced by one and floored at 0, so "3" gives 2 and "-4" gives 0.
        try {
            level_ = Integer.valueOf(level);
            level_ = Math.max(level_ - 1, 0);
        } catch (NumberFormatException nfe) {
            level_ = 0;
        }

        // A level of "0" or a non-numeric level gives 0 here, so nothing is pre-selected.
        String[] strs = new String[level_];
        // Follows the first entry at each depth. For level_ 2, strs holds the first province's
        // label and then the first label among that province's children, and defaultSelect gets
        // that depth with those labels.
        List<UserInfo.OrgJsonBean> provincesArray = provinces;
        for (int i = 0; i < level_; i++) {
            strs[i] = provincesArray.get(0).getLabel();
            provincesArray = provincesArray.get(0).getChildren();
        }

        addressPicker.defaultSelect(level_, strs);
        return view;
    }

    public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
        this.onAddressSelectListener = onAddressSelectListener;
    }

    /**
     * Returns quietly for a missing or destroyed FragmentManager, and swallows any exception from
     * showing. One such case is the IllegalStateException that a fragment commit throws after the
     * host has saved its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnAddressSelectListener {
        void onSelectAddress(String result);
        void onSelectAddressCode(String code);
    }
}
