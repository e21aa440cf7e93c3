/*
 * Screen for creating or editing a hospitalization filing, switched by the "TYPE" intent extra.
 * With no TYPE it opens in new mode: the person is chosen through ReportedNameNewActivity (request
 * 0), the hospital through ReferralListActivity (request 4), and onActivityResult copies the
 * returned beans into the form. With a TYPE the form is filled from a ShowBean.DataBean extra. On
 * submit, addDataHos validates the fields, fills the shared AddDataRequest from either dataBean or
 * the picked hospital, and passes it to AddReportedHosData.modifyHospFilingInfo with flag 0 when
 * compile is "4" and 1 when it is "5".
 */
package com.briverex.management.ui.reported;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.HosPitalBean;
import com.briverex.management.bean.ReporteRowsBean;
import com.briverex.management.bean.ShowBean;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.referral.ReferralListActivity;
import com.briverex.management.ui.reported.datarequest.AddDataRequest;
import com.briverex.management.ui.reported.datarequest.AddReportedHosData;
import com.briverex.management.utils.StringHandler;

import java.util.Calendar;
import java.util.Date;

public class ReportedHospitalActivity extends BaseActivity {

    private TextView TvReportedNameShow;
    private TextView TvReportedIdcaShow;
    /**
     * Despite its name, this view holds the person's sex text, which addDataHos maps to a code.
     */
    private TextView TvReportedAgerShow;
    private TextView TvreportedBirthdayShow;
    private TextView TvReportedTimeShow;
    private TextView TvReportedNameHospitalShow;
    private TextView TvReportedOperatorShow;
    private EditText EdReportedBriefly;
    /**
     * Mode flag: stays "5" (new filing) unless initData replaces it with the TYPE extra;
     * submission happens only for "4" or "5", and any other value builds the request but sends
     * nothing.
     */
    private String compile = "5";
    /**
     * One request object is reused for every submit on this screen, so fields set by an earlier
     * attempt remain on it.
     */
    private AddDataRequest addDataRequest = new AddDataRequest();
    /**
     * Set only by the hospital picker result; the new-mode branch of addDataHos reads its id, code
     * and name.
     */
    private HosPitalBean.DataBean hospitalbean;
    /**
     * The filing being edited; assigned only when a TYPE extra is present, and stays null in new
     * mode.
     */
    private ShowBean.DataBean dataBean;
    private UserSharedPreferencesUtils userSharedPreferencesUtils;
    private ReporteRowsBean reporteRowsBean;

    @Override
    public void initView() {

        setTitleBarText("住院报备单");
        TvReportedNameShow = (TextView) findViewById(R.id.tv_reported_name_show);
        TvReportedIdcaShow = (TextView) findViewById(R.id.tv_reported_idcd_show);
        TvReportedIdcaShow = (TextView) findViewById(R.id.tv_reported_idcd_show);
        TvReportedAgerShow = (TextView) findViewById(R.id.tv_reported_ager_show);
        TvReportedAgerShow = (TextView) findViewById(R.id.tv_reported_ager_show);
        TvreportedBirthdayShow = (TextView) findViewById(R.id.tv_reported_birthday_show);
        TvreportedBirthdayShow = (TextView) findViewById(R.id.tv_reported_birthday_show);
        TvReportedTimeShow = (TextView) findViewById(R.id.tv_reported_admission_time_show);
        TvReportedTimeShow = (TextView) findViewById(R.id.tv_reported_admission_time_show);
        TvReportedTimeShow.setOnClickListener(this);
        TvReportedNameHospitalShow = (TextView) findViewById(R.id.tv_reported_name_hospital_show);
        TvReportedNameHospitalShow = (TextView) findViewById(R.id.tv_reported_name_hospital_show);
        TvReportedNameHospitalShow.setOnClickListener(this);
        TvReportedOperatorShow = (TextView) findViewById(R.id.tv_reported_operator_show);
        TvReportedOperatorShow = (TextView) findViewById(R.id.tv_reported_operator_show);
        EdReportedBriefly = (EditText) findViewById(R.id.ed_reported_briefly);
        EdReportedBriefly = (EditText) findViewById(R.id.ed_reported_briefly);
        findViewById(R.id.bt_reported_finish).setOnClickListener(this);

    }

    @Override
    public void initData() {

        String type = getIntent().getStringExtra("TYPE");
        if(StringHandler.hasNull(type)){

            // Only new mode makes the name clickable, so an edited filing keeps its person.
            findViewById(R.id.tv_reported_name_show).setOnClickListener(this);
            TvReportedNameShow.setText("");
            TvReportedNameShow.setHint("请选择");
            TvReportedIdcaShow.setText("");
            TvReportedAgerShow.setText("");
            TvreportedBirthdayShow.setText("");
            TvReportedTimeShow.setText("");
            TvReportedTimeShow.setHint("请选择");
            TvReportedNameHospitalShow.setHint("请选择");
        }else {

            // Edit mode needs a "dataBean" extra as well, since its fields are read straight away
            // to fill the form.
            compile=getIntent().getStringExtra("TYPE");
            dataBean= (ShowBean.DataBean) getIntent().getSerializableExtra("dataBean");
            TvReportedNameShow.setText(dataBean.getName());
            TvReportedIdcaShow.setText(dataBean.getIdCardNumber());
            TvReportedAgerShow.setText(dataBean.getSex());
            TvreportedBirthdayShow.setText(dataBean.getBirthday());
            TvReportedTimeShow.setText(dataBean.getHospitalizationTime());
            TvReportedNameHospitalShow.setText(dataBean.getHospitalName());
            EdReportedBriefly.setText(dataBean.getIllnessDesc());

        }


        // The operator shown is the stored user's name, in both modes.
        userSharedPreferencesUtils = new UserSharedPreferencesUtils(this);
        TvReportedOperatorShow.setText(userSharedPreferencesUtils.getUserInfo().getNames());


    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_reported_hospital;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.bt_reported_finish:  //提交

                addDataHos();
                break;
            case R.id.tv_reported_admission_time_show: //入院时间
                DataTime();
                break;
            case R.id.tv_reported_name_hospital_show: //医院名称
                Intent intent = new Intent(this, ReferralListActivity.class);
                // The request code and the "TYPE" extra are both 4; onActivityResult accepts the
                // reply only when the result code is also 4.
                intent.putExtra("TYPE", 4);
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_reported_name_show: //名字
                Intent intents = new Intent(this, ReportedNameNewActivity.class);
                // Passes an empty name list and the endpoint path for the signed-person list; the
                // reply comes back under request code 0.
                intents.putExtra(Constant.REPORT_NAME_LIST,"");
                intents.putExtra(Constant.REPORT_LIST,"/app/doctorClient/getSignedPersonList.do");
                startActivityForResult(intents, 0);
                break;

        }

    }

    /**
     * Validates the form, writes it into addDataRequest and sends it; each failed check shows a
     * toast and returns without sending.
     */
    private void addDataHos() {


        // Maps the sex text to a code: "男" gives "1", "女" gives "2", and any other text leaves an
        // empty string.
        String ages = TvReportedAgerShow.getText().toString().trim();
        String AGES = "";
        if (ages.equals("男")) {
            AGES = "1";
        } else if (ages.equals("女")) {
            AGES = "2";
        }

        // Edit mode takes the id and hospital from dataBean, which onActivityResult updates if
        // another hospital is picked; name, id card, sex and birthday are not set here and the
        // name and hospital checks are skipped.
        if (compile.equals("4")) {
            addDataRequest.setId(dataBean.getId());
            addDataRequest.setHospitalId(dataBean.getHospitalid());
            addDataRequest.setHospitalCode(dataBean.getHospitalCode());
            addDataRequest.setHospitalName(dataBean.getHospitalName());


        } else {

            // New mode requires a chosen person and hospital before anything is written to the
            // request.
            if (StringHandler.hasNull(TvReportedNameShow.getText().toString().trim())) {
                Toast.makeText(this, "请选择姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringHandler.hasNull(TvReportedNameHospitalShow.getText().toString().trim())) {
                Toast.makeText(this, "请选择医院名称", Toast.LENGTH_SHORT).show();
                return;
            }

            addDataRequest.setName(TvReportedNameShow.getText().toString().trim());
            addDataRequest.setIdCardNumber(TvReportedIdcaShow.getText().toString().trim());
            addDataRequest.setSex(AGES);
            addDataRequest.setBirthDay(TvreportedBirthdayShow.getText().toString().trim());
            // In new mode only the picker result sets the hospital text, so the non-empty check
            // above means hospitalbean has been assigned.
            addDataRequest.setHospitalId(hospitalbean.getTid());
            addDataRequest.setHospitalCode(hospitalbean.getCode());
            addDataRequest.setHospitalName(hospitalbean.getNames());

        }

        // Admission time and illness description are checked in both modes, after the
        // mode-specific fields are set.
        if (StringHandler.hasNull(TvReportedTimeShow.getText().toString().trim())) {
            Toast.makeText(this, "请选择入院时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringHandler.hasNull(EdReportedBriefly.getText().toString().trim())) {
            Toast.makeText(this, "请填写病情简述", Toast.LENGTH_SHORT).show();
            return;
        }

        addDataRequest.setIllnessDesc(EdReportedBriefly.getText().toString().trim());
        addDataRequest.setHospitalizationTime(TvReportedTimeShow.getText().toString().trim());


        // Flag 0 is sent when editing, 1 when creating.
        if (compile.equals("4")) {  //修改 // 新建

            AddReportedHosData.modifyHospFilingInfo(ReportedHospitalActivity.this, addDataRequest,0);

        } else if (compile.equals("5")) {

            AddReportedHosData.modifyHospFilingInfo(ReportedHospitalActivity.this, addDataRequest,1);
        }


    }

    /**
     * Opens a date picker starting at today and writes the chosen date into the admission time
     * view.
     */
    private void DataTime() {

        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                StringBuffer sb = new StringBuffer("");
                // DatePicker months start at 0, hence the +1: month index 2 with day 5 gives text
                // like year-3-5 plus a trailing space, with no zero padding; trim removes the
                // space on submit.
                sb.append(year + "-" + (month + 1) + "-" + dayOfMonth + " ");
                //将选择的时间显示到TextView上
                TvReportedTimeShow.setText(sb);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


        DatePicker datePicker = dialog.getDatePicker();
        // The minimum is the current moment, so days before today are disabled; if setMinDate
        // throws, the exception is ignored and the picker stays unrestricted.
        Date   date  = Calendar.getInstance().getTime();
       try {
           datePicker.setMinDate(date.getTime());  //最早只能选择今天
       }catch (Exception e){

       }

        dialog.setTitle("请选择日期");
        dialog.show();

    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The person picker reply under key "rowsBeans" fills name, id card, sex and birthday; a
        // null intent leaves the form unchanged.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                reporteRowsBean = (ReporteRowsBean) data.getSerializableExtra("rowsBeans");
                TvReportedNameShow.setText(reporteRowsBean.getName());
                TvReportedIdcaShow.setText(reporteRowsBean.getIdCardNumber());
                TvReportedAgerShow.setText(reporteRowsBean.getSex());
                TvreportedBirthdayShow.setText(reporteRowsBean.getBirthday());
            }
        } else if (requestCode == 4 && resultCode == 4) {
            if (data != null) {
                // Kept in the field so a new-mode submit can send this hospital's id, code and
                // name.
                hospitalbean = (HosPitalBean.DataBean) data.getSerializableExtra("hospitalbean");
                TvReportedNameHospitalShow.setText(hospitalbean.getNames());
                if (dataBean != null) { // editing: the save sends the filing's hospital
                    dataBean.setHospitalid(hospitalbean.getTid());
                    dataBean.setHospitalCode(hospitalbean.getCode());
                    dataBean.setHospitalName(hospitalbean.getNames());
                }
            }
        }

    }

}
