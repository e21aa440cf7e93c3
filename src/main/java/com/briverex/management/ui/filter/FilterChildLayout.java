/*
 * Lets the user choose a node in an organization tree, taken from the saved user info, through an
 * AddressPicker that opens up to five levels. The constructor runs initView, which inflates the
 * layout and wires the back button to cancel. It also installs a picker listener that hands each
 * level's labels to the picker after 500 ms, and preselects a default path from the user's org
 * level. The listener keeps the positions chosen so far in its own fields, so each deeper level
 * depends on the earlier ones having been chosen in order. On confirm, the chosen node's value and
 * the picked name go to the OnAddressSelectListener that was set.
 */
package com.briverex.management.ui.filter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.management.R;
import com.briverex.management.bean.UserInfo;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.alvetra.library.picker.address.AddressPicker;
import com.alvetra.library.picker.address.OnAddressPickerListener;

import java.util.ArrayList;
import java.util.List;

public class FilterChildLayout extends FrameLayout {
    private RelativeLayout mRelativeNavbarLeftBtn;
    private TextView mTvNavbarTitleText;
    private AddressPicker mAddressPicker;

    private OnAddressSelectListener onAddressSelectListener;

    public FilterChildLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * The org tree and the org level are read once, here, from a fresh UserSharedPreferencesUtils.
     */
    private void initView() {
        inflate(getContext(), R.layout.include_right_sideslip_child_layout, this);
        mRelativeNavbarLeftBtn = (RelativeLayout) findViewById(R.id.relative_navbar_leftBtn);
        mTvNavbarTitleText = (TextView) findViewById(R.id.tv_navbar_titleText);
        mTvNavbarTitleText.setText("选择地区");

        mAddressPicker = (AddressPicker) findViewById(R.id.addressPicker);

        // Unlike onEnsure, this call has no null check, so a listener must be set before the back
        // button is used.
        mRelativeNavbarLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressSelectListener.cancel();
            }
        });

        mAddressPicker = (AddressPicker) findViewById(R.id.addressPicker);
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(getContext());
        List<UserInfo.OrgJsonBean> addressList = userSharedPreferencesUtils.getUserInfo().getOrgJson();
        String initOrgLevel = userSharedPreferencesUtils.getUserInfo().getOrg_level();


        mAddressPicker.setOnAddressPickerListener(new OnAddressPickerListener() {
            @Override
            public void onProvinceStart() {
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < addressList.size(); i++) {
                    list.add(addressList.get(i).getLabel());
                }

                // new Handler() binds to the looper of the thread that runs this callback. The
                // labels reach the picker 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAddressPicker.provinceSuccess(list);
                    }
                }, 500);
            }

            // Each deeper callback walks down from addressList through these stored positions, so
            // the levels have to be opened in order, province first. A province picked again later
            // changes every walk after it.
            private int provincePosition;
            // Only the district, street and street-detail steps set this, so it holds the deepest
            // of those lists loaded last.
            private List<UserInfo.OrgJsonBean> shownBeans;

            @Override
            public void onCityStart(int provincePosition) {
                this.provincePosition = provincePosition;
                // For example, province 2 shows the labels of addressList.get(2).getChildren().
                List<UserInfo.OrgJsonBean> beans = addressList.get(provincePosition).getChildren();
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    list.add(beans.get(i).getLabel());
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAddressPicker.citySuccess(list);
                    }
                }, 500);
            }

            private int cityPosition;

            @Override
            public void onDistrictStart(int cityPosition) {
                this.cityPosition = cityPosition;
                // The path is rebuilt from the root with the stored province position and the new
                // city position.
                List<UserInfo.OrgJsonBean> beans = addressList.get(provincePosition).getChildren();

                final ArrayList<String> list = new ArrayList<>();
                List<UserInfo.OrgJsonBean> districtBeans = beans.get(cityPosition).getChildren();
                shownBeans = districtBeans;
                for (int i = 0; i < districtBeans.size(); i++) {
                    list.add(districtBeans.get(i).getLabel());
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAddressPicker.districtSuccess(list, true);
                    }
                }, 500);
            }

            private int districtPosition;

            @Override
            public void onStreetStart(int districtPosition) {
                this.districtPosition = districtPosition;
                List<UserInfo.OrgJsonBean> beans = addressList.get(provincePosition).getChildren();
                List<UserInfo.OrgJsonBean> districtBeans = beans.get(cityPosition).getChildren();
                List<UserInfo.OrgJsonBean> streetBeans = districtBeans.get(districtPosition).getChildren();
                shownBeans = streetBeans;
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < streetBeans.size(); i++) {
                    list.add(streetBeans.get(i).getLabel());

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAddressPicker.streetSuccess(list, false);
                    }
                }, 500);
            }

            private int streetPosition;

            @Override
            public void onStreetDetailStart(int streetPosition) {
                this.streetPosition = streetPosition;
                List<UserInfo.OrgJsonBean> beans = addressList.get(provincePosition).getChildren();
                List<UserInfo.OrgJsonBean> districtBeans = beans.get(cityPosition).getChildren();
                List<UserInfo.OrgJsonBean> streetBeans = districtBeans.get(districtPosition).getChildren();
                // The path here goes four positions deep. Both street levels report through
                // streetSuccess.
                List<UserInfo.OrgJsonBean> streetDetailBeans = streetBeans.get(streetPosition).getChildren();
                shownBeans = streetDetailBeans;
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < streetDetailBeans.size(); i++) {
                    list.add(streetDetailBeans.get(i).getLabel());

                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAddressPicker.streetSuccess(list, false);
                    }
                }, 500);
            }


            @Override
            public void onEnsure(int position, String name) {
                // The code is read from the list the picker showed last, i.e. the level chosen.
                String orgCode = shownBeans.get(position).getValue();

                // The code goes out before the name. When no listener is set, the choice is
                // dropped.
                if (onAddressSelectListener != null) {
                    onAddressSelectListener.onSelectAddressCode(orgCode);
                    onAddressSelectListener.onSelectAddress(name);
                }
            }
        });

        // Preselects the first entry at each level, one level fewer than org_level. For example,
        // "3" gives orgLevel 2 and the labels of addressList[0] and of its first child.
        List<UserInfo.OrgJsonBean> params = addressList;
        int orgLevel;
        // A null or non-numeric org_level ends in NumberFormatException, which Integer.valueOf
        // throws for null too, and gives 0 levels.
        try {
            orgLevel = Integer.valueOf(initOrgLevel);
            orgLevel = Math.max(orgLevel - 1, 0);
        } catch (NumberFormatException e) {
            orgLevel = 0;
        }
        // The count is never negative, since an org_level of 0 or less gives 0.
        String[] defaultParams = new String[orgLevel];

        // Each list along this first-child path must be non-empty for orgLevel steps, or get(0)
        // throws.
        for (int i = 0; i < orgLevel; i++) {
            defaultParams[i] = params.get(0).getLabel();
            params = params.get(0).getChildren();
        }

        mAddressPicker.defaultSelect(orgLevel, defaultParams);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
        this.onAddressSelectListener = onAddressSelectListener;
    }

    /**
     * cancel comes from the back button. onSelectAddressCode and then onSelectAddress come from
     * the picker's confirm, carrying the node's value and the picked name.
     */
    public interface OnAddressSelectListener {
        void cancel();

        void onSelectAddress(String address);

        void onSelectAddressCode(String addressCode);
    }

}
