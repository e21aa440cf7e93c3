/*
 * Shows consultation questions as rows with question text, a status label, the asker's name and
 * the creation time. setmList replaces the list and addmList appends a further page, each followed
 * by a full redraw. onBindViewHolder maps each row's status code to a label and colour, and stores
 * the question id on the row view as its tag.
 */
package com.briverex.management.ui.consult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.QuestionListBean;

import java.util.List;

public class ConsultListAdapter extends RecyclerView.Adapter<ConsultListAdapter.MyViewHolder> {

    /**
     * Stays null until setmList is called; getItemCount then reports zero.
     */
    List<QuestionListBean.DataBean
            .RowsBean> row;
    public ConsultListAdapter() {
    }

    public void setmList(List<QuestionListBean.DataBean
            .RowsBean> row) {
        this.row = row;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list passed to setmList, so setmList must have been called first with a list
     * that supports addAll.
     */
    public void addmList(List<QuestionListBean.DataBean
            .RowsBean> list) {
        this.row.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_consult, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String qisDescription = row.get(position).getQuestion();
        holder.mTvContent.setText(qisDescription);
        String status = row.get(position).getStatus();
        // Status "1" is shown in red as awaiting reply, "2" in grey as replied, and any other
        // value, null included, in grey as closed.
        if ("1".equals(status)) {
            holder.mTvStatus.setText("待回复");
            holder.mTvStatus.setTextColor(holder.itemView.getResources().getColor(R.color.red_bg));
        } else if ("2".equals(status)){
            holder.mTvStatus.setText("已回复");
            holder.mTvStatus.setTextColor(holder.itemView.getResources().getColor(R.color.text_gray_color));
        }else {
            holder.mTvStatus.setText("已关闭");
            holder.mTvStatus.setTextColor(holder.itemView.getResources().getColor(R.color.text_gray_color));
        }
        holder.mTvName.setText(row.get(position).getPersonname());
        holder.mTvConsultTime.setText(row.get(position).getCreatetime());
        // The question id is kept as the row's tag so it can be read back from the clicked view.
        holder.itemView.setTag(row.get(position).getQid());
    }

    @Override
    public int getItemCount() {
        return row != null ? row.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView mHeadPhotoIv;
        private TextView mTvName;
        private TextView mTvConsultTime;
        private TextView mTvContent;
        private TextView mTvStatus;
        private ImageView mIvPic0;
        private ImageView mIvPic1;
        private ImageView mIvPic2;
        private ImageView mIvPic3;
        private ImageView mIvPic4;
        private ImageView mIvPic5;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mHeadPhotoIv = (ImageView) itemView.findViewById(R.id.iv_head_photo);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvConsultTime = (TextView) itemView.findViewById(R.id.tv_consult_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mIvPic0 = (ImageView) itemView.findViewById(R.id.iv_pic0);
            mIvPic1 = (ImageView) itemView.findViewById(R.id.iv_pic1);
            mIvPic2 = (ImageView) itemView.findViewById(R.id.iv_pic2);
            mIvPic3 = (ImageView) itemView.findViewById(R.id.iv_pic3);
            mIvPic4 = (ImageView) itemView.findViewById(R.id.iv_pic4);
            mIvPic5 = (ImageView) itemView.findViewById(R.id.iv_pic5);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
