/*
 * Runs a tabbed, step-by-step picker for province, city, district, street and an optional
 * street-detail level, using one list view that is refilled at each step. Loading data is left to
 * the host: setOnAddressPickerListener asks for provinces, each item tap goes through doItemClick,
 * which records the choice and asks the listener for the next level, and the host answers by
 * calling the matching *Success method. That method shows the tab, builds a fresh adapter and
 * moves the indicator once layout has run. The chosen names are kept in fields and joined into the
 * string given to onEnsure, while defaultSelect can preset and lock leading tabs that
 * updateIndicator then refuses to reopen.
 */
package com.alvetra.library.picker.address;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetra.library.R;

import java.util.ArrayList;

public class AddressPicker extends RelativeLayout implements View.OnClickListener {

    private TextView mAddressProvinceText;
    private TextView mAddressCityText;
    private TextView mAddressDistrictText;
    private TextView mAddressStreetText;
    private View mAddressIndicator;
    private RecyclerView mAddressRecycler;
    private ProgressBar mAddressProgressBar;

    /**
     * Tab indices also serve as the step number passed to doItemClick; the street-detail step uses
     * the literal 4 there and shares the street tab.
     */
    private static final int TAB_INDEX_PROVINCE = 0;
    private static final int TAB_INDEX_CITY = 1;
    private static final int TAB_INDEX_DISTRICT = 2;
    private static final int TAB_INDEX_STREET = 3;

    /**
     * Index of the tab whose list is shown; updateIndicator compares against it and writes it only
     * after a move goes through.
     */
    private int tabIndex = TAB_INDEX_PROVINCE;

    /**
     * Backing lists handed to the adapters. City, district and street lists are cleared before
     * each refill, but provinceList is only appended to, so a second provinceSuccess call lists
     * both batches; streetList also receives street-detail items.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> districtList = new ArrayList<>();
    private ArrayList<String> streetList = new ArrayList<>();
    private ArrayList<String> streetDetailList = new ArrayList<>();

    /**
     * Names picked so far, concatenated with no separator into the onEnsure result. A higher-level
     * pick leaves the lower names in place, and they are overwritten as the user steps down again.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetDetail = "";

    /**
     * Holds only the tabs below province, in the order city, district, street, so index 0 is city;
     * doItemClick clears from an index onward to reset lower tabs.
     */
    private ArrayList<TextView> textViewArrayList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private AddressPickerRecyclerAdapter provinceAdapter;
    private AddressPickerRecyclerAdapter cityAdapter;
    private AddressPickerRecyclerAdapter districtAdapter;
    private AddressPickerRecyclerAdapter streetAdapter;

    /**
     * indicatorColor and tabUnselectedColor are read only in initViews during construction,
     * tabSelectedColor on each item tap, and the item colors and icon each time a *Success method
     * builds an adapter.
     */
    private int tabSelectedColor = Color.parseColor("#3285ff");
    private int tabUnselectedColor = Color.parseColor("#000000");
    private int indicatorColor = Color.parseColor("#3285ff");
    private int itemTextSelectedColor = Color.parseColor("#3285ff");
    private int itemTextUnselectedColor = Color.parseColor("#343434");
    private int itemImageResourceId = R.drawable.address_select;

    private OnAddressPickerListener listener;

    private boolean isOpenStreet = true;      // 打开街道页面
    private boolean hasDetail = false;       // 是否有街道的下一级信息

    /**
     * Number of leading tabs preset by defaultSelect; updateIndicator refuses any tab whose index
     * is below it, and the default 0 locks none.
     */
    private int level;

    public boolean isOpenStreet() {
        return isOpenStreet;
    }

    public void setOpenStreet(boolean openStreet) {
        isOpenStreet = openStreet;
    }

    /**
     * Every constructor runs the same initViews, so the picker behaves the same when created from
     * code or from XML.
     */
    public AddressPicker(Context context) {
        super(context);
        initViews(context);
    }

    public AddressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddressPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true the layout is added to this view and inflate returns this view,
        // so the lookups below search the picker's own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.address_picker_layout, this, true);
        mAddressProvinceText = rootView.findViewById(R.id.address_province_text);
        mAddressCityText = rootView.findViewById(R.id.address_city_text);
        mAddressDistrictText = rootView.findViewById(R.id.address_district_text);
        mAddressStreetText = rootView.findViewById(R.id.address_street_text);
        mAddressIndicator = rootView.findViewById(R.id.address_indicator);
        mAddressRecycler = rootView.findViewById(R.id.address_recycler);
        mAddressProgressBar = rootView.findViewById(R.id.address_progress_bar);

        mAddressProvinceText.setOnClickListener(this);
        mAddressCityText.setOnClickListener(this);
        mAddressDistrictText.setOnClickListener(this);
        mAddressStreetText.setOnClickListener(this);

        // The province tab has no width before its first layout, so the indicator is sized in a
        // one-shot global-layout callback that removes itself; later width animations then start
        // from the province tab's width.
        mAddressProvinceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAddressProvinceText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = mAddressIndicator.getLayoutParams();
                params.width = mAddressProvinceText.getWidth();
                mAddressIndicator.setLayoutParams(params);
            }
        });

        layoutManager = new LinearLayoutManager(context);
        mAddressRecycler.setLayoutManager(layoutManager);

        textViewArrayList.add(mAddressCityText);
        textViewArrayList.add(mAddressDistrictText);
        textViewArrayList.add(mAddressStreetText);

        mAddressIndicator.setBackgroundColor(indicatorColor);
        mAddressProvinceText.setTextColor(tabUnselectedColor);
        mAddressCityText.setTextColor(tabUnselectedColor);
        mAddressDistrictText.setTextColor(tabUnselectedColor);
        mAddressStreetText.setTextColor(tabUnselectedColor);
    }

    @Override
    public void onClick(View view) {
        // Tab taps only move the indicator and re-attach that tab's existing adapter; no data is
        // requested from the listener here.
        int id = view.getId();
        if (id == R.id.address_province_text) {
            updateIndicator(TAB_INDEX_PROVINCE);
        } else if (id == R.id.address_city_text) {
            updateIndicator(TAB_INDEX_CITY);
        } else if (id == R.id.address_district_text) {
            updateIndicator(TAB_INDEX_DISTRICT);
        } else if (id == R.id.address_street_text) {
            updateIndicator(TAB_INDEX_STREET);
        }
    }

    /**
     * Presets the first l tabs from address and locks them, so address needs at least l entries
     * and the listener must already be set. The cases fall through on purpose: for l = 3,
     * address[2], address[1] and address[0] fill district, city and province, and the street tab
     * is untouched. A value of l outside 1 to 4 only sets level.
     */
    public void defaultSelect(int l, String[] address) {
        level = l;
        switch (l) {
            case 4:
                mAddressStreetText.setText(address[3]);
                mAddressStreetText.setVisibility(VISIBLE);
            case 3:
                mAddressDistrictText.setText(address[2]);
                mAddressDistrictText.setVisibility(VISIBLE);
            case 2:
                mAddressCityText.setText(address[1]);
                mAddressCityText.setVisibility(VISIBLE);
            case 1:
                mAddressProvinceText.setText(address[0]);
                break;
        }
        // Asks for the level below the presets, always with position 0: 1 asks for cities, 2 for
        // districts, and both 3 and 4 ask for streets.
        switch (l){
            case 4:
            case 3:
                listener.onStreetStart(0);
                break;
            case 2:
                listener.onDistrictStart(0);
                break;
            case 1:
                listener.onCityStart(0);
                break;
        }
    }

    /**
     * Moves the indicator to a tab and shows its list unless the tab is current or locked. A tab
     * with index i is refused when level is above i; for example, with level 2, province (0) and
     * city (1) are refused while district (2) and street (3) may open.
     */
    private void updateIndicator(int tabIndex) {
        if (this.tabIndex == tabIndex) {
            return;
        }
        switch (tabIndex) {
            case TAB_INDEX_STREET:
                if (level >= 4)
                    return;
                indicatorTranslateAnimator(mAddressStreetText);
                mAddressRecycler.setAdapter(streetAdapter);
                // The tab's adapter is reused rather than rebuilt, so the list from its last
                // *Success call comes back.
                streetAdapter.scrollToSelectedPosition();
                break;
            case TAB_INDEX_DISTRICT:
                if (level >= 3)
                    return;
                indicatorTranslateAnimator(mAddressDistrictText);
                mAddressRecycler.setAdapter(districtAdapter);
                districtAdapter.scrollToSelectedPosition();
                break;
            case TAB_INDEX_CITY:
                if (level >= 2)
                    return;
                indicatorTranslateAnimator(mAddressCityText);
                mAddressRecycler.setAdapter(cityAdapter);
                cityAdapter.scrollToSelectedPosition();
                break;
            case TAB_INDEX_PROVINCE:
                if (level >= 1)
                    return;
                indicatorTranslateAnimator(mAddressProvinceText);
                mAddressRecycler.setAdapter(provinceAdapter);
                provinceAdapter.scrollToSelectedPosition();
                break;
            default:
                break;
        }
        // Written only after the switch succeeds, so a refused tab leaves the previous one marked
        // as current.
        this.tabIndex = tabIndex;
    }

    /**
     * Slides the indicator under the given tab and resizes it to the tab's width, reading the
     * tab's current X and measured width, so the tab must already be laid out.
     */
    private void indicatorTranslateAnimator(TextView textView) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mAddressIndicator, "X", mAddressIndicator.getX(), textView.getX());

        final ViewGroup.LayoutParams params = mAddressIndicator.getLayoutParams();
        // View width has no property setter, so a ValueAnimator rewrites the shared LayoutParams
        // width each frame and reassigns the params to request a relayout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(params.width, textView.getMeasuredWidth());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue();
                mAddressIndicator.setLayoutParams(params);
            }
        });

        AnimatorSet set = new AnimatorSet();
        // An interpolator set on the AnimatorSet applies to both child animators, so position and
        // width ease in step.
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.playTogether(objectAnimator, valueAnimator);
        set.start();
    }

    /**
     * Handles a tap at step tabIndex: the tapped tab shows the chosen title in the selected color,
     * lower tabs are reset, and the listener is asked for the next level or given the final
     * result. position is the index within the list just tapped, and the host maps it to its own
     * data.
     */
    private void doItemClick(int tabIndex, TextView textView, int position, String title) {
        textView.setText(title);
        textView.setTextColor(tabSelectedColor);
        switch (tabIndex) {
            case TAB_INDEX_PROVINCE:
                province = title;
                // Picking a higher level clears and hides every lower tab so a stale choice cannot
                // stay visible. The request comes after the reset, so a host that calls
                // citySuccess synchronously keeps its city tab.
                for (int i = 0; i < textViewArrayList.size(); i++) {
                    textViewArrayList.get(i).setText("请选择");
                    textViewArrayList.get(i).setVisibility(GONE);
                    textViewArrayList.get(i).setTextColor(Color.BLACK);
                }
                // The progress bar stays visible until the host calls the matching *Success
                // method, which hides it.
                mAddressProgressBar.setVisibility(VISIBLE);
                listener.onCityStart(position);
                break;
            case TAB_INDEX_CITY:
                city = title;
                // Starting at 1 skips the city tab, so only district and street are reset.
                for (int i = 1; i < textViewArrayList.size(); i++) {
                    textViewArrayList.get(i).setText("请选择");
                    textViewArrayList.get(i).setVisibility(GONE);
                    textViewArrayList.get(i).setTextColor(Color.BLACK);
                }
                mAddressProgressBar.setVisibility(VISIBLE);
                listener.onDistrictStart(position);
                break;
            case TAB_INDEX_DISTRICT:
                district = title;
                // Index 2 is the street tab, the only level below district.
                textViewArrayList.get(2).setText("请选择");
                textViewArrayList.get(2).setVisibility(GONE);
                textViewArrayList.get(2).setTextColor(Color.BLACK);
                // isOpenStreet, last set by districtSuccess or setOpenStreet, decides whether a
                // district ends the flow; if it does, the result is the three names joined, so
                // "A", "B" and "C" give "ABC".
                if (isOpenStreet) {
                    mAddressProgressBar.setVisibility(VISIBLE);
                    listener.onStreetStart(position);
                } else {
                    mAddressProgressBar.setVisibility(GONE);
                    listener.onEnsure(position, province + city + district);
                }
                break;
            case TAB_INDEX_STREET:
                street = title;
                // hasDetail comes from the last streetSuccess call; when true, the host is asked
                // for a fifth level instead of finishing.
                if (hasDetail) {
                    listener.onStreetDetailStart(position);
                } else {
                    listener.onEnsure(position, province + city + district + street);
                }
                break;
            // Step 4 comes only from the adapter built in streetDetailSuccess; a detail tap ends
            // the flow with all five names joined.
            case 4:
                streetDetail = title;
                listener.onEnsure(position, province + city + district + street + streetDetail);
        }
    }

    /**
     * Requests provinces at once. If the host answers synchronously, provinceSuccess reads the
     * item colors and icon right away, so those setters must run before this call.
     */
    public void setOnAddressPickerListener(OnAddressPickerListener listener) {
        this.listener = listener;
        listener.onProvinceStart();
    }

    /**
     * 省份获取成功
     *
     * @param list
     */
    public void provinceSuccess(final ArrayList<String> list) {
        provinceList.addAll(list);
        mAddressProgressBar.setVisibility(GONE);
        if (list != null) {
            provinceAdapter = null;
            provinceAdapter = new AddressPickerRecyclerAdapter(provinceList, layoutManager);
            mAddressRecycler.setAdapter(provinceAdapter);
            provinceAdapter.setTextColor(itemTextSelectedColor, itemTextUnselectedColor);
            provinceAdapter.setImageResourceId(itemImageResourceId);
            // Taps in this adapter enter doItemClick as the province step, which starts the chain
            // of requests down the levels.
            provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String title) {
                    doItemClick(TAB_INDEX_PROVINCE, mAddressProvinceText, position, title);
                }
            });
        }
    }

    /**
     * 城市获取成功
     *
     * @param list
     */
    public void citySuccess(final ArrayList<String> list) {
        // The field list is replaced in place and then given to the new adapter below.
        cityList.clear();
        cityList.addAll(list);
        mAddressProgressBar.setVisibility(GONE);
        if (mAddressCityText.getVisibility() == GONE) {
            mAddressCityText.setVisibility(VISIBLE);
        }
        // The newly shown tab has no position or width until it is laid out, so the indicator move
        // waits for the next layout pass. By then cityAdapter below is attached, and
        // updateIndicator still refuses the move when level is 2 or more.
        mAddressCityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAddressCityText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                updateIndicator(TAB_INDEX_CITY);
            }
        });
        if (list != null) {
            cityAdapter = null;
            cityAdapter = new AddressPickerRecyclerAdapter(cityList, layoutManager);
            mAddressRecycler.setAdapter(cityAdapter);
            cityAdapter.setTextColor(itemTextSelectedColor, itemTextUnselectedColor);
            cityAdapter.setImageResourceId(itemImageResourceId);
            cityAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String title) {
                    doItemClick(TAB_INDEX_CITY, mAddressCityText, position, title);
                }
            });
        }
    }

    /**
     * 县区获取成功
     *
     * @param list
     */
    public void districtSuccess(final ArrayList<String> list, boolean open) {
        districtList.clear();
        districtList.addAll(list);
        // The open flag replaces any earlier setOpenStreet value, so it decides what a tap in this
        // district list does.
        isOpenStreet = open;
        mAddressProgressBar.setVisibility(GONE);
        if (mAddressDistrictText.getVisibility() == GONE) {
            mAddressDistrictText.setVisibility(VISIBLE);
        }
        mAddressDistrictText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAddressDistrictText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                updateIndicator(TAB_INDEX_DISTRICT);
            }
        });
        if (list != null) {
            districtAdapter = null;
            districtAdapter = new AddressPickerRecyclerAdapter(districtList, layoutManager);
            mAddressRecycler.setAdapter(districtAdapter);
            districtAdapter.setTextColor(itemTextSelectedColor, itemTextUnselectedColor);
            districtAdapter.setImageResourceId(itemImageResourceId);
            districtAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String title) {
                    doItemClick(TAB_INDEX_DISTRICT, mAddressDistrictText, position, title);
                }
            });
        }
    }

    /**
     * @param list
     * @param detail 是否有下一层，区域
     */
    public void streetSuccess(final ArrayList<String> list, boolean detail) {
        streetList.clear();
        streetList.addAll(list);
        // Decides whether a tap in this street list finishes the flow or asks for street details.
        hasDetail = detail;
        mAddressProgressBar.setVisibility(GONE);
        if (mAddressStreetText.getVisibility() == GONE) {
            mAddressStreetText.setVisibility(VISIBLE);
        }

        mAddressStreetText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAddressStreetText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                updateIndicator(TAB_INDEX_STREET);
            }
        });

        if (list != null) {
            streetAdapter = null;
            streetAdapter = new AddressPickerRecyclerAdapter(streetList, layoutManager);
            mAddressRecycler.setAdapter(streetAdapter);
            streetAdapter.setTextColor(itemTextSelectedColor, itemTextUnselectedColor);
            streetAdapter.setImageResourceId(itemImageResourceId);
            streetAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String title) {
                    doItemClick(TAB_INDEX_STREET, mAddressStreetText, position, title);
                }
            });
        }
    }

    /**
     * Loads the street-detail level into the street tab, streetList and streetAdapter, replacing
     * the streets. hasDetail is left as it is, and items report step 4, so a tap finishes the
     * flow.
     */
    public void streetDetailSuccess(final ArrayList<String> list) {
        streetList.clear();
        streetList.addAll(list);
        mAddressProgressBar.setVisibility(GONE);
        if (mAddressStreetText.getVisibility() == GONE) {
            mAddressStreetText.setVisibility(VISIBLE);
        }

        mAddressStreetText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mAddressStreetText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // When the street tab is already current, updateIndicator returns at its first
                // check, so the adapter attached below is what shows the detail list.
                updateIndicator(TAB_INDEX_STREET);
            }
        });

        if (list != null) {
            streetAdapter = null;
            streetAdapter = new AddressPickerRecyclerAdapter(streetList, layoutManager);
            mAddressRecycler.setAdapter(streetAdapter);
            streetAdapter.setTextColor(itemTextSelectedColor, itemTextUnselectedColor);
            streetAdapter.setImageResourceId(itemImageResourceId);
            streetAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String title) {
                    doItemClick(4, mAddressStreetText, position, title);
                }
            });
        }
    }

    /**
     * 设置tab选中颜色
     *
     * @param tabSelectedColor selected color
     */
    public void setTabSelectedColor(int tabSelectedColor) {
        // Read on each item tap, so it colors only tabs picked after this call.
        this.tabSelectedColor = tabSelectedColor;
    }

    /**
     * 设置tab未选中颜色
     *
     * @param tabUnselectedColor unselected color
     */
    public void setTabUnselectedColor(int tabUnselectedColor) {
        // Stored only; the tabs were colored in initViews during construction, and this field is
        // not read again.
        this.tabUnselectedColor = tabUnselectedColor;
    }

    /**
     * 设置指示器颜色
     *
     * @param indicatorColor indicator color
     */
    public void setIndicatorColor(int indicatorColor) {
        // Stored only; the indicator background was set in initViews during construction, and this
        // field is not read again.
        this.indicatorColor = indicatorColor;
    }

    /**
     * 设置滚动视图中item字体的选中和未选中颜色
     *
     * @param selectedColor   Selected font color
     * @param unselectedColor Unselected font color
     */
    public void setItemTextColor(int selectedColor, int unselectedColor) {
        // Read when a *Success method builds an adapter, so adapters built before this call keep
        // the colors they were given.
        this.itemTextSelectedColor = selectedColor;
        this.itemTextUnselectedColor = unselectedColor;
    }

    /**
     * 设置滚动视图中被选中item的icon
     *
     * @param resId icon drawable resource id
     */
    public void setItemImageResourceId(int resId) {
        // Passed only to adapters built by a *Success method after this call.
        this.itemImageResourceId = resId;
    }
}
