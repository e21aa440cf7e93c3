/*
 * Records one contraceptive pickup as either a new entry or an edit of the Datagroup passed in as
 * "RowsBean". The receiver's name and ID number can be typed in, read from an ID-card photo by
 * OCR, read from a QR scan whose payload is AES-decrypted JSON, or returned by another activity as
 * idNum/name. Picked photos live in selImageList. imgs holds the comma-terminated server paths of
 * images that are already uploaded. Tapping "完成" runs saveData, which validates the form, uploads
 * any local photos, and then lets CommitData Base64-encode every field for reQuest to post; the
 * screen closes when the server returns "000000".
 */
package com.briverex.management.ui.contraception;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.base.BaseApplication;
import com.briverex.management.bean.ContraceptionBean;
import com.briverex.management.bean.Datagroup;
import com.briverex.management.bean.FileBean;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.service.LocationManager;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.signing.ImagePickerAdapter;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * 避孕药领取
 */
public class ContraceptionToolOutActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_contraception_tool_out;
    }

    private EditText mEdName;
    private EditText mIdCardEd;
    private EditText mPhoneNumEd;
    private TextView mReceiveTimeTv;
    private TextView mTextView5;
    private EditText mArticlesName;
    private EditText mNumberEd;
    private TextView mView20;
    /**
     * Shows selImageList, but the picker and preview results replace that list object, so each new
     * list must be handed back through setImages.
     */
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;
    private String codecontext;
    private String Codingcontext;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private RecyclerView mRvPics;
    private String lng;
    private String lat;
    /**
     * Sent as gatherPlace on every submit, while lng and lat are sent only when both are
     * non-empty.
     */
    private String address = "";
    private String coding = "SX0144_1";
    private String code = "SX0146_2";
    private TextView mTextViewLocation;
    /**
     * Caps the images both in the adapter grid and in ImagePicker's selection.
     */
    private int maxImgCount = 5;
    private String imgs = "";
    private Datagroup datagroup;
    /**
     * Stays empty for a new record; when editing it is filled from the Datagroup and sent on every
     * submit to saveOrUpdate.do.
     */
    private String contid = "";
    private ImageView mImageViewScanner;
    //返回码
    private final int REQUEST_CODE = 123;
    //摄像头申请权限的返回码
    private final int REQUEST_PERMISSION_CAMERA = 1;
    /**
     * A new popup is created on each popScanType call, and the option handlers dismiss whichever
     * one is current.
     */
    private PopupWindow mPopupWindow;

    /**
     * 初始化
     */
    @Override
    public void initView() {
        setTitleBarText("避孕药领取");
        // The right-hand title text acts as the submit button and goes through saveData.
        mTitlebar.getRightTextView().setText("完成");
        mTitlebar.getRightTextView().setOnClickListener(new ContraceptionToolOutActivity.FinishOnClickListener());
        mReceiveTimeTv = (TextView) findViewById(R.id.tv_receive_time);
        mReceiveTimeTv.setOnClickListener(this);
        mImageViewScanner = (ImageView) findViewById(R.id.id_card_scanner);
        mImageViewScanner.setOnClickListener(this);

        mEdName = (EditText) findViewById(R.id.ed_name);
        mIdCardEd = (EditText) findViewById(R.id.ed_idCard);
        mPhoneNumEd = (EditText) findViewById(R.id.ed_phone_num);
        mTextView5 = (TextView) findViewById(R.id.textView5);
        mArticlesName = (EditText) findViewById(R.id.editArticlesName);
        mNumberEd = (EditText) findViewById(R.id.ed_number);
        mView20 = (TextView) findViewById(R.id.view20);
        mRvPics = findViewById(R.id.rvPics);
        mTextViewLocation = findViewById(R.id.textViewLocation);


        //图片选择
        selImageList = new ArrayList<>();
        // Five spans, so up to five thumbnails fit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ContraceptionToolOutActivity.this, 5);
        mRvPics.setLayoutManager(gridLayoutManager);
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        mRvPics.setAdapter(adapter);
        mRvPics.setNestedScrollingEnabled(false);
        // onItemClick treats position -1 as "add images" and any other position as a request to
        // preview that image.
        adapter.setOnItemClickListener(this);
        mRvPics.setOnClickListener(this);
    }

    /**
     * 完成
     */
    private class FinishOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            saveData();
        }

    }

    /**
     * The checks run in order, and the first empty or invalid field shows its toast and returns,
     * so each tap shows only one message. The ID number is checked twice: once for emptiness, then
     * with IDUtil on the trimmed text.
     */
    private void saveData() {
        if (StringHandler.hasNull(mEdName.getText().toString())) {
            ToastUtil.show("请输入领取人姓名", Toast.LENGTH_SHORT);
            return;
        }
        if (StringHandler.hasNull(mIdCardEd.getText().toString())) {
            ToastUtil.show("请输入身份证号", Toast.LENGTH_SHORT);
            return;
        }
        if (!IDUtil.IDCardValidate(mIdCardEd.getText().toString().trim())) {
            ToastUtil.show("请输入正确的身份证号", Toast.LENGTH_SHORT);
            return;
        }
        if (StringHandler.hasNull(mPhoneNumEd.getText().toString())) {
            ToastUtil.show("请输入联系电话", Toast.LENGTH_SHORT);
            return;
        }
        if (StringHandler.hasNull(mReceiveTimeTv.getText().toString())) {
            ToastUtil.show("请选择领取时间", Toast.LENGTH_SHORT);
            return;
        }
        if (StringHandler.hasNull(mArticlesName.getText().toString())) {
            ToastUtil.show("请输入物品名称", Toast.LENGTH_SHORT);
            return;
        }
        if (StringHandler.hasNull(mNumberEd.getText().toString())) {
            ToastUtil.show("请输入数量", Toast.LENGTH_SHORT);
            return;
        }


        // The upload request carries only the Base64-encoded token and flags; the files are
        // attached later in onStart.
        HttpParams params2 = new HttpParams();
        params2.put("token", Base64.encode(userSharedPreferencesUtils.getToken()), new boolean[0]);
        params2.put("appFlag", Base64.encode("1"), new boolean[0]);
        params2.put("moduleFlag", Base64.encode("povertyRelief"), new boolean[0]);
        // New (local) photos are uploaded first; their server path joins imgs before CommitData.
        List<File> list = new ArrayList<>();
        // Items whose path begins with "http" are already on the server and are not uploaded
        // again.
        for (ImageItem item : selImageList) {
            if (!item.path.startsWith("http")) {
                list.add(new File(item.path));
            }
        }
        // With no local files there is nothing to upload, so the form is submitted directly.
        if (list.size() == 0) {
            CommitData();
            return;
        }
        // retryCount(0) means a failed upload is not retried, and isSpliceUrl(true) makes OkGo
        // append the params to the URL even though this is a POST.
        OkGo.<FileBean>post(IpManager.getInstance().getIp("/app/fileUploadByFTP.do")).retryCount(0).isSpliceUrl(true).params(params2).tag(this)
                .execute(new JsonCallback<FileBean>(FileBean.class, this) {
                    @Override
                    public void onStart(Request<FileBean, ? extends Request> request) {
                        super.onStart(request);
                        try {
                            // Compression runs just before sending. Luban leaves files under 100
                            // KB as they are and writes its output into imageDir(). If it throws
                            // IOException, no files are attached and the request still goes ahead.
                            request.getParams().putFileParams("files", Luban.with(ContraceptionToolOutActivity.this).load(list)
                                    .ignoreBy(100).setTargetDir(imageDir()).get());
                        } catch (IOException e) {
                        }
                    }

                    @Override
                    public void onSuccess(Response<FileBean> response) {
                        // A single path string from the response is appended for all the uploaded
                        // files. For example, imgs "u1," plus path "p" gives "u1,p,", which is
                        // sent as "u1,p". imgs is then restored, so submitting again does not
                        // append "p" twice.
                        String remoteImgs = imgs;
                        imgs = StringUtils.join(new String[]{imgs, response.body().getData().getPath(), ","});
                        CommitData();
                        imgs = remoteImgs;
                    }
                });
    }

    //表单提交请求网络
    private void CommitData() {
        // Called either directly by saveData or after a successful upload, and it reads every
        // field live from the views at that moment. Name, ID number and the other values are sent
        // untrimmed.
        HttpParams params = new HttpParams();
        params.put("contid", Base64.encode(contid), new boolean[0]);
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()), new boolean[0]);
        params.put("receiverName", Base64.encode(mEdName.getText().toString()), new boolean[0]);
        params.put("receiverCard", Base64.encode(mIdCardEd.getText().toString()), new boolean[0]);
        params.put("contact", Base64.encode(mPhoneNumEd.getText().toString()), new boolean[0]);
        params.put("goodsName", Base64.encode(mArticlesName.getText().toString()), new boolean[0]);
        params.put("acceptTime", Base64.encode(mReceiveTimeTv.getText().toString()), new boolean[0]);
        params.put("amount", Base64.encode(mNumberEd.getText().toString()), new boolean[0]);
        // Coordinates are sent only when both parts are non-empty; gatherPlace is sent either way.
        if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
            params.put("lng", Base64.encode(lng), new boolean[0]);
            params.put("lat", Base64.encode(lat), new boolean[0]);
        }
        params.put("gatherPlace", Base64.encode(address), new boolean[0]);
        // imgs is built with a trailing comma after each path, e.g. "a,b," is sent as "a,b"; the
        // field itself is left as it is, so a second submit still sees the trailing comma.
        String sentImgs = imgs;
        if (sentImgs.endsWith(",")) {
            sentImgs = sentImgs.substring(0, sentImgs.length() - 1);
        }
        params.put("imgs", Base64.encode(sentImgs), new boolean[0]);

        reQuest(params);
    }

    /**
     * Closes the screen only when the result is "000000"; this method does nothing for any other
     * result.
     */
    private void reQuest(final HttpParams params) {
        OkGo.<ContraceptionBean>post(IpManager.getInstance().getIp("/app/contraceptives/saveOrUpdate.do")).retryCount(0).isSpliceUrl(true).params(params).tag(this)
                .execute(new JsonCallback<ContraceptionBean>(ContraceptionBean.class, this) {

                    @Override
                    public void onSuccess(Response<ContraceptionBean> response) {
                        if ("000000".equals(response.body().getResult())) {
                            ToastUtil.show("提交成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                });
    }


    @Override
    public void initData() {
        // Must exist before any submit, because saveData and CommitData read the token from it.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // Set by the detail screen's edit button; null means a new record, and contid then stays
        // empty.
        datagroup = (Datagroup) getIntent().getSerializableExtra("RowsBean");
        if (datagroup != null) {
            //详细信息的赋值
            contid = datagroup.getContid();
            mArticlesName.setText(datagroup.getGoodsname());
            mIdCardEd.setText(datagroup.getReceivercard());
            mEdName.setText(datagroup.getReceivername());
            // The stored createdate is shown as the receive time and is sent back as acceptTime.
            mReceiveTimeTv.setText(datagroup.getCreatedate());
            mPhoneNumEd.setText(datagroup.getContact());
            mNumberEd.setText(datagroup.getAmount());

            if (!TextUtils.isEmpty(datagroup.getImgsrc())) {
                // The stored paths become ImageItems as they stand. saveData treats them as remote
                // only if they start with "http".
                String[] imgs2 = datagroup.getImgsrc().split(",");
                for (int i = 0; i < imgs2.length; i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = imgs2[i];
                    selImageList.add(imageItem);
                    // Rebuilds imgs with a trailing comma after each path, so "a,b" becomes
                    // "a,b,".
                    imgs = StringUtils.join(new String[]{imgs, imageItem.path, ","});
                }
            }
            adapter.setImages(selImageList);
        }

        // Starts from the application's cached position, so a submit has values before a fresh fix
        // arrives; startLocation then refreshes them.
        lng = BaseApplication.getInstance().longitude;
        lat = BaseApplication.getInstance().latitude;
        address = BaseApplication.getInstance().locationAddress;
        startLocation();
        mTextViewLocation.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The label stays disabled until locationResult re-enables it, so taps cannot
                // start overlapping location requests.
                mTextViewLocation.setEnabled(false);
                startLocation();
                mTextViewLocation.setText("定位中……");
            }
        });
    }

    protected void startLocation() {
        // Each fix goes through locationResult, which overwrites the coordinates and the address
        // used by CommitData.
        LocationManager.getInstance().start(this, new LocationManager.OnLocationResultListener() {
            @Override
            public void onLocationResult(AMapLocation amapLocation) {
                locationResult(String.valueOf(amapLocation.getLongitude()), String.valueOf(amapLocation.getLatitude()), amapLocation.getAddress());
            }
        });
    }

    /**
     * 定位结果回调
     *
     * @param lng
     * @param lat
     * @param address
     */
    protected void locationResult(String lng, String lat, String address) {
        // All three values are replaced even when the address is empty, so a failed lookup also
        // replaces the cached coordinates.
        this.lng = lng;
        this.lat = lat;
        this.address = address;

        mTextViewLocation.setEnabled(true);

        if (StringUtils.isEmpty(address)) {
            mTextViewLocation.setText("定位失败，请点击重试");
        } else {
            mTextViewLocation.setText(address);
        }

    }

    /**
     * Position -1 opens the image grid preloaded with the current images (request 100). Any other
     * position opens the preview/delete screen at that index (request 101).
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position != -1) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, 101);
        } else {
            view.requestFocus();
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(maxImgCount);
            imagePicker.setCrop(false);
            imagePicker.setShowCamera(true);

            Intent intent2 = new Intent(this, ImageGridActivity.class);
            intent2.putExtra("IMAGES", (ArrayList<ImageItem>) adapter.getImages());
            startActivityForResult(intent2, 100);

        }
    }

    /**
     * 页面回调结果处理
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //身份证扫描
            if (data != null && requestCode == Constant.SCANNER_REQUESTCODE) {
                //执行身份证识别类
                recIDCard(FileUtils.getSaveFile(getApplicationContext()));
            } else if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    // result_type 1 carries an AES-encrypted JSON string with idNumber and
                    // personName, and result_type 2 means the QR code could not be parsed. A
                    // JSONException, including one from a missing key, leaves both fields
                    // unchanged.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        try {
                            JSONObject jsonObject = new JSONObject(Aes.decryptStr(result));
                            mIdCardEd.setText((String) jsonObject.get("idNumber"));
                            mEdName.setText((String) jsonObject.get("personName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
                if (data != null) {
                    String idNum = data.getStringExtra("idNum");
                    String name = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(idNum)) {
                        mIdCardEd.setText(idNum);
                        mEdName.setText(name);
                    }
                }

            }

        } else {
            // The image grid answers with result code 1004 and the preview with 1005 instead of
            // RESULT_OK, which is why they are handled in this branch.
            if (resultCode == 1004) {
                //添加图片返回
                if (data != null && requestCode == 100) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // The returned list replaces selImageList entirely, so removals made in the
                    // preview also drop images here.
                    selImageList = images;
                    if (selImageList != null) {
                        adapter.setImages(selImageList);
                    }
                }
            } else if (resultCode == 1005) {
                //预览图片返回
                if (data != null && requestCode == 101) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    selImageList = images;
                    if (selImageList != null) {
                        adapter.setImages(selImageList);
                    }
                }

            }
            // Only paths starting with "http" are kept; newly picked local images are uploaded by
            // saveData, which adds their server path.
            imgs = "";
            for (int index = 0; index < selImageList.size(); index++) {
                if (selImageList.get(index).path.startsWith("http")) {
                    imgs = StringUtils.join(new String[]{imgs, selImageList.get(index).path, ","});
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receive_time:
                DataTime();
                break;
            case R.id.id_card_scanner:
                checkToCamera();
                break;
        }
    }


    private void checkToCamera() {
        // The popup opens only when the camera permission is already held; otherwise a request
        // with code REQUEST_PERMISSION_CAMERA is made instead.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        } else {
            popScanType();
        }
    }

    /**
     * 弹窗选择扫描类型
     */
    private void popScanType() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        // The popup fills the screen, so a tap anywhere outside the three options reaches this
        // root view and closes it.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        inflate.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo option: the camera capture's result comes back under SCANNER_REQUESTCODE
                // and is passed to recIDCard.
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });
        inflate.findViewById(R.id.tvBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Its result comes back under request 101 with idNum and name extras.
                startActivityForResult(BloodGlucoseActivity.class, bundle, 101);
                mPopupWindow.dismiss();
            }
        });
        inflate.findViewById(R.id.tvQRcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns under REQUEST_CODE, which is handled by the QR-result branch of
                // onActivityResult.
                startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mImageViewScanner, Gravity.CENTER, 0, 0);

    }

    /**
     * 打开身份证扫描
     */
    private void scanFrontWithNativeQuality() {
        // CameraActivity writes the front-side ID photo to the shared save file that
        // onActivityResult later reads.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    /**
     * Sends the saved photo for front-side OCR, with direction detection on and image quality set
     * to 20. On success, the ID number and name overwrite the form fields. onError switches to the
     * UI thread before showing its toast.
     */
    private void recIDCard(File file) {
        // 设置请求参数
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        param.setIdCardSide("front");
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A result without an ID number counts as not recognised, and the fields are left
                // as they are.
                if (result == null || result.getIdNumber() == null) {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                } else {
                    mIdCardEd.setText(result.getIdNumber().getWords());
                    mEdName.setText(result.getName().getWords());
                }
            }

            @Override
            public void onError(OCRError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }


    /**
     * Fills the receive time with "Y-M-D " (unpadded, with a trailing space), and this text is
     * sent as acceptTime. DatePicker months start at 0, so month index 2 plus 1 is written as "3",
     * giving for example "Y-3-5 ".
     */
    private void DataTime() {//调用Calendar类对象获取当前日期
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(ContraceptionToolOutActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                StringBuffer date = new StringBuffer("").append(year + "-" +
                        (month + 1) + "-" + day + " ");
                mReceiveTimeTv.setText(date);
            }
        }, // 设置初始日期
                c.get(Calendar.YEAR),//设置年份
                c.get(Calendar.MONTH),//月份
                c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("请选择日期");
        dialog.show();

    }
}
