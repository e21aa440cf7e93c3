/*
 * Shows a two-level list of address groups: each outer row shows a group's name above a nested
 * three-column grid of that group's children, filled by the inner indexItemAdapter. Tapping a
 * child puts that DataBean into the Intent that started AddressActivity under the key
 * "childrenBeanX", returns it with result code 0 and finishes the activity. A child is drawn as
 * selected only when its curl equals the stored IP and its names equal the stored address name
 * from UserSharedPreferencesUtils. The context passed in must be an AddressActivity, because the
 * click handler casts it.
 */
package com.briverex.management.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.AddressBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.ui.AddressActivity;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private List<AddressBean.DataBean> childrenBeanXES;

    /**
     * The list is kept by reference, so later changes to it show up after the adapter is notified.
     */
    public AddressAdapter(Context mcontext, List<AddressBean.DataBean> childrenBeanXES, String type) {
        this.mcontext = mcontext;
        this.childrenBeanXES = childrenBeanXES;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.item_address, parent, false);
        // Each outer row gets its own vertical grid with three children per line.
        GridLayoutManager layoutManger = new GridLayoutManager(mcontext, 3);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        ViewHolder viewHolder1 = new ViewHolder(itemView);
        viewHolder1.recycler_view.setLayoutManager(layoutManger);
        // The returned holder wraps the same itemView, so it finds the same nested RecyclerView
        // that already has the grid layout manager.
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mTvLaber.setText(childrenBeanXES.get(position).getNames());
        // A fresh inner adapter is built on every bind, so a recycled row always shows the
        // children of the group now at this position.
        viewHolder.recycler_view.setAdapter(new indexItemAdapter(childrenBeanXES.get(position).getChildren()));
    }

    @Override
    public int getItemCount() {
        // A null outer list yields zero rows instead of a crash.
        return childrenBeanXES == null ? 0 : childrenBeanXES.size();
    }

    //标题
    class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recycler_view;
        public TextView mTvLaber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvLaber = itemView.findViewById(R.id.tv_laber);
            mTvLaber.setBackgroundColor(Color.parseColor("#ffffff"));
            recycler_view = itemView.findViewById(R.id.recycler_view);
        }
    }

    //内容
    private class indexItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

         /**
          * Children of one outer group, shown as cells in that group's grid.
          */
         List<AddressBean.DataBean> children1;

        public indexItemAdapter(List<AddressBean.DataBean> children12) {
            this.children1 = children12;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.item_new_address_type, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is the one captured when the cell was bound, and it indexes
                    // this group's children, not the outer list.
                    AddressBean.DataBean childrenBeanX = children1.get(position);
                    // Throws ClassCastException if the adapter was created with any context other
                    // than an AddressActivity.
                    AddressActivity activity = (AddressActivity) mcontext;
                    // The launching Intent is reused as the result, so its existing extras travel
                    // back together with the chosen bean.
                    Intent intent = activity.getIntent();//获得用于启动AddressActivity的Intent
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("childrenBeanX",childrenBeanX);
                    intent.putExtras(bundle);
                    // The caller receives result code 0 with the bundle, and the picker closes
                    // right after.
                    activity.setResult(0, intent);
                    activity.finish();
                }
            });
            // Both values must match. For example, a child whose curl equals the stored IP but
            // whose name differs stays unselected.
            if(new UserSharedPreferencesUtils(mcontext).getIp().equals(children1.get(position).getCurl()) &&new UserSharedPreferencesUtils(mcontext).getAddressName().equals(children1.get(position).getNames()) ){
                // Both branches set the state, so a recycled cell never keeps the selection of the
                // row it showed before.
                itemViewHolder.tv_person_type_new.setSelected(true);
            }else {
                itemViewHolder.tv_person_type_new.setSelected(false);
            }
            itemViewHolder.tv_person_type_new.setText(children1.get(position).getNames());
        }

        @Override
        public int getItemCount() {
            // The null check is on the outer list, and the count comes from this group's children.
            return childrenBeanXES == null ? 0 : children1.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView tv_person_type_new;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tv_person_type_new = (AppCompatTextView) itemView.findViewById(R.id.tv_person_type_new);
            }
        }
    }
}
