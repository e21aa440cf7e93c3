/*
 * Shows one kiosk check report, fetched by the id extra from the findIntelligentDevice endpoint
 * with the encoded token and id. The returned items are grouped by type, keeping the order in
 * which each type first appears. They are then laid out into one LinearLayout: a header per type,
 * followed by a row per item. An item whose value starts with "http" is shown as an image loaded
 * by Glide. Any other value is shown as a name and value text pair.
 */
package com.briverex.management.ui.kiosk;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.KioskBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查报告
 */

public class KioskParticularsActivity extends BaseActivity {
    private LinearLayout mFlBaseService;
    private List<KioskBean.DataBean> dataBean;
    /**
     * LinkedHashMap keeps the type groups in the order their first item appears in the response,
     * which sets the order of the sections on screen.
     */
    Map<String, List<KioskBean.DataBean>> map = new LinkedHashMap<>();

    @Override
    public void initView() {
        setTitleBarText("检查报告");
        mFlBaseService = (LinearLayout) findViewById(R.id.flCustomService);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_kiosk_particular;
    }

    @Override
    public void initData() {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("id", Base64.encode(getIntent().getStringExtra("id")));
        OkGo.<KioskBean>post(IpManager.getInstance().getIp("/app/findIntelligentDevice.do")).isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<KioskBean>(KioskBean.class, this) {
                    @Override
                    public void onSuccess(Response<KioskBean> response) {
                        dataBean = response.body().getData();

                        // Builds the groups. For items typed A, B, A, the map ends as A to [first,
                        // third] and B to [second], so both A items appear under one A header
                        // before B.
                        for (KioskBean.DataBean str : dataBean) {
                            List<KioskBean.DataBean> list = map.get(str.getType());
                            if (list == null) {
                                list = new ArrayList<>();
                                map.put(str.getType(), list);
                            }
                            list.add(str);
                        }

                        for (Map.Entry<String, List<KioskBean.DataBean>> size : map.entrySet()) {
                            View view = LayoutInflater.from(mFlBaseService.getContext()).inflate(R.layout.item_kiosk_details, mFlBaseService, false);
                            // The root of item_kiosk_details is cast straight to a TextView, so
                            // that layout must be a single TextView.
                            TextView textViewName = (TextView) view;
                            textViewName.setText(size.getKey());
                            mFlBaseService.addView(view);

                            for (KioskBean.DataBean str : size.getValue()) {
                                final View textview = LayoutInflater.from(mFlBaseService.getContext()).inflate(R.layout.kiosk_partic_textview, mFlBaseService, false);
                                TextView textViewcontext = (TextView) textview.findViewById(R.id.textViewcontext);
                                TextView textViewvalue = (TextView) textview.findViewById(R.id.textViewvalue);
                                textViewcontext.setText(str.getName());

                                // getValue is called on every item, so each value must be
                                // non-null. For an image value only the image is added; the
                                // inflated name row for that item is not added to the layout.
                                if ( str.getValue().startsWith("http")) {
                                    View viewImage = LayoutInflater.from(mFlBaseService.getContext()).inflate(R.layout.item_kiosk_image, mFlBaseService, false);
                                    ImageView textImage = (ImageView) viewImage;
                                    // Glide is given this activity, so the image load is tied to
                                    // the activity's lifecycle.
                                    Glide.with(KioskParticularsActivity.this).load(str.getValue()).into(textImage);
                                    mFlBaseService.addView(textImage);
                                } else {
                                    textViewvalue.setText(str.getValue());
                                    mFlBaseService.addView(textview);
                                }
                            }
                        }

                    }
                });


    }

}
