/*
 * Lays out picked picture paths as a grid with a trailing add cell and routes taps back through
 * CallbackListener. The owner pushes state in through setImageList(), setDeleteShow() and
 * setProgress(), and each of these redraws every cell. The adapter never changes the list itself;
 * adding, deleting and opening pictures are left to the listener.
 */
package com.briverex.management.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid with an "add" cell while fewer than max pictures are chosen; each picture shows the
 * upload progress until it reaches 100 and a delete button when deleting is allowed.
 */
public class SelectPlotAdapter extends RecyclerView.Adapter<SelectPlotAdapter.ViewHolder> {
    private Context context;
    private int max;
    private List<String> images = new ArrayList<>();
    private boolean deleteShow = true;
    /**
     * One progress value shared by all picture cells. At 100 or more the overlay is hidden on
     * every picture at once.
     */
    private int progress = 100;
    private CallbackListener listener;

    public SelectPlotAdapter(Context context, int max) {
        this.context = context;
        this.max = max;
    }

    public void setImageList(ArrayList<String> images) {
        // Keeps the given list, not a copy. Null becomes an empty list, so the size checks below
        // never see null.
        this.images = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    public void setDeleteShow(boolean deleteShow) {
        this.deleteShow = deleteShow;
        notifyDataSetChanged();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        notifyDataSetChanged();
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With max 3, two pictures give three cells, the third being the add cell. Three pictures
        // give three cells and no add cell.
        return images.size() < max ? images.size() + 1 : images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_plot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The add cell is the one just past the last picture, so it exists only when
        // getItemCount() added it.
        boolean add = position == images.size();
        holder.mTvAdd.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.mIvDelete.setVisibility(!add && deleteShow ? View.VISIBLE : View.GONE);
        holder.mTvProgress.setVisibility(!add && progress < 100 ? View.VISIBLE : View.GONE);
        holder.mTvProgress.setText("上传中 " + progress + "%");
        if (add) {
            // Clears any picture left in a recycled holder that last showed a picture.
            holder.mIvPlot.setImageDrawable(null);
        } else {
            Glide.with(context).load(images.get(position)).into(holder.mIvPlot);
        }
        // The position and add flag are captured at bind time. setImageList() redraws all cells,
        // so these listeners are rebound whenever the list changes through this adapter.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) return;
            if (add) listener.add();
            else listener.item(position, images);
        });
        holder.mIvDelete.setOnClickListener(v -> {
            if (listener != null) listener.delete(position);
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPlot, mIvDelete;
        private TextView mTvAdd, mTvProgress;

        ViewHolder(View itemView) {
            super(itemView);
            mIvPlot = itemView.findViewById(R.id.iv_plot);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mTvAdd = itemView.findViewById(R.id.tv_add);
            mTvProgress = itemView.findViewById(R.id.tv_progress);
        }
    }

    public interface CallbackListener {
        void add();

        void delete(int position);

        void item(int position, List<String> images);
    }
}
