package com.elratro.common.widgets.view.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A GridLayoutManager (vertical by default) that can report when its RecyclerView stops at the
 * top or the bottom.
 */
public class ABaseGridLayoutManager extends GridLayoutManager {

    public ABaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Adds a scroll listener to recyclerView, which should use this manager: each time scrolling
     * stops, the listener hears whether the first or the last item is fully shown (both when all
     * items fit).
     */
    public void setOnRecyclerViewScrollListener(RecyclerView recyclerView,
            final OnRecyclerViewScrollLocationListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
                    return;
                }
                int count = getItemCount();
                if (count == 0) {
                    return;
                }
                if (findFirstCompletelyVisibleItemPosition() == 0) {
                    listener.onTopWhenScrollIdle(view);
                }
                if (findLastCompletelyVisibleItemPosition() == count - 1) {
                    listener.onBottomWhenScrollIdle(view);
                }
            }
        });
    }
}
