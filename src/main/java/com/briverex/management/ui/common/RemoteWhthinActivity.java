/*
 * Looks up archive records by an identity number and shows them in a list. The number can come
 * from the search field, from OCR of an ID-card front photo taken in the camera activity, from an
 * activity started with type 1 that returns "idNum", or from a decrypted health-card QR payload.
 * Each of these paths writes idCardNumber, mirrors it into input_number and calls RecordData.
 * RecordData posts the token, number and page index, each Base64-encoded, and binds the reply to a
 * fresh adapter. A full-screen popup offering the three scan choices opens when the window
 * attaches and again from the title-bar button.
 */
package com.briverex.management.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.PersonBean;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.reported.ReportedAdapter;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWhthinActivity extends BaseActivity {

    /**
     * Assigned in initData; RecordData reads the token through it, so a query can only be sent
     * after initData has run.
     */
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private RecyclerView mRecyclerView;
    /**
     * Shared input for RecordData: every path that triggers a query first writes the number here.
     * It starts empty.
     */
    private String idCardNumber = "";

    private ImageView clear_et, mIvEmpty;
    private EditText input_number;
    private TextView btn_search;
    /**
     * Replaced on every popScanType call; the click handlers dismiss through this field, so they
     * always act on the most recently created popup.
     */
    private PopupWindow mPopupWindow;

    @Override
    public void initView() {
        setTitleBarText("远程查档");
        mTitlebar.setRightType(2);
        mTitlebar.getRightImageButton().setImageResource(R.drawable.icon_sm_qyfw);
        mTitlebar.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popScanType();
            }
        });

        mRecyclerView = findViewById(R.id.rv_medical_list);
        mIvEmpty = findViewById(R.id.iv_empty);
        input_number = findViewById(R.id.input_number);
        clear_et = findViewById(R.id.clear_et);
        btn_search = findViewById(R.id.btn_search);

        // The empty-state image stays visible until a bound row hides it in RecordData.
        mIvEmpty.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Hidden at start; the TextWatcher below toggles it together with the search button.
        clear_et.setVisibility(View.GONE);
        clear_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the number to empty and immediately re-queries with an empty
                // identity number.
                idCardNumber = "";
                input_number.setText(idCardNumber);
                RecordData();
            }
        });

        /**
         * 点击查询
         */
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the text exactly as typed, without trim, unlike the keyboard search action
                // below.
                idCardNumber = input_number.getText().toString();
                RecordData();
            }
        });

        //监听输入框搜索事件
        input_number.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is consumed; returning false for other actions leaves
            // their default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                idCardNumber = v.getText().toString().trim();
                RecordData();
                return true;
            }
            return false;
        });

        //文本框编辑监视
        input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both buttons show only while the field has text. isNotEmpty does not trim, so
                // whitespace-only input still shows them, and programmatic setText calls elsewhere
                // trigger this too.
                if (StringUtils.isNotEmpty(s.toString())) {
                    clear_et.setVisibility(View.VISIBLE);
                    btn_search.setVisibility(View.VISIBLE);

                } else {
                    clear_et.setVisibility(View.GONE);
                    btn_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(RemoteWhthinActivity.this);
    }

    /**
     * Opens the scan-type popup once the activity window is attached, the point at which mTitlebar
     * has a window and can anchor showAtLocation.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        popScanType();
    }

    /**
     * 扫描正面
     */
    private void scanFrontWithNativeQuality() {
        //扫描身份证正面
        Intent intent = new Intent(this, CameraActivity.class);
        // The camera writes its photo to this path; onActivityResult reloads the photo from
        // FileUtils.getSaveFile, so both calls must resolve to the same file.
        intent.putExtra("outputFilePath", FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "IDCardFront");
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    private void recIDCard(File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        param.setIdCardSide("front");
        param.setDetectDirection(true);
        param.setImageQuality(20);

        // Recognition is asynchronous. On success with a non-empty number it fills the field and
        // queries; otherwise it toasts. The error toast is posted through runOnUiThread.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // Each level is null-checked, and an empty words string counts as not recognized,
                // so no query is sent with a blank number.
                if (null != result && null != result.getIdNumber() && !StringUtils.isEmpty(result.getIdNumber().getWords())) {
                    idCardNumber = result.getIdNumber().getWords();
                    input_number.setText(idCardNumber);
                    RecordData();
                } else {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onError(OCRError ocrError) {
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
     * 远程查档列表
     */
    private void RecordData() {
        // Parameters are spliced into the URL and each value is Base64-encoded, including the
        // fixed page index "1", so only the first page is ever requested.
        OkGo.<PersonBean>post(IpManager.getInstance().getIp("/app/doctorClient/getArchiveList.do"))
                .isSpliceUrl(true)
                .params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
                .params("identityno", Base64.encode(idCardNumber))
                .params("pageIndex", Base64.encode("1"))
                .execute(new JsonCallback<PersonBean>(PersonBean.class, this) {
                    @Override
                    public void onSuccess(Response<PersonBean> response) {
                        // Each successful reply replaces the adapter, so earlier results are
                        // discarded rather than appended.
                        mRecyclerView.setAdapter(new ReportedAdapter(RemoteWhthinActivity.this, R.layout.item_remote, response.body().getData()) {

                            @Override
                            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                                // Rows are read from the captured response. The first bound row of
                                // a non-empty list hides the empty image; an empty list shows a
                                // toast and the image instead.
                                List<PersonBean.DataBean> data = response.body().getData();
                                if (data.size() > 0) {
                                    mIvEmpty.setVisibility(View.GONE);

                                    TextView tv_name_context = holder.itemView.findViewById(R.id.tv_name_context);
                                    TextView tv_idcard_context = holder.itemView.findViewById(R.id.tv_idcard_context);
                                    TextView tv_record_context = holder.itemView.findViewById(R.id.tv_record_context);

                                    tv_name_context.setText(data.get(position).getFullname());
                                    tv_idcard_context.setText(data.get(position).getIdentityno());
                                    tv_record_context.setText(data.get(position).getDuns());
                                } else {
                                    ToastUtil.show("查询无数据");
                                    mIvEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
    }


    /**
     * 类型选择
     */
    private void popScanType() {
        // Inflated fresh on every call with no parent, so each call builds a new view tree and new
        // handlers.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        // Tapping the popup background outside the option rows closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tv_ewm = contentView.findViewById(R.id.tvPhoto);
        tv_ewm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera first, then closes the popup.
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });

        TextView tv_other = contentView.findViewById(R.id.tvBluetooth);
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Request code 201 with type 1; onActivityResult reads the "idNum" extra this
                // activity returns.
                startActivityForResult(BloodGlucoseActivity.class, bundle, 201);
                mPopupWindow.dismiss();
            }
        });

        TextView tv_hcode = contentView.findViewById(R.id.tvQRcode);
        tv_hcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 202; the scanner's extras "result_type" and "result_string" are
                // handled in onActivityResult.
                startActivityForResult(HealthyCardScannerActivity.class, 202);
                mPopupWindow.dismiss();
            }
        });

        // Full-screen popup centered over the title bar's window; setOutsideTouchable lets touches
        // outside its bounds close it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mTitlebar, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled or failed returns are ignored for all
        // three request codes.
        if (resultCode == RESULT_OK) {
            /**
             * 身份证扫描
             */
            if (data != null && requestCode == Constant.SCANNER_REQUESTCODE) {
                File IdCardJpg = FileUtils.getSaveFile(getApplicationContext()); // 拍的照片
                recIDCard(IdCardJpg);
            } else if (requestCode == 202) {
                //健康卡扫描
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    // Type 1 means the scan succeeded: the string is AES-decrypted, parsed as
                    // JSON, and its "idNumber" field drives the query. A JSON failure is only
                    // printed, so no query is sent. Type 2 shows a failure toast, and other values
                    // are ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String s = bundle.getString("result_string");

                        try {
                            s = Aes.decryptStr(s);
                            JSONObject jsonObject = new JSONObject(s);
                            idCardNumber = (String) jsonObject.get("idNumber");
                            input_number.setText(idCardNumber);
                            RecordData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.show("解析二维码失败", 1);
                    }
                }
            } else if (resultCode == RESULT_OK && requestCode == 201) {
                //返回的身份证号
                if (data != null) {
                    String idNum = data.getStringExtra("idNum");
                    if (!TextUtils.isEmpty(idNum)) {
                        idCardNumber = idNum;
                        input_number.setText(idNum);
                        RecordData();
                    }
                }
            }

        }
    }

    @Override
    public int onSetLayoutId() {
        // The layout must contain every view id looked up in initView.
        return R.layout.activity_recyclerview2;
    }
}
