/*
 * Shows a bottom sheet where the user picks an address level by level, fetching each level from
 * the server by parent code. The first request uses the code argument to load the top level; only
 * when that answer arrives is the picker listener attached. Each later callback stores the chosen
 * index, requests the children of the chosen item's id, and copies the answer into a shared list
 * that the next level and onEnsure index into. The level argument decides the flag passed with the
 * district list. On confirm, the chosen ids and names are joined with commas. The full code goes
 * to the first listener, and only the next-to-last part goes to the second.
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.bean.AddressBeans;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.mentalDisorders.ui.InformationCompletionActivity;
import com.briverex.management.utils.IpManager;
import com.alvetra.library.picker.address.AddressPicker;
import com.alvetra.library.picker.address.OnAddressPickerListener;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerDialog2 extends BottomSheetDialogFragment {
    private OnAddressSelectListener onAddressSelectListener;
    /**
     * Receives only the next-to-last part of the picked code and name, not the full path.
     */
    private OnAddressSelectListener2 onAddressSelectListener2;
    private AddressPicker addressPicker;
    private int provincePosition;
    private int cityPosition;
    private int districtPosition;
    private int streetPosition;

    /**
     * code is stored as a Serializable and read back with getString, which works because a String
     * is Serializable.
     */
    public static AddressPickerDialog2 newInstance(String code, String level) {

        Bundle args = new Bundle();
        args.putSerializable("code", code);
        args.putString("level", level);
        AddressPickerDialog2 fragment = new AddressPickerDialog2();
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
        String code = getArguments().getString("code");
        String level = getArguments().getString("level");

        // Shared by the callbacks: each level's answer replaces its list's contents, the next
        // level reads the chosen item's id from it, and onEnsure reads all of them.
        final List<AddressBeans.DataBean> cities = new ArrayList<>();
        final List<AddressBeans.DataBean> districts = new ArrayList<>();
        final List<AddressBeans.DataBean> streets = new ArrayList<>();
        final List<AddressBeans.DataBean> streetDetails = new ArrayList<>();
        // The listener is attached once the province answer is in, so the province list is filled
        // however long the request takes.
        GetFindByParentCodes(code, new OnLoaded() {
            @Override
            public void onLoaded(List<AddressBeans.DataBean> provinces) {
                addressPicker.setOnAddressPickerListener(new OnAddressPickerListener() {
                    @Override
                    public void onProvinceStart() {

                        ArrayList<String> tempList = new ArrayList<>();
                        // An empty answer, including one from a failed request, gives the picker
                        // an empty province list.
                        if (provinces.size() > 0) {
                            for (int i = 0; i < provinces.size(); i++) {
                                tempList.add(provinces.get(i).getText());
                            }
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("省的长度", "onProvinceStart: " + tempList.size());
                                addressPicker.provinceSuccess(tempList);//省份数据
                            }
                        }, 500);
                    }

                    @Override
                    public void onCityStart(int position) {
                        provincePosition = position;
                        // The list is copied once the answer is in, however long it takes.
                        GetFindByParentCodes((provinces.get(position)).getId(), new OnLoaded() {
                            @Override
                            public void onLoaded(List<AddressBeans.DataBean> cityList) {
                                // Cleared first so the district callback's index points into this
                                // answer only, not into cities from an earlier province.
                                cities.clear();
                                cities.addAll(cityList);
                                final ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < cities.size(); i++) {
                                    list.add((cities.get(i)).getText());
                                    Log.e("省的长度2", "onCityStart: " + cities.get(i).getText());
                                }

                                // Unlike the deeper levels, the city labels are handed over as
                                // soon as the answer arrives, with no extra delay.
                                addressPicker.citySuccess(list);//城市数据

                            }
                        });
                    }

                    @Override
                    public void onDistrictStart(int position) {
                        //区
                        cityPosition = position;
                        // Made before the request, so the delayed post runs on the Looper of the
                        // thread that called onDistrictStart rather than on the thread that
                        // delivers the answer.
                        Handler handler = new Handler();

                        GetFindByParentCodes((cities.get(position)).getId(), new OnLoaded() {
                            @Override
                            public void onLoaded(List<AddressBeans.DataBean> districtTempList) {
                                districts.clear();
                                districts.addAll(districtTempList);
                                final ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < districts.size(); i++) {
                                    list.add((districts.get(i)).getText());
                                }
                                Log.e("省的长度3", "onDistrictStart: " + districts.size());
                                // Adds a 500 ms wait after the answer; the street and detail levels
                                // do the same.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // level must parse as an integer here. "3" passes false to
                                        // districtSuccess, and every other number passes true.
                                        if (Integer.parseInt(level) == 3) {
                                            addressPicker.districtSuccess(list, false);
                                        } else {
                                            addressPicker.districtSuccess(list, true);
                                        }
                                    }
                                }, 500);
                            }
                        });

                    }

                    @Override
                    public void onStreetStart(int position) {
                        // Reads districts, so it relies on the answer to the last onDistrictStart
                        // having been copied in.
                        districtPosition = position;
                        Handler handler = new Handler();
                        GetFindByParentCodes((districts.get(position)).getId(), new OnLoaded() {
                            @Override
                            public void onLoaded(List<AddressBeans.DataBean> streetsTempList) {
                                streets.clear();
                                streets.addAll(streetsTempList);
                                final ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < streets.size(); i++) {
                                    list.add((streets.get(i)).getText());
                                }
                                Log.e("省的长度4", "onStreetStart: " + streets.size());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addressPicker.streetSuccess(list, false);//街道数据
                                    }
                                }, 500);
                            }
                        });
                    }

                    @Override
                    public void onStreetDetailStart(int position) { //街道下面的信息
                        streetPosition = position;
                        Handler handler = new Handler();
                        // Looks up the id in streets as filled by the last onStreetStart answer.
                        GetFindByParentCodes((streets.get(position)).getId(), new OnLoaded() {
                            @Override
                            public void onLoaded(List<AddressBeans.DataBean> streetDetailsTempList) {
                                streetDetails.clear();
                                streetDetails.addAll(streetDetailsTempList);
                                final ArrayList<String> list = new ArrayList<>();
                                for (int i = 0; i < streetDetails.size(); i++) {
                                    list.add((streetDetails.get(i)).getText());
                                }
                                Log.e("省的长度", "onStreetDetailStart: " + streetDetails.size());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The detail level uses streetDetailSuccess, whereas the
                                        // street level above uses streetSuccess.
                                        addressPicker.streetDetailSuccess(list);
                                    }
                                }, 500);
                            }
                        });
                    }

                    @Override
                    public void onEnsure(int detailPosition, String result) {
                        String orgCode = "";
                        String orgName = "";
                        // A non-empty streets list means the path went down to streets, so
                        // detailPosition indexes streets and four ids are joined; otherwise it
                        // indexes districts and three are joined. For example, ids P, C, D and S
                        // give "P,C,D,S".
                        if (streets.size() > 0) {
                            orgCode = provinces.get(provincePosition).getId() + "," + cities.get(cityPosition).getId() + "," + districts.get(districtPosition).getId() + "," + streets.get(detailPosition).getId();
                            orgName = provinces.get(provincePosition).getText() + "," + cities.get(cityPosition).getText() + "," + districts.get(districtPosition).getText() + "," + streets.get(detailPosition).getText();
                        } else {
                            orgCode = provinces.get(provincePosition).getId() + "," + cities.get(cityPosition).getId() + "," + districts.get(detailPosition).getId();
                            orgName = provinces.get(provincePosition).getText() + "," + cities.get(cityPosition).getText() + "," + districts.get(detailPosition).getText();
                        }
                        if (onAddressSelectListener != null) {
                            onAddressSelectListener.onSelectAddressCode(orgCode);
                            onAddressSelectListener.onSelectAddress(result);
                        }

                        if (onAddressSelectListener2 != null) {
                            // codes[length - 2] is the next-to-last id: D in "P,C,D,S" or C in
                            // "P,C,D". Names are cut the same way, and the one name is sent both
                            // as the address and as the name.
                            String[] codes = orgCode.split(",");
                            onAddressSelectListener2.onSelectAddressCode(codes[codes.length - 2]);
                            String[] names = orgName.split(",");
                            onAddressSelectListener2.onSelectAddress(names[names.length - 2]);
                            onAddressSelectListener2.onSelectAddressName(names[names.length - 2]);
                        }
                        // Closes whether or not any listener was set.
                        dismiss();
                    }
                });
            }
        });

        return view;
    }

    /**
     * Returns at once; onSuccess fills the list later on the callback thread, then onLoaded gets
     * it. On error the list stays empty and onLoaded still gets it.
     */
    public static void GetFindByParentCodes(String code, OnLoaded onLoaded) {
        // Each call gets its own list, so answers for different parents never mix.
        List<AddressBeans.DataBean> list = new ArrayList<>();
        HttpParams params = new HttpParams();
        // The children of code are requested through the father_code query parameter, on a URL
        // that IpManager builds from the path.
        params.put("father_code", code);
        OkGo.<AddressBeans>get(IpManager.getInstance().getIp("/app/getOrgNameListByAPP.do"))
                .params(params)
                .execute(new JsonCallback<AddressBeans>(AddressBeans.class, InformationCompletionActivity.instance) {
                    @Override
                    public void onSuccess(Response<AddressBeans> result) {
                        List<AddressBeans.DataBean> findByParentCodeBeans = result.body().getData();
                        list.addAll(findByParentCodeBeans);
                        onLoaded.onLoaded(list);
                    }

                    @Override
                    public void onError(Response<AddressBeans> response) {
                        // After the default error handling, the still-empty list goes to onLoaded,
                        // so the waiting level gets an empty answer instead of none.
                        super.onError(response);
                        onLoaded.onLoaded(list);
                    }
                });
    }

    public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
        this.onAddressSelectListener = onAddressSelectListener;
    }

    public void setOnAddressSelectListener2(OnAddressSelectListener2 onAddressSelectListener2) {
        this.onAddressSelectListener2 = onAddressSelectListener2;
    }

    /**
     * Returns quietly for a missing or destroyed FragmentManager, and swallows any exception
     * thrown while showing.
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

    /**
     * Receives the children loaded for one parent code, from either onSuccess or onError of
     * GetFindByParentCodes.
     */
    public interface OnLoaded {
        void onLoaded(List<AddressBeans.DataBean> list);
    }

    public interface OnAddressSelectListener {
        void onSelectAddress(String result);

        void onSelectAddressCode(String code);
    }

    public interface OnAddressSelectListener2 {
        void onSelectAddress(String result);

        void onSelectAddressCode(String code);

        void onSelectAddressName(String name);
    }
}
