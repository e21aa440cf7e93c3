/*
 * Drives real-name verification by scanning both sides of an ID card. Taps on the front and back
 * images open the camera; the result returns through onActivityResult, and recIDCard runs OCR on
 * the captured file. The recognised fields are checked, and the image is then uploaded by upload,
 * which keeps the server URL for that side. The text fields and the two URLs are shared across
 * these steps. saveIDCard posts everything once both sides have uploaded, then opens the face
 * liveness screen.
 */
package com.briverex.management.ui.certification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.IDCardResultBean;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class CertificationIDCardActivity extends BaseActivity {
    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    private ImageView imageViewFront;
    private ImageView imageViewBack;
    private TextView mTextViewName;
    private TextView mTextViewIDCardNumber;
    private TextView textViewNext;
    /**
     * Holds the URL returned by the server after the front upload, not the local file path;
     * saveIDCard refuses to run while it is empty.
     */
    private String front;//正面图片地址
    /**
     * URL of the uploaded back image; cleared whenever a new front is recognised, so the back must
     * then be scanned again.
     */
    private String reverse;
    private String name;//姓名
    private String idnum;//身份证号
    private String addressDetail;//地区
    /**
     * This field and the next two are filled only from a back-side OCR result.
     */
    private String beginDate;//有效期起
    private String endDate;//有效期至
    private String authority;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_certification_idcard;
    }

    @Override
    public void initView() {
        setTitleBarText("实名认证");
        mTitlebar.setBackgroundColor(Color.parseColor("#F1F6FC"));
        imageViewFront = (ImageView) findViewById(R.id.imageViewFront);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        mTextViewName = (TextView) findViewById(R.id.textViewName);
        mTextViewIDCardNumber = (TextView) findViewById(R.id.textViewIDCardNumber);
        textViewNext = (TextView) findViewById(R.id.textViewNext);
        mTextViewName.setText("姓名：");
        mTextViewIDCardNumber.setText("身份证号：");
    }

    @Override
    public void initData() {
        // Kept as a field because recIDCard reads the stored account ID number from it when
        // checking a scanned front.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        imageViewFront.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                scanFrontWithNativeQuality(0);
            }
        });
        imageViewBack.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The back scan is blocked only while both name and ID number are empty; a
                // rejected front clears both, so the gate closes again.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idnum)) {
                    ToastUtil.show("请您先扫描身份证正面", Toast.LENGTH_SHORT);
                } else {
                    scanFrontWithNativeQuality(1);
                }
            }
        });
        textViewNext.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                saveIDCard();
            }
        });
    }

    /**
     * 本地质量控制
     */
    private void scanFrontWithNativeQuality(int id) {
        // Every scan writes to the same file from FileUtils.getSaveFile, and onActivityResult
        // reads that path back, so each capture overwrites the previous photo.
        Intent intent = new Intent(CertificationIDCardActivity.this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        // 0 selects the front; any other value selects the back.
        if (id == 0) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        }
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    /**
     * Sends the captured image to the OCR service and handles the result in a callback. Fields are
     * updated first; the upload runs only if all checks pass.
     */
    private void recIDCard(String idCardSide, final File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // Set to "0" for a front or "1" for a back; upload uses it to decide which URL
                    // field to fill.
                    String type = "";
                    if ("front".equals(result.getIdCardSide())) {
                        // Any missing word object ends the attempt before any field is touched.
                        if (result.getName() == null || result.getIdNumber() == null
                                || result.getAddress() == null) {
                            ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        name = result.getName().getWords();
                        idnum = result.getIdNumber().getWords();
                        addressDetail = result.getAddress().getWords();
                        // A recognised front resets the back-side fields. They are filled again
                        // only by a later back scan. The URL in reverse is reset as well.
                        reverse = "";
                        beginDate = "";
                        endDate = "";
                        authority = "";
                        // The fields have already been overwritten at this point, so an incomplete
                        // read clears both name and ID number.
                        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idnum)) {
                            name = "";
                            idnum = "";
                            ToastUtil.show("身份证信息未识别完整，请重新扫描", Toast.LENGTH_SHORT);
                            return;
                        } else {
                            // The match is enforced only when the stored account number passes
                            // IDUtil.IDCardValidate. Both sides are upper-cased, so a stored
                            // number ending in "x" matches an OCR result ending in "X".
                            if (IDUtil.IDCardValidate(userSharedPreferencesUtils.getUserInfo().getIdnumber().toUpperCase())
                                    && !userSharedPreferencesUtils.getUserInfo().getIdnumber().toUpperCase().equals(idnum.toUpperCase())) {
                                // The address is cleared too, so no front data from the rejected
                                // card remains.
                                name = "";
                                idnum = "";
                                addressDetail = "";
                                ToastUtil.show("实名身份证信息与当前账号不匹配，不能进行认证", Toast.LENGTH_SHORT);
                                return;
                            }

                            // The labels change only after the card has passed both checks.
                            mTextViewName.setText("姓名：" + name);
                            mTextViewIDCardNumber.setText("身份证号：" + idnum);
                            type = "0";
                        }
                    } else if ("back".equals(result.getIdCardSide())) {
                        if (result.getSignDate() == null || result.getExpiryDate() == null
                                || result.getIssueAuthority() == null) {
                            ToastUtil.show("身份证未识别到,请重新上扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        //签发日期、有效期、发证机关
                        beginDate = result.getSignDate().getWords();
                        endDate = result.getExpiryDate().getWords();
                        authority = result.getIssueAuthority().getWords();
                        type = "1";
                    }
                    // Reached only after the fields above have been set and validated, so the
                    // uploaded image always matches the stored text.
                    upload(file, type);
                } else {
                    ToastUtil.show("请重新扫描身份证", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(OCRError error) {
                // The toast is posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code is ignored.
        if (requestCode == Constant.SCANNER_REQUESTCODE
                && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            // Same path that was passed to the camera as its output file.
            File file = FileUtils.getSaveFile(getApplicationContext());
            // The camera echoes back the content type it was opened with; this decides which side
            // OCR reads.
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, file);
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_BACK, file);
                }
            }
        }
    }

    /**
     * Saving needs the front ID number and the URLs of the uploaded front and back images. Every field is
     * Base64 encoded before it is posted.
     */
    private void saveIDCard() {
        if (TextUtils.isEmpty(idnum) || StringUtils.isEmpty(front)) {
            ToastUtil.show("请上传身份证照片", Toast.LENGTH_SHORT);
            return;
        }
        // Checked separately from the front so the message can name the emblem side.
        if(StringUtils.isEmpty(reverse)){
            ToastUtil.show("请上传身份证国徽面照片", Toast.LENGTH_SHORT);
            return;
        }

        // A fresh preferences helper is used here rather than the field set in initData.
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("name", Base64.encode(name));
        params.put("address", Base64.encode(addressDetail));
        // Joins the dates with a dash; for example, begin "20150101" and end "20350101" give
        // "20150101-20350101".
        params.put("validityDate", Base64.encode(beginDate + "-" + endDate));//拼接成短线连接
        params.put("issuingAuthority", Base64.encode(authority));
        params.put("idCardNumber", Base64.encode(idnum));
        params.put("frontUrl", Base64.encode(front));
        // Always sent as "0", whatever the state of the back image.
        params.put("isReverseExist", Base64.encode("0"));
        // The earlier check guarantees reverse is non-empty here, so reverseUrl is always
        // included.
        if (!StringUtils.isEmpty(reverse)) {
            params.put("reverseUrl", Base64.encode(reverse));
        }
        // retryCount(0) means a failed save is not retried automatically. The request is tagged
        // with this activity.
        OkGo.<IDCardResultBean>post( IpManager.getInstance().getIp("/app/doctorClient/savePersonByScanIdCard.do")).retryCount(0).isSpliceUrl(true).params(params).tag(this)
                .execute(new JsonCallback<IDCardResultBean>(IDCardResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<IDCardResultBean> response) {
                        IDCardResultBean idCardResultBean = response.body();
                        // The values recognised here and the two server URLs are passed on to the
                        // liveness screen.
                        Intent intent = new Intent(CertificationIDCardActivity.this, FaceLivenessExpActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("idCardNumber", idnum);
                        intent.putExtra("date", endDate);
                        intent.putExtra("url", front);
                        intent.putExtra("idCardReverseSide", reverse);
                        startActivity(intent);
                    }
                });

    }

    /**
     * Uploads one captured side as a file together with the token, ID number and side type. On
     * success it stores the returned URL for that side and shows the local photo in the matching
     * image view.
     */
    private void upload(final File file, final String type) {
        // A null ID number becomes "" so Base64.encode always receives a string; this can happen
        // for a back upload after a front has been cleared.
        if (TextUtils.isEmpty(idnum)) {
            idnum = "";
        }
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("idCardNumber", Base64.encode(idnum));
        params.put("type", Base64.encode(type));
        // The image is sent as a file part, not Base64 text like the other fields.
        params.put("img", file);
        OkGo.<IDCardResultBean>post( IpManager.getInstance().getIp("/app/doctorClient/uploadIdCardImg.do")).retryCount(0).isSpliceUrl(true).params(params).tag(this)
                .execute(new JsonCallback<IDCardResultBean>(IDCardResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<IDCardResultBean> response) {
                        IDCardResultBean idCardResultBean = response.body();
                        // If the body is null, neither URL changes, so saveIDCard keeps refusing
                        // until a later upload succeeds.
                        if (idCardResultBean != null) {
                            if ("0".equals(type)) {
                                front = idCardResultBean.getData().getFrontUrl();
                                // Memory and disk caches are skipped because the same file path is
                                // reused for every scan; a cached copy keyed on that path would
                                // show the previous photo.
                                Glide.with(imageViewFront).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewFront);
                            } else {
                                // Any type other than "0" is treated as the back.
                                reverse = idCardResultBean.getData().getReverseUrl();
                                Glide.with(imageViewBack).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewBack);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        // The camera helper is released before the superclass teardown.
        super.onDestroy();
    }

}
