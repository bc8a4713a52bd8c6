/*
 * Abstract RecyclerView adapter that leaves view creation, binding and item count to subclasses
 * and holds one public listener for item clicks.
 */
package com.elratro.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
	public OnRecyclerViewListener onRecyclerViewListener;
	@Override
	public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

	@Override
	public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

	@Override
	public abstract int getItemCount();

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public interface OnRecyclerViewListener {
		void onItemClick(int position);
		/**
		 * True consumes the long press; BaseHolder.onLongClick returns this value.
		 */
		boolean onItemLongClick(int position);
	}
}
