/*
 * Records a new information report and posts it to the server. initView fills both date labels
 * with today's date and wires up the taps. initData shows the cached location and starts a fresh
 * fix, whose result arrives in locationResult. Tapping a date label rebuilds a shared date picker,
 * and the category label opens a list that sets the code sent as infoType. The title bar's submit
 * button checks the required fields, Base64-encodes every value into a form POST and closes the
 * screen when the server answers with the success code.
 */
package com.briverex.management.ui.assist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.base.BaseApplication;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.service.LocationManager;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.referral.datepicker.CustomDatePicker;
import com.briverex.management.ui.referral.datepicker.DateFormatUtils;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistNewActivity extends BaseActivity {
    /**
     * Parallel arrays: the index of the tapped dialog item picks the label from categoryNames and
     * the infoType code from categoryCodes, so both arrays must keep the same length and order;
     * index 2 yields the third label and "SX0163_2".
     */
    private static final String[] categoryNames = {"食源性疾病", "饮用水卫生", "计划生育", "学校卫生", "非法行医(采供血)"};
    private static final String[] categoryCodes = {"SX0163_0", "SX0163_1", "SX0163_2", "SX0163_3", "SX0163_4"};
    //获取Time
    private Date date;
    /**
     * date and date1 both hold the moment initView runs and are formatted with the same pattern,
     * so the discovery and report labels both start at today's date.
     */
    private Date date1;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat1;
    //选择时间的TextView
    private TextView mTextViewTime;
    private TextView mTextViewreport;
    //类别
    private TextView mTextViewCategory;
    private EditText mEditTextContext;
    private EditText mEditTextRemark;
    private TextView mTextViewLocation;
    /**
     * Static and rebuilt by initDatePicker on every tap, so one instance serves whichever date
     * label was tapped last, and its callback writes into that label.
     */
    private static CustomDatePicker mDatePicker;
    //经纬度
    private String lng;
    /**
     * Longitude and latitude as strings; submit sends them only when both are non-empty.
     */
    private String lat;
    private String address = "";
    private String Codingcontext;
    /**
     * An empty string means no category has been chosen yet, and submit refuses to send while it
     * stays empty.
     */
    private String coding = "";

    /**
     * Request code for the scanner started by checkToCamera; onActivityResult handles only results
     * that carry it.
     */
    private final int REQUEST_CODE = 123;
    /**
     * Request code passed with the camera permission request.
     */
    private final int REQUEST_PERMISSION_CAMERA = 1;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_assist_new;
    }

    @Override
    public void initView() {
        setTitleBarText("协管信息报告录入");
        mTitlebar.getRightTextView().setText("提交");
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(System.currentTimeMillis());
        mTitlebar.getRightTextView().setOnClickListener(new FinishOnClickListener());
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        date1 = new Date(System.currentTimeMillis());

        // The text in these labels is what submit sends as discoverDate and reportorDate, in
        // yyyy-MM-dd form until a date is picked.
        mTextViewTime = (TextView) findViewById(R.id.TextViewTime);
        mTextViewTime.setText(simpleDateFormat1.format(date1));
        mTextViewTime.setOnClickListener(this);
        mTextViewCategory = (TextView) findViewById(R.id.TextViewCategory);
        mTextViewCategory.setOnClickListener(this);
        mEditTextContext = (EditText) findViewById(R.id.editText_context);
        mTextViewreport = (TextView) findViewById(R.id.TextViewreport);
        mTextViewreport.setText(simpleDateFormat.format(date));
        mTextViewreport.setOnClickListener(this);
        mEditTextRemark = (EditText) findViewById(R.id.editText_remark);
        mTextViewLocation = (TextView) findViewById(R.id.textViewLocation);
        mEditTextRemark.requestFocus();

    }

    @Override
    public void initData() {
        // Seeds coordinates and address from values cached on the application, so an address shows
        // at once if one is known; startLocation then asks for a fresh fix that replaces them
        // through locationResult.
        lng = BaseApplication.getInstance().longitude;
        lat = BaseApplication.getInstance().latitude;
        address = BaseApplication.getInstance().locationAddress;
        mTextViewLocation.setEnabled(true);
        if (StringUtils.isEmpty(address)) {
            mTextViewLocation.setText("定位失败，请点击重试");
        } else {
            mTextViewLocation.setText(address);
        }
        startLocation();
        mTextViewLocation.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The label stays disabled while a request runs, so repeated taps can't start more
                // of them; locationResult enables it again.
                mTextViewLocation.setEnabled(false);
                startLocation();
                mTextViewLocation.setText("定位中……");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextViewTime:
                // The second argument picks the date range: 1 for the discovery date, 2 for the
                // report date. The picker opens on the label's current text.
                initDatePicker(mTextViewTime, 1);
                mDatePicker.show(mTextViewTime.getText().toString());
                break;
            case R.id.TextViewreport:
                initDatePicker(mTextViewreport, 2);
                mDatePicker.show(mTextViewreport.getText().toString());
                break;
            case R.id.TextViewCategory:
                createSingleDialog();
                break;
        }
    }

    /**
     * Rebuilds the shared picker for the tapped label. The earlier bound is always a fixed past
     * date. The later bound is the current time when i is 1 and a fixed far-future date for any
     * other value, and both bounds are passed to the picker as its range.
     */
    private void initDatePicker(final TextView view, int i) {
        long beginTimestamp;
        if (i == 1) {
            beginTimestamp = System.currentTimeMillis();
        } else {
            beginTimestamp = DateFormatUtils.str2Long("2555-01-01", false);
        }
        long endTimestamp = DateFormatUtils.str2Long("1991-01-01", false);
        // 通过时间戳初始化日期，毫秒级别
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                view.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, endTimestamp, beginTimestamp);
        // 允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(true);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 允许滚动动画
        mDatePicker.setCanShowAnim(true);
    }

    /**
     * Asks LocationManager for a fix; the callback converts the coordinates with String.valueOf
     * and passes them, with the address, to locationResult.
     */
    protected void startLocation() {
        LocationManager.getInstance().start(this, new LocationManager.OnLocationResultListener() {
            @Override
            public void onLocationResult(AMapLocation aMapLocation) {
                locationResult(String.valueOf(aMapLocation.getLongitude()), String.valueOf(aMapLocation.getLatitude()), aMapLocation.getAddress());
            }
        });
    }

    /**
     * Stores the latest fix and enables the label again. An empty address shows the retry prompt,
     * but the coordinates are still kept, so submit can send lng and lat even when no address was
     * resolved.
     */
    protected void locationResult(String longitude, String latitude, String address) {
        lng = longitude;
        lat = latitude;
        this.address = address;
        mTextViewLocation.setEnabled(true);
        if (StringUtils.isEmpty(address)) {
            mTextViewLocation.setText("定位失败，请点击重试");
        } else {
            mTextViewLocation.setText(address);
        }
    }

    /**
     * Submit handler on the title bar. The required fields are checked in order: discovery date,
     * category, content, report date. The first one that StringHandler.hasNull flags shows a toast
     * and stops the submit; remark and location are optional.
     */
    private class FinishOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (StringHandler.hasNull(mTextViewTime.getText().toString().trim())) {
                ToastUtil.show("请选择发现时间", Toast.LENGTH_SHORT);
                return;
            }
            if (StringHandler.hasNull(coding)) {
                ToastUtil.show("请选择信息类别", Toast.LENGTH_SHORT);
                return;
            }
            if (StringHandler.hasNull((mEditTextContext.getText().toString().trim()))) {
                ToastUtil.show("请填写信息内容", Toast.LENGTH_SHORT);
                return;
            }
            if (StringHandler.hasNull((mTextViewreport.getText().toString().trim()))) {
                ToastUtil.show("请选择报告时间", Toast.LENGTH_SHORT);
                return;
            }
            UserSharedPreferencesUtils sharedPre = new UserSharedPreferencesUtils(AssistNewActivity.this);
            final HttpParams params = new HttpParams();
            // Every value is Base64-encoded before sending, and the token comes from the user's
            // shared preferences.
            params.put("token", Base64.encode(sharedPre.getToken()), new boolean[0]);
            params.put("infoType", Base64.encode(coding), new boolean[0]);
            params.put("discoverDate", Base64.encode(mTextViewTime.getText().toString().trim()), new boolean[0]);
            params.put("infoContent", Base64.encode(mEditTextContext.getText().toString().trim()), new boolean[0]);
            params.put("reportorDate", Base64.encode(mTextViewreport.getText().toString().trim()), new boolean[0]);
            params.put("memo", Base64.encode(mEditTextRemark.getText().toString().trim()), new boolean[0]);
            // gatherplace is read from the location label, so it carries whatever that label shows
            // at submit time, including a status prompt when no address is known.
            params.put("gatherplace", Base64.encode(mTextViewLocation.getText().toString().trim()), new boolean[0]);
            // The coordinates are sent only as a pair; if either one is null or empty, both are
            // left out.
            if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
                params.put("lng", Base64.encode(lng), new boolean[0]);
                params.put("lat", Base64.encode(lat), new boolean[0]);
            }
            // The parameters, token included, go in the form body, not in the URL query that logs
            // and proxies record.
            OkGo.<String>post(IpManager.getInstance().getIp("/app/coMageReport/save.do"))
                    .isSpliceUrl(false)
                    .params(params)
                    .tag(this)
                    .execute(new JsonCallback<String>(String.class, AssistNewActivity.this) {

                        @Override
                        public void onSuccess(Response<String> response) {
                            // Only a result of "000000" counts as saved and closes the screen. Any
                            // other code, a missing result key or a body that can't be parsed
                            // shows the same failure toast and leaves the form open so it can be
                            // sent again.
                            String body = response.body();
                            try {
                                JSONObject object = new JSONObject(body);
                                if (object.getString("result").equals("000000")) {
                                    ToastUtil.show("提交成功!", Toast.LENGTH_SHORT);
                                    finish();
                                } else {
                                    ToastUtil.show("上传失败，网络不好!", Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                ToastUtil.show("上传失败，网络不好!", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }

    /**
     * Shows the category list. Tapping item which copies the matching label and code into
     * Codingcontext and coding and shows the label. The dialog is not cancelable, so it closes
     * only when an item is picked.
     */
    private void createSingleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(categoryNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Codingcontext = categoryNames[which];
                coding = categoryCodes[which];
                mTextViewCategory.setText(Codingcontext);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens the health card scanner if camera permission is already granted; otherwise it only
     * requests the permission under REQUEST_PERMISSION_CAMERA and does not start the scanner.
     */
    private void checkToCamera() {
        boolean opened = checkPermission(Manifest.permission.CAMERA);
        if (!opened) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        } else {
            startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only scanner results that carry extras. A result_type of 1 means a payload was
        // read: it is AES-decrypted and parsed as JSON, and a parse failure is only logged. A
        // result_type of 2 shows a decode-failure toast; any other value, including 0 when the key
        // is missing, is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result_string = bundle.getString("result_string");
                try {
                    JSONObject obj = new JSONObject(Aes.decryptStr(result_string));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
            }
        }
    }
}
