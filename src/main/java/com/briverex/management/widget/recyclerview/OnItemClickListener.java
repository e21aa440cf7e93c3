package com.briverex.management.widget.recyclerview;

import android.view.View;

/**
 * Row callbacks of RecyclerItemClickListener: a tap and a long press on a list row.
 */
public interface OnItemClickListener {

    /**
     * position is the row's adapter position; it is never NO_POSITION.
     */
    void onItemClick(View view, int position);

    void onLongClick(View view, int position);
}
