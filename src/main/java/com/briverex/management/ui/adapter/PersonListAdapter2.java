/*
 * Lists people from RowsBean records using the same row layout as the other person list. Each row
 * shows the username, the ID card number masked by IDUtil.getsfzyc, and a sex and age that IDUtil
 * derives from that ID number. The tag container is hidden on every row. setmList replaces the
 * data and addmList appends to the list already set.
 */
package com.briverex.management.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.PersonBean2;
import com.briverex.management.config.BusinessCategory;
import com.briverex.management.utils.IDUtil;

import java.util.List;

public class PersonListAdapter2  extends RecyclerView.Adapter<PersonListAdapter2.MyPersonViewHolder> {
    private BusinessCategory type;
    /**
     * Null until setmList is called, and the item count is zero meanwhile.
     */
    private List<PersonBean2.DataBean.RowsBean> mList;

    public PersonListAdapter2(BusinessCategory type) {
        this.type = type;
    }

    @Override
    public MyPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person, parent, false);
        return new MyPersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyPersonViewHolder holder, int position) {
        holder.mTvName.setText(mList.get(position).getUsername());

        holder.mTvIDNumber.setText("身份证号：" + IDUtil.getsfzyc(mList.get(position).getIdcardnumber()));

        // The whole label container is hidden, so none of the tag views inside it show for these
        // records.
        holder.label.setVisibility(View.GONE);
        String idcardnumber = mList.get(position).getIdcardnumber();
        // Age and sex come from the ID card number, not from separate fields of the record.
        int age = IDUtil.getAgeByIDNumber(idcardnumber);
        String sex = IDUtil.getSexFromIDNumber(idcardnumber);


        // For example, a sex of "女" and an age of 30 give "（女,30岁）".
        holder.mTvInfo.setText("（" + sex + "," + age + "岁）");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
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
        private LinearLayout label;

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
            label = itemView.findViewById(R.id.label);
        }
    }

    public PersonBean2.DataBean.RowsBean getItem(int pos) {
        // Indexes the same list that onBindViewHolder reads, so adapter positions map straight to
        // records.
        return mList.get(pos);
    }

    /**
     * @param list
     * @Desc 当第一次加载数据或者下拉刷新的时候，直接将数据源设置为请求的数据源
     */
    public void setmList(List<PersonBean2.DataBean.RowsBean> list) {
        // The list is kept by reference and replaces whatever was shown before.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * @param list
     * @Desc 上拉加载更多时，将新的数据添加到原来数据源中
     */
    public void addmList(List<PersonBean2.DataBean.RowsBean> list) {
        // Adds to the list given to setmList, which must already be set and able to grow.
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
