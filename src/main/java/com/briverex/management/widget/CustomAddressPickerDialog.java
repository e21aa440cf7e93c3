/*
 * Shows a bottom-sheet address picker whose levels come either from a fixed chain in the JSON
 * argument or from the host on demand. onCreateView parses the JSON, sorts the chain and seeds the
 * first three level lists, then wires AddressPicker callbacks: each level shows the fixed entry or
 * asks the host through getData, and the host answers with setAddressData or setAddressDataEnd.
 * The per-level lists keep beans in the order their names reach the picker, so a callback index
 * maps back to an id. onEnsure returns the id from the level picked by hasStreet and hasDetail.
 */
package com.briverex.management.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.briverex.management.R;
import com.briverex.management.javascript.AddressBean;
import com.alvetra.library.picker.address.AddressPicker;
import com.alvetra.library.picker.address.OnAddressPickerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomAddressPickerDialog extends BottomSheetDialogFragment {
    private AddressPicker addressPicker;
    private AddressBean addressBean;
    /**
     * Beans for one level, in the order their names were shown, so a picker index reads the
     * matching id.
     */
    private List<AddressBean.CountryBean> provinceData = new ArrayList<>();
    private List<AddressBean.CountryBean> cityData = new ArrayList<>();
    private List<AddressBean.CountryBean> districtData = new ArrayList<>();
    private List<AddressBean.CountryBean> streetData = new ArrayList<>();
    private List<AddressBean.CountryBean> streetDetailData = new ArrayList<>();
    /**
     * hasDetail is passed to streetSuccess and, with hasStreet, decides in onEnsure whether the
     * final id comes from streetDetailData, streetData or districtData.
     */
    private boolean hasDetail = false;
    private boolean hasStreet = true;

    /**
     * The JSON is kept in the arguments under "data", and onCreateView parses it from there.
     */
    public static CustomAddressPickerDialog newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("data", json);
        CustomAddressPickerDialog fragment = new CustomAddressPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] adds = null;
        View v = inflater.inflate(R.layout.dialog_addresspicker, null);
        v.findViewById(R.id.address_close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        addressPicker = v.findViewById(R.id.addressPicker);
        // Malformed JSON falls back to an empty bean, giving defaultLevel 0 and host-driven
        // loading for every level.
        try {
            addressBean = JSON.parseObject(getArguments().getString("data"),AddressBean.class);
        }catch (JSONException e){
            addressBean = new AddressBean();
            addressBean.setOrgLevel("");
            addressBean.setCountry(new ArrayList<AddressBean.CountryBean>());
            addressBean.setCountryData(new ArrayList<AddressBean.CountryBean>());
        }
        int defaultLevel = 0;
        // Level "3" maps to 3 and any other number n to n - 1, so "2" gives 1 and "4" gives 3; an
        // empty or non-numeric level gives 0.
        try {
            defaultLevel = Integer.valueOf(addressBean.getOrgLevel()) == 3 ? 3 : Integer.valueOf(addressBean.getOrgLevel()) -1;
        } catch (NumberFormatException e) {
            defaultLevel = 0;
        }
        if (addressBean.getCountry()==null|| addressBean.getCountry().size() == 0){

        } else {
            adds = new String[addressBean.getCountry().size()];
            // Shorter ids sort first, e.g. length 2 before length 6; the sort is in place, so the
            // callbacks below read positions 0, 1 and 2 in this order.
            Collections.sort(addressBean.getCountry(), new Comparator<AddressBean.CountryBean>() {

                @Override
                public int compare(AddressBean.CountryBean o1, AddressBean.CountryBean o2) {
                    return o1.getId().length() - o2.getId().length();
                }
            });
            // Every name goes into adds for defaultSelect, but only the first three entries seed
            // the province, city and district lists.
            for (int i = 0; i < addressBean.getCountry().size(); i++) {
                adds[i] = addressBean.getCountry().get(i).getName();
                switch (i) {
                    case 0:
                        provinceData.add(addressBean.getCountry().get(i));
                        break;
                    case 1:
                        cityData.add(addressBean.getCountry().get(i));
                        break;
                    case 2:
                        districtData.add(addressBean.getCountry().get(i));
                        break;
                }

            }
        }
        addressPicker.setOnAddressPickerListener(new OnAddressPickerListener() {
            @Override
            public void onProvinceStart() {
                final ArrayList<String> provinceList = new ArrayList<>();
                // A fixed chain offers only its first entry as the province; otherwise countryData
                // becomes the province list and replaces provinceData to match it.
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 0) {
                    provinceList.add(addressBean.getCountry().get(0).getName());
                } else {
                    if (addressBean.getCountryData() != null) {
                        provinceData.clear();
                        provinceData.addAll(addressBean.getCountryData());
                        for (AddressBean.CountryBean countryBean : addressBean.getCountryData()) {
                            provinceList.add(countryBean.getName());
                        }
                    }

                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.provinceSuccess(provinceList);
                    }
                });
            }

            @Override
            public void onCityStart(int index) {
                final ArrayList<String> cityList = new ArrayList<>();
                // Two or more chain entries give a single fixed city; otherwise the host gets
                // level "2" with the id of the province at index.
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 1) {
                    cityList.add(addressBean.getCountry().get(1).getName());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addressPicker.citySuccess(cityList);
                        }
                    });
                } else {
                    onAddressSelectListener.getData("2", provinceData.get(index).getId());
                }
            }

            @Override
            public void onDistrictStart(int index) {
                final ArrayList<String> districtList = new ArrayList<>();
                // With three chain entries the district is fixed; otherwise the host gets level
                // "3" with the chosen city's id.
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 2) {
                    districtList.add(addressBean.getCountry().get(2).getName());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addressPicker.districtSuccess(districtList, true);
                        }
                    });

                } else {
                    onAddressSelectListener.getData("3", cityData.get(index).getId());
                }
            }

            @Override
            public void onStreetStart(int index) {
                ArrayList<String> streetList = new ArrayList<>();
                // A full chain takes the streets from countryData instead of asking the host;
                // otherwise the host gets level "4" with the chosen district's id.
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 2) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAddressData("4", addressBean.getCountryData());
                        }
                    });
                } else {
                    onAddressSelectListener.getData("4", districtData.get(index).getId());
                }

            }

            @Override
            public void onStreetDetailStart(int index) {
                ArrayList<String> streetList = new ArrayList<>();
                // Same split for street detail, with level "5" and the chosen street's id sent to
                // the host.
                if (addressBean.getCountry() != null && addressBean.getCountry().size() > 2) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAddressData("5", addressBean.getCountryData());
                        }
                    });
                } else {
                    onAddressSelectListener.getData("5", streetData.get(index).getId());
                }

            }

            @Override
            public void onEnsure(int index, String additonAddress) {
                // Without a listener the confirmation is dropped; index is a position in the level
                // the picker ended on, so the list read here must match that level.
                if (onAddressSelectListener != null) {
                    if (hasStreet) {
                        if (hasDetail) {
                            onAddressSelectListener.onSelectAddress(streetDetailData.get(index).getId(),additonAddress);
                        }else {
                            onAddressSelectListener.onSelectAddress(streetData.get(index).getId(),additonAddress);
                        }
                    } else {
                        onAddressSelectListener.onSelectAddress(districtData.get(index).getId(),additonAddress);
                    }
                }
            }
        });
        // With level 0 the picker gets no preselection.
        if (defaultLevel != 0) {
            addressPicker.defaultSelect(defaultLevel, adds);
        }
        return v;
    }

    /**
     * Answers host requests for levels "2", "3" and "4" by replacing that level's list and passing
     * its names to the picker; other levels are ignored, a null list returns before anything
     * changes, and a non-numeric level throws NumberFormatException.
     */
    public void setAddressData(String orgLevel, List<AddressBean.CountryBean> countryBeans) {
        ArrayList<String> addressList = new ArrayList<>();
        if (countryBeans == null) {
            return;
        }
        switch (Integer.parseInt(orgLevel)) {
            case 2:
                cityData.clear();
                cityData.addAll(countryBeans);
                for (AddressBean.CountryBean countryBean : countryBeans) {
                    addressList.add(countryBean.getName());
                }
                addressPicker.citySuccess(addressList);
                break;
            case 3:
                districtData.clear();
                districtData.addAll(countryBeans);
                for (AddressBean.CountryBean countryBean : countryBeans) {
                    addressList.add(countryBean.getName());
                }
                addressPicker.districtSuccess(addressList, true);
                break;
            case 4:
                streetData.clear();
                streetData.addAll(countryBeans);
                for (AddressBean.CountryBean countryBean : countryBeans) {
                    addressList.add(countryBean.getName());
                }
                addressPicker.streetSuccess(addressList, hasDetail);
                break;
        }
    }

    /**
     * Used without a null check by the level requests, so set it before the user reaches a
     * host-fed level.
     */
    private OnAddressSelectListener onAddressSelectListener;


    public interface OnAddressSelectListener {
        /**
         * orgLevel is the level requested, "2" to "5", and code is the id of the selected parent
         * entry.
         */
        void getData(String orgLevel, String code);

        void onSelectAddress(String code, String addtionalAddress);
    }

    public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
        this.onAddressSelectListener = onAddressSelectListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // A missing or destroyed manager makes this a no-op, and an exception from the base show
        // is printed instead of thrown.
        if (manager == null) return;
        if (manager.isDestroyed()) return;
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a chain: "3" shows districts with false as the second districtSuccess argument, where
     * setAddressData passes true, and "5" fills the street detail level; other types are ignored,
     * and list must be non-null.
     */
    public void setAddressDataEnd(String type, List<AddressBean.CountryBean> list) {
        ArrayList<String> addressList = new ArrayList<>();
        switch (type) {
            case "3":
                districtData.clear();
                districtData.addAll(list);
                for (AddressBean.CountryBean countryBean : list) {
                    addressList.add(countryBean.getName());
                }
                addressPicker.districtSuccess(addressList, false);
                break;
            case "5":
                streetDetailData.clear();
                streetDetailData.addAll(list);
                for (AddressBean.CountryBean countryBean : list) {
                    addressList.add(countryBean.getName());
                }
                addressPicker.streetDetailSuccess(addressList);
                break;
        }

    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public void setHasStreet(boolean hasStreet) {
        this.hasStreet = hasStreet;
    }
}
