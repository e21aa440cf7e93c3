package com.briverex.management.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes its view, UpdateUI fills it with the page's data.
 */
public interface Holder<T> {

    View createView(Context context);

    /**
     * Called right after createView with the page's position and its entry in the data list.
     */
    void UpdateUI(Context context, int position, T data);
}
