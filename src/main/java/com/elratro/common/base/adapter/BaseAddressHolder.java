package com.elratro.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the RecyclerView holders of the address lists; a subclass finds its own views.
 */
public abstract class BaseAddressHolder extends RecyclerView.ViewHolder {

    public BaseAddressHolder(View itemView) {
        super(itemView);
    }
}
