/*
 * Scans both sides of an ID card: each side is photographed by the OCR SDK's camera screen into
 * one shared file, read by the OCR SDK, and then uploaded to the server with the recognized id
 * number. The recognized text and the image URLs the server returns are kept in fields that all
 * the callbacks share. The front must be scanned before the back, and saving needs an id number
 * plus a back image. The confirm button posts every collected field to the server, then either
 * opens a web page with the launching extras or returns name, id number and address to the caller.
 */
package com.briverex.management.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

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
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Description 身份证扫描
 */
public class ScanningIDCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the photographed front side, loaded only after its upload succeeds.
     */
    private ImageView mSfzzmIv;
    private TextView mScanningSfzzmTv;
    /**
     * Shows the photographed back side, loaded only after its upload succeeds.
     */
    private ImageView mSfzfmIv;
    private TextView mScanningSfzfmTv;
    private LinearLayout mIdnumRl;
    private CardView mViewCard;
    private Button mConfrimBtn;
    private LinearLayout mButRl;
    /**
     * 姓名
     */
    private String name;
    /**
     * 证件号
     */
    private String idnum;
    /**
     * 地址
     */
    private String addressDetail;


    /**
     * Binds the views; only the two scan labels and the confirm button get click handling, and
     * onClick routes them.
     */
    @Override
    public void initView() {
        mSfzzmIv = (ImageView) findViewById(R.id.iv_sfzzm);
        mScanningSfzzmTv = (TextView) findViewById(R.id.tv_scanning_sfzzm);
        mScanningSfzzmTv.setOnClickListener(this);
        mSfzfmIv = (ImageView) findViewById(R.id.iv_sfzfm);
        mScanningSfzfmTv = (TextView) findViewById(R.id.tv_scanning_sfzfm);
        mScanningSfzfmTv.setOnClickListener(this);
        mIdnumRl = (LinearLayout) findViewById(R.id.rl_idnum);
        mViewCard = (CardView) findViewById(R.id.card_view);
        mConfrimBtn = (Button) findViewById(R.id.btn_confrim);
        mConfrimBtn.setOnClickListener(this);
        mButRl = (LinearLayout) findViewById(R.id.rl_but);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_scanning;
    }

    @Override
    public void initData() {
        setTitleBarText("扫描身份证");
    }

    /**
     * 扫描
     *
     * @param type 0 正面，其他为反面
     */
    private void scanFrontWithNativeQuality(int type) {
        // The camera screen writes the photo to this path, and onActivityResult reads the same
        // file back from FileUtils.getSaveFile, so front and back shots reuse and overwrite one
        // file.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        if (type == 0) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        }
        // onActivityResult acts only on this request code, so any other result is ignored there.
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    /**
     * Runs OCR on the photo for the given side and stores the recognized text in fields. It then
     * calls upload with "0" for the front or "1" for the back; any missing field shows a toast and
     * stops before upload.
     */
    private void recIDCard(String idCardSide, File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        param.setIdCardSide(idCardSide);
        param.setDetectDirection(true);//设置检测错误的方向
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    String imgType = "";
                    // The side is taken from the OCR result, not from the idCardSide argument.
                    if (IDCardParams.ID_CARD_SIDE_FRONT.equals(result.getIdCardSide())) {
                        // Any absent field means the card was not read, so nothing is stored or
                        // uploaded.
                        if (result.getName() == null || result.getIdNumber() == null || result.getAddress() == null) {
                            ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        name = result.getName().getWords();
                        idnum = result.getIdNumber().getWords();
                        addressDetail = result.getAddress().getWords();
                        // A new front clears the back-side data and the back URL, so back details
                        // from an earlier card are not saved with this one; upload may set reverse
                        // again if the server already holds a back image.
                        beginDate = "";
                        endDate = "";
                        authority = "";
                        reverse = "";
                        // A blank name or id number clears both, which also keeps the back-scan
                        // button blocked because it needs one of them set; a blank address is
                        // still accepted.
                        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idnum)) {
                            name = "";
                            idnum = "";
                            ToastUtil.show("身份证信息未识别完整，请重新扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        imgType = "0";
                    } else if (IDCardParams.ID_CARD_SIDE_BACK.equals(result.getIdCardSide())) {
                        // Any absent back field stops here, keeping the earlier back data
                        // unchanged.
                        if (result.getSignDate() == null || result.getExpiryDate() == null || result.getIssueAuthority() == null) {
                            ToastUtil.show("身份证未识别到,请重新上扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        beginDate = result.getSignDate().getWords();
                        endDate = result.getExpiryDate().getWords();
                        authority = result.getIssueAuthority().getWords();
                        imgType = "1";
                    }
                    // Runs for both sides; imgType decides which server fields upload fills in.
                    upload(file, imgType);
                } else {
                    ToastUtil.show("请重新扫描身份证", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(OCRError error) {
                // The failure toast is posted to the UI thread.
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
     * Set after a front upload when the server already holds a back image for this card, which
     * lets saving go ahead without a new back scan; a back upload sets it false again.
     */
    private boolean hasReverse;
    /**
     * Image URLs returned by the server after each upload, later sent by saveIDCard.
     */
    private String front, reverse;
    /**
     * 签发日期
     */
    private String beginDate;
    /**
     * Expiry date from the back side, joined with beginDate into validityDate.
     */
    private String endDate;
    /**
     * 签发机关
     */
    private String authority;

    /**
     * 处理身份证拍照结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (requestCode == Constant.SCANNER_REQUESTCODE && resultCode == RESULT_OK && data != null) {
            String type = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            // The same file the camera was told to write in scanFrontWithNativeQuality.
            File file = FileUtils.getSaveFile(getApplicationContext());
            // The content type echoed back by the camera picks the OCR side; a missing or
            // unrecognized type does nothing.
            if (!TextUtils.isEmpty(type)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(type)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, file);
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(type)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_BACK, file);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_scanning_sfzzm:
                scanFrontWithNativeQuality(0);
                break;
            case R.id.tv_scanning_sfzfm:
                // The back side is allowed only once a front scan has stored a name or id number,
                // so that upload can send the id number with the back image.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idnum)) {
                    ToastUtil.show("请您先扫描身份证正面", Toast.LENGTH_SHORT);
                } else {
                    scanFrontWithNativeQuality(1);
                }
                break;
            case R.id.btn_confrim:
                saveIDCard();
                break;
        }
    }

    /**
     * 保存身份证信息
     */
    private void saveIDCard() {
        // Checks run in order: first an id number from a front scan, then a back image that is
        // either already on the server (hasReverse) or uploaded in this session (reverse).
        if (TextUtils.isEmpty(idnum)) {
            ToastUtil.show("请上传身份证照片", Toast.LENGTH_SHORT);
            return;
        }
        if (!hasReverse && StringUtils.isEmpty(reverse)) {
            ToastUtil.show("请上传身份证国徽面照片", Toast.LENGTH_SHORT);
            return;
        }
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        // Each value goes through Base64.encode before sending, as in upload.
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("name", Base64.encode(name));
        params.put("address", Base64.encode(addressDetail));
        // The two dates are joined with a hyphen; if only the front was scanned in this session,
        // both are "" and the value sent is "-".
        params.put("validityDate", Base64.encode(beginDate + "-" + endDate));
        params.put("issuingAuthority", Base64.encode(authority));
        params.put("idCardNumber", Base64.encode(idnum));
        params.put("frontUrl", Base64.encode(front));
        // Sent as "1" when hasReverse is true, otherwise "0".
        params.put("isReverseExist", Base64.encode(hasReverse ? "1" : "0"));
        // reverseUrl is sent only when a URL is known, either from this session's back upload or
        // the one the server reported after the front upload.
        if (!StringUtils.isEmpty(reverse)) {
            params.put("reverseUrl", Base64.encode(reverse));
        }
        OkGo.<IDCardResultBean>post(IpManager.getInstance().getIp("/app/doctorClient/savePersonByScanIdCard.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<IDCardResultBean>(IDCardResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<IDCardResultBean> response) {
                        IDCardResultBean body = response.body();
                        // An "mUrl" extra on the launching intent selects the web-page flow;
                        // without it the scanned data goes back to the caller.
                        if (getIntent().hasExtra("mUrl")) {
                            BusinessCategory businessCategory = (BusinessCategory) getIntent().getSerializableExtra("business_type");
                            // For these three categories the page opens only when the id number
                            // gives an age of at least 65; for example, an age of 64 shows the
                            // toast and stays on this screen.
                            if (BusinessCategory.OLDMAN_SELF_CARE == businessCategory || BusinessCategory.OLDMAN_GUIDE == businessCategory || BusinessCategory.OLDMAN_CONSTITUTION == businessCategory) {
                                if (IDUtil.getAgeByIDNumber(idnum) >= 65) {
                                    Intent intent = new Intent(ScanningIDCardActivity.this, WebViewActivity.class);
                                    // The launching extras are forwarded with the encoded id
                                    // number added; the bundle is non-null because hasExtra just
                                    // found mUrl.
                                    Bundle bundle = getIntent().getExtras();
                                    bundle.putString("idCardNumber", Base64.encode(idnum));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                                } else {
                                    ToastUtil.show("该人员非老年人", Toast.LENGTH_SHORT);
                                }
                            } else {
                                // Any other category opens the page with no age check.
                                Intent intent = new Intent(ScanningIDCardActivity.this, WebViewActivity.class);
                                Bundle bundle = getIntent().getExtras();
                                bundle.putString("idCardNumber", Base64.encode(idnum));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                            }
                        } else {
                            // Plain, unencoded values come back with RESULT_OK and this screen
                            // closes; the web-page flow leaves it open.
                            Intent data = new Intent();
                            data.putExtra("name", name);
                            data.putExtra("idCardNumber", idnum);
                            data.putExtra("address", addressDetail);
                            ScanningIDCardActivity.this.setResult(RESULT_OK, data);
                            ScanningIDCardActivity.this.finish();
                        }
                    }
                });
    }


    /**
     * 上传身份证照片
     *
     * @param file
     * @param type "0" 正面，"1" 反面
     */
    private void upload(File file, final String type) {
        // Turns an empty or null id number into "" before encoding; front uploads already carry it
        // from recIDCard.
        if (TextUtils.isEmpty(idnum)) {
            idnum = "";
        }
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("idCardNumber", Base64.encode(idnum));
        params.put("type", Base64.encode(type));
        params.put("img", file);
        // With retryCount(0), a failed upload is not resent automatically; the user must scan
        // again.
        OkGo.<IDCardResultBean>post(IpManager.getInstance().getIp("/app/doctorClient/uploadIdCardImg.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<IDCardResultBean>(IDCardResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<IDCardResultBean> response) {
                        IDCardResultBean body = response.body();
                        if (body != null) {
                            // For a front upload the server also says whether it already holds a
                            // back image for this card; if it does, that URL is kept so saving can
                            // skip a back scan.
                            if ("0".equals(type)) {
                                front = body.getData().getFrontUrl();
                                hasReverse = "1".equals(body.getData().getIsReverseUrlExist());
                                if (hasReverse) {
                                    reverse = body.getData().getReverseUrl();
                                }
                                // Memory and disk caches are skipped because both sides reuse one
                                // file path, so a cached earlier shot of that path could otherwise
                                // be shown.
                                Glide.with(mSfzzmIv).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mSfzzmIv);
                            } else {
                                // A back upload replaces any back URL the server reported and
                                // clears hasReverse, so saving relies on this new URL.
                                reverse = body.getData().getReverseUrl();
                                hasReverse = false;
                                Glide.with(mSfzfmIv).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mSfzfmIv);
                            }
                        }
                    }
                });
    }

    /**
     * Releases the native camera helper before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }


}
