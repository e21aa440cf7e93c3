/*
 * Builds a side-slip filter for poor-population records with an area picker and a three-way origin
 * choice, reported as addressCode, orgLevel and poorPeopleType. Construction inflates the layout,
 * wires the radio group and derives a default area and org level from the stored user. The address
 * popup works as in FilterLayout, and picking a node from it also switches orgLevel to 5. Reset
 * selects All and restores the default area, and Sure sends the current values.
 */
package com.briverex.management.ui.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briverex.management.R;
import com.briverex.management.bean.UserInfo;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.utils.StatusBarUtil;

import java.util.List;

public class SignPoorFilterLayout extends RelativeLayout {

    private TextView mTvAddress;
    private TextView mTvTitleOrigin;
    private RadioGroup mRgOrigin;
    private AppCompatRadioButton mRbOrigin1, mRbOrigin2, mRbOriginAll;
    private TextView mTvSure;
    private TextView mTvReset;
    private ConstraintLayout mSelectFrameLay;
    public FilterChildLayout mDownMenu;
    private String addressCode = "";
    private String poorPeopleType = "0"; // 贫困类型，默认 0（全部）
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Starts as the user's level from setDefaultAddress and becomes 5 once an address is picked
     * from the popup.
     */
    private String orgLevel;
    private PopupWindow mMenuPop;

    public SignPoorFilterLayout(Context context) {
        super(context);
        inflateView();
    }

    /**
     * setDefaultAddress runs during construction, so addressCode and orgLevel hold values before
     * setOnFilterListener sends its first report.
     */
    private void inflateView() {

        inflate(getContext(), R.layout.include_right_sideslip_poor_layout, this);
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(getContext());

        mTvAddress = findViewById(R.id.tvAddress);
        mTvTitleOrigin = findViewById(R.id.tvTitleOrigin);
        mRbOrigin1 = findViewById(R.id.rbOrigin1);
        mRbOrigin2 = findViewById(R.id.rbOrigin2);
        mRbOriginAll = findViewById(R.id.rbOriginAll);
        mRgOrigin = findViewById(R.id.rgOrigin);
        mTvSure = findViewById(R.id.tvSure);
        mTvReset = findViewById(R.id.tvReset);
        mSelectFrameLay = findViewById(R.id.select_frame_lay);

        mTvSure.setOnClickListener(mOnClickListener);
        mTvAddress.setOnClickListener(mOnClickListener);
        mTvReset.setOnClickListener(mOnClickListener);

        configListener();
        setDefaultAddress();
    }

    private void configListener() {
        mRgOrigin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Codes are All 0, first origin 1, second origin 2; other ids leave the value as
                // it is.
                switch (checkedId) {
                    case R.id.rbOrigin1:
                        poorPeopleType = "1";
                        break;
                    case R.id.rbOrigin2:
                        poorPeopleType = "2";
                        break;
                    case R.id.rbOriginAll:
                        poorPeopleType = "0";
                        break;
                }
            }
        });

    }

    /**
     * Uses the same first-child walk as FilterLayout: org_level n yields n-1 levels of labels, and
     * addressCode is the value of the deepest node reached. A non-numeric level gives an empty
     * address and code. orgLevel is refreshed here too, so Reset restores the user's level after a
     * picked address set it to 5.
     */
    private void setDefaultAddress() {
        orgLevel = userSharedPreferencesUtils.getUserInfo().getOrg_level();
        List<UserInfo.OrgJsonBean> orgJson = userSharedPreferencesUtils.getUserInfo().getOrgJson();
        int i = 0;
        try {
            i = Integer.valueOf(userSharedPreferencesUtils.getUserInfo().getOrg_level()) - 1;
        } catch (NumberFormatException numberFormatException) {
        }
        String address = "";
        addressCode = "";
        if (orgJson != null && orgJson.size() > 0) {
            for (int k = 0; k < i; k++) {
                address += orgJson.get(0).getLabel();
                addressCode = orgJson.get(0).getValue();
                orgJson = orgJson.get(0).getChildren();
            }
        }
        mTvAddress.setText(address);
    }

    private void dismissMenuPop() {
        if (mMenuPop != null) {
            mMenuPop.dismiss();
            mMenuPop = null;
        }
    }

    private void getPopupWindow() {
        if (null != mMenuPop) {
            dismissMenuPop();
            return;
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Builds a new picker and a full-screen popup on each open; its dismiss listener nulls
     * mMenuPop so the next tap opens it again.
     */
    protected void initPopuptWindow() {
        mDownMenu = new FilterChildLayout(getContext());

        if (mMenuPop == null) {

            mMenuPop = new PopupWindow(mDownMenu, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mMenuPop.setBackgroundDrawable(new BitmapDrawable());
        mMenuPop.setAnimationStyle(R.style.popupWindowAnimRight);

        mMenuPop.setFocusable(true);

        mMenuPop.showAtLocation(this, Gravity.TOP,
                100, StatusBarUtil.getStatusBarHeight(getContext()));

        mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissMenuPop();
            }
        });
    }

    private OnFilterListener onFilterListener;

    /**
     * Reports the initial filter immediately, before any tap on Sure.
     */
    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
        onFilterListener.onFilter(addressCode, orgLevel, poorPeopleType);

    }

    public interface OnFilterListener {

        void onFilter(String addressCode, String orgLevel, String poorPeopleType);
    }

    private OnClickListenerWrapper mOnClickListener = new OnClickListenerWrapper() {

        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tvAddress:
                    getPopupWindow();
                    mDownMenu.setOnAddressSelectListener(new FilterChildLayout.OnAddressSelectListener() {
                        @Override
                        public void onSelectAddressCode(String addressCode) {
                            // A picked address is always reported with level 5, whatever depth the
                            // user's own organisation sits at.
                            orgLevel = "5";
                            SignPoorFilterLayout.this.addressCode = addressCode;

                        }

                        @Override
                        public void onSelectAddress(String address) {
                            mTvAddress.setText(address);
                            dismissMenuPop();
                        }

                        @Override
                        public void cancel() {
                            dismissMenuPop();
                        }
                    });

                    break;
                case R.id.tvReset:
                    // Checking All returns poorPeopleType to 0 through the group listener, and
                    // setDefaultAddress restores both the address and orgLevel.
                    mRbOriginAll.setChecked(true);
                    setDefaultAddress();
                    break;

                case R.id.tvSure:
                    // Requires setOnFilterListener to have been called before Sure is tapped.
                    onFilterListener.onFilter(addressCode, orgLevel,poorPeopleType);
                    break;
            }
        }
    };

}
