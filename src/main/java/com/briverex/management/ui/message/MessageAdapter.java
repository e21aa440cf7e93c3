package com.briverex.management.ui.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.briverex.management.R;
import com.briverex.management.bean.MessageListBean;

import java.util.List;

/**
 * @Description: adapter | 消息
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyMessageViewHolder> {
    /**
     * Null until setList is called; getItemCount reports 0 for null, but addList needs setList to
     * have run first.
     */
    private List<MessageListBean.DataBean> mList;

    @NonNull
    @Override
    public MyMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MyMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMessageViewHolder holder, int position) {
        String content = mList.get(position).getContent();
        String name = mList.get(position).getName();
        String url = mList.get(position).getIcon();
        String date = mList.get(position).getCreatedate();
        String unreadNum = mList.get(position).getMessagenum();

        // Empty values leave the view unchanged. A recycled holder can then keep the text or icon
        // of an earlier row.
        if (!TextUtils.isEmpty(content)) {
            holder.mTitleTv.setText(content);
        }
        if (!TextUtils.isEmpty(name)) {
            holder.mTypeTv.setText(name);
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(holder.mIconIv)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.pic_mrto)
                    .into(holder.mIconIv);
        }
        if (!TextUtils.isEmpty(date)) {
            holder.mDateTv.setText(date);
        }
        // The badge appears only for a non-empty count other than "0"; both branches set
        // visibility, so recycled rows never keep a stale badge.
        if (!TextUtils.isEmpty(unreadNum)&&!"0".equals(unreadNum)) {
            holder.mTotalTv.setVisibility(View.VISIBLE);
            holder.mTotalTv.setText(unreadNum);
        } else {
            holder.mTotalTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setList(List<MessageListBean.DataBean> list) {
        // This stores the caller's list itself, so later addList calls change that same list.
        mList = list;
        notifyDataSetChanged();
    }
    public void addList(List<MessageListBean.DataBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public MessageListBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    public class MyMessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconIv;
        private TextView mTypeTv;
        private TextView mDateTv;
        private TextView mTitleTv;
        private TextView mTotalTv;

        public MyMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mIconIv = itemView.findViewById(R.id.ivIcon);
            mTypeTv = itemView.findViewById(R.id.tvType);
            mDateTv = itemView.findViewById(R.id.tvDate);
            mTitleTv = itemView.findViewById(R.id.tvContent);
            mTotalTv = itemView.findViewById(R.id.tvUnreadNum);
        }
    }
}
