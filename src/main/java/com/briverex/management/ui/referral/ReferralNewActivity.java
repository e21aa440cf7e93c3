/*
 * Runs a referral form: the user picks a patient, up to three target hospitals, a condition and a
 * visit date through other screens or a date picker, then types the remaining fields and submits.
 * Each picker screen is started with a request code, and the matching branch in onActivityResult
 * checks that code before filling the form. The ids behind each choice are kept in fields next to
 * the visible text. The finish button runs the form checks in a fixed order and stops at the first
 * failure with a toast. Otherwise it posts every value Base64-encoded to the save endpoint and
 * closes the screen when the server reports success.
 */
package com.briverex.management.ui.referral;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.HosPitalBean;
import com.briverex.management.bean.ReferralListNameBaseData;
import com.briverex.management.bean.ReporteRowsBean;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.referral.datepicker.CustomDatePicker;
import com.briverex.management.ui.referral.datepicker.DateFormatUtils;
import com.briverex.management.ui.reported.ReportedNameNewActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is passed to setOnClickListener in initView, and its onClick routes each tap
 * by view id.
 */
public class ReferralNewActivity extends BaseActivity {
    private TextView mTextViewNum;
    private TextView mTextViewIDNo;
    private TextView mTextViewName;
    private TextView mTextViewSex;
    private TextView mTextViewBirth;
    private TextView mTextViewAddress;
    private TextView mTextViewPhone;
    private TextView mTextViewFamily;
    private TextView mTextViewToHospital1;
    private TextView mTextViewToHospital2;
    private TextView mTextViewToHospital3;
    private TextView mTextViewSick;
    private TextView mTextViewHospitalDate;
    private EditText mEditTextDesc;
    private TextView mTextViewOrgName;
    private EditText mEditTextOrgContact;
    private EditText mEditTextOrgTel;
    private Spinner mSpinnerSeek;
    private Spinner mSpinnerSerious;
    /**
     * Patient record returned by the name search (request 4); its getters supply hidden
     * identifiers sent on submit, such as p_no, grdm and hlzh.
     */
    private ReporteRowsBean namedataBean;
    /**
     * Organisation of the chosen patient, delivered in the same request-4 result; it supplies
     * jbjgid and jbjgmc and may prefill the contact fields.
     */
    ReferralListNameBaseData.HospDataBean hospDataBean;
    /**
     * Last item returned by request 1, 2, 3 or 5; each pick overwrites it, so only the fields
     * below keep per-slot values.
     */
    HosPitalBean.DataBean dataBean;
    /**
     * Ids of the chosen hospitals, taken from getTid of each pick; a slot that was never picked
     * stays null.
     */
    private String zryy1 ;
    private String zryy2 ;
    private String zryy3 ;
    /**
     * Spinner state: the selected position (0 or 1) and its label from yesNoChoices, recorded by
     * the selection listeners and sent as mzjzbz/dbjzbz and their _name values; until a selection
     * is reported the position is 0 and the label null.
     */
    private int Seek;
    private String Seekcontext;
    /**
     * Condition code from getCountry_code of the request-5 pick, sent as ill_id.
     */
    private String ill_id;
    private int Serious;
    private String Seriouscontext;


    /**
     * Static, so one picker is shared by every instance of this activity; each call to
     * initDatePicker replaces it with one bound to the current activity.
     */
    private static CustomDatePicker mDatePicker;

    /**
     * Reassigned for the second spinner, so each spinner ends up with its own adapter instance.
     */
    private ArrayAdapter<String> arrayAdapter;
    /**
     * simpleDateFormat and date are filled at submit time for sq_date; simpleDateFormat1 and data1
     * only seed the visit date in initView.
     */
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat1;
    private Date date;
    private Date data1;
    /**
     * Spinner labels in position order: index 0 is "否" (no) and index 1 is "是" (yes); the position
     * also serves as the flag value sent to the server.
     */
    private static final String[] yesNoChoices=new String[]{"否","是"};

    @Override
    public void initView() {
        setTitleBarText("转诊单");
        // The right-hand title button is the submit action; its listener does all validation and
        // the upload.
        mTitlebar.getRightTextView().setText("完成");
        mTitlebar.getRightTextView().setOnClickListener(new FinishOnClickListener());
        mTextViewNum = (TextView) findViewById(R.id.textViewNum);
        mTextViewIDNo = (TextView) findViewById(R.id.textViewIDNo);
        mTextViewName = (TextView) findViewById(R.id.textViewName);
        // Only the name, hospital, condition and date fields get the activity as click listener;
        // the other fields are filled from results or typed.
        mTextViewName.setOnClickListener(this);
        mTextViewSex = (TextView) findViewById(R.id.textViewSex);
        mTextViewBirth = (TextView) findViewById(R.id.textViewBirth);
        mTextViewAddress = (TextView) findViewById(R.id.textViewAddress);
        mTextViewPhone = (TextView) findViewById(R.id.textViewPhone);
        mTextViewFamily = (TextView) findViewById(R.id.textViewFamily);
        mTextViewToHospital1 = (TextView) findViewById(R.id.textViewToHospital1);
        mTextViewToHospital1.setOnClickListener(this);
        mTextViewToHospital2 = (TextView) findViewById(R.id.textViewToHospital2);
        mTextViewToHospital2.setOnClickListener(this);
        mTextViewToHospital3 = (TextView) findViewById(R.id.textViewToHospital3);
        mTextViewToHospital3.setOnClickListener(this);
        mTextViewSick = (TextView) findViewById(R.id.textViewSick);
        mTextViewSick.setOnClickListener(this);
        mTextViewHospitalDate = (TextView) findViewById(R.id.textViewHospitalDate);
        mTextViewHospitalDate.setOnClickListener(this);
        // The visit date starts as today in yyyy-MM-dd, so the date check passes unless the field
        // is changed; later the picker writes its own format.
        simpleDateFormat1 = new SimpleDateFormat( "yyyy-MM-dd");
        data1= new Date(System.currentTimeMillis());
        mTextViewHospitalDate.setText(simpleDateFormat1.format(data1 ));
        mEditTextDesc = (EditText) findViewById(R.id.editTextDesc);
        mTextViewOrgName = (TextView) findViewById(R.id.textViewOrgName);
        mEditTextOrgContact = (EditText) findViewById(R.id.editTextOrgContact);
        mEditTextOrgTel = (EditText) findViewById(R.id.editTextOrgTel);
        mSpinnerSeek = (Spinner) findViewById(R.id.spinner_Seek);
        mSpinnerSerious = (Spinner) findViewById(R.id.spinner_Serious);
        // Both spinners show the same yes/no labels, so a position maps to the same label for both
        // flags.
        arrayAdapter =new ArrayAdapter<String>(ReferralNewActivity.this,android.R.layout.simple_spinner_item,yesNoChoices);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSeek.setAdapter(arrayAdapter);
        mSpinnerSeek.setOnItemSelectedListener(new SpinnerSeekOnItemSelectedListener());
        arrayAdapter =new ArrayAdapter<String>(ReferralNewActivity.this,android.R.layout.simple_spinner_item,yesNoChoices);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSerious.setAdapter(arrayAdapter);
        mSpinnerSerious.setOnItemSelectedListener(new SpinnerSeriousOnItemSelectedListener());

    }

    @Override
    public void initData() {
        // Builds the picker here so it exists before a tap on the date field calls show on it.
        initDatePicker();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, and the switch then acts only on the ids registered in
        // initView.
        super.onClick(v);
        switch (v.getId()){
            case R.id.textViewHospitalDate://就诊时间
                Log.d("ReferralNewActivity", "就诊时间");
                // Passes the current text so the picker can open on the displayed date.
                mDatePicker.show(mTextViewHospitalDate.getText().toString());
                break;
            case R.id.textViewToHospital1://转诊医院1
                Intent intent= new Intent(ReferralNewActivity.this, ReferralListActivity.class);
                // TYPE equals the request code, so ReferralListActivity and onActivityResult agree
                // on which slot a result fills: 1 to 3 are hospitals and 5 is the condition.
                intent.putExtra("TYPE",1);
                startActivityForResult(intent,1);
                break;
            case R.id.textViewToHospital2://转诊医院2
            Intent intent1= new Intent(ReferralNewActivity.this, ReferralListActivity.class);
            intent1.putExtra("TYPE",2);
            startActivityForResult(intent1,2);
            break;
            case R.id.textViewToHospital3://转诊医院3
                Intent intent2= new Intent(ReferralNewActivity.this, ReferralListActivity.class);
                intent2.putExtra("TYPE",3);
                startActivityForResult(intent2,3);
                break;
            case R.id.textViewSick://选择病症
                Intent intent3= new Intent(ReferralNewActivity.this, ReferralListActivity.class);
                intent3.putExtra("TYPE",5);
                startActivityForResult(intent3,5);
                break;
            case R.id.textViewName://点击姓名
                Intent intent4 = new Intent(ReferralNewActivity.this, ReportedNameNewActivity.class);
                // Name search: an empty initial name list plus the endpoint path for
                // ReportedNameNewActivity to query; its result returns under request code 4.
                intent4.putExtra(Constant.REPORT_NAME_LIST,"");
                intent4.putExtra(Constant.REPORT_LIST,"/app/ZcExamine/getPersonInfoByName.do");
                startActivityForResult(intent4,4);
                break;
            default:
                break;
        }
    }
    //就诊时间控件时间选择加载
    public void initDatePicker() {
        //初始化时间
        long beginTimestamp = DateFormatUtils.str2Long("2555-01-01", false);
        // The picker bounds are the current time and the timestamp parsed from the fixed string,
        // and the constructor receives them in the order end, then begin.
        long endTimestamp = System.currentTimeMillis();

        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Writes the picked day back as text; submission reads this text, not a timestamp.
                mTextViewHospitalDate.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, endTimestamp, beginTimestamp);
        mDatePicker.setCancelable(true);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 不允许循环滚动
        mDatePicker.setScrollLoop(false);
        // 允许滚动动画
        mDatePicker.setCanShowAnim(true);
    }


    @Override
    public int onSetLayoutId() {
        return R.layout.activity_referral_create;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs resultCode equal to requestCode and a non-null Intent; a cancelled
        // pick or a mismatched code leaves the form untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==4&&resultCode==4&&data != null) {
            // Fills the read-only patient fields from the returned record.
            namedataBean= (ReporteRowsBean) data.getSerializableExtra("dataBeans");
            mTextViewName.setText(namedataBean.getNames());
            mTextViewIDNo.setText(namedataBean.getId_number());
            mTextViewSex.setText(namedataBean.getSex_name());
            mTextViewBirth.setText(namedataBean.getBirth_date());
            mTextViewNum.setText(namedataBean.getZz_code());
            mTextViewAddress.setText(namedataBean.getId_card_address());
            mTextViewFamily.setText(namedataBean.getJtdm());
            // The organisation arrives in the same Intent, under the "hospDataBean" key.
            hospDataBean= (ReferralListNameBaseData.HospDataBean) data.getSerializableExtra("hospDataBean");
            mTextViewOrgName.setText(hospDataBean.getHosp_name());
            // The phone and contact are overwritten only when the organisation has a value, so
            // text already typed survives an empty one.
            if (!StringHandler.hasNull(hospDataBean.getHosp_tel())) {
                mEditTextOrgTel.setText(hospDataBean.getHosp_tel());
            }
            if (!StringHandler.hasNull(hospDataBean.getHosp_contract_person())){
                mEditTextOrgContact.setText(hospDataBean.getHosp_contract_person());
            }
        }else if (requestCode ==1&&resultCode==1&&data != null){
            // Slots 1 to 3 share this pattern: the name is shown and the id is kept in the
            // matching zryy field.
            dataBean= (HosPitalBean.DataBean) data.getSerializableExtra("hospitalbean");
            mTextViewToHospital1.setText(dataBean.getNames());
            zryy1=dataBean.getTid();
        }else if (requestCode ==2&&resultCode==2&&data != null){
            dataBean= (HosPitalBean.DataBean) data.getSerializableExtra("hospitalbean");
            mTextViewToHospital2.setText(dataBean.getNames());
            zryy2=dataBean.getTid();
        }else if (requestCode ==3&&resultCode==3&&data != null){
            dataBean= (HosPitalBean.DataBean) data.getSerializableExtra("hospitalbean");
            mTextViewToHospital3.setText(dataBean.getNames());
            zryy3=dataBean.getTid();
        }else if (requestCode ==5&&resultCode==5&&data != null){
            // The condition pick reuses the hospital bean type but takes its code from
            // getCountry_code, not getTid.
            dataBean= (HosPitalBean.DataBean) data.getSerializableExtra("hospitalbean");
            mTextViewSick.setText(dataBean.getNames());
            ill_id=dataBean.getCountry_code();
        }
    }
    private class FinishOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The checks run in this order and stop at the first failure, so each tap shows at
            // most one toast.
            if (StringHandler.hasNull(mTextViewName.getText().toString())){
                ToastUtil.show("请选择姓名",Toast.LENGTH_SHORT);
            } else if (StringHandler.hasNull(mTextViewPhone.getText().toString())){
                ToastUtil.show("请输入患者联系方式",Toast.LENGTH_SHORT);
            }else if (StringHandler.hasNull(mTextViewToHospital1.getText().toString())){
                ToastUtil.show("请选择您要转入的医院",Toast.LENGTH_SHORT);
            }else if(!StringHandler.hasNull(mTextViewToHospital2.getText().toString()) && mTextViewToHospital1.getText().toString().equals(mTextViewToHospital2.getText().toString()) ){
                ToastUtil.show("不能选择相同的医院",Toast.LENGTH_SHORT);
            }else if (!StringHandler.hasNull(mTextViewToHospital3.getText().toString())&&
                    (mTextViewToHospital1.getText().toString().equals(mTextViewToHospital3.getText().toString())
                            || mTextViewToHospital2.getText().toString().equals(mTextViewToHospital3.getText().toString()))){
                ToastUtil.show("不能选择相同的医院",Toast.LENGTH_SHORT);
            } else if (StringHandler.hasNull(mTextViewSick.getText().toString())){
                ToastUtil.show("请选择您的病症",Toast.LENGTH_SHORT);
            }else if (StringHandler.hasNull(mTextViewHospitalDate.getText().toString())){
                ToastUtil.show("请选择您的就诊时间",Toast.LENGTH_SHORT);
            }else if (StringHandler.hasNull(mEditTextDesc.getText().toString())) {
                ToastUtil.show("请填写您的申请说明", Toast.LENGTH_SHORT);
            }else if (StringHandler.hasNull(mEditTextOrgContact.getText().toString())) {
                ToastUtil.show("请填写机构联系人姓名", Toast.LENGTH_SHORT);
            }else if (StringHandler.hasNull(mEditTextOrgTel.getText().toString())) {
                ToastUtil.show("请输入机构联系人方式", Toast.LENGTH_SHORT);
            }else {
                // Submission timestamp with seconds, sent as sq_date.
                simpleDateFormat =new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                date= new Date(System.currentTimeMillis());
                UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils(ReferralNewActivity.this);
                HttpParams params = new HttpParams();
                // Every value, including the stored token, is Base64-encoded before it is added;
                // the empty boolean array passes no replace flag to HttpParams.put, leaving the
                // library default.
                params.put("token", Base64.encode(userSharedPreferencesUtils.getToken()),
                        new boolean[0]);
                params.put("zzdh", Base64.encode(mTextViewNum.getText().toString()),
                        new boolean[0]);
                // In this class, namedataBean and hospDataBean are assigned only by the request-4
                // result, the same branch that sets the name field checked first.
                params.put("p_no", Base64.encode(namedataBean.getP_no()),
                        new boolean[0]);
                params.put("grdm", Base64.encode(namedataBean.getVp_no()),
                        new boolean[0]);
                params.put("name", Base64.encode(mTextViewName.getText().toString()),//姓名
                        new boolean[0]);
                params.put("sex", Base64.encode(mTextViewSex.getText().toString()),
                        new boolean[0]);
                params.put("birth_date", Base64.encode(mTextViewBirth.getText().toString()),
                        new boolean[0]);
                params.put("id_card_address", Base64.encode(mTextViewAddress.getText().toString()),
                        new boolean[0]);
                params.put("id_number", Base64.encode(mTextViewIDNo.getText().toString()),
                        new boolean[0]);
                params.put("jtdm", Base64.encode(mTextViewFamily.getText().toString()),
                        new boolean[0]);
                params.put("hlzh", Base64.encode(namedataBean.getHlzh()),
                        new boolean[0]);
                params.put("ch_region", Base64.encode(namedataBean.getCh_region()),
                        new boolean[0]);
                params.put("ch_orgCode", Base64.encode(namedataBean.getCh_orgcode()),
                        new boolean[0]);
                params.put("ndljbc", Base64.encode(namedataBean.getNdljbc()),
                        new boolean[0]);
                params.put("nhccdz", Base64.encode(namedataBean.getNhccdz()),
                        new boolean[0]);
                // The patient contact name is taken from the patient name field.
                params.put("hzlxr", Base64.encode(mTextViewName.getText().toString()),
                        new boolean[0]);
                params.put("hzlxfs", Base64.encode(mTextViewPhone.getText().toString())
                        ,new boolean[0]);
                // Hospital ids come from the fields set in onActivityResult, while the _name
                // values are the visible texts.
                params.put("zryy1", Base64.encode(zryy1),
                        new boolean[0]);
                // An unselected hospital id (null) is sent empty.
                params.put("zryy2", Base64.encode(zryy2),
                        new boolean[0]);
                params.put("zryy3", Base64.encode(zryy3),
                        new boolean[0]);
                params.put("zryy1_name", Base64.encode(mTextViewToHospital1.getText().toString()),
                        new boolean[0]);
                params.put("zryy2_name", Base64.encode(mTextViewToHospital2.getText().toString()),
                        new boolean[0]);
                params.put("zryy3_name", Base64.encode(mTextViewToHospital3.getText().toString()),
                        new boolean[0]);
                params.put("ill_id", Base64.encode(ill_id),
                        new boolean[0]);
                params.put("ill_name", Base64.encode(mTextViewSick.getText().toString()),
                        new boolean[0]);
                // The visit date is sent exactly as displayed.
                params.put("jz_date", Base64.encode(mTextViewHospitalDate.getText().toString()),
                        new boolean[0]);
                params.put("sq_date", Base64.encode(simpleDateFormat.format( date)),
                        new boolean[0]);
                params.put("sqsm", Base64.encode(mEditTextDesc.getText().toString()),
                        new boolean[0]);
                params.put("jbjgid", Base64.encode(hospDataBean.getHosp_id()),
                        new boolean[0]);
                params.put("jbjgmc", Base64.encode(hospDataBean.getHosp_name()),
                        new boolean[0]);
                params.put("jglxr", Base64.encode(mEditTextOrgContact.getText().toString()),
                        new boolean[0]);
                params.put("jglxfs", Base64.encode(mEditTextOrgTel.getText().toString())
                        ,new boolean[0]);
                // Flags are spinner positions turned into strings: position 1 sends "1" with the
                // label "是".
                params.put("mzjzbz", Base64.encode(""+Seek),
                        new boolean[0]);
                params.put("mzjzbz_name", Base64.encode(Seekcontext),
                        new boolean[0]);
                params.put("dbjzbz", Base64.encode(""+Serious),
                        new boolean[0]);
                params.put("dbjzbz_name", Base64.encode(Seriouscontext),
                        new boolean[0]);
                // IpManager resolves the save path to a full URL, and isSpliceUrl(true) has OkGo
                // put the parameters on the URL. The tag is the listener instance, because this
                // here refers to FinishOnClickListener, not the activity.
                PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp("/app/ZcExamine/saveZzInfo.do"))
                        .isSpliceUrl(true)
                        .params(params)
                        .tag(this);
                // JsonCallback gets the activity as its context, and onSuccess receives the raw
                // body string.
                request.execute(new JsonCallback<String>(String.class,ReferralNewActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String msg=response.body();
                        try {
                            JSONObject jsonObject=new JSONObject(msg);
                            // A body that is not JSON, or has no "result" key, throws
                            // JSONException and ends in the catch.
                            String result=jsonObject.getString("result");
                            // Only "000000" counts as success, and only then does the screen
                            // close, so after any other result the form stays filled for another
                            // try.
                            if(result.equals("000000")){
                                ToastUtil.show("提交成功!",Toast.LENGTH_SHORT);
                                ReferralNewActivity.this.finish();
                            }else {
                                ToastUtil.show("上传失败，网络不好!",Toast.LENGTH_SHORT);

                            }
                        } catch (JSONException e) {
                            // A parse failure shows the same message as a rejected save.
                            ToastUtil.show("上传失败，网络不好!",Toast.LENGTH_SHORT);

                        }

                    }
                });
            }
        }
    }

    private class SpinnerSeekOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the position and its label together, so the flag and its name always match.
            Seek=position;
            Seekcontext=yesNoChoices[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    private class SpinnerSeriousOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same pairing for the serious flag, read from the shared label array.
            Serious=position;
            Seriouscontext=yesNoChoices[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
