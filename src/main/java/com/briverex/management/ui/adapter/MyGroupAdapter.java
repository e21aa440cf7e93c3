/*
 * Shows a team as one header row followed by one row per member. Position 0 holds the team
 * picture, name, address and an HTML-styled introduction, and position n holds member n-1. setData
 * swaps in the bean and redraws everything. While the bean or its members are null or empty, the
 * count is zero, so even the header stays hidden. Member rows show a photo, name, service count,
 * job, masked phone, a dial button and, for the first three members, a rank icon.
 */
package com.briverex.management.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.management.R;
import com.briverex.management.bean.MyGroupResponse;
import com.briverex.management.utils.StringHandler;
import com.briverex.management.widget.customimageview.RatioImageView;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述：我的团队的适配器
 */
public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MyGroupResponse.MyGroupBean myGroupBean;//我的团队的总集合

    /**
     * A full refresh is used because the header and every member row depend on the single bean.
     */
    public void setData(MyGroupResponse.MyGroupBean myGroupBean) {
        this.myGroupBean = myGroupBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 comes from getItemViewType for position 0 only, so exactly one header is
        // inflated.
        if (viewType == 0) {
            return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_group_top, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_group_member, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides which branch fills it.
        if (holder instanceof TopViewHolder) {//上方团队栏
            Glide.with(holder.itemView)
                    .load(myGroupBean.getTeamPic())
                    .into(((TopViewHolder) holder).mIvMyGroupThumb);
            ((TopViewHolder) holder).mTvMyGroupName.setText(myGroupBean.getTeamName());
            ((TopViewHolder) holder).mTvMyGroupAddress.setText("地址：" + myGroupBean.getTeamAddress());
            ((TopViewHolder) holder).mTvMyGroupIntro.setText(Html.fromHtml("<span style = \"color:black\">团队介绍：</span><span style = \"color:#a2a2a2\">" + myGroupBean.getTeamIntroduce() + "</span>"));
        } else {//下方团队成员列表
            // Position is shifted by one because the header takes slot 0. For example, position 1
            // shows getMembers().get(0).
            Glide.with(holder.itemView)
                    .load(myGroupBean.getMembers().get(position - 1).getMemberPhoto())
                    .into(((ItemViewHolder) holder).mIvMyGroupThumb);
            ((ItemViewHolder) holder).mTvMyGroupName.setText("姓名：" + myGroupBean.getMembers().get(position - 1).getMemberName());
            ((ItemViewHolder) holder).mTvAdvisory.setText("服务量：" +
                    (StringUtils.isEmpty(myGroupBean.getMembers().get(position - 1).getLyrc()) ? 0 : myGroupBean.getMembers().get(position - 1).getLyrc()) + "条");
            ((ItemViewHolder) holder).mTvMyGroupJob.setText("团队职务：" + (StringUtils.isEmpty(myGroupBean.getMembers().get(position - 1).getMemberJob()) ? "医师" : myGroupBean.getMembers().get(position - 1).getMemberJob()));
            ((ItemViewHolder) holder).mTvMyGroupPhone.setText("联系电话：" + StringHandler.sensitivePhone(myGroupBean.getMembers().get(position - 1).getMemberPhone()));

            ((ItemViewHolder) holder).tvMyGroupCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialer gets the raw phone number, while the row displays the masked form
                    // from StringHandler.sensitivePhone.
                    callPhone(view.getContext(),myGroupBean.getMembers().get(position - 1).getMemberPhone());
                }
            });
            // 服务量排名
            ((ItemViewHolder) holder).mImageRank.setVisibility(View.VISIBLE);
            // Visibility was reset to VISIBLE just above, so a recycled row that was hidden shows
            // its icon again. Positions 1 to 3 are members 0 to 2, and positions from 4 on hide
            // the icon.
            if (1 == position) {
                ((ItemViewHolder) holder).mImageRank.setImageResource(R.drawable.icon_rank_one);
            } else if (2 == position) {
                ((ItemViewHolder) holder).mImageRank.setImageResource(R.drawable.icon_rank_two);
            } else if (3 == position) {
                ((ItemViewHolder) holder).mImageRank.setImageResource(R.drawable.icon_rank_three);
            } else {
                ((ItemViewHolder) holder).mImageRank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void callPhone(Context context,String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts members plus the header. For example, 5 members give 6 rows, and an empty member
        // list gives 0.
        return (myGroupBean != null && myGroupBean.getMembers() != null && myGroupBean.getMembers().size() != 0) ? myGroupBean.getMembers().size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks the header and 1 marks a member row, matching the check in onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        private RatioImageView mIvMyGroupThumb;
        private TextView mTvMyGroupName;
        private TextView mTvMyGroupAddress;
        private TextView mTvMyGroupIntro;

        public TopViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            mIvMyGroupThumb = (RatioImageView) view.findViewById(R.id.iv_my_group_thumb);
            mTvMyGroupName = (TextView) view.findViewById(R.id.tv_my_group_name);
            mTvMyGroupAddress = (TextView) view.findViewById(R.id.tv_my_group_address);
            mTvMyGroupIntro = (TextView) view.findViewById(R.id.tv_my_group_intro);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RatioImageView mIvMyGroupThumb;
        ImageView mImageRank;//排名
        TextView mTvMyGroupName;
        TextView mTvAdvisory;
        TextView mTvMyGroupJob;
        TextView mTvMyGroupPhone;
        TextView tvMyGroupCall;//拨打团队成员电话

        public ItemViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            mIvMyGroupThumb = (RatioImageView) view.findViewById(R.id.iv_my_group_thumb);
            mImageRank = (ImageView) view.findViewById(R.id.imageRank);
            mTvMyGroupName = (TextView) view.findViewById(R.id.tv_my_group_name);
            mTvAdvisory = (TextView) view.findViewById(R.id.tv_advisory);
            mTvMyGroupJob = (TextView) view.findViewById(R.id.tv_my_group_job);
            mTvMyGroupPhone = (TextView) view.findViewById(R.id.tv_my_group_phone);
            tvMyGroupCall = (TextView) view.findViewById(R.id.tv_my_group_call);
        }
    }
}
