/*
 * Shows module tiles from a list of drawable ids. setPics() swaps in the list and redraws. Each
 * bound row gets that drawable, a title that getTitle() picks from the same id, and the id as its
 * view tag. The id is therefore both the row's data and the key a click handler reads back.
 */
package com.briverex.management.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Second-level module list: each row shows a module picture and its name; the row tag is the
 * drawable id, which SecondCategoryActivity dispatches on.
 */
public class SecondCategoryAdapter extends RecyclerView.Adapter<SecondCategoryAdapter.ViewHolder> {
    private List<Integer> pics = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so the caller must notify the adapter after
     * changing it. Passing null is allowed and shows no rows.
     */
    public void setPics(List<Integer> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_second_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int pic = pics.get(position);
        holder.mIvPic.setImageResource(pic);
        holder.mTvTitle.setText(getTitle(pic));
        // The tag is the boxed drawable id. A row whose id has no case in getTitle() still carries
        // its id but shows an empty title.
        holder.itemView.setTag(pic);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return pics == null ? 0 : pics.size();
    }

    /**
     * Maps a drawable id to its module title; an id without a case yields an empty string. A new
     * module needs its drawable both in the list passed to setPics() and in this switch, or its
     * tile shows no title.
     */
    private String getTitle(int pic) {
        switch (pic) {
            case R.drawable.pic_hypertension_mbgl: return "高血压患者管理";
            case R.drawable.pic_diabetes_mbgl: return "糖尿病患者管理";
            case R.drawable.pic_tuberculosis_first: return "初次随访";
            case R.drawable.pic_tuberculosis_follo_up: return "随访管理";
            case R.drawable.pic_self_care_ability: return "自理能力评估";
            case R.drawable.pic_constitution_lnrgl: return "中医体质辨识";
            case R.drawable.pic_guide_lnrgl: return "中医健康指导";
            case R.drawable.pic_health_checkup: return "健康体检";
            case R.drawable.pic_personal_jkda: return "个人健康档案";
            case R.drawable.pic_familyl_jkda: return "家庭健康档案";
            case R.drawable.pic_remote_whthin_jkda: return "远程查档";
            case R.drawable.pic_personal_xjjkda: return "新建健康档案";
            case R.drawable.pic_pregnant_bg: return "孕产妇管理";
            case R.drawable.pic_child_bg: return "0-6岁儿童管理";
            case R.drawable.pic_health_education: return "健康教育";
            case R.drawable.pic_eldman_medical: return "老年人中医药管理";
            case R.drawable.pic_management_information: return "卫生计生监管协管";
            case R.drawable.pic_acyeterion: return "免费提供避孕药具";
            case R.drawable.pic_health_literacy: return "健康素养促进行动";
            case R.drawable.pic_treatment_reserve: return "预约服务";
            case R.drawable.pic_treatment_scheduling: return "我的排班";
            case R.drawable.pic_treatment_pregnancytest: return "孕检管理";
            case R.drawable.bg_vertify: return "审核";
            case R.drawable.bg_evaluate: return "评估";
            case R.drawable.bg_service_home: return "上门服务";
            case R.drawable.bg_person_manage: return "人员管理";
            case R.drawable.bg_cancel_vertify: return "注销";
            default: return "";
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic;
        private TextView mTvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
