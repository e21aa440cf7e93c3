/*
 * Creates or edits a health poverty-relief service record for one person. When started with a
 * "data" record, it fills the form from that record and keeps the record's remote picture URLs.
 * Otherwise it fills the form from a "person" extra, stamps today's date and the signed-in user,
 * and requests a location. Tapping save runs uploadImage, which validates the form, uploads any
 * local pictures, and then calls saveData, so the saved record lists both the kept URLs and the
 * newly uploaded path. Picked pictures live in selImageList, while imgs carries the remote URLs as
 * a comma-terminated string that onActivityResult rebuilds after each picker return.
 */
package com.briverex.management.ui.poor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.briverex.management.R;
import com.briverex.management.base.LocationActivity;
import com.briverex.management.bean.FileBean;
import com.briverex.management.bean.PersonBean;
import com.briverex.management.bean.PoorVisitInfoBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.signing.ImagePickerAdapter;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IDUtil;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.DatePickerFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import top.zibin.luban.Luban;

/**
 * Acts as its own picture-grid click listener and date listener, and overrides locationResult to
 * store the coordinates and address it receives.
 */
public class PoorVisitCreateActivity extends
        LocationActivity implements
        ImagePickerAdapter.OnRecyclerViewItemClickListener, DatePickerDialog.OnDateSetListener {

    private TextView mTextViewIDCard, mTextViewName, mTextViewSex, mTextViewBirth;
    private TextView mTextViewVisitTime, mTextViewVisitType, mTextViewVisitDoctor;
    private EditText mEditTextContent, mEditTextAdVice;
    private TextView mTextViewLocation;
    private RecyclerView mRvPics;
    private ImagePickerAdapter adapter;
    private String lng;
    private String lat;
    /**
     * Index order matters: the chosen index plus one becomes the visitType code, so picking the
     * third entry sends "3".
     */
    private String[] visitTypeNames = {"门诊", "家庭", "电话"};
    /**
     * Starts empty rather than null so saveData has a string to encode even when no location
     * arrived.
     */
    private String address="";
    private ArrayList<ImageItem> selImageList = new ArrayList<>();//当前选择的所有图片
    /**
     * Set only when editing an existing record; its presence selects edit mode over create mode in
     * initData and saveData.
     */
    private PoorVisitInfoBean.DataBean data;
    /**
     * Used in create mode when no record is passed; saveData reads its archive id.
     */
    private PersonBean.DataBean personBean;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private String sex, visitType;
    /**
     * Remote picture URLs, each followed by a comma, e.g. "r1,r2,"; saveData strips the final
     * comma before sending.
     */
    private String imgs = "";
    private String visitTime;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_poor_visit_create;
    }

    @Override
    public void initView() {
        mTextViewIDCard = findViewById(R.id.textViewIDCard);
        mTextViewName = findViewById(R.id.textViewName);
        mTextViewSex = findViewById(R.id.textViewSex);
        mTextViewBirth = findViewById(R.id.textViewBirth);
        mTextViewVisitTime = findViewById(R.id.textViewVisitTime);
        mTextViewVisitType = findViewById(R.id.textViewVisitType);
        mTextViewVisitDoctor = findViewById(R.id.textViewVisitDoctor);
        mRvPics = findViewById(R.id.rvPics);
        setTitleBarText("健康扶贫服务记录");
        mEditTextContent = findViewById(R.id.editTextContent);
        mEditTextAdVice = findViewById(R.id.editTextAdvice);
        mTextViewLocation = findViewById(R.id.textViewLocation);

        mTitlebar.setRightType(1);
        mTitlebar.getRightTextView().setText("保存");
        // Saving goes through uploadImage, which validates first and posts any local pictures
        // before the record itself.
        mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
            @Override
            public void onSingleClick(View view) {
                uploadImage();
            }
        });
    }

    @Override
    public void initData() {
        data = getIntent().getParcelableExtra("data");
        personBean = getIntent().getParcelableExtra("person");
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // Five columns and the adapter's limit of five match the select limit set in onItemClick.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        mRvPics.setLayoutManager(manager);
        adapter = new ImagePickerAdapter(this, selImageList, 5);
        mRvPics.setAdapter(adapter);
        mRvPics.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        // An existing record wins over a person when both extras are present.
        if (data != null) {
            mTextViewIDCard.setText(data.getIdCardNumber());
            mTextViewName.setText(data.getName());
            sex = data.getSex();
            mTextViewSex.setText(sex);
            mTextViewBirth.setText(IDUtil.getBirthByIDNumber(data.getIdCardNumber()));
            mTextViewVisitType.setText(data.getVisitTypeName());
            visitType = data.getVisitType();
            mTextViewVisitDoctor.setText(data.getVisitDocName());
            mTextViewVisitTime.setText(data.getVisitDate());
            mEditTextContent.setText(data.getJobContent());
            mEditTextAdVice.setText(data.getAdvice());
            // Only entries starting with "http" become grid items. Each entry still appends a
            // comma to imgs, and StringUtils.join writes a missing path as empty text, so a
            // non-URL entry adds a bare comma.
            String[] paths = data.getImgPath().split(",");
            for (int i = 0; i < paths.length; i++) {
                ImageItem item = new ImageItem();
                if (paths[i].startsWith("http")) {
                    item.path = paths[i];
                    selImageList.add(item);
                }
                imgs = StringUtils.join(new String[]{imgs, item.path, ","});
            }
            adapter.setImages(selImageList);
            // Reuses the stored coordinates and address so saving an edit resends them without
            // locating again; the location view gets no click listener in this mode.
            locationResult(data.getLng(), data.getLat(), data.getImgAddress());
            mTextViewLocation.setTextColor(ContextCompat.getColor(this, R.color.text_black_two));
        } else if (personBean != null) {
            mTextViewIDCard.setText(personBean.getIdentityno());
            mTextViewName.setText(personBean.getFullname());
            // Keeps only the first character of the gender text, and that character is what
            // saveData sends as sex.
            sex = personBean.getGender().substring(0, 1);
            mTextViewSex.setText(sex);
            mTextViewBirth.setText(personBean.getBirthday());
            mTextViewVisitDoctor.setText(userSharedPreferencesUtils.getUserInfo().getNames());
            // Defaults the visit date to today, zero-padded, e.g. year-03-07.
            mTextViewVisitTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            mTextViewLocation.setTextColor(ContextCompat.getColor(this, R.color.home_title_bg));
            mTextViewLocation.setOnClickListener(new OnClickListenerWrapper() {
                @Override
                protected void onSingleClick(View view) {
                    // Stays disabled until locationResult runs, so repeated taps cannot start
                    // overlapping location requests while the locating text shows.
                    mTextViewLocation.setEnabled(false);
                    startLocation();
                    mTextViewLocation.setText("定位中……");
                }
            });
            // Locates once automatically when a new record is opened.
            startLocation();
        }
        mTextViewVisitType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(PoorVisitCreateActivity.this)
                        .setItems(visitTypeNames, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mTextViewVisitType.setText(visitTypeNames[which]);
                                // Stores the one-based code, e.g. which 0 gives "1".
                                visitType = String.valueOf(which + 1);
                            }
                        }).create().show();
            }
        });
        mTextViewVisitTime.setOnClickListener(new View.OnClickListener() {  // 日历
            @Override
            public void onClick(View v) {
                showDatePicker(mTextViewVisitTime.getText().toString());
            }
        });
    }



    /**
     * Checks fields in screen order and stops at the first gap with a toast, so one message shows
     * per save attempt.
     */
    private boolean verifyData() {
        if (StringUtils.isEmpty(mTextViewVisitTime.getText().toString())) {
            ToastUtil.show("请选择服务时间", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(mTextViewVisitType.getText().toString())) {
            ToastUtil.show("请选择服务方式", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(mEditTextContent.getText().toString())) {
            ToastUtil.show("请输入工作内容", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(mEditTextAdVice.getText().toString())) {
            ToastUtil.show("请输入建议意见", Toast.LENGTH_SHORT);
            return false;
        }

        // Passes when either remote URLs remain in imgs or any picture is selected.
        if (StringUtils.isEmpty(imgs) && selImageList.size() == 0) {
            ToastUtil.show("请上传附件", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Every value is Base64-encoded before posting; with isSpliceUrl(true), OkGo appends these
     * params to the URL query rather than the body.
     */
    private void saveData() {
        HttpParams params = new HttpParams();
        params.put("idCardNumber", Base64.encode(mTextViewIDCard.getText().toString()));
        params.put("name", Base64.encode(mTextViewName.getText().toString()));
        params.put("sex", Base64.encode(sex));
        params.put("birthday", Base64.encode(mTextViewBirth.getText().toString()));
        params.put("visitDate", Base64.encode(mTextViewVisitTime.getText().toString()));
        params.put("visitType", Base64.encode(visitType));
        params.put("jobContent", Base64.encode(mEditTextContent.getText().toString()));
        params.put("advice", Base64.encode(mEditTextAdVice.getText().toString()));
        params.put("imgAddress", Base64.encode(address));
        // Drops the trailing comma, so "r1,r2," is sent as "r1,r2"; imgs itself is left unchanged.
        String sentImgs = imgs;
        if (sentImgs.endsWith(",")) {
            sentImgs = sentImgs.substring(0, sentImgs.length() - 1);
        }
        params.put("imgs", Base64.encode(sentImgs));
        // Coordinates go out only when both are non-empty, so a failed location omits them rather
        // than sending one alone.
        if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
            params.put("lng", Base64.encode(String.valueOf(lng)));
            params.put("lat", Base64.encode(String.valueOf(lat)));
        }
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        // Editing adds the record id alongside its archive id; a new record sends only the
        // person's archive id.
        if (data != null) {
            params.put("id", Base64.encode(data.getId()));
            params.put("archiveId", Base64.encode(data.getArchiveId()));

        } else {
            params.put("archiveId", Base64.encode(personBean.getArchiveid()));
        }


        OkGo.<PoorVisitInfoBean>post(IpManager.getInstance().getIp("/app/doctorClient/poorHousehold/saveOrUpdateV2.do"))
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<PoorVisitInfoBean>(PoorVisitInfoBean.class, this) {
                    @Override
                    public void onSuccess(Response<PoorVisitInfoBean> response) {
                        ToastUtil.show("保存成功", Toast.LENGTH_SHORT);
                        // RESULT_OK tells the caller the record was saved; PoorVisitInfoActivity
                        // finishes itself on it for request 100.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }


    /**
     * Validates, then collects the selected pictures that are local files, since remote ones are
     * already listed in imgs. With no local files it saves directly; otherwise it uploads first
     * and saves in the success callback.
     */
    private void uploadImage() {
        if (!verifyData()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("appFlag", Base64.encode("1"));
        params.put("moduleFlag", Base64.encode("povertyRelief"));

        List<File> list = new ArrayList<>();
        for (ImageItem item : selImageList) {
            if (!item.path.startsWith("http")) {
                list.add(new File(item.path));
            }
        }
        if (list.size() == 0) {
            saveData();
            return;
        }
        // retryCount(0) keeps a failed upload from being sent again automatically.
        OkGo.<FileBean>post(IpManager.getInstance().getIp("/app/fileUploadByFTP.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<FileBean>(FileBean.class, this) {
                    @Override
                    public void onStart(Request<FileBean, ? extends Request> request) {
                        super.onStart(request);
                        try {
                            // Compression runs here, at request start. Luban leaves files of 100
                            // KB or less as they are and writes compressed copies into the
                            // directory from imageDir().
                            request.getParams()
                                    .putFileParams("files", Luban
                                            .with(PoorVisitCreateActivity.this)
                                            .load(list)
                                            .ignoreBy(100)
                                            .setTargetDir(imageDir())
                                            .get());
                        } catch (IOException e) {
                        }
                    }

                    @Override
                    public void onSuccess(Response<FileBean> response) {
                        // saveData reads imgs synchronously while building its params, so the
                        // uploaded path is appended just for that call and then removed. imgs
                        // again holds only the remote URLs, and a later save uploads the local
                        // files again rather than listing the path twice.
                        String remoteImgs = imgs;
                        imgs = StringUtils.join(new String[]{imgs, response.body().getData().getPath(), ","});
                        saveData();
                        imgs = remoteImgs;
                    }
                });
    }

    private void showDatePicker(String date) {
        // The activity is the listener, so a picker recreated with the screen still sets the date.
        DatePickerFragment.newInstance(this).show(getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // month is zero-based, so month 2 and day 7 give "year-3-7", unpadded, unlike the default
        // text set for today.
        mTextViewVisitTime.setText(year + "-" + (month + 1) + "-" + day);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker screens return the whole current list, which replaces selImageList outright.
        if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList = images;
                if (images != null) {
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == ImagePicker.REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selImageList = images;
                if (images != null) {
                    adapter.setImages(selImageList);
                }
            }
        }
        // Rebuilt on every return so imgs matches the grid: a remote r and a local f give "r,",
        // and a deleted remote picture drops out.
        imgs = "";
        for (int i = 0; i < selImageList.size(); i++) {
            if (selImageList.get(i).path.startsWith("http")) {
                imgs = StringUtils.join(new String[]{imgs, selImageList.get(i).path, ","});
            }
        }
    }


    /**
     * Broadcasts a media-scanner request so the file is indexed and shows up in the device
     * gallery.
     */
    private void scanMediaFile(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri;
        uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Stores the values saveData sends and re-enables the location view that is disabled on tap.
     * An empty address counts as failure and shows a retry prompt.
     */
    @Override
    protected void locationResult(String lng, String lat, String address) {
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

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is handled as the add-picture cell; any other position previews the current
        // pictures, starting at that one.
        if (position != -1) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            // The preview's edited list comes back under RESULT_CODE_BACK and is handled in
            // onActivityResult.
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW);
            //预览图片
        } else {
            view.requestFocus();
            //选择图片
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(5);    //选中数量限制
            imagePicker.setCrop(false);        //不进行裁剪
            imagePicker.setShowCamera(true);  //显示拍照按钮
            Intent intent = new Intent(this, ImageGridActivity.class);
            // Passes the current images into the grid; the list it returns then replaces
            // selImageList in onActivityResult.
            intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, (ArrayList<ImageItem>) adapter.getImages());
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_SELECT);
        }
    }


}
