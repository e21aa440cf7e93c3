/*
 * Adapter for a multi-select list of service categories, where the key "0" acts as an all option.
 * It keeps the chosen keys in a set. Picking "0" clears every other choice, and picking any other
 * key drops "0". getTag turns the set into the string used outside the adapter.
 */
package com.briverex.management.ui.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.ServiceCategoryBean;
import com.briverex.management.ui.filter.OnClickListenerWrapper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ServiceCategoryAdapter extends RecyclerView.Adapter<ServiceCategoryAdapter.ViewHolder> {
    
    private List<ServiceCategoryBean.DataBean> category;
    /**
     * Starts with only "0", so a new adapter begins with the all option checked.
     */
    private Set<String> selectCategorys;

    public ServiceCategoryAdapter(List<ServiceCategoryBean.DataBean> category) {
        this.category = category;
        selectCategorys = new HashSet<>();
        selectCategorys.add("0");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewCategory.setText(category.get(position).getValue());

        if (selectCategorys.contains(category.get(position).getKey())) {
            holder.mTextViewCategory.setChecked(true);
        } else {
            holder.mTextViewCategory.setChecked(false);
        }

        holder.mTextViewCategory.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The checkbox has already toggled when this runs, so isChecked is its new state.
                if (holder.mTextViewCategory.isChecked()) {
                    if ("0".equals(category.get(position).getKey())) {
                        selectCategorys.clear();
                    } else {
                        selectCategorys.remove("0");
                    }
                    selectCategorys.add(category.get(position).getKey());
                } else {
                    // Unchecking "0" leaves the set as it is, so the rebind below checks it again.
                    // Unchecking the last other key can leave the set empty.
                    if (!"0".equals(category.get(position).getKey()))
                        selectCategorys.remove(category.get(position).getKey());
                }

                // A full rebind is needed because one tap can change other rows, such as "0" being
                // unchecked.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns "0" when the all option is selected. Otherwise each key is followed by a comma, for
     * example "3,5,", in HashSet order. An empty set returns "".
     */
    public String getTag() {
        String tag = "";
        Iterator<String> iterator = selectCategorys.iterator();
        while (iterator.hasNext()) {
            String mtag = iterator.next();
            if ("0".equals(mtag))
                return "0";
            else {
                // StringUtils.join on an array concatenates with no separator, so the commas come
                // only from the third element.
                tag = StringUtils.join(new String[]{tag, mtag, ","});
            }
        }
        return tag;
    }

    @Override
    public int getItemCount() {
        return category == null ? 0 : (category.size() == 0 ? 0 : category.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only one layout is inflated, so this split into 0 and 1 does not change how rows look.
        return position == 0 ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatCheckBox mTextViewCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewCategory = itemView.findViewById(R.id.textViewCategory);

        }
    }

}
