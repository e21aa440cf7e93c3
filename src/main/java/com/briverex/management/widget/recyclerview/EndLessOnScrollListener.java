package com.briverex.management.widget.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Load-more for a list: when the user scrolls to the last row it asks for the next page through
 * onLoadMore, once per page, until the list grows again. refresh() restarts at page 1 after a
 * fresh first page; setMore(false) stops asking once everything is loaded.
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;
    private boolean more = true;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls count; upward scrolls and a stopped list never ask for a page.
        if (dy <= 0 || !more) {
            return;
        }
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // A page is in flight until the list holds more rows than when it was asked for.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // lastVisibleItem is NO_POSITION (-1) on an empty list; the totalItemCount check keeps an
        // empty list from loading.
        if (!loading && totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
            // The first request passes page 2, because page 1 is the list's first fill.
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public void refresh() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
        more = true;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public abstract void onLoadMore(int currentPage);
}
