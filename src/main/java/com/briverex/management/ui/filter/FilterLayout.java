/*
 * Builds a side-slip filter panel that keeps its form state in fields and reports it through
 * OnFilterListener. Construction inflates the layout and wires the listeners. It then locks the
 * criteria implied by the given BusinessCategory and derives a default area from the stored user's
 * organisation tree. Radio-group listeners turn the sex and age choices into string codes, while
 * the five checkboxes are read directly each time a filter is sent. Tapping the address opens a
 * full-screen PopupWindow holding a FilterChildLayout, whose callbacks update addressCode and the
 * label. Reset restores the defaults and reapplies the category locks, and Sure sends the current
 * values.
 */
package com.briverex.management.ui.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.briverex.management.R;
import com.briverex.management.bean.UserInfo;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.utils.StatusBarUtil;
import com.briverex.management.widget.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class FilterLayout extends RelativeLayout {

    private TextView mTvAddress;
    private RadioGroup mRgSex;
    private MyRadioGroup mRgAge;

    private AppCompatRadioButton mRbSexAll;
    private AppCompatRadioButton mRbSexFemale;
    private AppCompatRadioButton mRbSexMale;
    private AppCompatCheckBox mCheckHypertension;
    private AppCompatCheckBox mCheckDiabetes;
    private AppCompatCheckBox mCheckTuberculosis;
    private AppCompatCheckBox mCheckMental;
    private AppCompatCheckBox mCheckPoor;
    private RadioButton mRbAgeChild, mRbAgeNonage, mRbAgeAdult, mRbAgeOldMan, mRbAgeAll;
    private TextView mTvSure;
    private TextView mTvReset;
    /**
     * Public field holding the picker of the latest popup; initPopuptWindow replaces it each time
     * the popup opens.
     */
    public FilterChildLayout mDownMenu;

    private boolean isTuberculosis, isPoor;
    private boolean isHypertension, isDiabetes, isMental;
    /**
     * Codes sent to the listener: addressCode stays empty until setDefaultAddress fills it, sex is
     * 0 all, 1 male, 2 female, and age runs from 0 (all) to 4 as mapped in configListener.
     */
    private String addressCode = "";
    private String sex = "0";
    private String age = "0";

    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    /**
     * Checkboxes that Reset clears; handleBussiness removes from this list the one box the
     * category locks, so that box stays checked.
     */
    private ArrayList<AppCompatCheckBox> checkBoxArrayList;
    private BusinessCategory businessCategory;

    /**
     * Null whenever no popup is showing, which is how getPopupWindow decides between opening and
     * closing.
     */
    private PopupWindow mMenuPop;


    /**
     * businessCategory must be assigned before inflateView, because handleBussiness reads it
     * during inflation.
     */
    public FilterLayout(Context context, BusinessCategory businessCategory) {
        super(context);
        this.businessCategory = businessCategory;
        inflateView();
    }

    private void setFilter(String addressCode, String sex,
                           boolean ishypertension, boolean isdiabetes, boolean istuberculosis, boolean ismental) {
        this.addressCode = addressCode;
        this.sex = sex;
        this.isHypertension = ishypertension;
        this.isDiabetes = isdiabetes;
        this.isTuberculosis = istuberculosis;
        this.isMental = ismental;
    }

    /**
     * The checkbox list is filled before handleBussiness so that method can remove the locked box.
     * setDefaultAddress runs last so addressCode already holds a value when a listener is
     * attached.
     */
    private void inflateView() {
        checkBoxArrayList = new ArrayList<>();
        inflate(getContext(), R.layout.include_right_sideslip_layout, this);
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(getContext());
        mTvAddress = findViewById(R.id.tvAddress);

        mRgSex = findViewById(R.id.rgSex);
        mRgAge = findViewById(R.id.rgAge);

        mRbSexAll = findViewById(R.id.rbSexAll);
        mRbSexFemale = findViewById(R.id.rbSexFemale);
        mRbSexMale = findViewById(R.id.rbSexMale);
        mCheckHypertension = findViewById(R.id.checkHypertension);
        mCheckDiabetes = findViewById(R.id.checkDiabetes);
        mCheckTuberculosis = findViewById(R.id.checkTuberculosis);
        mCheckMental = findViewById(R.id.checkMental);
        mCheckPoor = findViewById(R.id.checkPoor);
        mRbAgeChild = findViewById(R.id.rbAgeChild);
        mRbAgeNonage = findViewById(R.id.rbAgeNonage);
        mRbAgeAdult = findViewById(R.id.rbAgeAdult);
        mRbAgeOldMan = findViewById(R.id.rbAgeOldMan);
        mRbAgeAll = findViewById(R.id.rbAgeAll);
        mTvSure = findViewById(R.id.tvSure);
        mTvReset = findViewById(R.id.tvReset);

        mTvSure.setOnClickListener(mOnClickListener);
        mTvAddress.setOnClickListener(mOnClickListener);
        mTvReset.setOnClickListener(mOnClickListener);
        checkBoxArrayList.add(mCheckHypertension);
        checkBoxArrayList.add(mCheckDiabetes);
        checkBoxArrayList.add(mCheckTuberculosis);
        checkBoxArrayList.add(mCheckMental);
        checkBoxArrayList.add(mCheckPoor);

        configListener();
        handleBussiness();
        setDefaultAddress();
    }

    private void configListener() {
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Codes are all 0, male 1, female 2; an id not matched here leaves sex unchanged.
                switch (checkedId) {
                    case R.id.rbSexAll:
                        sex = "0";
                        break;
                    case R.id.rbSexFemale:
                        sex = "2";
                        break;
                    case R.id.rbSexMale:
                        sex = "1";
                        break;
                }
            }
        });
        mRgAge.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Unlike the sex switch, an unmatched id falls back to 0 here.
                switch (checkedId) {
                    case R.id.rbAgeAll: //全部
                        age = "0";
                        break;
                    case R.id.rbAgeChild: //儿童
                        age = "1";
                        break;
                    case R.id.rbAgeNonage: //未成年
                        age = "2";
                        break;
                    case R.id.rbAgeAdult: //成人
                        age = "3";
                        break;
                    case R.id.rbAgeOldMan: //老人
                        age = "4";
                        break;
                    default:
                        age = "0";
                        break;
                }
            }
        });
    }

    /**
     * Locks the criterion implied by the category: the control is checked and disabled, and a
     * locked checkbox is also dropped from checkBoxArrayList so Reset won't clear it. Reset calls
     * this again, and removing an already-removed box just returns false. A category not listed
     * here leaves every control free.
     */
    private void handleBussiness() {
        if (BusinessCategory.CHRONIC_HYPERTENSION == businessCategory) {
            mCheckHypertension.setChecked(true);
            mCheckHypertension.setEnabled(false);
            checkBoxArrayList.remove(mCheckHypertension);
        } else if (BusinessCategory.CHRONIC_DIABETES == businessCategory) {
            mCheckDiabetes.setChecked(true);
            mCheckDiabetes.setEnabled(false);
            checkBoxArrayList.remove(mCheckDiabetes);
        } else if (BusinessCategory.TUBERCULOSIS_FIRST == businessCategory || BusinessCategory.TUBERCULOSIS_MEDICINE == businessCategory) {
            mCheckTuberculosis.setChecked(true);
            mCheckTuberculosis.setEnabled(false);
            checkBoxArrayList.remove(mCheckTuberculosis);
        } else if (BusinessCategory.OLDMAN_SELF_CARE == businessCategory || BusinessCategory.OLDMAN_GUIDE == businessCategory) {
            // Age categories assign age directly here instead of relying on the MyRadioGroup
            // listener to set it.
            mRbAgeOldMan.setChecked(true);
            mRbAgeAll.setChecked(false);
            mRbAgeAdult.setEnabled(false);
            mRbAgeNonage.setEnabled(false);
            mRbAgeChild.setEnabled(false);
            mRbAgeAll.setEnabled(false);
            age = "4";
        } else if (BusinessCategory.POOR == businessCategory) {
            mCheckPoor.setChecked(true);
            mCheckPoor.setEnabled(false);
            checkBoxArrayList.remove(mCheckPoor);
        } else if (BusinessCategory.CHILDREN == businessCategory) {
            mRbAgeChild.setChecked(true);
            mRbAgeChild.setEnabled(false);
            mRbAgeNonage.setEnabled(false);
            mRbAgeAll.setChecked(false);
            mRbAgeOldMan.setEnabled(false);
            mRbAgeAdult.setEnabled(false);
            mRbAgeAll.setEnabled(false);
            age = "1";

        } else if (BusinessCategory.WOMEN_PREGNANT == businessCategory) {
            // The pregnancy category pins both groups, adult age (3) and female sex (2), and
            // disables every other choice.
            mRbAgeAdult.setChecked(true);
            mRbAgeAdult.setEnabled(false);
            mRbSexFemale.setChecked(true);
            mRbSexFemale.setEnabled(false);
            mRbSexMale.setEnabled(false);
            mRbSexAll.setChecked(false);
            mRbSexAll.setEnabled(false);
            mRbAgeChild.setEnabled(false);
            mRbAgeNonage.setEnabled(false);
            mRbAgeAll.setChecked(false);
            mRbAgeOldMan.setEnabled(false);
            mRbAgeAll.setEnabled(false);
            sex = "2";
            age = "3";
        }
    }

    /**
     * Derives the default area by walking the user's organisation tree down its first branch.
     */
    private void setDefaultAddress() {
        List<UserInfo.OrgJsonBean> orgJson = userSharedPreferencesUtils.getUserInfo().getOrgJson();
        int i = 0;
        try {
            // org_level is 1-based, so level 3 gives i = 2 steps. A non-numeric level leaves i at
            // 0, which yields an empty address and an empty code.
            i = Integer.valueOf(userSharedPreferencesUtils.getUserInfo().getOrg_level()) - 1;
        } catch (NumberFormatException numberFormatException) {
        }
        String address = "";
        addressCode = "";
        if (orgJson != null && orgJson.size() > 0) {
            // Each step takes the first node, appends its label, keeps its value as the code and
            // descends to its children. For example, with province, city and county levels and
            // org_level 3, the address is the province label plus the city label, and addressCode
            // is the city's value.
            for (int k = 0; k < i; k++) {
                address += orgJson.get(0).getLabel();
                addressCode = orgJson.get(0).getValue();
                orgJson = orgJson.get(0).getChildren();
            }
        }

        mTvAddress.setText(address);
    }

    /**
     * Nulling the field after dismissal lets the next address tap build a new popup.
     */
    private void dismissMenuPop() {
        if (mMenuPop != null) {
            mMenuPop.dismiss();
            mMenuPop = null;
        }
    }

    /**
     * Acts as a toggle: an open popup is closed, otherwise a new one is built and shown.
     */
    private void getPopupWindow() {
        if (null != mMenuPop) {
            dismissMenuPop();
            return;
        } else {
            initPopuptWindow();
        }
    }

    /**
     * A fresh FilterChildLayout is created on every open, so picker state from an earlier open is
     * not reused.
     */
    protected void initPopuptWindow() {
        mDownMenu = new FilterChildLayout(getContext());

        if (mMenuPop == null) {

            mMenuPop = new PopupWindow(mDownMenu, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // On PopupWindow, a non-null background together with focus lets the back key and outside
        // touches close the window.
        mMenuPop.setBackgroundDrawable(new BitmapDrawable());
        mMenuPop.setAnimationStyle(R.style.popupWindowAnimRight);

        mMenuPop.setFocusable(true);

        // Shown at the top with a 100 px x offset, pushed down below the status bar.
        mMenuPop.showAtLocation(this, Gravity.TOP,
                100, StatusBarUtil.getStatusBarHeight(getContext()));

        // Every way of dismissing the window, including back and outside touches, ends in
        // dismissMenuPop, so mMenuPop returns to null.
        mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissMenuPop();
            }
        });
    }

    private OnFilterListener onFilterListener;

    /**
     * Stores the listener and immediately reports the current values, so the host gets the initial
     * filter (category locks and default area) without a tap on Sure.
     */
    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
        onFilterListener.onFilter(addressCode, sex, age, mCheckHypertension.isChecked(),
                mCheckDiabetes.isChecked(), mCheckTuberculosis.isChecked(), mCheckMental.isChecked(), mCheckPoor.isChecked());
    }

    /**
     * sex and age carry the string codes above; the booleans are the five checkbox states at the
     * moment of the call.
     */
    public interface OnFilterListener {
        void onFilter(String addressCode, String sex, String age, boolean ishypertension, boolean isdiabetes, boolean istuberculosis, boolean ismental, boolean ispoor);
    }

    /**
     * Wrapped in OnClickListenerWrapper, so rapid repeat taps on address, Reset or Sure are
     * dropped.
     */
    private OnClickListenerWrapper mOnClickListener = new OnClickListenerWrapper() {

        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tvAddress:
                    getPopupWindow();
                    // Attached after getPopupWindow so the listener goes to the mDownMenu that
                    // initPopuptWindow has just created.
                    mDownMenu.setOnAddressSelectListener(new FilterChildLayout.OnAddressSelectListener() {
                        @Override
                        public void onSelectAddressCode(String addressCode) {
                            // Only the code is stored here; the visible label arrives separately
                            // through onSelectAddress.
                            FilterLayout.this.addressCode = addressCode;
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
                    // Reset leaves sex alone: the group listener sets it again, and under the
                    // pregnant category handleBussiness restores the disabled female choice.
                    mRbSexAll.setChecked(true);
                    // Every age button is cleared by hand, and age is forced to 0 below rather
                    // than left to the custom group's listener.
                    mRbAgeAll.setChecked(true);
                    mRbAgeChild.setChecked(false);
                    mRbAgeNonage.setChecked(false);
                    mRbAgeAdult.setChecked(false);
                    mRbAgeOldMan.setChecked(false);
                    for (AppCompatCheckBox checkBox : checkBoxArrayList) {
                        checkBox.setChecked(false);
                    }
                    age = "0";
                    // Category locks are reapplied after the defaults so they win; under CHILDREN,
                    // for example, age ends as 1, not 0.
                    handleBussiness();
                    // Also discards any picked address and restores the user's own area and code.
                    setDefaultAddress();
                    break;

                case R.id.tvSure:
                    // Reads the checkbox states at tap time; setOnFilterListener must have been
                    // called before Sure is tapped.
                    onFilterListener.onFilter(addressCode, sex, age, mCheckHypertension.isChecked(), mCheckDiabetes.isChecked(), mCheckTuberculosis.isChecked(), mCheckMental.isChecked(), mCheckPoor.isChecked());
                    break;
            }
        }
    };

}
