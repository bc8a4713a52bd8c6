/*
 * Supplies a RecyclerView with one winning_item row per PrizeNumList, writing its prize number
 * into home_grid_item_name. Each holder records its bound position and hands back the adapter's
 * onRecyclerViewListener through getOnRecyclerViewListener.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.adapter.BaseHolder;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.data.bean.PrizeNumList;

import java.util.List;

public class WinningAdapter extends BaseRecyclerAdapter {
    private List<PrizeNumList> hometownItems;
    private Context context;

    public WinningAdapter(List<PrizeNumList> hometownItems, Context context) {
        this.context = context;
        this.hometownItems = hometownItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
            int i) {
        // A view inflated without a parent has no layout params, so full width and wrap-content
        // height are set here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.winning_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        HomeHolder hh = new HomeHolder(view);
        return hh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HomeHolder mViewHolder = (HomeHolder) viewHolder;
        // The holder is given its position before the text is bound, so it knows which row it
        // shows.
        mViewHolder.setPosition(i);
        mViewHolder.home_grid_item_name.setText(hometownItems.get(i)
                .getPrizeNum());
    }

    @Override
    public int getItemCount() {
        // The constructor's list is used directly and must not be null.
        return hometownItems.size();
    }

    private class HomeHolder extends BaseHolder {

        private TextView home_grid_item_name;

        public HomeHolder(View itemView) {
            super(itemView);
            home_grid_item_name = (TextView) itemView
                    .findViewById(R.id.home_grid_item_name);
            root_layout = (RelativeLayout) itemView
                    .findViewById(R.id.root_layout);
        }

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            // Reads the outer adapter's field on every call, so a listener set after the holder
            // was created is still returned.
            return WinningAdapter.this.onRecyclerViewListener;
        }
    }
}
