/*
 * Shows a searchable, paged list of one of three record types, chosen by the REPORT_NAME_LIST
 * extra ("contraceptive", "assist" or "colony"), each mapped to a server path. Every resume or
 * search tap builds a new GroupAdapter for that path, covers it with a skeleton placeholder and
 * fetches page 1. The endless-scroll listener asks for later pages, and those rows are appended.
 * The search text is sent as a filter. In contraceptive mode it can also be filled from an
 * OCR-read ID card photo, a QR scan, or an ID number returned by another screen, each of which
 * fetches page 1 again. Tapping a row opens a detail screen chosen by the path, and the new button
 * opens the matching create screen.
 */
package com.briverex.management.ui.group;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.briverex.management.bean.DataBean;
import com.briverex.management.bean.DataRows;
import com.briverex.management.bean.Datagroup;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.assist.AssistNewActivity;
import com.briverex.management.ui.assist.AssistParticularsActivity;
import com.briverex.management.ui.bloodPressure.ui.BloodGlucoseActivity;
import com.briverex.management.ui.common.HealthyCardScannerActivity;
import com.briverex.management.ui.contraception.ContraceptionToolOutActivity;
import com.briverex.management.ui.contraception.ContraceptionToolOutShowActivity;
import com.briverex.management.utils.Aes;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.FileUtils;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.recyclerview.EndLessOnScrollListener;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditTextSearch;

    private EndLessOnScrollListener endLessOnScrollListener;

    private GroupAdapter groupAdapter;
    /**
     * Rows of the most recent response page only; requestData hands this reference to each new
     * adapter, so a new adapter starts from the last fetched page until page 1 returns.
     */
    private List<Datagroup> groupBeans;

    private PopupWindow mPopupWindow;//选择拍照类型弹框

    private RecyclerView mRecyclerReportedView;
    private TextView mTextEmpty;

    /**
     * Record type key from the launching intent; initView and requestData call equals on it, so it
     * must be present.
     */
    private String REPORT;
    /**
     * Server path for the list. It starts from the REPORT_LIST extra and is overwritten in
     * requestData when REPORT matches a known key. It also selects the adapter mode, the create
     * screen and the detail screen.
     */
    private String HTTP_URL;

    private ImageView mIvEmpty, mIvBack, mImagevSearch;
    private TextView mTvSearch;
    private Button mBtnNew;

    /**
     * Request code for the QR scanner screen, matched in onActivityResult.
     */
    private final int REQUEST_CODE = 123;
    /**
     * Skeleton placeholder over the list, hidden in onFinish of each page-1 request.
     */
    private RecyclerViewSkeletonScreen show;

    /**
     * Request code sent with the camera permission prompt in checkToCamera.
     */
    private final int REQUEST_PERMISSION_CAMERA = 1;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_reported_list;
    }

    @Override
    public void initView() {

        // Both extras are read once here; HTTP_URL from the intent only matters when REPORT
        // matches none of the keys handled in requestData.
        REPORT = getIntent().getStringExtra(Constant.REPORT_NAME_LIST);
        HTTP_URL = getIntent().getStringExtra(Constant.REPORT_LIST);
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.getBottomLine().setVisibility(View.GONE);

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvSearch = findViewById(R.id.tvSearch);
        mTvSearch.setOnClickListener(this);
        mImagevSearch = findViewById(R.id.imagev_search);
        mImagevSearch.setOnClickListener(this);
        mEditTextSearch = findViewById(R.id.editTextSearch);
        mRecyclerReportedView = findViewById(R.id.recyview_reported_list);
        mIvEmpty = findViewById(R.id.iv_empty);
        mTextEmpty = findViewById(R.id.text_empty);
        mTextEmpty.setText("查无数据");
        mBtnNew = findViewById(R.id.btn_new);
        mBtnNew.setVisibility(View.VISIBLE);
        mBtnNew.setOnClickListener(this);

        // Only the contraceptive list offers the scan-to-search icon; the other types hide it.
        if(!REPORT.equals("contraceptive")) {
            mImagevSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerReportedView.setLayoutManager(linearLayoutManager);
        // The listener supplies the page number, and each load-more goes through the same
        // ReporteNameData as the first page, which appends for any page other than 1.
        endLessOnScrollListener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                ReporteNameData(currentPage);
            }
        };
        mRecyclerReportedView.addOnScrollListener(endLessOnScrollListener);
        // Taps are detected through touch events on the whole RecyclerView and reported as adapter
        // positions to ListOnItemClickListener.
        mRecyclerReportedView.addOnItemTouchListener(new RecyclerItemClickListener(this, new ListOnItemClickListener()));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the full load here also refreshes the list when the user comes back from a
        // create or detail screen, not only on first start.
        requestData();

    }

    private void requestData() {
        // HTTP_URL must be settled before the adapter below is built, because the adapter keeps
        // the path as its display mode.
        if (REPORT.equals("contraceptive")) {
            HTTP_URL = "/app/contraceptives/findList.do";
            mEditTextSearch.setHint("姓名/身份证");
        }
        if (REPORT.equals("assist")) {
            HTTP_URL = "/app/findCoMageReportInfo.do";
            mEditTextSearch.setHint("信息内容");
        }
        if (REPORT.equals("colony")) {
            HTTP_URL = "/app/ehrEduHealthedu/selectEhrEduHealtheduList.do";
            mEditTextSearch.setHint("主题/地点");
        }
        // A new adapter is built on every call, so rows loaded earlier are dropped and paging
        // restarts.
        groupAdapter = new GroupAdapter(this, groupBeans, HTTP_URL);
        mRecyclerReportedView.setAdapter(groupAdapter);
        // Shows 10 non-shimmering rows of item_skeleton_sign in place of the real adapter until
        // show.hide() runs after page 1 finishes.
        show = Skeleton.bind(mRecyclerReportedView)
                .adapter(groupAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_sign)
                .show();

        // Always restarts at page 1; the page-1 callbacks call refresh on the scroll listener.
        ReporteNameData(1);

    }


    /**
     * Fetches one page for HTTP_URL and applies it: page 1 replaces the list or shows the empty
     * state, and any later page appends.
     */
    private void ReporteNameData(final int page) {
        UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        HttpParams params = new HttpParams();
        // Every value is Base64-encoded before sending, including the page number and the fixed
        // page size of 40; the search text always goes under activityTheme, whatever the record
        // type.
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("activityTheme", Base64.encode(mEditTextSearch.getText().toString()));
        params.put("page", Base64.encode(String.valueOf(page)));
        params.put("size", Base64.encode(String.valueOf(40)));

        // IpManager turns the path into a full address, and isSpliceUrl(true) makes OkGo put the
        // params in the URL query even for this POST. The activity tag lets the request be
        // cancelled by tag.
        OkGo.<DataBean>post(IpManager.getInstance().getIp(HTTP_URL))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<DataBean>(DataBean.class, this) {
                    @Override
                    public void onSuccess(Response<DataBean> response) {
                        // When the response has null rows, nothing on screen changes: neither the
                        // empty state nor the list is updated.
                        DataRows data = response.body().getData();
                        groupBeans = data.getRows();

                        if (groupBeans != null) {
                            //第一页刷新界面
                            if (1 == page) {
                                // refresh is called on the scroll listener for every non-null
                                // first-page result, whether or not it has rows.
                                endLessOnScrollListener.refresh();
                                //如果请求的页面是空的,则显示无数据
                                if (groupBeans == null || groupBeans.size() == 0) {
                                    mIvEmpty.setVisibility(View.VISIBLE);
                                    mTextEmpty.setVisibility(View.VISIBLE);
                                    mRecyclerReportedView.setVisibility(View.GONE);
                                } else {
                                    mRecyclerReportedView.setVisibility(View.VISIBLE);
                                    mIvEmpty.setVisibility(View.GONE);
                                    mTextEmpty.setVisibility(View.GONE);
                                    //更新数据
                                    groupAdapter.setmList(groupBeans);
                                }
                            } else {
                                // A later page always makes the list visible again; a later page
                                // with no rows appends nothing.
                                mRecyclerReportedView.setVisibility(View.VISIBLE);
                                mIvEmpty.setVisibility(View.GONE);
                                mTextEmpty.setVisibility(View.GONE);
                                //加载更多
                                groupAdapter.addmList(groupBeans);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<DataBean> response) {
                        // After the base handling, a failed page 1 shows the empty state, while a
                        // failed later page leaves loaded rows and views untouched.
                        super.onError(response);
                        //第一页刷新数据遇到错误，则显示列表为空的布局
                        if (1 == page) {
                            endLessOnScrollListener.refresh();
                            mIvEmpty.setVisibility(View.VISIBLE);
                            mTextEmpty.setVisibility(View.VISIBLE);
                            mRecyclerReportedView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish follows both success and error, so the page-1 skeleton is
                        // hidden either way; later pages never show it.
                        super.onFinish();
                        if (page == 1) {
                            show.hide();
                        }
                    }

                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSearch:
                // Search repeats the whole requestData setup: a new adapter, a new skeleton and
                // page 1 with the current text.
                requestData();
                break;
            case R.id.imagev_search:
                checkToCamera();
                break;
            case R.id.btn_new:
                // The create screen is picked by the same path string as the list; a path outside
                // the three opens nothing.
                if (HTTP_URL.equals("/app/findCoMageReportInfo.do")) {
                    startActivity(AssistNewActivity.class);
                } else if (HTTP_URL.equals("/app/ehrEduHealthedu/selectEhrEduHealtheduList.do")) {
                    startActivity(GroupNewActivity.class);
                } else if (HTTP_URL.equals("/app/contraceptives/findList.do")) {
                    startActivity(ContraceptionToolOutActivity.class);
                }
                break;

            default:
                break;
        }
    }


    private void checkToCamera() {
        // Without camera permission this only sends the request and returns; the picker opens only
        // when the permission is already held.
        if (!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        } else {
            popScanType();
        }
    }


    /**
     * Builds a full-screen popup offering three ways to fill the search box: an ID card photo,
     * BloodGlucoseActivity with type 1 under request 101, or the QR scanner under REQUEST_CODE.
     */
    private void popScanType() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_type, null);
        // The popup's root covers the screen, so a tap on it outside the three options dismisses
        // the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView front = view.findViewById(R.id.tvPhoto);
        TextView mTvBlood = view.findViewById(R.id.tvBluetooth);
        TextView mTvHealth = view.findViewById(R.id.tvQRcode);

        front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanFrontWithNativeQuality();
                mPopupWindow.dismiss();
            }
        });
        mTvBlood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mIntent = new Bundle();
                mIntent.putInt("type", 1);
                startActivityForResult(BloodGlucoseActivity.class, mIntent, 101);
                mPopupWindow.dismiss();
            }
        });

        mTvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(HealthyCardScannerActivity.class, REQUEST_CODE);
                mPopupWindow.dismiss();
            }
        });

        // MATCH_PARENT in both directions makes the popup fill the screen, and it is centred using
        // mImagevSearch only as an anchor window.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mImagevSearch, Gravity.CENTER, 0, 0);

    }

    private void scanFrontWithNativeQuality() {
        // The camera screen writes its photo to FileUtils.getSaveFile, and recIDCard later reads
        // that same file back, so both calls must resolve to the same path.
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        // Asks the camera screen for the front of an ID card, matching the side set in recIDCard.
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，身份证识别
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == Constant.SCANNER_REQUESTCODE) {
                recIDCard(FileUtils.getSaveFile(getApplicationContext()));
            }

        }
        if (REQUEST_CODE == requestCode) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            //result type 1: 解析成功; 2: 解析失败
            if ((bundle.getInt("result_type")) == 1) {
                String result = bundle.getString("result_string");
                String resultStr;
                try {
                    // The QR payload is passed through Aes.decryptStr and must parse as JSON
                    // holding idNumber; a JSON error is only printed, leaving the search box and
                    // list unchanged.
                    JSONObject ob = new JSONObject(Aes.decryptStr(result));
                    resultStr = (String) ob.get("idNumber");
                    mEditTextSearch.setText(resultStr);
                    // Search results after a scan reload page 1 on the current adapter rather than
                    // going through requestData.
                    ReporteNameData(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ((bundle.getInt("result_type")) == 2) {
                ToastUtil.show("解析二维码失败", Toast.LENGTH_LONG);
            }
        } else if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            String idNUm = data.getStringExtra("idNum");
            if (!TextUtils.isEmpty(idNUm)) {
                mEditTextSearch.setText(idNUm);
                ReporteNameData(1);
            }
        }
    }

    /**
     * Sends the saved photo to the OCR SDK as the front of an ID card, with direction detection
     * and image quality 20 on its 0-100 scale. A recognised ID number becomes the search text and
     * page 1 is fetched again.
     */
    private void recIDCard(File file) {

        // 身份证正面拍照
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);

        param.setIdCardSide("front");
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A result with no ID number field is treated the same as a failed scan.
                if (result == null || result.getIdNumber() == null) {
                    ToastUtil.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                    return;
                }
                mEditTextSearch.setText(result.getIdNumber().getWords());
                ReporteNameData(1);


            }

            @Override
            public void onError(OCRError error) {
                // The error callback posts its toast through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("身份证识别失败,请重新扫描");
                    }
                });
            }
        });
    }


    private class ListOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            // Ignores positions outside the adapter's current rows, such as -1 or an index from
            // before the list changed.
            if (position < 0 || position >= groupAdapter.getItemCount()) {
                return;
            }
            // The row is added to this activity's own launching intent, so the detail screen also
            // gets the extras this screen was started with.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            // Each case puts the tapped Datagroup under RowsBean as a Serializable, which needs
            // Datagroup to be Serializable; any other path does nothing.
            switch (HTTP_URL) {
                case "/app/findCoMageReportInfo.do":
                    bundle.putSerializable("RowsBean", (Serializable) groupAdapter.getGroupBeans().get(position));
                    intent.putExtras(bundle);
                    startActivity(intent, AssistParticularsActivity.class);
                    break;
                case "/app/ehrEduHealthedu/selectEhrEduHealtheduList.do":
                    bundle.putSerializable("RowsBean", (Serializable) groupAdapter.getGroupBeans().get(position));
                    intent.putExtras(bundle);
                    startActivity(intent, GroupNewShowActivity.class);
                    break;
                case "/app/contraceptives/findList.do":
                    bundle.putSerializable("RowsBean", (Serializable) groupAdapter.getGroupBeans().get(position));
                    intent.putExtras(bundle);
                    startActivity(intent, ContraceptionToolOutShowActivity.class);
                    break;
            }
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    }

}
