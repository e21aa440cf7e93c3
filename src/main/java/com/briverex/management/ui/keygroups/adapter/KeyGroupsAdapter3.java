/*
 * Binds drug entries to rows with editable name, daily-frequency and per-dose fields. Each
 * keystroke is written back into the item and into druguseList at the row's adapter position. The
 * field types decides whether the fields can be edited, and setType rebinds every row. druguseList
 * is kept apart from the adapter's own data: it is filled by setList and read back, with edits
 * applied, by getList.
 */
package com.briverex.management.ui.keygroups.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.management.R;
import com.briverex.management.bean.KeyGroupsDetailsBean2;
import com.briverex.management.utils.PublicClass;

import java.util.List;

public class KeyGroupsAdapter3 extends BaseQuickAdapter<KeyGroupsDetailsBean2.DrugBean, BaseViewHolder> {

    /**
     * True keeps the three fields editable, false shows them read-only.
     */
    boolean types=true;
    String ids="";

    public void setType(boolean type){
        this.types=type;
        notifyDataSetChanged();
    }

    public KeyGroupsAdapter3(String ids) {
        super(R.layout.medicationt_item_new2);
        this.ids=ids;

    }

    /**
     * Kept apart from the base adapter's data; the watchers below write into it, so setList has to
     * be called before the user starts editing.
     */
    List<KeyGroupsDetailsBean2.DrugBean> druguseList;

    public void setList(List<KeyGroupsDetailsBean2.DrugBean> druguseList) {
        this.druguseList = druguseList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyGroupsDetailsBean2.DrugBean item) {
        EditText druguseNAME=helper.itemView.findViewById(R.id.druguseNAME);
        EditText dailyFrequency=helper.itemView.findViewById(R.id.dailyFrequency);
        EditText perDose=helper.itemView.findViewById(R.id.perDose);

        druguseNAME.setEnabled(types);
        dailyFrequency.setEnabled(types);
        perDose.setEnabled(types);

        druguseNAME.setText(item.getDruguseName());
        // Double quotes are removed before PublicClass.getValues and backslashes after it.
        dailyFrequency.setText(PublicClass.getValues(item.getDailyFrequency().replace("\"","")).replace("\\",""));
        perDose.setText(item.getPerDose());
        // Each row keeps its own views instead of being reused, so the watchers added below stay
        // with one item.
        helper.setIsRecyclable(false);
        druguseNAME.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item.setDruguseName(charSequence.toString());
                // getAdapterPosition gives the row's current index, which is overwritten with the
                // edited item.
                druguseList.set(helper.getAdapterPosition(),item);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dailyFrequency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item.setDailyFrequency(charSequence.toString());
                druguseList.set(helper.getAdapterPosition(),item);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        perDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                item.setPerDose(charSequence.toString());
                druguseList.set(helper.getAdapterPosition(),item);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public List<KeyGroupsDetailsBean2.DrugBean> getList() {
        return druguseList;
    }


}
