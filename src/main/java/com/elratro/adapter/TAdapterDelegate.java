package com.elratro.adapter;

/**
 * Tells a list adapter which TViewHolder class renders each position and whether that position is
 * enabled.
 */
public interface TAdapterDelegate {

    /**
     * @return view type counts
     */
    int getViewTypeCount();

    /**
     * @param position
     * @return position's viewType
     */
    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    /**
     * @param position
     * @return position's if the view at position be enabled
     */
    boolean enabled(int position);

}
