/*
 * Lists people for a business category fixed at construction. CHILDREN rows show a child health
 * number and the first character of the gender. Other rows show an ID number masked by
 * IDUtil.getsfzyc, the gender character and the age, plus tag views switched on from a
 * comma-separated label string. setmList replaces the data and addmList appends to it. addmList
 * needs an earlier setmList with a non-null list that allows additions.
 */
package com.briverex.management.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.PersonBean;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.utils.IDUtil;

import java.util.List;

public class PersonListAdapter extends RecyclerView.Adapter<PersonListAdapter.MyPersonViewHolder> {
    /**
     * Chooses between the CHILDREN layout of the text and the labelled layout for everyone else.
     */
    private BusinessCategory type;
    /**
     * Null until setmList is called. Until then the count is zero.
     */
    private List<PersonBean.DataBean> mList;

    public PersonListAdapter(BusinessCategory type) {
        this.type = type;
    }

    @Override
    public MyPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
        return new MyPersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyPersonViewHolder holder, int position) {
        Object tvTemp;
        holder.mTvName.setText(mList.get(position).getFullname());
        if (type == BusinessCategory.CHILDREN) {
            holder.mTvIDNumber.setText("儿童保健号：" + mList.get(position).getIdentityno());
            // Takes only the first character of the gender. It needs a non-empty gender string, or
            // substring throws.
            tvTemp = mList.get(position).getGender().substring(0, 1);
            holder.mTvInfo.setText("（" + tvTemp + "）");
            // Every tag is hidden for children, because their rows show no labels.
            holder.mTvTagTuberculosis.setVisibility(View.GONE);
            holder.mTvTagChild.setVisibility(View.GONE);
            holder.mTvTagOldMan.setVisibility(View.GONE);
            holder.mTvTagDiabetes.setVisibility(View.GONE);
            holder.mTvTagMental.setVisibility(View.GONE);
            holder.mTvTagHypertension.setVisibility(View.GONE);
            holder.mTvTagPoor.setVisibility(View.GONE);
        } else {
            holder.mTvIDNumber.setText("身份证号：" + IDUtil.getsfzyc(mList.get(position).getIdentityno()));
            tvTemp = mList.get(position).getGender().substring(0, 1);
            holder.mTvInfo.setText("（" + tvTemp + "," + mList.get(position).getAge() + "岁）");
            String tempLabel = mList.get(position).getLabel();
            // For example, the label "老,高" splits into two codes that turn on the old-man and
            // hypertension tags.
            String[] labels = tempLabel.split(",");
            // All tags are hidden first so a recycled row keeps none of the previous person's
            // tags. The loop then turns on only the matches.
            holder.mTvTagTuberculosis.setVisibility(View.GONE);
            holder.mTvTagChild.setVisibility(View.GONE);
            holder.mTvTagOldMan.setVisibility(View.GONE);
            holder.mTvTagDiabetes.setVisibility(View.GONE);
            holder.mTvTagMental.setVisibility(View.GONE);
            holder.mTvTagHypertension.setVisibility(View.GONE);
            holder.mTvTagPoor.setVisibility(View.GONE);
            // Each code is compared with six known codes. Unknown codes are ignored, and a
            // repeated code just sets the same tag visible again.
            for (int i = 0; i < labels.length; i++) {
                //结核病患者
                if ("核".equals(labels[i])) {
                    holder.mTvTagTuberculosis.setVisibility(View.VISIBLE);
                }
                //重性精神病患者
                if ("精".equals(labels[i])) {
                    holder.mTvTagMental.setVisibility(View.VISIBLE);
                }
                //老年人
                if ("老".equals(labels[i])) {
                    holder.mTvTagOldMan.setVisibility(View.VISIBLE);
                }
                //高血压患者
                if ("高".equals(labels[i])) {
                    holder.mTvTagHypertension.setVisibility(View.VISIBLE);
                }
                //糖尿病患者
                if ("糖".equals(labels[i])) {
                    holder.mTvTagDiabetes.setVisibility(View.VISIBLE);
                }
                //贫困人员
                if ("贫".equals(labels[i])) {
                    holder.mTvTagPoor.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class MyPersonViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvInfo;
        private TextView mTvIDNumber;
        private TextView mTvTagTuberculosis;
        private TextView mTvTagMental;
        private TextView mTvTagDiabetes;
        private TextView mTvTagHypertension;
        private TextView mTvTagOldMan;
        private TextView mTvTagChild;
        private TextView mTvTagPoor;

        public MyPersonViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mTvName = (TextView) itemView.findViewById(R.id.tvName);
            mTvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            mTvIDNumber = (TextView) itemView.findViewById(R.id.tvIDNumber);
            mTvTagTuberculosis = (TextView) itemView.findViewById(R.id.tvTagTuberculosis);
            mTvTagMental = (TextView) itemView.findViewById(R.id.tvTagMental);
            mTvTagDiabetes = (TextView) itemView.findViewById(R.id.tvTagDiabetes);
            mTvTagHypertension = (TextView) itemView.findViewById(R.id.tvTagHypertension);
            mTvTagOldMan = (TextView) itemView.findViewById(R.id.tvTagOldMan);
            mTvTagChild = (TextView) itemView.findViewById(R.id.tvTagChild);
            mTvTagPoor = (TextView) itemView.findViewById(R.id.tvTagPoor);
        }
    }

    /**
     * Uses the same index as onBindViewHolder, so a click position maps to the bean shown.
     */
    public PersonBean.DataBean getItem(int pos) {
        return mList.get(pos);
    }

    /**
     * @param list
     * @Desc 当第一次加载数据或者下拉刷新的时候，直接将数据源设置为请求的数据源
     */
    public void setmList(List<PersonBean.DataBean> list) {
        // Replaces the data by reference, so the caller's list becomes the adapter's backing list.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * @param list
     * @Desc 上拉加载更多时，将新的数据添加到原来数据源中
     */
    public void addmList(List<PersonBean.DataBean> list) {
        // Appends into the list given to setmList, so that list object itself grows.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
