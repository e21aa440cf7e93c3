/*
 * Abstract RecyclerView adapter over a list of items of type T whose rows all use the single
 * layout id given to the constructor. onCreateViewHolder builds each holder through ViewHolder.get
 * with the stored context, parent and that layout id, and getItemCount reports how many items the
 * list holds.
 */
package com.briverex.management.ui.reported;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ReportedAdapter<T> extends RecyclerView.Adapter<ViewHolder> {


    private List<T> mDatas;
    private Context mContext;
    private int mLayoutid;
    private AdapterView.OnItemClickListener monItemClickListener = null;

    public ReportedAdapter(Context context, int layoutid, List<T> datas){
        this.mContext=context;
        this.mLayoutid=layoutid;
        this.mDatas=datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      ViewHolder viewHolder= ViewHolder.get(mContext,parent,mLayoutid);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        if(mDatas==null){

            return 0;
        }
        return mDatas.size();
    }

}
