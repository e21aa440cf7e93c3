/*
 * Shows one referral record in detail: initView binds the labels from the layout, then initData
 * posts the saved token and the "tid" intent extra, each Base64-encoded, to a referral-detail
 * endpoint and copies the returned fields into those labels. The response callback writes straight
 * into the label fields, so they must already be bound when it runs. Sex is shown from a code
 * where "2" means female, the birth date is cut from a date-time down to a date, and two status
 * flags show success only for "1".
 */
package com.briverex.management.ui.referral;

import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.ReferrEditorBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describe: 转诊明细
 */
public class ReferralEditorActivity extends BaseActivity {

    /**
     * Label fields are declared both here and at the end of the class; all of them are assigned in
     * initView and are only written again in the response callback.
     */
    private TextView mTvOrder;
    private TextView mTvName;
    private TextView tv_province;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_referral_editor;
    }

    @Override
    public void initView() {
        setTitleBarText("转诊单明细");
        mTvOrder = (TextView) findViewById( R.id.tv_order );
        mTvName = (TextView) findViewById( R.id.tv_name );
        mTvIdcard = (TextView) findViewById( R.id.tv_idcard );
        mTvSex = (TextView) findViewById( R.id.tv_sex );
        mTvBirthday = (TextView) findViewById( R.id.tv_birthday );
        mTvAddress = (TextView) findViewById( R.id.tv_address );
        mTvContact = (TextView) findViewById( R.id.tv_contact );
        mTvCode = (TextView) findViewById( R.id.tv_code );
        mTvHospital = (TextView) findViewById( R.id.tv_hospital );
        mTvHospitalTwo = (TextView) findViewById( R.id.tv_hospital_two );
        mTvHospitalThree = (TextView) findViewById( R.id.tv_hospital_three );
        mTvRollHospital = (TextView) findViewById( R.id.tv_roll_hospital );
        mTvDisease = (TextView) findViewById( R.id.tv_disease );
        mTvClinicalTime = (TextView) findViewById( R.id.tv_clinical_time );
        mTvApplyTime = (TextView) findViewById( R.id.tv_apply_time );
        mTvInstructions = (TextView) findViewById( R.id.tv_instructions );
        mTvInstitutions = (TextView) findViewById( R.id.tv_institutions );
        mTvDoctors = (TextView) findViewById( R.id.tv_doctors );
        mTvInformation = (TextView) findViewById( R.id.tv_information );
        mTvOperation = (TextView) findViewById( R.id.tv_operation );
        tv_farmers =(TextView)findViewById(R.id.tv_farmers);
        tv_province =(TextView)findViewById(R.id.tv_province);

    }

    @Override
    public void initData() {
        UserSharedPreferencesUtils userUtils = new UserSharedPreferencesUtils( this );
        HttpParams params = new HttpParams();
        // The token and the record id are sent Base64-encoded; the "tid" extra has to be supplied
        // by the screen that starts this one, or getStringExtra returns null and that null is what
        // gets encoded.
        params.put( "token", Base64.encode( userUtils.getToken() ));
        params.put( "tid",Base64.encode(getIntent().getStringExtra( "tid")));
        // isSpliceUrl(true) makes OkGo append the params to the URL even though this is a POST,
        // and tagging with the activity lets the request be cancelled by that tag.
        OkGo.<ReferrEditorBean>post( IpManager.getInstance().getIp( "/app/ZcExamine/getZcExamineByZZID.do" ) )//我的转诊单明细
                .isSpliceUrl( true )
                .params( params )
                .tag( this )
                .execute( new JsonCallback<ReferrEditorBean>( ReferrEditorBean.class,this ) {
                    @Override
                    public void onSuccess(Response<ReferrEditorBean> response) {
                       // getData is used without a check, so a response body with no data object
                       // throws here.
                       ReferrEditorBean.DataBean dataBean = response.body().getData();
                       mTvOrder.setText(dataBean.getZz_id());
                        mTvName.setText(dataBean.getPerson_names());
                        mTvIdcard.setText(dataBean.getPerson_id_number());
                        // Code "2" becomes female and every other value, an empty string included,
                        // shows male; equals is called on the value itself, so a null sex throws.
                        if (dataBean.getPerson_sex().equals("2")){
                            mTvSex.setText("女");
                        }else {
                            mTvSex.setText("男");
                        }
                        // A birth date that doesn't match the full date-time pattern leaves the
                        // label unchanged, because the ParseException is only printed.
                        try {
                            mTvBirthday.setText(StringToDate(dataBean.getPerson_birth_date()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mTvAddress.setText(dataBean.getPerson_address());
                        mTvContact.setText(dataBean.getPerson_tel());
                        mTvCode.setText(dataBean.getVf_no());
                        mTvHospital.setText(dataBean.getZryy1_name());
                        mTvHospitalTwo.setText(dataBean.getZryy2_name());
                        mTvHospitalThree.setText(dataBean.getZryy3_name());
                        mTvRollHospital.setText(dataBean.getZcyy_name());
                        mTvDisease.setText(dataBean.getZy_ill_name());
                        mTvClinicalTime.setText(dataBean.getJz_date());
                        mTvApplyTime.setText(dataBean.getSq_date());
                        mTvInstructions.setText(dataBean.getSqsm());
                        mTvInstitutions.setText(dataBean.getJb_hosp_name());
                        mTvDoctors.setText(dataBean.getHosp_user_name());
                        mTvInformation.setText(dataBean.getHosp_tel());
                        mTvOperation.setText(dataBean.getCreate_username());
                       //转诊状态判断
                        if (StringHandler.hasNull(dataBean.getIf_nh())||!dataBean.getIf_nh().equals("1")){
                            tv_farmers.setText("失败");
                        }else {
                            tv_farmers.setText("成功");
                        }
                        if (StringHandler.hasNull(dataBean.getIf_pro())||!dataBean.getIf_pro().equals("1")){
                            tv_province.setText("失败");
                        }else {
                            tv_province.setText("成功");
                        }

                    }
                } );
    }


    /**
     * Parses with "yyyy-MM-dd HH:mm:ss" and reformats with "yyyy-MM-dd", so "1990-05-03 08:30:00"
     * becomes "1990-05-03"; a date-only input such as "1990-05-03" fails to parse and throws
     * ParseException.
     */
    private String StringToDate(String dateStr) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = dateFormat.parse(dateStr);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateStr = dateFormat.format(date);
        return dateStr;
    }


    private TextView mTvIdcard;

    private TextView mTvSex;
    private TextView mTvBirthday;
    private TextView mTvAddress;
    private TextView mTvContact;
    private TextView mTvCode;
    private TextView mTvHospital;
    private TextView mTvHospitalTwo;
    private TextView mTvHospitalThree;
    private TextView mTvRollHospital;
    private TextView mTvDisease;
    private TextView mTvClinicalTime;
    private TextView mTvApplyTime;
    private TextView mTvInstructions;
    private TextView mTvInstitutions;
    private TextView mTvDoctors;
    private TextView mTvInformation;
    private TextView mTvOperation;
    private TextView tv_farmers;
}
