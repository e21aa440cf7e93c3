/*
 * Shows a form for a group education activity, fills it from a Datagroup when one is passed in,
 * and sends it to the server when the title bar's done action is tapped. Photos are kept in
 * selImageList: paths that start with "http" are already on the server and are also listed in
 * imgs, and the rest are local files. A save runs verifyData, then uploadImage, which uploads only
 * the local files and then calls saveData with the returned path. The location fields lng, lat and
 * address start from the application's cached fix and are then replaced by the edited row's place
 * or by a fresh fix through locationResult.
 */
package com.briverex.management.ui.group;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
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
import com.briverex.management.bean.Datagroup;
import com.briverex.management.bean.FileBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.service.LocationManager;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.signing.ImagePickerAdapter;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringGroup;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * 群体教育活动新建/编辑：带 "RowsBean"（Datagroup）时编辑该记录，照片先经 FTP 上传，再连同表单提交
 */
public class GroupNewActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /** 活动形式与存档材料的代码，名称由 StringGroup 给出 */
    private static final String[] CODES = {"1", "2", "3", "4", "5", "6"};
    /** Request names of the free-text fields, in the order of TEXT_IDS. */
    private static final String[] TEXT_KEYS = {"eduaddr", "edutitle", "organizer", "speaker", "eduembracer", "embracercount",
            "datumtype1", "type1count", "datumtype2", "type2count", "datumtype3", "type3count", "otherdatum", "eudcontent", "eduestimate"};
    /**
     * Index i links TEXT_IDS[i], TEXT_KEYS[i] and values[i] in initData, so a new field must go in
     * at the same index in all three; verifyData reads indexes 0 (address), 1 (title) and 13
     * (content) directly.
     */
    private static final int[] TEXT_IDS = {R.id.etEduaddr, R.id.etEdutitle, R.id.etOrganizer, R.id.etSpeaker, R.id.etEduembracer, R.id.etEmbracercount,
            R.id.etDatumtype1, R.id.etType1count, R.id.etDatumtype2, R.id.etType2count, R.id.etDatumtype3, R.id.etType3count, R.id.etOtherdatum, R.id.etEudcontent, R.id.etEduestimate};
    /**
     * Filled by initView in TEXT_IDS order, which initData and saveData rely on.
     */
    private final EditText[] texts = new EditText[TEXT_IDS.length];
    private TextView mTvDate, mTvForm, mTvMaterial, mTvInputDoctor, mTvInputDate, mTextViewLocation;
    private RecyclerView mRvPics;
    private ImagePickerAdapter adapter;
    /**
     * The adapter gets this same list in initView; onActivityResult replaces the list and hands
     * the new one to the adapter.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    /**
     * Given to both the adapter and ImagePicker's select limit, so the grid and the picker share
     * the same cap.
     */
    private int maxImgCount = 5;
    /** Already uploaded (http) image paths, each followed by a comma. */
    private String imgs = "";
    /**
     * One of CODES for the chosen activity form; it stays empty until a form is chosen, and
     * verifyData rejects empty.
     */
    private String eduform = "";
    /**
     * Ticked state per CODES index; the material dialog edits this array in place and
     * pickedMaterials reads it.
     */
    private boolean[] materials = new boolean[CODES.length];
    /**
     * Empty for a new record, or the edited row's id, and sent as healtheduid.
     */
    private String healtheduid = "";
    /**
     * Start as the application's last fix and are overwritten by locationResult; lng and lat are
     * sent only when both are non-empty.
     */
    private String lng, lat, address = "";
    private UserSharedPreferencesUtils userSharedPreferencesUtils;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_group_new;
    }

    @Override
    public void initView() {
        setTitleBarText("群体教育");
        mTitlebar.setRightType(1);
        mTitlebar.getRightTextView().setText("完成");
        // OnClickListenerWrapper drops a quick second tap, so one tap cannot start two uploads.
        mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                uploadImage();
            }
        });
        // Looked up in TEXT_IDS order so that texts[i] matches TEXT_KEYS[i].
        for (int i = 0; i < TEXT_IDS.length; i++) {
            texts[i] = findViewById(TEXT_IDS[i]);
        }
        mTvDate = findViewById(R.id.tvEduDate);
        mTvForm = findViewById(R.id.tvEduform);
        mTvMaterial = findViewById(R.id.tvMaterial);
        mTvInputDoctor = findViewById(R.id.tvInputdoctor);
        mTvInputDate = findViewById(R.id.tvInputdate);
        mTextViewLocation = findViewById(R.id.textViewLocation);
        mRvPics = findViewById(R.id.rvPics);
        // These four go to this activity's onClick; tvEduDate and tvInputdate share the date
        // picker.
        mTvDate.setOnClickListener(this);
        mTvForm.setOnClickListener(this);
        mTvMaterial.setOnClickListener(this);
        mTvInputDate.setOnClickListener(this);

        // Five columns, matching the cap of maxImgCount photos.
        mRvPics.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        mRvPics.setAdapter(adapter);
        mRvPics.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        // Defaults for a new record: the signed-in user's name and today as yyyy-MM-dd. An edited
        // row replaces each of them below only when its own value is non-empty.
        mTvInputDoctor.setText(userSharedPreferencesUtils.getUserInfo().getNames());
        mTvInputDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        Datagroup row = (Datagroup) getIntent().getSerializableExtra("RowsBean");
        if (row != null) {
            healtheduid = row.getHealtheduid();
            // Same order as TEXT_IDS, so values[i] goes into texts[i].
            String[] values = {row.getEduaddr(), row.getEdutitle(), row.getOrganizer(), row.getSpeaker(), row.getEduembracer(), row.getEmbracercount(),
                    row.getDatumtype1(), row.getType1count(), row.getDatumtype2(), row.getType2count(), row.getDatumtype3(), row.getType3count(),
                    row.getOtherdatum(), row.getEudcontent(), row.getEduestimate()};
            for (int i = 0; i < texts.length; i++) {
                texts[i].setText(values[i]);
            }
            mTvDate.setText(row.getEdudate());
            if (!StringUtils.isEmpty(row.getEduform())) {
                // Trimmed so the code is shown and sent back without surrounding spaces.
                eduform = row.getEduform().trim();
                mTvForm.setText(StringGroup.Stringconext(eduform));
            }
            if (!StringUtils.isEmpty(row.getMaterial())) {
                // Accepts both "|" and "," as separators and drops spaces. For example "1|3 ,5"
                // becomes "1,3,5", which ticks materials[0], [2] and [4].
                List<String> codes = Arrays.asList(row.getMaterial().replace("|", ",").replace(" ", "").split(","));
                for (int i = 0; i < CODES.length; i++) {
                    materials[i] = codes.contains(CODES[i]);
                }
                showMaterials();
            }
            if (!StringUtils.isEmpty(row.getInputdoctor())) {
                mTvInputDoctor.setText(row.getInputdoctor());
            }
            if (!StringUtils.isEmpty(row.getInputdate())) {
                mTvInputDate.setText(row.getInputdate());
            }
            if (!StringUtils.isEmpty(row.getImg_list())) {
                // Only server paths are kept. Each one is appended to imgs with a trailing comma,
                // so paths A and B give "A,B,".
                for (String path : row.getImg_list().split(",")) {
                    if (path.startsWith("http")) {
                        ImageItem item = new ImageItem();
                        item.path = path;
                        selImageList.add(item);
                        imgs = StringUtils.join(new String[]{imgs, path, ","});
                    }
                }
                adapter.setImages(selImageList);
            }
        }

        lng = BaseApplication.getInstance().longitude;
        lat = BaseApplication.getInstance().latitude;
        address = BaseApplication.getInstance().locationAddress;
        // An edited row that has a stored place keeps that place and starts no new fix. Otherwise
        // the cached address, or the locating text when there is none, is shown while a fresh fix
        // is requested.
        if (row != null && !StringUtils.isEmpty(row.getGather_place())) {
            locationResult(row.getLng(), row.getLat(), row.getGather_place());
        } else {
            mTextViewLocation.setText(StringUtils.isEmpty(address) ? "定位中……" : address);
            startLocation();
        }
        mTextViewLocation.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // Disabled until locationResult enables it again, so repeated taps cannot stack up
                // several pending fixes.
                mTextViewLocation.setEnabled(false);
                startLocation();
                mTextViewLocation.setText("定位中……");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvEduDate:
            case R.id.tvInputdate:
                pickDate((TextView) v);
                break;
            case R.id.tvEduform:
                new AlertDialog.Builder(this).setTitle("活动形式").setItems(names(false), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item's index, so tapping the third item sets the code "3".
                        eduform = CODES[which];
                        mTvForm.setText(StringGroup.Stringconext(eduform));
                    }
                }).show();
                break;
            case R.id.tvMaterial:
                new AlertDialog.Builder(this).setTitle("存档材料")
                        .setMultiChoiceItems(names(true), materials, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                materials[which] = isChecked;
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The label is refreshed only on confirm.
                                showMaterials();
                            }
                        }).show();
                break;
        }
    }

    /** The names of the activity forms, or of the archived materials. */
    private static String[] names(boolean material) {
        String[] names = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            // material picks the StringeduForm names and otherwise the Stringconext names, one for
            // each code in CODES order, so the list index equals the CODES index.
            names[i] = material ? StringGroup.StringeduForm(CODES[i]) : StringGroup.Stringconext(CODES[i]);
        }
        return names;
    }

    private void showMaterials() {
        mTvMaterial.setText(pickedMaterials(true));
    }

    /** The ticked materials, as their names (shown) or their codes (sent). */
    private String pickedMaterials(boolean asNames) {
        // With materials[0] and [2] ticked this gives "1,3" as codes, or the two names joined by a
        // comma. With nothing ticked it gives an empty string.
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < CODES.length; i++) {
            if (materials[i]) {
                picked.add(asNames ? StringGroup.StringeduForm(CODES[i]) : CODES[i]);
            }
        }
        return StringUtils.join(picked, ",");
    }

    private void pickDate(final TextView view) {
        // The picker always opens on today, not on the date already shown in the view.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months count from 0, so month 0 and day 5 become "-01-05" after the
                // year, the same yyyy-MM-dd form that initData uses.
                view.setText(String.format("%d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("请选择日期");
        dialog.show();
    }

    /** Checks the form in screen order; the first gap is shown and stops the save. */
    private boolean verifyData() {
        // The date is checked as shown, while typed fields are trimmed first, so a field of only
        // spaces fails. All other fields are optional.
        if (StringHandler.hasNull(mTvDate.getText().toString())) {
            ToastUtil.show("请选择活动时间", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringHandler.hasNull(texts[0].getText().toString().trim())) {
            ToastUtil.show("请输入活动地点", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringHandler.hasNull(eduform)) {
            ToastUtil.show("请选择活动形式", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringHandler.hasNull(texts[1].getText().toString().trim())) {
            ToastUtil.show("请输入活动主题", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringHandler.hasNull(texts[13].getText().toString().trim())) {
            ToastUtil.show("请输入活动内容", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /** Uploads the newly picked (local) photos first; saveData follows with their server path. */
    private void uploadImage() {
        if (!verifyData()) {
            return;
        }
        final List<File> list = new ArrayList<>();
        // Only paths that do not start with "http" are local files still to be uploaded.
        for (ImageItem item : selImageList) {
            if (!item.path.startsWith("http")) {
                list.add(new File(item.path));
            }
        }
        // With nothing local there is no upload, and saveData sends just the server paths already
        // in imgs.
        if (list.size() == 0) {
            saveData("");
            return;
        }
        HttpParams params = new HttpParams();
        // Every value goes through Base64.encode, as the same keys do in saveData.
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        params.put("appFlag", Base64.encode("1"));
        params.put("moduleFlag", Base64.encode("povertyRelief"));
        // retryCount(0) sends the request once, and isSpliceUrl(true) has OkGo splice the params
        // onto the URL. The files are attached later, in onStart.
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
                            // Luban writes compressed copies of the list into imageDir(), and
                            // those copies, not the originals, are attached under "files" before
                            // the request goes out.
                            request.getParams().putFileParams("files", Luban.with(GroupNewActivity.this).load(list)
                                    .ignoreBy(100).setTargetDir(imageDir()).get());
                        } catch (IOException e) {
                        }
                    }

                    @Override
                    public void onSuccess(Response<FileBean> response) {
                        // This path is appended after the earlier server paths in imgs by
                        // saveData.
                        saveData(response.body().getData().getPath());
                    }
                });
    }

    /** uploaded: the server path of the photos just uploaded, or "" when there were none. */
    private void saveData(String uploaded) {
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()));
        // defaultString turns a null id from the row into "".
        params.put("healtheduid", Base64.encode(StringUtils.defaultString(healtheduid)));
        params.put("edudate", Base64.encode(mTvDate.getText().toString()));
        params.put("eduform", Base64.encode(eduform));
        // Each field is sent under TEXT_KEYS[i], trimmed.
        for (int i = 0; i < texts.length; i++) {
            params.put(TEXT_KEYS[i], Base64.encode(texts[i].getText().toString().trim()));
        }
        // Codes rather than names, for example "1,3", so initData can tick them again when the
        // record is edited.
        params.put("material", Base64.encode(pickedMaterials(false)));
        params.put("inputdoctor", Base64.encode(mTvInputDoctor.getText().toString()));
        params.put("inputdate", Base64.encode(mTvInputDate.getText().toString()));
        // Drops one trailing comma. With imgs "A," and uploaded "B" this gives "A,B"; with
        // uploaded "" it gives "A,", cut to "A"; with no photos at all it gives "".
        String imgList = imgs + uploaded;
        if (imgList.endsWith(",")) {
            imgList = imgList.substring(0, imgList.length() - 1);
        }
        params.put("img_list", Base64.encode(imgList));
        // A null address is sent as "".
        params.put("gather_place", Base64.encode(StringUtils.defaultString(address)));
        if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
            params.put("lng", Base64.encode(lng));
            params.put("lat", Base64.encode(lat));
        }
        OkGo.<String>post(IpManager.getInstance().getIp("/app/ehrEduHealthedu/ehrEduHealtheduSaveOrUpdate.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // Only result "000000" counts as success and closes the screen. Any
                            // other code shows the server's message or the fallback, and a body
                            // that is not JSON or has no result falls into the catch.
                            if ("000000".equals(object.getString("result"))) {
                                ToastUtil.show("提交成功", Toast.LENGTH_SHORT);
                                finish();
                            } else {
                                ToastUtil.show(object.optString("message", "提交失败"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            ToastUtil.show("提交失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    protected void startLocation() {
        LocationManager.getInstance().start(this, new LocationManager.OnLocationResultListener() {
            @Override
            public void onLocationResult(AMapLocation amapLocation) {
                // The coordinates are passed on as strings, for example longitude 108.95 becomes
                // "108.95".
                locationResult(String.valueOf(amapLocation.getLongitude()), String.valueOf(amapLocation.getLatitude()), amapLocation.getAddress());
            }
        });
    }

    /**
     * Called both with a fresh fix and with an edited row's stored place. It enables the view
     * again after a tap-triggered retry, and an empty address shows the retry prompt instead.
     */
    protected void locationResult(String lng, String lat, String address) {
        this.lng = lng;
        this.lat = lat;
        this.address = address;
        mTextViewLocation.setEnabled(true);
        mTextViewLocation.setText(StringUtils.isEmpty(address) ? "定位失败，请点击重试" : address);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any real position opens the preview-and-delete screen at that photo with request code
        // 101. Position -1 opens the grid picker with code 100, preselected with the current
        // images.
        if (position != -1) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, 101);
        } else {
            // ImagePicker is a shared instance, so these settings are applied before each launch.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(maxImgCount);
            imagePicker.setCrop(false);
            imagePicker.setShowCamera(true);
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, adapter.getImages());
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageItem> images = null;
        // The picker answers code 100 with RESULT_CODE_ITEMS, and the preview answers 101 with
        // RESULT_CODE_BACK and the list that is left. Any other combination, or a cancel without
        // data, leaves everything unchanged.
        if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == 100) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        } else if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == 101) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        }
        if (images == null) {
            return;
        }
        selImageList = images;
        adapter.setImages(selImageList);
        // Only server images stay in imgs; local ones are uploaded on save.
        imgs = "";
        // Rebuilt from scratch, so after deleting server photo A from "A,B," only "B," remains.
        for (ImageItem item : selImageList) {
            if (item.path.startsWith("http")) {
                imgs = StringUtils.join(new String[]{imgs, item.path, ","});
            }
        }
    }
}
