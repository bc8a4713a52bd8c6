/*
 * Abstract RecyclerView holder that passes clicks and long clicks on root_layout to an
 * OnRecyclerViewListener, with the position set by setPosition. Subclasses assign root_layout and
 * supply the listener from getOnRecyclerViewListener, which setPosition reads on each call.
 */
package com.elratro.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
	public ViewGroup root_layout;
	/**
	 * Value reported to the listener; it changes only when setPosition is called again.
	 */
	public int position;
	private BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener;
	public BaseHolder(View itemView){
		super(itemView);
	}

	public void setPosition(int position) {
		this.position = position;
		onRecyclerViewListener = getOnRecyclerViewListener();
		if (root_layout != null) {
			root_layout.setOnClickListener(this);
			root_layout.setOnLongClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (onRecyclerViewListener != null) {
			onRecyclerViewListener.onItemClick(position);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (onRecyclerViewListener != null) {
			return onRecyclerViewListener.onItemLongClick(position);
		}
		// Returns false when there is no listener, so the long press is not consumed.
		return false;
	}

	/**
	 * Registers only the click listener; the next setPosition call replaces this listener with
	 * getOnRecyclerViewListener's result.
	 */
	public void setOnRecyclerViewListener(BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
		if (root_layout != null) {
			root_layout.setOnClickListener(this);
		}
	}
	public abstract BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener();
}
