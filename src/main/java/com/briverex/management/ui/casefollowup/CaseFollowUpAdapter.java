/*
 * Binds each drug row to three editable fields (name, daily frequency, per-dose amount) and writes
 * every keystroke back into a separately held list, so edits can be collected later. setList must
 * receive the same rows, in the same order, as the adapter's displayed data, because the watchers
 * write by adapter position. setType switches all fields between editable and read-only and
 * rebinds. getList returns that list with quote and backslash characters stripped from each daily
 * frequency.
 */
package com.briverex.management.ui.casefollowup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.management.R;
import com.briverex.management.bean.CaseFollowUpDetailBean2;
import com.briverex.management.utils.PublicClass;

import java.util.List;

public class CaseFollowUpAdapter extends BaseQuickAdapter<CaseFollowUpDetailBean2.DrugBean, BaseViewHolder> {

    /**
     * Receives edits by adapter position; it is null until setList is called.
     */
    List<CaseFollowUpDetailBean2.DrugBean> druguseList;
    /**
     * 定义列表类型，true：可编辑，false：只显示
     */
    boolean types = true;
    String ids = "";

    public CaseFollowUpAdapter(String  ids) {
        super(R.layout.medicationt_item_new2);
        this.ids = ids;
    }

    public void setType(boolean type) {
        types = type;
        notifyDataSetChanged();
    }

    public void setList(List<CaseFollowUpDetailBean2.DrugBean> list) {
        druguseList = list;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, CaseFollowUpDetailBean2.DrugBean item) {
        EditText editText = (helper.itemView.findViewById(R.id.druguseNAME));
        EditText DailyFrequency = (helper.itemView.findViewById(R.id.dailyFrequency));
        EditText PerDose = (helper.itemView.findViewById(R.id.perDose));
        // The enabled state follows types, so a read-only list still shows the values but takes no
        // input.
        editText.setEnabled(types);
        DailyFrequency.setEnabled(types);
        PerDose.setEnabled(types);
        editText.setText(item.getDruguseName());
        // Double quotes are removed before PublicClass.getValues and backslashes after it, so
        // escaped stored values display without those characters.
        DailyFrequency.setText(PublicClass.getValues(item.getDailyFrequency().replace("\"","")).replace("\\",""));
        PerDose.setText(item.getPerDose());
        // Keeps this holder from being rebound to another row, since the watchers added below
        // capture this row's item and would otherwise write into it from a different position.
        helper.setIsRecyclable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setDruguseName(s.toString());
                // Stores the same item object back at its current adapter position, keeping
                // druguseList aligned with what is shown.
                druguseList.set(helper.getAdapterPosition(), item);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        DailyFrequency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setDailyFrequency(s.toString());
                // Frequency text is stored exactly as typed; quote and backslash removal happens
                // only in getList.
                druguseList.set(helper.getAdapterPosition(), item);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        PerDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.setPerDose(s.toString());
                druguseList.set(helper.getAdapterPosition(), item);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取药品集合
     */
    public List<CaseFollowUpDetailBean2.DrugBean> getList() {
        if (druguseList.size() > 0) {
            for (int i = 0; i < druguseList.size(); i++) {
                CaseFollowUpDetailBean2.DrugBean bean = druguseList.get(i);
                // Example: a frequency stored as "3" with a backslash before each quote becomes 3;
                // the bean is changed in place and set back at the same index.
                bean.setDailyFrequency(bean.getDailyFrequency().replace("\"","").replace("\\",""));
                druguseList.set(i, bean);
            }
        }
        return druguseList;
    }
}
