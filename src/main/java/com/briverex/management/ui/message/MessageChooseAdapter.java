/*
 * Shows a checkbox list of targets with an extra "all" row (code "0") at the top, and tracks the
 * selection as a set of codes rather than positions. The constructor seeds that set from beans
 * picked earlier. Binding checks each row by set membership, and toggling a row updates the set
 * and redraws the list. getChooseCode turns the set back into beans in list order, leaving out the
 * "all" row.
 */
package com.briverex.management.ui.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.MessageAimBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageChooseAdapter extends RecyclerView.Adapter<MessageChooseAdapter.ItemViewHolder> {
	private List<MessageAimBean.DataBean> dataBeans = new ArrayList<>();
	private Set<String> chooseCode;
	public MessageChooseAdapter(List<MessageAimBean.DataBean> dataBeans,ArrayList<MessageAimBean.DataBean> chooseCode) {
		// The "all" row is put first, so position 0 is always "all" and each real item sits one
		// position after its index in the passed list.
		this.dataBeans.add(new MessageAimBean.DataBean("0","全部"));
		this.dataBeans.addAll(dataBeans);
		this.chooseCode = new HashSet<>();
		if (chooseCode != null){
			for (MessageAimBean.DataBean dataBean : chooseCode){
				this.chooseCode.add(dataBean.getCode());
			}
		}
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
				.item_message_choose, parent, false));
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder,final int position) {
		// The recycled holder still carries the old row's listener; clearing it first stops
		// setChecked below from firing that listener with a stale position and changing the
		// selection.
		holder.mCheckBoxAim.setOnCheckedChangeListener(null);
		holder.mCheckBoxAim.setText(dataBeans.get(position).getName());
		if (chooseCode.contains(dataBeans.get(position).getCode())) {
			holder.mCheckBoxAim.setChecked(true);
		} else {
			holder.mCheckBoxAim.setChecked(false);
		}
		holder.mCheckBoxAim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b){
					chooseCode.add(dataBeans.get(position).getCode());
					// With distinct codes and "0" not yet chosen, the set reaches getItemCount() -
					// 1 only when every real row is checked, so "all" is checked too; with 3 real
					// items the count is 4, and checking the third gives 3 == 3.
					if (chooseCode.size() == getItemCount() -1){
						chooseCode.add("0");
						notifyDataSetChanged();
					}
					if (position == 0){
						chooseAllItem();
					}
				}else{
					chooseCode.remove(dataBeans.get(position).getCode());
					// Unchecking "all" empties the selection, while unchecking any other row also
					// drops "0" so "all" no longer shows as checked.
					if (position == 0){
						chooseCode.clear();
					}else {
						chooseCode.remove("0");
					}
					notifyDataSetChanged();
				}
			}
		});
	}

	private void chooseAllItem(){
		for (MessageAimBean.DataBean dataBean : dataBeans){
			chooseCode.add(dataBean.getCode());
		}
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		return dataBeans == null ? 0 : dataBeans.size();
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		private CheckBox mCheckBoxAim;
		public ItemViewHolder(View view) {
			super(view);
			mCheckBoxAim = (CheckBox) view.findViewById(R.id.checkBoxAim);
		}
	}

	public ArrayList<MessageAimBean.DataBean> getChooseCode(){
		ArrayList<MessageAimBean.DataBean> choose = new ArrayList<>();
		for (MessageAimBean.DataBean dataBean : dataBeans){
			// The "0" code is skipped so the "all" row never reaches the caller.
			if (!"0".equals(dataBean.getCode()) && chooseCode.contains(dataBean.getCode())){
				choose.add(dataBean);
			}
		}
		return choose;
	}
}
