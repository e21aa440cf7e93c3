/*
 * Searches for people or records by name or ID number against a server endpoint taken from the
 * launching intent. It shows the matches in a paged list, and a tap either returns the picked row
 * to the caller or opens an editor or detail screen. The endpoint path in HTTP_URL decides which
 * request branch ReporteNameData takes, which response type is parsed, and what a row tap does.
 * Each page's rows land in reporteRowsBean, and resultData then replaces the adapter's list for
 * page 1 or appends to it for later pages. The search box can also be filled by OCR of an ID-card
 * photo, by a QR code whose payload is AES-decrypted JSON, or by an ID number returned from
 * another activity, and each of these restarts the search at page 1.
 */
package com.briverex.management.ui.reported;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.ReferralListNameBaseData;
import com.briverex.management.bean.ReporteRowsBean;
import com.briverex.management.bean.ReportedBaseData;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.referral.ReferralEditorActivity;
import com.briverex.management.ui.referral.ReferralNewActivity;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportedNameNewActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvSearch;
    private ImageView mImagevSearch;
    private EditText mEditTextSearch;
    private RecyclerView mRecyclerReportedView;
    private RecyclerView mRecyviewReportedList;
    private ImageView mIvEmpty;
    private TextView mTextEmpty;
    private List<ReporteRowsBean> reporteRowsBean;
    private ReportedListSearchAdapter adapter;
    private EndLessOnScrollListener endLessOnScrollListener;
    private Button mBtnNew;
    /**
     * Mode flag. "treatment" and "report" load a list as soon as the screen resumes and show the
     * new-record button; any other value waits for a typed or scanned search term.
     */
    private String REPORT;
    /**
     * Endpoint path handed to IpManager. It starts as the intent extra, and initData overwrites it
     * for the "treatment" and "report" modes.
     */
    private String HTTP_URL;
    /**
     * Runs in step with the list rows for the person-info endpoint: each loaded row gets one
     * entry, so a tapped position indexes both this list and the adapter.
     */
    private List<ReferralListNameBaseData.HospDataBean> hospListBeans=new ArrayList<>();
    private PopupWindow mPopupWindow;
    /**
     * Request code for HealthyCardScannerActivity. BloodGlucoseActivity uses 101 and the camera
     * uses Constant.SCANNER_REQUESTCODE, so onActivityResult can tell the three apart.
     */
    private final int REQUEST_CODE = 123;
    private final int REQUEST_PERMISSION_CAMERA = 1;
    /**
     * Placeholder rows shown over the list until the first page finishes loading.
     */
    private RecyclerViewSkeletonScreen show;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_reported_list;
    }

    @Override
    public void initView() {
        // Extras are read here because initData, which runs from onResume after initView, relies
        // on both values.
        REPORT = getIntent().getStringExtra(Constant.REPORT_NAME_LIST);
        HTTP_URL =getIntent().getStringExtra(Constant.REPORT_LIST);
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvSearch = findViewById(R.id.tvSearch);
        mTvSearch.setOnClickListener(this);
        mImagevSearch = findViewById(R.id.imagev_search);
        mImagevSearch.setOnClickListener(this);
        mEditTextSearch = findViewById(R.id.editTextSearch);
        mRecyclerReportedView = findViewById(R.id.recycler_reported_view);
        mRecyviewReportedList = findViewById(R.id.recyview_reported_list);
        mIvEmpty = findViewById(R.id.iv_empty);
        mTextEmpty = findViewById(R.id.text_empty);
        mBtnNew = findViewById(R.id.btn_new);
        mBtnNew.setOnClickListener(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyviewReportedList.setLayoutManager(mLinearLayoutManager);
        //上拉加载
        endLessOnScrollListener=new EndLessOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int pageNum) {
                ReporteNameData(pageNum);
            }
        };
        mRecyviewReportedList.addOnScrollListener(endLessOnScrollListener);
        // Row taps go to ListOnItemClickListener, which takes the row from the adapter by
        // position.
        mRecyviewReportedList.addOnItemTouchListener(new RecyclerItemClickListener(this,new ListOnItemClickListener()));
        mTextEmpty.setText("请输入您要搜索的姓名或身份证号");
    }

    /**
     * Acts on a row tap according to HTTP_URL. The signed-person and person-info endpoints return
     * the row to the caller with result codes 0 and 4 and close this screen. The examine list
     * opens ReferralEditorActivity with the row id, and the hospital-filing list opens
     * ReportedShowActivity with it. Any other path does nothing.
     */
    private class ListOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            Intent intent;
           ReporteRowsBean rowsBeans =adapter.getGroupBeans().get(position);
           // Reuses the launching intent as the result intent, so the caller's own extras travel
           // back together with the chosen row.
           intent=ReportedNameNewActivity.this.getIntent();
           Bundle bundle =new Bundle();
            switch (HTTP_URL) {
                case "/app/doctorClient/getSignedPersonList.do":
                    bundle.putSerializable("rowsBeans", rowsBeans);
                    intent.putExtras(bundle);
                    setResult(0, intent);
                    finish();
                    break;
                case "/app/ZcExamine/getZcExamineList.do":
                    Intent YintentEdit = new Intent();
                    YintentEdit.putExtra("tid",rowsBeans.getId());
                    startActivity(YintentEdit,ReferralEditorActivity.class);
                    break;
                case "/app/ZcExamine/getPersonInfoByName.do":
                    // The hospital entry stored at the same position as the tapped row;
                    // ReporteNameData adds one entry per row for this endpoint.
                    ReferralListNameBaseData.HospDataBean hospDataBean = hospListBeans.get(position);

                    bundle.putSerializable("dataBeans",rowsBeans);
                    bundle.putSerializable("hospDataBean",hospDataBean);
                    intent.putExtras(bundle);
                    setResult(4, intent);
                    finish();
             break;
                  case "/app/doctorClient/getHospFilingList.do":
                      Intent intent2 = new Intent();
                      intent2.putExtra("id",rowsBeans.getId());
                      ReportedNameNewActivity.this.startActivity(intent2, ReportedShowActivity.class);
                      break;
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initData() {
        if(REPORT.equals("treatment"))
            HTTP_URL="/app/ZcExamine/getZcExamineList.do";
        if(REPORT.equals("report"))
            HTTP_URL="/app/doctorClient/getHospFilingList.do";
        // A fresh adapter, given the endpoint path, replaces any earlier one each time the screen
        // resumes.
        adapter = new ReportedListSearchAdapter(this,HTTP_URL);
        mRecyviewReportedList.setAdapter(adapter);
        // Ten item_skeleton_sign placeholders cover the list. Every request branch hides them when
        // page 1 finishes, and so do an empty search box and the non-listing modes.
        show=Skeleton.bind(mRecyviewReportedList)
                .adapter(adapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_sign)
                .show();
        // ReporteNameData sends a request only when the search box holds text; with an empty box
        // it just hides the placeholders.
        if(REPORT.equals("treatment") || REPORT.equals("report")){
            mIvEmpty.setVisibility(View.GONE);
            mTextEmpty.setVisibility(View.GONE);
            mBtnNew.setVisibility(View.VISIBLE);
            ReporteNameData(1);
        }else {
            // Search-only modes show the hint and wait for input instead of loading a list.
            mIvEmpty.setVisibility(View.VISIBLE);
            mTextEmpty.setVisibility(View.VISIBLE);
            mBtnNew.setVisibility(View.GONE);
            show.hide();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSearch:
                // A blank entry stops here with a toast and no request is sent.
                if (StringHandler.hasNull(mEditTextSearch.getText().toString().trim())) {
                    Toast.makeText(this, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReporteNameData(1);
                break;
            case R.id.btn_new:
                // The button is visible only in the "treatment" and "report" modes, so the else
                // branch covers "report".
                if(REPORT.equals("treatment")){
                    startActivity(ReferralNewActivity.class);
                }else {
                    startActivity(ReportedHospitalActivity.class);
                }
                break;
            case R.id.imagev_search:
                checkToCamera();
                break;
            default:
                break;
        }
    }

    private void checkToCamera() {
        // The scan-type pop-up appears only when camera permission is already held; otherwise this
        // call just requests it.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSION_CAMERA);
        }else {
            popScanType();
        }
    }

    /**
     * Posts the current search text and page number to HTTP_URL. Every parameter, the token
     * included, is Base64-encoded. The person-info and examine-list endpoints are parsed as
     * ReferralListNameBaseData, whose data is the row list; any other endpoint is parsed as
     * ReportedBaseData, with the rows under data.rows. An error on page 1 shows the empty hint,
     * and errors on later pages leave the list as it is.
     */
    private void ReporteNameData(int pageNum) {
        Log.d("ReportedNameNewActivity", HTTP_URL);
        if (!TextUtils.isEmpty(mEditTextSearch.getText().toString())) {
            UserSharedPreferencesUtils sharedPreferencesUtils = new UserSharedPreferencesUtils(this);
            HttpParams params = new HttpParams();
            //请求参数
            params.put("token", Base64.encode(sharedPreferencesUtils.getToken()));
            params.put("keyword", Base64.encode(mEditTextSearch.getText().toString()));
            params.put("page", Base64.encode(String.valueOf(pageNum)));
            // Every mode except "treatment" sends a page size of 40. For example, page 2 in
            // "report" mode sends page=Base64("2") and size=Base64("40").
            if(!REPORT.equals("treatment"))
                params.put("size", Base64.encode(String.valueOf(40)));
            if (HTTP_URL.equals("/app/ZcExamine/getPersonInfoByName.do")) {
                // isSpliceUrl(true) makes OkGo append the params to the URL query even for a POST,
                // and tag(this) ties the request to this activity so it can be cancelled by tag.
                OkGo.<ReferralListNameBaseData>post(IpManager.getInstance().getIp(HTTP_URL)).isSpliceUrl(true).params(params).tag(this).execute(new JsonCallback<ReferralListNameBaseData>(ReferralListNameBaseData.class, this) {
                    @Override
                    public void onSuccess(Response<ReferralListNameBaseData> response) {
                        reporteRowsBean = response.body().getData();
                        // Cleared only on page 1, so later pages append hospital entries in step
                        // with adapter.addmList.
                        if (pageNum == 1)
                            hospListBeans.clear();
                        // The response carries one hosp_data object, and the same object is added
                        // once per row. For example, a first page with 3 rows leaves 3 entries
                        // that all refer to it.
                        for (ReporteRowsBean race : reporteRowsBean) {//为每条记录添加医院数据
                            hospListBeans.add(response.body().getHosp_data());
                        }
                        resultData(pageNum);
                    }

                    @Override
                    public void onError(Response<ReferralListNameBaseData> response) {
                        super.onError(response);
                        if (1 == pageNum) {
                            ToastUtil.show("查无数据");
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTextEmpty.setVisibility(View.VISIBLE);
                            mRecyviewReportedList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only the first page's request had placeholders to remove.
                        if (pageNum == 1)
                            show.hide();
                    }
                });
            } else if (HTTP_URL.equals("/app/ZcExamine/getZcExamineList.do")) {
                OkGo.<ReferralListNameBaseData>post(IpManager.getInstance().getIp(HTTP_URL)).isSpliceUrl(true).params(params).tag(this).execute(new JsonCallback<ReferralListNameBaseData>(ReferralListNameBaseData.class, this) {
                    @Override
                    public void onSuccess(Response<ReferralListNameBaseData> response) {
                        reporteRowsBean = response.body().getData();
                        resultData(pageNum);
                    }

                    @Override
                    public void onError(Response<ReferralListNameBaseData> response) {
                        super.onError(response);
                        if (1 == pageNum) {
                            ToastUtil.show("查无数据");
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTextEmpty.setVisibility(View.VISIBLE);
                            mRecyviewReportedList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (pageNum == 1)
                            show.hide();
                    }
                });
            } else {
                OkGo.<ReportedBaseData>post(IpManager.getInstance().getIp(HTTP_URL)).isSpliceUrl(true).params(params).tag(this).execute(new JsonCallback<ReportedBaseData>(ReportedBaseData.class, this) {
                    @Override
                    public void onSuccess(Response<ReportedBaseData> response) {
                        // A reply with no body leaves the list unchanged.
                        if (response.body() != null) {
                            reporteRowsBean = response.body().getData().getRows();
                            resultData(pageNum);
                        }
                    }

                    @Override
                    public void onError(Response<ReportedBaseData> response) {
                        super.onError(response);
                        if (1 == pageNum) {
                            ToastUtil.show("查无数据");
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTextEmpty.setVisibility(View.VISIBLE);
                            mRecyviewReportedList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (pageNum == 1)
                            show.hide();
                    }
                });
            }
        }else{
            show.hide();
        }
    }

    /**
     * Applies reporteRowsBean to the screen. Page 1 resets the scroll listener and either replaces
     * the adapter's list or shows the empty hint when there are zero rows; later pages append. A
     * null list changes nothing.
     */
    private void resultData(int pageNum) {
        if (reporteRowsBean != null) {
            if (1 == pageNum) {
                endLessOnScrollListener.refresh();
                if (reporteRowsBean == null || reporteRowsBean.size() == 0) {
                    mIvEmpty.setVisibility(View.VISIBLE);
                    mTextEmpty.setVisibility(View.VISIBLE);
                    mRecyviewReportedList.setVisibility(View.GONE);
                } else {
                    mIvEmpty.setVisibility(View.GONE);
                    mTextEmpty.setVisibility(View.GONE);
                    mRecyviewReportedList.setVisibility(View.VISIBLE);
                    adapter.setmList(reporteRowsBean);
                }
            } else {
                // Later pages append even when they bring zero rows, so the items already on
                // screen stay visible.
                mIvEmpty.setVisibility(View.GONE);
                mTextEmpty.setVisibility(View.GONE);
                mRecyviewReportedList.setVisibility(View.VISIBLE);
                adapter.addmList(reporteRowsBean);
            }
        }
    }


    /**
     * Shows a full-screen pop-up with three ways to fill the search box: an ID-card photo read by
     * OCR, BloodGlucoseActivity with type 1 (result code 101), or the QR scanner. Tapping outside
     * the choices dismisses it.
     */
    private void popScanType() {
        //先初始化View对象
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        view.setOnClickListener(v -> mPopupWindow.dismiss());
        view.findViewById(R.id.tvPhoto).setOnClickListener(v -> {
            scanFrontWithNativeQuality();
            mPopupWindow.dismiss();
        });
        view.findViewById(R.id.tvBluetooth).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            startActivityForResult(BloodGlucoseActivity.class,bundle,101);
            mPopupWindow.dismiss();
        });
        view.findViewById(R.id.tvQRcode).setOnClickListener(v -> {
            startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
            mPopupWindow.dismiss();
        });
        // MATCH_PARENT in both directions makes the root view fill the screen, so its click
        // listener handles taps outside the choices.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mImagevSearch, Gravity.CENTER, 0, 0);
    }

    /**
     * The camera saves the front-of-ID photo to FileUtils.getSaveFile, and recIDCard later reads
     * that same file.
     */
    private void scanFrontWithNativeQuality() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled or empty camera result is ignored.
        if (resultCode == -1 && data != null && requestCode == Constant.SCANNER_REQUESTCODE)
            recIDCard(FileUtils.getSaveFile(getApplicationContext()));

        // The scanner reports result_type 1 together with a result string when a code was read,
        // and 2 when it could not parse it.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                try {
                    // The QR text is AES-decrypted with Aes.decryptStr and parsed as JSON, and its
                    // idNumber field becomes the search term. Malformed JSON is only printed.
                    JSONObject jsonObject = new JSONObject(Aes.decryptStr(result));
                    mEditTextSearch.setText((String) jsonObject.get("idNumber"));
                    ReporteNameData(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
            }

        }
        // An ID number returned by BloodGlucoseActivity starts a new search; an empty value is
        // ignored.
        if (resultCode == -1 && requestCode == 101 && data != null) {
            String idNum = data.getStringExtra("idNum");
            if (!TextUtils.isEmpty(idNum)){
                mEditTextSearch.setText(idNum);
                ReporteNameData(1);
            }
        }
    }

    /**
     * Sends the saved photo to the OCR SDK as the front side of an ID card, with direction
     * detection on and image quality set to 20. A result that contains an ID number fills the box
     * and searches page 1; anything else asks the user to scan again.
     */
    private void recIDCard(File file) {
        // 设置身份证正反面
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        param.setIdCardSide("front");
        // 设置方向检测
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null && result.getIdNumber()!=null) {
                    mEditTextSearch.setText(result.getIdNumber().getWords());
                    ReporteNameData(1);
                } else {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(OCRError error) {
                // The error toast is posted to the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }
}
