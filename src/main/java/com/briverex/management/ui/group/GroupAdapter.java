/*
 * Binds a list of Datagroup rows into item_signing cards for a RecyclerView, using the endpoint
 * path given at construction to decide which labels and fields to show. The ViewHolder constructor
 * sets the default look: name, ID number and the fifth label/value pair are hidden, the four
 * labels get default texts in black, and a gray background view is shown. onBindViewHolder then
 * overwrites labels and values for whichever of three known paths matches. With any other path the
 * defaults stay and no row values are bound. The list is held by reference; setmList swaps it and
 * addmList appends to it, and each then redraws everything.
 */
package com.briverex.management.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.Datagroup;
import com.briverex.management.utils.IDUtil;

import java.util.List;

/**
 * Uses the generic RecyclerView.ViewHolder type, so onBindViewHolder has to cast to the inner
 * ViewHolder.
 */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing rows, held by the same reference the caller passed in rather than a copy; it may be
     * null, which getItemCount treats as zero rows.
     */
    private List<Datagroup> groupBeans;
    private Context mcontext;
    /**
     * Endpoint path used only as a mode switch in onBindViewHolder; it is compared with equals, so
     * it must be non-null whenever a row is bound.
     */
    private String HTTP_URL;


    /**
     * Returns the current backing list, or null when none is set; the activity indexes into it
     * with adapter positions to open a row.
     */
    public List<Datagroup> getGroupBeans() {
        return groupBeans != null ? groupBeans : null;
    }

    public GroupAdapter(Context context, List<Datagroup> data, String url) {
        mcontext = context;
        groupBeans = data;
        HTTP_URL = url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_signing, parent, false);


        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        // The cast holds because onCreateViewHolder only ever creates the inner ViewHolder.
        ViewHolder viewHolder = (ViewHolder) viewHolder1;
        Datagroup item = groupBeans.get(position);
        // Report-info mode relabels all four label/value pairs, reveals the fifth pair that the
        // holder hides by default, and hides textViewWay.
        if (HTTP_URL.equals("/app/findCoMageReportInfo.do")) {
            viewHolder.mTextView2.setText("发现时间:");
            viewHolder.mTextViewAddress.setText(item.getDiscoverdate());
            viewHolder.mTextViewTitleTeam.setText("信息类别:");
            viewHolder.mTextViewTeam.setText(item.getInfo());
            viewHolder.mTextView12.setText("信息内容:");
            viewHolder.mTextViewServices.setText(item.getInfocontent());
            viewHolder.mTextViewTimeTitle.setText("报告时间:");
            viewHolder.mTextViewTime.setText(item.getReportdate());
            viewHolder.mTextView14.setVisibility(View.VISIBLE);
            viewHolder.mTextView14.setTextColor(mcontext.getResources().getColor(R.color.black));
            viewHolder.mTextView14.setText("报告人:");
            viewHolder.mTextViewController.setVisibility(View.VISIBLE);
            viewHolder.textViewWay.setVisibility(View.GONE);
            viewHolder.mTextViewController.setText(item.getReportor());
            viewHolder.mTextViewController.setText(item.getReportor());
        } else if (HTTP_URL.equals("/app/ehrEduHealthedu/selectEhrEduHealtheduList.do")) {
            viewHolder.mTextViewAddress.setText(item.getEdutitle());
            viewHolder.mTextViewTeam.setText(item.getEdudate());
            viewHolder.mTextViewServices.setText(item.getEduaddr());
            viewHolder.mTextViewTime.setText(item.getEduformName());
            viewHolder.textViewWay.setVisibility(View.GONE);
        }else if (HTTP_URL.equals("/app/contraceptives/findList.do")) {
            viewHolder.mTextView2.setText("领取人姓名:");
            viewHolder.mTextViewAddress.setText(item.getReceivername());
            viewHolder.mTextViewTitleTeam.setText("身份证号:");
            // The receiver's card number goes through IDUtil.getsfzyc before display instead of
            // being shown as stored.
            viewHolder.mTextViewTeam.setText(IDUtil.getsfzyc(item.getReceivercard()));
            viewHolder.mTextView12.setText("联系电话:");
            viewHolder.mTextViewServices.setText(item.getContact());
            viewHolder.mTextViewTimeTitle.setText("领取时间:");
            viewHolder.mTextViewTime.setText(item.getCreatedate());
            viewHolder.mTextView14.setVisibility(View.VISIBLE);
            viewHolder.mTextView14.setTextColor(mcontext.getResources().getColor(R.color.black));
            viewHolder.mTextView14.setText("药物名称:");
            viewHolder.textViewWay.setVisibility(View.GONE);
            viewHolder.mTextViewController.setVisibility(View.VISIBLE);
            viewHolder.mTextViewController.setText(item.getGoodsname());
        }
    }

    @Override
    public int getItemCount() {
        // Reporting zero for a null list lets the adapter be attached before any data has arrived.
        return groupBeans != null ? groupBeans.size() : 0;
    }


    /**
     * Non-static inner class so the constructor can reach mcontext for color resources.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView mTextViewName;
        public TextView mTextViewIDNo;
        public AppCompatTextView mTextView2;
        public AppCompatTextView mTextViewAddress;
        public AppCompatTextView mTextViewTitleTeam;
        public AppCompatTextView mTextViewTeam;
        public AppCompatTextView mTextView12;
        public AppCompatTextView mTextViewServices;
        public AppCompatTextView mTextViewTime;
        public AppCompatTextView mTextViewTimeTitle;
        public AppCompatTextView mTextView14;
        public AppCompatTextView mTextViewController;
        public AppCompatTextView mTextViewStatus;
        public AppCompatTextView textViewWay;
        public View mViewBg;

        /**
         * Looks up every view once and applies the defaults that match the education mode; the
         * other modes overwrite labels and visibility during binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewName = itemView.findViewById(R.id.textViewName);
            mTextViewName.setVisibility(View.GONE);
            mTextViewIDNo = itemView.findViewById(R.id.textViewIDNo);
            mTextViewIDNo.setVisibility(View.GONE);
            mTextView2 = itemView.findViewById(R.id.textView2);
            mTextView2.setTextColor(mcontext.getResources().getColor(R.color.black));
            mTextView2.setText("活动主题:");
            mTextViewAddress = itemView.findViewById(R.id.textViewAddress);
            mTextViewTitleTeam = itemView.findViewById(R.id.textViewTitleTeam);
            mTextViewTitleTeam.setTextColor(mcontext.getResources().getColor(R.color.black));
            mTextViewTitleTeam.setText("活动时间:");
            mTextViewTeam = itemView.findViewById(R.id.textViewTeam);
            mTextView12 = itemView.findViewById(R.id.textView12);
            mTextView12.setTextColor(mcontext.getResources().getColor(R.color.black));
            mTextView12.setText("活动地点:");
            mTextViewServices = itemView.findViewById(R.id.textViewServices);
            mTextViewTime = itemView.findViewById(R.id.textViewTime);
            mTextViewTimeTitle = itemView.findViewById(R.id.textViewTimeTitle);
            mTextViewTimeTitle.setTextColor(mcontext.getResources().getColor(R.color.black));
            mTextViewTimeTitle.setText("活动形式:");
            mTextView14 = itemView.findViewById(R.id.textView14);
            mTextView14.setVisibility(View.GONE);
            mTextViewController = itemView.findViewById(R.id.textViewController);
            mTextViewController.setVisibility(View.GONE);
            mTextViewStatus = itemView.findViewById(R.id.textViewStatus);
            textViewWay = itemView.findViewById(R.id.textViewWay);
            mTextViewStatus.setText("  查看  ");
            mViewBg = itemView.findViewById(R.id.view_bg);
            mViewBg.setBackgroundColor(mcontext.getResources().getColor(R.color.gray_bg));
            mViewBg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces the list reference without copying and redraws all rows; passing null leaves the
     * view empty.
     */
    public void setmList(List<Datagroup> list) {
        this.groupBeans = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the current list must be non-null and mutable; because it is shared by
     * reference, the list object the caller handed over grows too.
     */
    public void addmList(List<Datagroup> list) {
        this.groupBeans.addAll(list);
        notifyDataSetChanged();
    }
}
