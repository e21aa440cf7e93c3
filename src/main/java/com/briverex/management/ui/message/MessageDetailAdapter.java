/*
 * Shows a list of message-detail entries in a RecyclerView and turns taps on them into screen
 * launches. Each entry's type field picks one of four row layouts: text, image, web card or native
 * link. The two image-bearing layouts share one avatar URL held by the adapter. A tap on a web
 * card opens a web page. A tap on a native row splits the entry's url at '#', matches the part
 * before the first '#' against fixed route names, fills an Intent with the target screen and
 * extras, and starts it. Rows appear only after addList supplies data, and setIcon can change the
 * avatar before the next bind.
 */
package com.briverex.management.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.briverex.management.R;
import com.briverex.management.bean.MessageDetailBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.config.Constant;
import com.briverex.management.ui.common.PersonListActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.consult.ConsultDetailActivity;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.group.GroupListActivity;
import com.briverex.management.ui.reported.ReportedNameNewActivity;
import com.briverex.management.ui.signing.SigningActivity;
import com.briverex.management.ui.signing.SigningSearchListActivity;
import com.briverex.management.ui.signing.SigningVerifyListActivity;
import com.briverex.management.utils.IpManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses MyViewHolder as the common base so onBindViewHolder can set the date once and then branch
 * on the concrete holder class.
 */
public class MessageDetailAdapter extends RecyclerView.Adapter<MessageDetailAdapter.MyViewHolder> {
    /**
     * Stays null until the first addList call. getItemCount treats null as zero rows, so the list
     * is empty until then.
     */
    private List<MessageDetailBean.DataBean> mList;
    /**
     * Avatar image URL that Glide loads into the head view of text and image rows. It can be
     * replaced through setIcon.
     */
    private String mUrl;
    /**
     * Held as a field but only used inside a click handler, which resets it on every native-row
     * tap before parsing that row's param.
     */
    private String qid;

    /**
     * Only the avatar URL is kept from the arguments. The list stays unset until addList is
     * called.
     */
    public MessageDetailAdapter(String mUrl,Context context) {
        this.mUrl=mUrl;
    }

    /**
     * Maps the entry's type string to a view type number for onCreateViewHolder. For example, "3"
     * gives 3 (web card), while "abc" or a null type makes Integer.valueOf throw
     * NumberFormatException, so the default of 1 (text) is returned.
     */
    @Override
    public int getItemViewType(int position) {
        Integer templateType = 1;

        MessageDetailBean.DataBean item = getItem(position);
        try {
            templateType = Integer.valueOf(item.getType());
        } catch (NumberFormatException e) {
            // keep the default text type
        }
        return templateType;
    }

    /**
     * Reads straight from mList, so it relies on addList having been called and the position being
     * in range.
     */
    public MessageDetailBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * Inflates the layout for the view type from getItemViewType. Types 2, 3 and 4 get the image,
     * web and native holders. Type 1 and any other number, such as 7, fall through to the text
     * row.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_details_image, parent, false));
            case 3:
                return new WebViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_details_web, parent, false));
            case 4:
                return new NativeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_details_native, parent, false));
            case 1:
            default:
                return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_details_text, parent, false));
        }

    }

    /**
     * Fills the row from the entry at this position and attaches a click listener that captures
     * both the holder and the entry.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final MessageDetailBean.DataBean dataBean = mList.get(position);
        // Only non-empty dates are written, so a recycled row with an empty createdate keeps the
        // date text it showed before.
        if (!TextUtils.isEmpty(dataBean.getCreatedate()))
            holder.mTvDate.setText(dataBean.getCreatedate());
        if (holder instanceof TextViewHolder) {
            TextViewHolder holders = (TextViewHolder) holder;
            // Shows the shared avatar cropped to a circle, and the bundled placeholder drawable if
            // loading fails.
            Glide.with(holders.mIvHead).load(mUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_mrto).into(holders.mIvHead);
            if (!TextUtils.isEmpty(dataBean.getTitle()))
                holders.mTvTitle.setText(dataBean.getContent());
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder holders = (ImageViewHolder) holder;
            Glide.with(holders.mIvHead).load(mUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.pic_mrto).into(holders.mIvHead);
            // The detail image comes from the entry's own imgurl, separate from the shared avatar.
            Glide.with(holders.mIvDetail).load(dataBean.getImgurl()).into(holders.mIvDetail);
        } else if (holder instanceof WebViewHolder) {
            WebViewHolder holders = (WebViewHolder) holder;
            Glide.with(holders.mIvTitle).load(dataBean.getImgurl()).into(holders.mIvTitle);
            if (!TextUtils.isEmpty(dataBean.getTitle()))
                holders.mTvTitle.setText(dataBean.getTitle());
            if (!TextUtils.isEmpty(dataBean.getContent()))
                holders.mTvDetail.setText(dataBean.getContent());
        } else if (holder instanceof NativeViewHolder) {
            if (!TextUtils.isEmpty(dataBean.getTitle()))
                ((NativeViewHolder) holder).mTvTitle.setText(dataBean.getTitle());
            if (!TextUtils.isEmpty(dataBean.getContent()))
                ((NativeViewHolder) holder).mTvContent.setText(dataBean.getContent());
        }
        // The listener is created through the wrapper class, so taps arrive in its onSingleClick.
        // Text and image rows match neither branch below, so tapping them does nothing here.
        holder.itemView.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (holder instanceof WebViewHolder) {
                    // Web cards pass the entry's url and title under the "mUrl" and "mTitle"
                    // extras.
                    Intent intent = new Intent(holder.itemView.getContext(), WebViewActivity.class);
                    intent.putExtra("mUrl", dataBean.getUrl());
                    intent.putExtra("mTitle", dataBean.getTitle());
                    holder.itemView.getContext().startActivity(intent);
                } else if (holder instanceof NativeViewHolder) {
                    // The Intent gets its target class from the route match below. category, url
                    // and title keep these defaults unless a branch changes them.
                    Intent intent = new Intent();
                    BusinessCategory category = null;
                    String url = "";
                    String title = "自理能力评估";

                    String param = dataBean.getParam();
                    // Cleared on each tap so a qId from an earlier row cannot carry over. If param
                    // is empty or lacks a "qId" key, qid stays null: getString throws
                    // JSONException, which is printed and ignored.
                    qid = null;
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            JSONObject jsonObject = new JSONObject(param);
                            // Without a qId in param a question route sends a null id.
                            qid = jsonObject.getString("qId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only the text before the first '#' picks the route. For example,
                    // "archive/personal#5" gives split[0] = "archive/personal", and a url without
                    // '#' is compared whole.
                    String[] split = dataBean.getUrl().split("#");
                    // The signing routes start their screens with an empty title and no category
                    // or url.
                    if ("sign/signing".equals(split[0])) {
                        intent.setClass(holder.itemView.getContext(), SigningActivity.class);
                        title = "";
                    } else if ("sign/verify".equals(split[0])) {
                        intent.putExtra("type", "verify");
                        intent.setClass(holder.itemView.getContext(), SigningVerifyListActivity.class);
                        title = "";
                    } else if ("sign/search".equals(split[0])) {
                        intent.putExtra("type", "search");
                        intent.setClass(holder.itemView.getContext(), SigningSearchListActivity.class);
                        title = "";
                    } else if ("archive/personal".equals(split[0])) {
                        category = BusinessCategory.ARCHIVE_PERSONAL;
                        url = IpManager.getInstance().getIp("/app/doctorClient/healthRecord.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "个人健康档案";
                    } else if ("archive/family".equals(split[0])) {
                        category = BusinessCategory.ARCHIVE_FAMILY;
                        url = IpManager.getInstance().getIp("/app/doctorClient/familyRecord/getInfo.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "家庭健康档案";
                    } else if ("tuberculosis/first".equals(split[0])) {
                        category = BusinessCategory.TUBERCULOSIS_FIRST;
                        url = IpManager.getInstance().getIp("/app/doctorClient/chronicDisease/tuber/getTuberVisit.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "初次随访";
                    } else if ("tuberculosis/medicine".equals(split[0])) {
                        category = BusinessCategory.TUBERCULOSIS_MEDICINE;
                        url = IpManager.getInstance().getIp("/app/doctorClient/chronicDisease/tuber/getTuberVisitList.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "随访管理";
                    } else if ("chronic/hypertension".equals(split[0])) {
                        category = BusinessCategory.CHRONIC_HYPERTENSION;
                        url = IpManager.getInstance().getIp("/app/doctorClient/cd/hbp/bpData.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "高血压患者管理";
                    } else if ("chronic/diabetes".equals(split[0])) {
                        category = BusinessCategory.CHRONIC_DIABETES;
                        url = IpManager.getInstance().getIp("/app/doctorClient/cd/diab/DiabData.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "糖尿病随访详情";
                    } else if ("oldman/constitution".equals(split[0])) {
                        category = BusinessCategory.OLDMAN_CONSTITUTION;
                        url = IpManager.getInstance().getIp("/app/doctorClient/opm/sanshisan.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "中医体质辨识";
                    } else if ("oldman/guide".equals(split[0])) {
                        category = BusinessCategory.OLDMAN_GUIDE;
                        url = IpManager.getInstance().getIp("/app/doctorClient/oldHguide/getOldHguide.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "中医健康指导";
                    } else if ("oldman/selfcare".equals(split[0])) {
                        category = BusinessCategory.OLDMAN_SELF_CARE;
                        url = IpManager.getInstance().getIp("/app/doctorClient/AFB/getArchFamilyBasic.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                    } else if ("female/selfcare".equals(split[0])) {
                        category = BusinessCategory.OLDMAN_SELF_CARE;
                        url = IpManager.getInstance().getIp("/app/doctorClient/AFB/getArchFamilyBasic.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                    } else if ("poor/poor".equals(split[0])) {
                        category = BusinessCategory.POOR;
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "";
                    } else if ("transfer/transfer".equals(split[0])) {
                        intent.putExtra(Constant.REPORT_NAME_LIST, "treatment");
                        intent.putExtra(Constant.REPORT_LIST, "/app/ZcExamine/getZcExamineList.do");
                        intent.setClass(holder.itemView.getContext(), ReportedNameNewActivity.class);
                        title = "";
                    } else if ("report/report".equals(split[0])) {
                        intent.putExtra(Constant.REPORT_NAME_LIST, "report");
                        intent.putExtra(Constant.REPORT_LIST, "/app/doctorClient/getHospFilingList.do");
                        intent.setClass(holder.itemView.getContext(), ReportedNameNewActivity.class);
                        title = "";
                    } else if ("women/pregnant".equals(split[0])) {
                        category = BusinessCategory.WOMEN_PREGNANT;
                        url = IpManager.getInstance().getIp("/app/doctorClient/cd/lady/getLadyPreFc1001.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "孕产妇管理";
                    } else if ("women/child".equals(split[0])) {
                        category = BusinessCategory.CHILDREN;
                        url = IpManager.getInstance().getIp("/app/doctorClient/childrenHealth/toAddOrShowPage.do");
                        intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        title = "0-6岁儿童管理";
                    } else {
                        if ("contraceptive/contraceptive".equals(split[0])) {
                            intent.putExtra(Constant.REPORT_NAME_LIST, "contraceptive");
                            intent.putExtra(Constant.REPORT_LIST, "/app/contraceptives/findList.do");
                            intent.setClass(holder.itemView.getContext(), GroupListActivity.class);
                        } else if ("assist/assist".equals(split[0])) {
                            intent.putExtra(Constant.REPORT_NAME_LIST, "assist");
                            intent.putExtra(Constant.REPORT_LIST, "/app/findCoMageReportInfo.do");
                            intent.setClass(holder.itemView.getContext(), GroupListActivity.class);
                        } else if ("prison/prison".equals(split[0])) {
                            category = BusinessCategory.EXAM_REPORT;
                            intent.setClass(holder.itemView.getContext(), PersonListActivity.class);
                        } else if ("colony/colony".equals(split[0])) {
                            intent.putExtra(Constant.REPORT_NAME_LIST, "colony");
                            intent.putExtra(Constant.REPORT_LIST, "/app/ehrEduHealthedu/selectEhrEduHealtheduList.do");
                            intent.setClass(holder.itemView.getContext(), GroupListActivity.class);
                        } else if ("question/question".equals(split[0])) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", qid);
                            intent.putExtras(bundle);
                            intent.setClass(holder.itemView.getContext(), ConsultDetailActivity.class);
                        }
                        // Set after the inner chain, so it also applies when no route matched and
                        // the Intent has no target class.
                        title = "";
                    }
                    // The category, url and title extras are put on every native launch, even when
                    // the branch left them at null or empty. Any exception from startActivity is
                    // caught and ignored, so a failed launch leaves the list screen as it is.
                    try {
                        intent.putExtra("business_type", category);
                        intent.putExtra("mUrl", url);
                        intent.putExtra("mTitle", title);
                        holder.itemView.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }
            }
        });
    }

    /**
     * Returns zero while no list has been added, so the RecyclerView binds no rows before the
     * first addList.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Takes effect on rows bound after the call, because nothing here asks the adapter to refresh.
     */
    public void setIcon(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * The first call keeps the passed list itself as the backing list, and later calls append into
     * that same list object. Each call refreshes every row through notifyDataSetChanged. Passing
     * null as the first list leaves the adapter empty.
     */
    public void addList(List<MessageDetailBean.DataBean> list) {
        if (mList == null) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Base holder that binds only the date view, which every layout is expected to contain under
     * the same id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Because initView is private, this call always runs the base version. Each subclass
            // then runs its own private initView to look up its extra views.
            initView(itemView);
        }

        private void initView(View itemView) {
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Text row: a circular avatar and one text view.
     */
    public class TextViewHolder extends MyViewHolder {
        private ImageView mIvHead;
        private TextView mTvTitle;

        public TextViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Image row: the avatar plus a detail image loaded from the entry's imgurl.
     */
    public class ImageViewHolder extends MyViewHolder {
        private ImageView mIvHead;
        private ImageView mIvDetail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mIvHead = itemView.findViewById(R.id.iv_head);
            mIvDetail = itemView.findViewById(R.id.iv_detail);
        }
    }

    /**
     * Web card: a title, a cover image and a detail text. Tapping it opens WebViewActivity.
     */
    public class WebViewHolder extends MyViewHolder {
        private TextView mTvTitle;
        private ImageView mIvTitle;
        private TextView mTvDetail;

        public WebViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvTitle = itemView.findViewById(R.id.iv_title);
            mTvDetail = itemView.findViewById(R.id.tv_detail);
        }
    }

    /**
     * Native row: a title and a content text. Tapping it launches a screen chosen by the route in
     * the entry's url.
     */
    public class NativeViewHolder extends MyViewHolder {
        private TextView mTvTitle;
        private TextView mTvContent;

        public NativeViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
