/*
 * Turns a list of menu catalogs into one flat list for a grid of home-screen items and handles
 * taps on those items. The constructor reserves position 0 for a banner row and feeds the banner
 * from the catalog coded "top". Every other catalog adds a title row, typed "-1", followed by that
 * catalog's items. getItemViewType parses each item's type string, and onCreateViewHolder uses it
 * to choose a title, banner or menu holder. Menu tiles and banner pages share one click listener.
 * That listener reads the DataBean stored under the tag key R.id.img_banner, then starts an
 * activity or launches another installed app through the static package helpers.
 */
package com.briverex.management.ui.home;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.management.R;
import com.briverex.management.bean.MenuDataBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.common.PersonListActivity;
import com.briverex.management.ui.common.SecondCategoryActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.healthystudy.ui.HealthyStudyListActivity;
import com.briverex.management.ui.kiosk.DevicePersonListActivity;
import com.briverex.management.ui.reported.ReportedNameNewActivity;
import com.briverex.management.ui.signing.SigningActivity;
import com.briverex.management.ui.signing.SigningPoorListActivity;
import com.briverex.management.ui.signing.SigningSearchListActivity;
import com.briverex.management.ui.signing.SigningVerifyListActivity;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.banner.ConvenientBanner;
import com.briverex.management.widget.banner.holder.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flattened rows for the grid. Index 0 is an empty placeholder for the banner, and title rows
     * carry type "-1". Every other entry's type must parse as an integer, because getItemViewType
     * and the click listener both call Integer.valueOf on it.
     */
    private List<MenuDataBean.DataBean> menuDataBeans;
    /**
     * Stays null until the constructor meets a "top" catalog; if there are several, the last one
     * wins. onBindViewHolder replaces null or empty with a one-item list.
     */
    private List<MenuDataBean.DataBean> bannerDataList;
    /**
     * Created lazily in onCreateViewHolder, then shared by every menu tile and banner page.
     */
    private OnClickListenerWrapperImp mOnClickListenerWrapperImp;

    public WorkAdapter(List<MenuDataBean> menuDataBean) {
        menuDataBeans = new ArrayList<>();
        // This placeholder lines position 0 up with the banner row; getItemViewType returns 0 for
        // it without reading its type.
        menuDataBeans.add(new MenuDataBean.DataBean());
        // With null input the list holds only the placeholder, so the grid shows just the banner.
        if (menuDataBean == null)return;
        for (int i = 0; i < menuDataBean.size(); i++) {
            // Example: catalogs [top(2 items), A(3), B(1)] give the rows [placeholder, titleA, a1,
            // a2, a3, titleB, b1], seven in all. The two "top" items appear only as banner pages.
            if ("top".equals(menuDataBean.get(i).getCatalog_code())){
                bannerDataList = menuDataBean.get(i).getData();
            } else {
                MenuDataBean.DataBean dataBean = new MenuDataBean.DataBean();
                // "-1" selects the TitleViewHolder in onCreateViewHolder and a full-width span in
                // WorkFragment.
                dataBean.setType("-1");
                dataBean.setNames(menuDataBean.get(i).getCatalog_name());
                menuDataBeans.add(dataBean);
                // A non-top catalog whose getData returns null makes addAll throw a
                // NullPointerException.
                menuDataBeans.addAll(menuDataBean.get(i).getData());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) return 0;
        // A null or non-numeric type throws NumberFormatException here. A value other than -1 or
        // 0, such as "3", falls into the default menu tile case.
        return Integer.valueOf(menuDataBeans.get(position).getType());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The listener keeps the context of the first parent it sees and reuses it for every later
        // tap.
        if (mOnClickListenerWrapperImp == null){
            mOnClickListenerWrapperImp = new OnClickListenerWrapperImp(viewGroup.getContext());
        }
        // View types: -1 is a category title, 0 is the banner, and any other value is a menu tile.
        switch (viewType){
            case -1:
                return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_work_category,viewGroup,false));
            case 0:
                return new BannerViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_work_banner,viewGroup,false));
            default:
                return new MenuViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_work_module,viewGroup,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // For the banner row this is the empty placeholder, and the banner branch does not use it.
        MenuDataBean.DataBean dataBean = menuDataBeans.get(i);
        if (viewHolder instanceof BannerViewHolder){
            // Each bind calls setPages again with a new holder creator over the same list.
            if (bannerDataList != null && bannerDataList.size() != 0){
                ((BannerViewHolder) viewHolder).mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bannerDataList)
                        .setPageIndicator(new int[]{R.drawable.img_circle_point_uncheck, R.drawable.img_circle_point_checked});
            }else {
                // The substitute banner has one DataBean with is_disable "1" and no ico_url. It
                // therefore shows the default banner drawable, and a tap on it stops at the
                // disabled check. Because its disable_msg is null, no toast appears. The field now
                // holds this list, so later binds take the first branch.
                bannerDataList = new ArrayList<>();
                MenuDataBean.DataBean dataBean1 = new MenuDataBean.DataBean();
                dataBean1.setIs_disable("1");
                bannerDataList.add(dataBean1);
                ((BannerViewHolder) viewHolder).mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bannerDataList)
                        .setPageIndicator(new int[]{R.drawable.img_circle_point_uncheck, R.drawable.img_circle_point_checked});
            }
        }else if (viewHolder instanceof TitleViewHolder){
            ((TitleViewHolder) viewHolder).mTextViewCategory.setText(dataBean.getNames());
        }else {
            // The placeholder drawable shows while the icon loads, and also when ico_url is null.
            Glide.with(((MenuViewHolder) viewHolder).mImageView)
                    .load(dataBean.getIco_url())
                    .placeholder(R.drawable.pic_mrto)
                    .into(((MenuViewHolder) viewHolder).mImageView);
            ((MenuViewHolder) viewHolder).mTextView.setText(dataBean.getNames());
            // The shared listener reads the DataBean back with the same tag key.
            // LocalImageHolderView also uses this key, so one listener serves tiles and banner
            // pages.
            viewHolder.itemView.setTag(R.id.img_banner,dataBean);
            viewHolder.itemView.setOnClickListener(mOnClickListenerWrapperImp);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the banner placeholder and every title row, not only the menu items.
        return menuDataBeans.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{

        private TextView mTextViewCategory;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Title holders are never recycled, so each title row gets a newly inflated view.
            setIsRecyclable(false);
            mTextViewCategory = itemView.findViewById(R.id.textViewCategory);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{

        private ConvenientBanner mBanner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner);
        }
    }

    class MenuViewHolder extends RecyclerView.ViewHolder{

        private ImageView mImageView;
        private TextView mTextView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageView);
            mTextView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Receives taps through onSingleClick and routes them by the item's is_disable, type and
     * target_url.
     */
    class OnClickListenerWrapperImp extends OnClickListenerWrapper{

        /**
         * The RecyclerView parent's context. It is used both to build the intents and to start
         * them.
         */
        private Context context;

        public OnClickListenerWrapperImp(Context context){
            this.context = context;
        }

        @Override
        protected void onSingleClick(View view) {
            // The tapped view must carry a DataBean under the img_banner tag; a missing tag makes
            // the following getters throw NullPointerException.
            MenuDataBean.DataBean dataBean = (MenuDataBean.DataBean) view.getTag(R.id.img_banner);
            Log.e("当前类型", "onSingleClick: "+dataBean.getIs_disable()+"======="+dataBean.getType() );
            // The disabled check runs before any type parsing. A disabled item only shows
            // disable_msg, and only when that message is non-empty.
            if ("1".equals(dataBean.getIs_disable())){
                if (!StringUtils.isEmpty(dataBean.getDisable_msg()))ToastUtil.show(dataBean.getDisable_msg(), 0);
                return;
            }else if (1 > Integer.valueOf(dataBean.getType())){
                return;
            }
            // Branches that don't set these pass an empty URL, an empty title and a null
            // business_type as extras.
            String mUrl = "";
            String mTitle = "";
            Intent intent = new Intent();
            BusinessCategory businessCategory = null;
            Log.e("当前类型", "onSingleClick: "+dataBean.getTarget_url());
            if ("1".equals(dataBean.getType())){
                if ("sign/signing".equals(dataBean.getTarget_url())) {
                    // Signing is blocked with a toast when the stored user has no team name.
                    UserSharedPreferencesUtils userUtil = new UserSharedPreferencesUtils(context);
                    if (StringUtils.isEmpty(userUtil.getUserInfo().getTeam_name())) {
                        ToastUtil.show("您未加入任何团队，无法使用签约功能");
                        return;
                    }
                    intent.setClass(context, SigningActivity.class);
                } else if ("sign/verify".equals(dataBean.getTarget_url())) {//私人医生已签约-待核实
                    intent.putExtra("type", "verify");
                    intent.setClass(context, SigningVerifyListActivity.class);
                } else if ("sign/search".equals(dataBean.getTarget_url())) {//私人医生已签约查询
                    intent.putExtra("type", "search");
                    intent.setClass(context, SigningSearchListActivity.class);
                } else if ("sign/renew".equals(dataBean.getTarget_url())) {//私人医生续签-待核实
                    intent.putExtra("type", "renew");
                    intent.setClass(context, SigningVerifyListActivity.class);
                } else if ("sign/poor".equals(dataBean.getTarget_url())) {//私人医生贫困户续签-待核实
                    intent.setClass(context, SigningPoorListActivity.class);
                } else if ("sign/performance".equals(dataBean.getTarget_url())) {//私人医生绩效统计
                    intent.putExtra("type", "performance");
                    intent.setClass(context, SigningSearchListActivity.class);
                } else if ("archive/archive".equals(dataBean.getTarget_url())) {//建档立卡
                    // Only the category is set here; the destination comes from the
                    // SecondCategoryActivity fallback.
                    businessCategory = BusinessCategory.ARCHIVE;
                } else if ("colony/colony".equals(dataBean.getTarget_url())) {//重点干扰对象管理
                    businessCategory = BusinessCategory.COLONY;
                } else if ("women/women".equals(dataBean.getTarget_url())) {//孕产妇管理
                    businessCategory = BusinessCategory.WOMEN_PREGNANT;
                    // IpManager turns this path into the full URL passed as mUrl.
                    mUrl = IpManager.getInstance().getIp("/app/doctorClient/cd/lady/getLadyPreFc1001.do");
                    mTitle = "孕产妇管理";
                    intent.setClass(context, PersonListActivity.class);
                } else if ("child/child".equals(dataBean.getTarget_url())) {//儿童（0-6岁）管理
                    businessCategory = BusinessCategory.CHILDREN;
                    mUrl = IpManager.getInstance().getIp("/app/doctorClient/childrenHealth/toAddOrShowPage.do");
                    mTitle = "0-6岁儿童管理";
                    intent.setClass(context, PersonListActivity.class);
                } else if ("elder/elder".equals(dataBean.getTarget_url())) {//老年人管理
                    businessCategory = BusinessCategory.OLDMAN;
                } else if ("chronic/chronic".equals(dataBean.getTarget_url())) {//复诊档案管理
                    businessCategory = BusinessCategory.CHRONIC;
                } else if ("tuberculosis/tuberculosis".equals(dataBean.getTarget_url())) {//重症精神病规范化管理
                    businessCategory = BusinessCategory.TUBERCULOSIS;
                } else if ("medical/medical".equals(dataBean.getTarget_url())) {//诊疗档案录入
                    businessCategory = BusinessCategory.MEDICAL;
                } else if ("assist/assist".equals(dataBean.getTarget_url())) {//计划免疫
                    businessCategory = BusinessCategory.ASSIST;
                } else if ("contraceptive/contraceptive".equals(dataBean.getTarget_url())) {//宫外孕普查
                    businessCategory = BusinessCategory.CONTRACEPTIVE;
                } else if ("literacy/literacy".equals(dataBean.getTarget_url())) {//健康教育及卫生行为统计
                    businessCategory = BusinessCategory.LITERACY;
                } else if ("poor/poor".equals(dataBean.getTarget_url())) {//"贫困户"
                    businessCategory = BusinessCategory.POOR;
                    intent.setClass(context, PersonListActivity.class);
                } else if ("familyBed/familyBed".equals(dataBean.getTarget_url())) {//疾病防控管理
                    businessCategory = BusinessCategory.HOSPITAL_BED;
                    intent.setClass(context, com.briverex.management.ui.illbed.ui.FamilyillBedMainActivity.class);
                } else if ("health/study".equals(dataBean.getTarget_url())) {//健康教育栏目
                    intent.setClass(context, HealthyStudyListActivity.class);
                } else if ("transfer/transfer".equals(dataBean.getTarget_url())) {//上报转诊
                    // These two extras tell ReportedNameNewActivity which list to show and which
                    // path to load it from.
                    intent.putExtra(Constant.REPORT_NAME_LIST, "treatment");
                    intent.putExtra(Constant.REPORT_LIST, "/app/ZcExamine/getZcExamineList.do");
                    intent.setClass(context, ReportedNameNewActivity.class);
                } else if ("report/report".equals(dataBean.getTarget_url())) {//上报就诊
                    intent.putExtra(Constant.REPORT_NAME_LIST, "report");
                    intent.putExtra(Constant.REPORT_LIST, "/app/doctorClient/getHospFilingList.do");
                    intent.setClass(context, ReportedNameNewActivity.class);
                }else if ("prison/prison".equals(dataBean.getTarget_url())) {//检验上报,
                    businessCategory = BusinessCategory.EXAM_REPORT;
                    intent.setClass(context, DevicePersonListActivity.class);
                }else if ("treatment/treatment".equals(dataBean.getTarget_url())) {//妇科慢病
                    // The user's isGynecologist flag must equal "1"; otherwise a toast is shown
                    // and nothing is started.
                    UserSharedPreferencesUtils userUtil = new UserSharedPreferencesUtils(context);
                    if ("1".equals(userUtil.getUserInfo().getIsGynecologist())) {
                        businessCategory = BusinessCategory.TREATMENT;
                    }else {
                        ToastUtil.show("你所在的科室无法使用该功能");
                        return;
                    }
                } else if ("yzjszahzgl/yzjszahzgl".equals(dataBean.getTarget_url())) {//严重精神障碍患者管理
                    businessCategory = BusinessCategory.MENTAL_DISORDERS;
                    intent.setClass(context, PersonListActivity.class);
                } else if ("com.sinldo.aihu".equals(dataBean.getTarget_url())) {//医疗影像云平台
                    // Here target_url is used as a package name. If it is installed, its launcher
                    // activity starts; either way the method returns before the shared extras and
                    // startActivity.
                    if (checkPackInfo(context, dataBean.getTarget_url())) {
                        openPackage(context, dataBean.getTarget_url());
                    }else {
                        ToastUtil.show("没有安装该应用");
                    }
                    return;
                } else if ("zdrqsf/zdrqsf".equals(dataBean.getTarget_url())) {//重点人群随访
                    businessCategory = BusinessCategory.KEY_GROUP;
                    intent.setClass(context, PersonListActivity.class);
                } else if ("gasf/gasf".equals(dataBean.getTarget_url())) {//肛癌随访
                    businessCategory = BusinessCategory.CASE_FOLLOW_UP;
                    intent.setClass(context, PersonListActivity.class);
                } else {
                    // Any unmatched type-"1" target shows a toast and starts nothing.
                    ToastUtil.show("该功能暂未开放");
                    return;
                }
            } else if ("3".equals(dataBean.getType())){
                // Type "3" treats target_url as a path resolved through IpManager. Type "4" uses
                // target_url unchanged as the URL. Both open WebViewActivity, titled with the
                // item's name.
                mUrl = IpManager.getInstance().getIp(dataBean.getTarget_url());
                mTitle = dataBean.getNames();
                intent.setClass(context,WebViewActivity.class);
            } else if ("4".equals(dataBean.getType())){
                mUrl = dataBean.getTarget_url();
                mTitle = dataBean.getNames();
                intent.setClass(context,WebViewActivity.class);
            }
            // A type of 1 or more other than 1, 3 or 4, such as "2", reaches this point with no
            // component. It opens SecondCategoryActivity with a null category and an empty URL and
            // title.
            if (intent.getComponent() == null)intent.setClass(context, SecondCategoryActivity.class);
            // The three extras are attached on every path that reaches this line, even when they
            // are null or empty.
            intent.putExtra("business_type",businessCategory);
            intent.putExtra("mUrl",mUrl);
            intent.putExtra("mTitle",mTitle);
            context.startActivity(intent);
        }

        /**
         * Fills the given intent for a subset of the type-"1" target_url values, using the same
         * fallback and extras as onSingleClick. It returns null when no target matches, and in
         * that case the intent is left unchanged.
         */
        private Intent handlePublicHealth(Intent intent, MenuDataBean.DataBean dataBean) {
            String url = "";
            String title = "";
            BusinessCategory businessCategory = null;
            if ("archive/archive".equals(dataBean.getTarget_url())) {//建档立卡
                businessCategory = BusinessCategory.ARCHIVE;
            } else if ("colony/colony".equals(dataBean.getTarget_url())) {//重点干扰对象管理
                businessCategory = BusinessCategory.COLONY;
            } else if ("women/pregnant".equals(dataBean.getTarget_url())) {//孕产妇管理
                businessCategory = BusinessCategory.WOMEN_PREGNANT;
                url = IpManager.getInstance().getIp("/app/doctorClient/cd/lady/getLadyPreFc1001.do");
                title = "孕产妇管理";
                intent.setClass(context, PersonListActivity.class);
            } else if ("child/child".equals(dataBean.getTarget_url())) {//儿童（0-6岁）管理
                businessCategory = BusinessCategory.CHILDREN;
                url = IpManager.getInstance().getIp("/app/doctorClient/childrenHealth/toAddOrShowPage.do");
                title = "0-6岁儿童管理";
                intent.setClass(context, PersonListActivity.class);
            } else if ("elder/elder".equals(dataBean.getTarget_url())) {//老年人管理
                businessCategory = BusinessCategory.OLDMAN;
            } else if ("chronic/chronic".equals(dataBean.getTarget_url())) {//复诊档案管理
                businessCategory = BusinessCategory.CHRONIC;
            } else if ("tuberculosis/tuberculosis".equals(dataBean.getTarget_url())) {//重症精神病规范化管理
                businessCategory = BusinessCategory.TUBERCULOSIS;
            } else if ("medical/medical".equals(dataBean.getTarget_url())) {//诊疗档案录入
                businessCategory = BusinessCategory.TUBERCULOSIS;
            } else if ("assist/assist".equals(dataBean.getTarget_url())) {//计划免疫
                businessCategory = BusinessCategory.ASSIST;
            } else if ("contraceptive/contraceptive".equals(dataBean.getTarget_url())) {//宫外孕普查
                businessCategory = BusinessCategory.CONTRACEPTIVE;
            } else if ("literacy/literacy".equals(dataBean.getTarget_url())) {//健康教育及卫生行为统计
                businessCategory = BusinessCategory.LITERACY;
            } else if ("poor/poor".equals(dataBean.getTarget_url())) {//"贫困户"
                businessCategory = BusinessCategory.POOR;
                intent.setClass(context, PersonListActivity.class);
            } else if ("health/study".equals(dataBean.getTarget_url())) {//健康教育栏目
                intent.setClass(context, HealthyStudyListActivity.class);
            } else if ("transfer/transfer".equals(dataBean.getTarget_url())) {//上报转诊
                intent.putExtra(Constant.REPORT_NAME_LIST, "treatment");
                intent.putExtra(Constant.REPORT_LIST, "/app/ZcExamine/getZcExamineList.do");
                intent.setClass(context, ReportedNameNewActivity.class);
            } else if ("report/report".equals(dataBean.getTarget_url())) {//上报就诊
                intent.putExtra(Constant.REPORT_NAME_LIST, "report");
                intent.putExtra(Constant.REPORT_LIST, "/app/doctorClient/getHospFilingList.do");
                intent.setClass(context, ReportedNameNewActivity.class);
            }  else if ("prison/prison".equals(dataBean.getTarget_url())) {//超声上报,
                businessCategory = BusinessCategory.EXAM_REPORT;
                intent.setClass(context, PersonListActivity.class);
            }  else {
                return null;
            }
            // The same fallback applies: targets that set only a category go to
            // SecondCategoryActivity.
            if (intent.getComponent() == null)intent.setClass(context, SecondCategoryActivity.class);
            intent.putExtra("business_type",businessCategory);
            intent.putExtra("mUrl",url);
            intent.putExtra("mTitle",title);
            return intent;
        }
    }

    /**
     * Banner page holder. The creator in onBindViewHolder makes a new instance for each page, and
     * each instance keeps the ImageView it created.
     */
    class LocalImageHolderView implements com.briverex.management.widget.banner.holder.Holder<MenuDataBean.DataBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // The image fills the banner page in both directions.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, MenuDataBean.DataBean data) {
            // An empty or null ico_url shows the default banner drawable, for example on the
            // substitute page from onBindViewHolder.
            if (!StringUtils.isEmpty(data.getIco_url())){
                Glide.with(imageView).load(data.getIco_url()).centerCrop().into(imageView);
            }else {
                Glide.with(imageView).load(R.drawable.banner_gzt).centerCrop().into(imageView);
            }
            // Using the tiles' tag key lets the shared listener treat a banner tap like a menu
            // tap. It relies on the listener having been created in onCreateViewHolder before the
            // pages are built.
            imageView.setTag(R.id.img_banner,data);
            imageView.setOnClickListener(mOnClickListenerWrapperImp);
        }
    }

    /**
     * Returns true only when the package manager finds the package. NameNotFoundException is
     * logged and gives false.
     */
    private boolean checkPackInfo(Context context, String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
    // 启动一个app
    public static boolean openPackage(Context context, String packageName) {
        // Both the other package's context and its launch intent are needed. If either is null,
        // nothing starts and false is returned.
        Context pkgContext = getPackageContext(context, packageName);
        Intent intent = getAppOpenIntentByPackageName(context, packageName);
        if (pkgContext != null && intent != null) {
            pkgContext.startActivity(intent);
            return true;
        }
        return false;
    }
    /**
     * 得到启动intent
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String pkgName) {

        PackageManager pkgMag = context.getPackageManager();
        // Queries every launcher activity on the device and keeps the first one whose package
        // matches pkgName.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from a context that is
        // not the caller's activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        @SuppressLint("WrongConstant") List<ResolveInfo> list = pkgMag.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        String className = null;
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo ri = list.get(i);
            if (ri.activityInfo.packageName.equals(pkgName)) {
                className = ri.activityInfo.name;
                break;
            }
        }
        // Returns null when the package has no launcher activity, which makes openPackage return
        // false.
        if (TextUtils.isEmpty(className)) return null;
        ComponentName cn = new ComponentName(pkgName, className);
        intent.setComponent(cn);
        return intent;
    }
    /**
     * 得到包 包内资源
     */
    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        // For the app's own package the given context is returned without creating a new one.
        if (context.getPackageName().equals(packageName))
            pkgContext = context;
        else {
            try {
                // A package that cannot be found is logged and yields null.
                pkgContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY |
                                Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }
}
