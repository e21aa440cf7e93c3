/*
 * Binds a list of Datagroup records to rows of the item_device_person layout, showing each
 * person's name, ID number and mobile number. Tapping the phone area of a row opens the phone
 * dialer. The list is held by reference: setmList replaces it and addmList extends it, and both
 * redraw every row. Until setmList runs, the adapter reports zero items.
 */
package com.briverex.management.ui.kiosk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.bean.Datagroup;
import com.briverex.management.utils.IDUtil;

import java.util.List;

public class DevicePersonListAdapter extends RecyclerView.Adapter<DevicePersonListAdapter.MyPersonViewHolder> {

    private Context mContext;
    /**
     * Stays null until setmList runs. getItemCount treats null as empty, but addmList calls addAll
     * on it, so setmList must come first.
     */
    private List<Datagroup> mList;

    public DevicePersonListAdapter(Context context) {
        this.mContext=context;
    }

    @Override
    public MyPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_device_person, parent, false);
        return new MyPersonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyPersonViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getNames());
        // The ID number goes through IDUtil.getsfzyc before display, behind the label 身份证号 (ID
        // number). The phone line carries the label 手机号码 (mobile number).
        holder.tvIDNo.setText("身份证号："+ IDUtil.getsfzyc(mList.get(position).getId_number()));
        holder.tvPhone.setText("手机号码："+mList.get(position).getMobile());
        holder.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position captured at bind time indexes mList when the tap happens, so the
                // number dialed is whatever sits at that index in the list at click time.
                callPhone(mContext,mList.get(position).getMobile());
            }
        });

    }
    /** 打电话
     */
    private void callPhone(Context context, String phone) {

        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public Datagroup getItem(int position) {
        return mList.get(position);
    }

    public void setmList(List<Datagroup> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void addmList(List<Datagroup> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    class MyPersonViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIDNo, tvPhone, tvName;
        private LinearLayout  llPhone;

        public MyPersonViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View view) {
            tvIDNo = (TextView) view.findViewById(R.id.tvIDNo);
            llPhone = (LinearLayout) view.findViewById(R.id.llPhone);
            tvPhone = (TextView) view.findViewById(R.id.tvPhone);
            tvName = (TextView) view.findViewById(R.id.tvName);
        }
    }
}
