/*
 * Shows a second-level menu for one business category as a vertical list of image tiles, and opens
 * the screen behind whichever tile is tapped. initData reads the category from the launching
 * intent, picks that category's drawable array and title, and may trim the list for some
 * organisations. It then hands the drawable ids to SecondCategoryAdapter. A tap is routed by the
 * drawable id held in the item view's tag: some tiles open fixed screens, and the rest go through
 * handleCategory. handleCategory builds a bundle of category, URL, title and team id for a person
 * list or web view screen.
 */
package com.briverex.management.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.adapter.SecondCategoryAdapter;
import com.briverex.management.ui.advisory.ui.AdvisoryActivity;
import com.briverex.management.ui.group.GroupListActivity;
import com.briverex.management.ui.illbed.ui.FamilyillBedCancelActivity;
import com.briverex.management.ui.illbed.ui.FamilyillBedEvaluateActivity;
import com.briverex.management.ui.illbed.ui.FamilyillBedPersonManageActivity;
import com.briverex.management.ui.illbed.ui.FamilyillBedServiceActivity;
import com.briverex.management.ui.illbed.ui.FamilyillBedVertifyActivity;
import com.briverex.management.ui.reservation.MyReservationActivity;
import com.briverex.management.ui.reservation.MySchedulingActivity;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.widget.recyclerview.OnItemClickListener;
import com.briverex.management.widget.recyclerview.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each int array field below holds drawable resource ids for one category. The order of the ids is
 * the order the tiles appear. The same ids are the keys compared in onItemClick and switched on in
 * handleCategory, so a new tile needs a branch in onItemClick or a case in handleCategory.
 */
public class SecondCategoryActivity extends BaseActivity {

    /**
     * Assigned in initView and filled in initData, so initView has to run before initData.
     */
    private RecyclerView mRecyclerView;
    /**
     * Created in initData; onItemClick expects every item view it produces to carry an Integer tag
     * equal to one of the listed drawable ids.
     */
    private SecondCategoryAdapter secondCategoryAdapter;
    //慢病管理
    private int[] pic_choronic = new int[]{
            R.drawable.pic_hypertension_mbgl,
            R.drawable.pic_diabetes_mbgl
    };
    //结核病管理
    private int[] pic_tuberculosis = new int[]{
            R.drawable.pic_tuberculosis_first,
            R.drawable.pic_tuberculosis_follo_up
    };
    //老年人健康管理
    private int[] pic_oldman = new int[]{
            R.drawable.pic_self_care_ability,
            R.drawable.pic_constitution_lnrgl,
            R.drawable.pic_guide_lnrgl,
            R.drawable.pic_health_checkup
    };
    //健康档案
    private int[] pic_archive = new int[]{
            R.drawable.pic_personal_jkda,
            R.drawable.pic_familyl_jkda,
            R.drawable.pic_remote_whthin_jkda,
            R.drawable.pic_personal_xjjkda
    };
    //孕产妇管理
    private int[] pic_women = new int[]{
            R.drawable.pic_pregnant_bg,
    };
    //0-6岁儿童管理
    private int[] pic_child = new int[]{
            R.drawable.pic_child_bg
    };
    //健康教育
    private int[] pic_colony = new int[]{
            R.drawable.pic_health_education
    };
    //中医药健康管理
    private int[] pic_medical = new int[]{
            R.drawable.pic_eldman_medical
    };
    //卫生计生监管协管
    private int[] pic_assist = new int[]{
            R.drawable.pic_management_information
    };
    //免费提供避孕药具
    private int[] pic_contraceptive = new int[]{
            R.drawable.pic_acyeterion
    };
    //健康素养促进
    private int[] pic_literacy = new int[]{
            R.drawable.pic_health_literacy
    };
    //孕产妇预约服务
    private int[] pic_treatment = new int[]{
            R.drawable.pic_treatment_reserve,
            R.drawable.pic_treatment_scheduling,
            R.drawable.pic_treatment_pregnancytest
    };
    //家庭病床
    private int[] pic_hospitalbed = new int[]{
            R.drawable.bg_vertify,
            R.drawable.bg_evaluate,
            R.drawable.bg_service_home,
            R.drawable.bg_person_manage,
            R.drawable.bg_cancel_vertify
    };

    /**
     * Only configures the list; the adapter is attached in initData, once the category is known.
     */
    @Override
    public void initView() {

        // The view comes from activity_recyclerview, which onSetLayoutId supplies.
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //纵向排列
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Builds the tile list for the requested category and wires up tap routing; the title set here
     * is read again later when a tile is tapped.
     */
    @Override
    public void initData() {
        // A missing extra, or a category with no branch below, leaves pic null, and the activity
        // closes at the null check that follows.
        BusinessCategory type = (BusinessCategory) getIntent().getSerializableExtra("business_type");
        List<Integer> mList = new ArrayList<Integer>();
        int[] pic = null;
        if (BusinessCategory.CHRONIC == type) {
            // clone gives a local copy, so nothing later done with pic reaches the shared field
            // arrays.
            pic = pic_choronic.clone();
            setTitleBarText("慢病管理");
        } else if (BusinessCategory.TUBERCULOSIS == type) {
            pic = pic_tuberculosis.clone();
            setTitleBarText("结核病管理");
        } else if (BusinessCategory.OLDMAN == type) {
            pic = pic_oldman.clone();
            // onItemClick reads this title back: text containing 老年人 sends untargeted elderly
            // tiles to the web view route when an id card extra is present, so rewording it
            // changes routing.
            setTitleBarText("老年人健康管理");
        } else if (BusinessCategory.ARCHIVE == type) {
            pic = pic_archive.clone();
            setTitleBarText("健康档案");
        } else if (BusinessCategory.COLONY == type) {
            pic = pic_colony.clone();
            setTitleBarText("健康教育");
        } else if (BusinessCategory.MEDICAL == type) {
            pic = pic_medical.clone();
            setTitleBarText("中医药健康管理");
        } else if (BusinessCategory.ASSIST == type) {
            pic = pic_assist.clone();
            setTitleBarText("卫生计生监管协管");
        } else if (BusinessCategory.CONTRACEPTIVE == type) {
            pic = pic_contraceptive.clone();
            setTitleBarText("免费提供避孕药具");
        } else if (BusinessCategory.LITERACY == type) {
            pic = pic_literacy.clone();
            setTitleBarText("健康素养促进行动");
        } else if (BusinessCategory.TREATMENT == type) {
            pic = pic_treatment.clone();
            setTitleBarText("孕产妇预约服务");
        } else if (BusinessCategory.HOSPITAL_BED == type) {
            pic = pic_hospitalbed.clone();
            setTitleBarText("家庭病床");
        }
        // finish does not stop this method by itself, so the return keeps the list from being
        // built for an unknown category.
        if (pic == null) {
            finish();
            return;
        }

        // Boxes each drawable id into the list the adapter shows, keeping the array order.
        for (int i = 0; i < pic.length; i++) {
            mList.add(pic[i]);
        }

        // For health archives, the last id (pic_personal_xjjkda) is dropped unless org_id starts
        // with one of the four prefixes. Example: the archive array has 4 ids, so index 3 is
        // removed and 3 tiles remain.
        if (BusinessCategory.ARCHIVE == type) {
            UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(SecondCategoryActivity.this);
            String org_id = utils.getUserInfo().getOrg_id();
            // startsWith needs a non-null org_id, so stored user info with an org id must exist
            // before an archive menu opens; remove(pic.length - 1) takes an int, so it removes by
            // index, not by value.
            if (!org_id.startsWith("610104") && !org_id.startsWith("610582") && !org_id.startsWith("611101") && !org_id.startsWith("610103")) {
                // 其他机构不显示最后一项
                mList.remove(pic.length - 1);
            }
        }

        secondCategoryAdapter = new SecondCategoryAdapter();
        // The adapter receives the possibly trimmed list, so the new-archive tile is absent for
        // other organisations and its click branch is never reached there.
        secondCategoryAdapter.setPics(mList);
        mRecyclerView.setAdapter(secondCategoryAdapter);
        // This code uses only the tapped view's tag, never the position.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Created on each tap, so the team id sent is whatever is stored at that moment.
                final UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(SecondCategoryActivity.this);
                // Each comparison unboxes the tag into an int drawable id; the first matching
                // branch wins, and tiles with no branch fall through to the last two cases.
                if ((Integer) view.getTag() == R.drawable.pic_remote_whthin_jkda) {
                    startActivity(RemoteWhthinActivity.class);
                } else if ((Integer) view.getTag() == R.drawable.pic_personal_xjjkda) {
                    Intent intent = new Intent(SecondCategoryActivity.this, WebViewActivity.class);
                    // The add-archive page opens in the in-app web view, using the path passed
                    // through IpManager.getIp plus the team id.
                    intent.putExtra("mUrl", IpManager.getInstance().getIp("/app/doctorClient/PF/addArch.do"));
                    intent.putExtra("mTitle", "新建健康档案");
                    intent.putExtra("team_id", utils.getTeam_id());
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.pic_health_education) {
                    Intent intent = new Intent();
                    // The three group-list tiles all open GroupListActivity and differ only in the
                    // list name and the request path passed as extras.
                    intent.putExtra(Constant.REPORT_NAME_LIST, "colony");
                    intent.putExtra(Constant.REPORT_LIST, "/app/ehrEduHealthedu/selectEhrEduHealtheduList.do");
                    intent.setClass(SecondCategoryActivity.this, GroupListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.pic_management_information) {
                    Intent intent = new Intent();
                    intent.putExtra(Constant.REPORT_NAME_LIST, "assist");
                    intent.putExtra(Constant.REPORT_LIST, "/app/findCoMageReportInfo.do");
                    intent.setClass(SecondCategoryActivity.this, GroupListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.pic_acyeterion) {
                    Intent intent = new Intent();
                    intent.putExtra(Constant.REPORT_NAME_LIST, "contraceptive");
                    intent.putExtra(Constant.REPORT_LIST, "/app/contraceptives/findList.do");
                    intent.setClass(SecondCategoryActivity.this, GroupListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.pic_health_literacy) {
                    // The literacy tile opens the advisory screen with no extras.
                    startActivity(AdvisoryActivity.class);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.pic_treatment_reserve) {
                    //孕产妇预约服务
                    startActivity(MyReservationActivity.class);
                    // Both maternal booking tiles open fixed screens with no extras.
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.pic_treatment_scheduling) {
                    //孕产妇预约服务
                    startActivity(MySchedulingActivity.class);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.pic_treatment_pregnancytest) {
                    // Uses the TREATMENT category and the same request path as the pregnant-women
                    // case in handleCategory, but opens PersonListActivity2 with its own title.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("business_type", BusinessCategory.TREATMENT);
                    bundle.putString("mUrl", IpManager.getInstance().getIp("/app/doctorClient/cd/lady/getLadyPreFc1001.do"));
                    bundle.putString("mTitle", "孕检管理");
                    bundle.putString("team_id", utils.getTeam_id());
                    startActivity(PersonListActivity2.class, bundle);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.bg_vertify) {
                    //审核
                    startActivity(FamilyillBedVertifyActivity.class);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.bg_evaluate) {
                    //评估
                    startActivity(FamilyillBedEvaluateActivity.class);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.bg_service_home) {
                    //上门服务
                    startActivity(FamilyillBedServiceActivity.class);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.bg_person_manage) {
                    //人员管理
                    startActivity(FamilyillBedPersonManageActivity.class);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if ((Integer) view.getTag() == R.drawable.bg_cancel_vertify) {
                    //注销
                    startActivity(FamilyillBedCancelActivity.class);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else if (mTitlebar.getCenterTextView().getText().toString().contains("老年人") && !TextUtils.isEmpty(getIntent().getStringExtra("idCardNumber"))) {
                    Intent intent = new Intent(SecondCategoryActivity.this, WebViewActivity.class);
                    // Identity card and name arrive Base64-encoded from WaitInterviewActivity and
                    // are passed on as they are.
                    intent.putExtra("idCardNumber", getIntent().getStringExtra("idCardNumber"));
                    intent.putExtra("fullName", getIntent().getStringExtra("fullName"));
                    // putExtras adds business_type, mUrl, mTitle and team_id alongside the two
                    // identity extras copied above.
                    intent.putExtras(handleCategory((Integer) view.getTag()));
                    startActivity(intent);
                } else {
                    // Every remaining tile, such as hypertension or child management, opens
                    // PersonListActivity with the bundle built by handleCategory.
                    startActivity(PersonListActivity.class, handleCategory((Integer) view.getTag()));
                }
            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Maps a tile's drawable id to the extras for its follow-up screen. An id with no case leaves
     * category null and url and title empty, and the bundle still carries them plus team_id.
     * Example: pic_diabetes_mbgl gives CHRONIC_DIABETES, the diabetes data path through
     * IpManager.getIp, and the title 糖尿病随访详情.
     */
    public Bundle handleCategory(int id) {
        String url = "";
        String title = "";
        BusinessCategory category = null;
        // The team id is read once here and put into every bundle, whatever the case.
        UserSharedPreferencesUtils utils = new UserSharedPreferencesUtils(SecondCategoryActivity.this);
        Bundle bundle = new Bundle();
        // Logs the incoming drawable id to debug output, which helps trace why a tile gave an
        // empty bundle.
        Log.d("SecondCategoryActivity", "id:" + id);
        switch (id) {
            case R.drawable.pic_hypertension_mbgl:
                category = BusinessCategory.CHRONIC_HYPERTENSION;
                url = IpManager.getInstance().getIp("/app/doctorClient/cd/hbp/bpData.do");
                title = "高血压患者管理";
                break;
            case R.drawable.pic_diabetes_mbgl:
                category = BusinessCategory.CHRONIC_DIABETES;
                url = IpManager.getInstance().getIp("/app/doctorClient/cd/diab/DiabData.do");
                title = "糖尿病随访详情";
                break;
            case R.drawable.pic_tuberculosis_first:
                category = BusinessCategory.TUBERCULOSIS_FIRST;
                url = IpManager.getInstance().getIp("/app/doctorClient/chronicDisease/tuber/getTuberVisit.do");
                title = "初次随访";
                break;
            case R.drawable.pic_tuberculosis_follo_up:
                category = BusinessCategory.TUBERCULOSIS_MEDICINE;
                url = IpManager.getInstance().getIp("/app/doctorClient/chronicDisease/tuber/getTuberVisitList.do");
                title = "随访管理";
                break;
            case R.drawable.pic_self_care_ability:
                category = BusinessCategory.OLDMAN_SELF_CARE;
                url = IpManager.getInstance().getIp("/app/doctorClient/AFB/getArchFamilyBasic.do");
                title = "自理能力评估";
                break;
            // pic_guide_lnrgl and pic_eldman_medical share OLDMAN_GUIDE and one request path; only
            // their titles differ.
            case R.drawable.pic_guide_lnrgl:
                category = BusinessCategory.OLDMAN_GUIDE;
                url = IpManager.getInstance().getIp("/app/doctorClient/oldHguide/getOldHguide.do");
                title = "中医健康指导";
                break;
            case R.drawable.pic_constitution_lnrgl:
                // Case order has no effect here; each case assigns all three values and breaks.
                category = BusinessCategory.OLDMAN_CONSTITUTION;
                url = IpManager.getInstance().getIp("/app/doctorClient/opm/sanshisan.do");
                title = "中医体质辨识";
                break;
            // Same category and path as the guide tile above, so both screens load the same data
            // under different headings.
            case R.drawable.pic_eldman_medical:
                category = BusinessCategory.OLDMAN_GUIDE;
                url = IpManager.getInstance().getIp("/app/doctorClient/oldHguide/getOldHguide.do");
                title = "老年人中医药管理";
                break;
            case R.drawable.pic_health_checkup:
                category = BusinessCategory.OLDMAN_HEALTH_CHECKUP;
                UserSharedPreferencesUtils userSharedPref = new UserSharedPreferencesUtils(this);
                String userOrgId = userSharedPref.getUserInfo().getOrg_id();
                // An org_id with this prefix gets a fixed full page address. All others get the
                // checkup list path through IpManager.getIp, and the title is the same either way.
                if (userOrgId.startsWith("610104")) {
                    url = "http://health-portal.example/phonetwo/index.html";
                } else
                    url = IpManager.getInstance().getIp("/app/getCheckList.do");
                title = "健康体检";
                break;
            case R.drawable.pic_personal_jkda:
                category = BusinessCategory.ARCHIVE_PERSONAL;
                // The archive cases cover the personal and family tiles; the other two archive
                // tiles have their own branches in onItemClick and never reach this switch.
                url = IpManager.getInstance().getIp("/app/doctorClient/healthRecord.do");
                title = "个人健康档案";
                break;
            case R.drawable.pic_familyl_jkda:
                category = BusinessCategory.ARCHIVE_FAMILY;
                url = IpManager.getInstance().getIp("/app/doctorClient/familyRecord/getInfo.do");
                title = "家庭健康档案";
                break;
            case R.drawable.pic_pregnant_bg:
                category = BusinessCategory.WOMEN_PREGNANT;
                url = IpManager.getInstance().getIp("/app/doctorClient/cd/lady/getLadyPreFc1001.do");
                title = "孕产妇管理";
                break;
            // The child and pregnant-women cases are reached only if some launch shows their
            // drawables, since initData has no branch that selects those arrays.
            case R.drawable.pic_child_bg:
                category = BusinessCategory.CHILDREN;
                url = IpManager.getInstance().getIp("/app/doctorClient/childrenHealth/toAddOrShowPage.do");
                title = "0-6岁儿童管理";
                break;
        }
        // Bundle accepts a null value, so an unmatched id passes a null business_type rather than
        // failing here.
        bundle.putSerializable("business_type", category);
        bundle.putString("mUrl", url);
        bundle.putString("mTitle", title);
        // Added after the switch so every bundle carries the team id, even an unmatched one.
        bundle.putString("team_id", utils.getTeam_id());
        return bundle;
    }

    /**
     * Supplies the layout to BaseActivity; it must contain the recycler_view id that initView
     * looks up.
     */
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_recyclerview;
    }

}
