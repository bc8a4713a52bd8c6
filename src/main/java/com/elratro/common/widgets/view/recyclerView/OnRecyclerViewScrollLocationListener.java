package com.elratro.common.widgets.view.recyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a RecyclerView stops scrolling at its top or at its bottom (see
 * ABaseGridLayoutManager.setOnRecyclerViewScrollListener).
 */
public interface OnRecyclerViewScrollLocationListener {

    /**
     * Scrolling stopped with the first item fully shown.
     */
    void onTopWhenScrollIdle(RecyclerView recyclerView);

    /**
     * Scrolling stopped with the last item fully shown.
     */
    void onBottomWhenScrollIdle(RecyclerView recyclerView);
}
