/*
 * Binds a list of TheSunItem entries to hot_item views, each showing the parent name followed by
 * the region name. Each holder is given its bound position and exposes the listener set on the
 * adapter. MainAddressActivity sets itself as that listener to receive onItemClick by position.
 */
package com.elratro.module.shop.address.adapter;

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
import com.elratro.common.data.bean.TheSunItem;

import java.util.List;

public class AddressHotAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<TheSunItem> hometownItems;

    public AddressHotAdapter(List<TheSunItem> hometownItems, Context context){
        this.context =  context;
        this.hometownItems = hometownItems;
    }


    @Override
    public int getItemCount() {
        // The list must not be null. Its size drives both the grid and the row count the activity
        // computes.
        return hometownItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so its width is set explicitly to MATCH_PARENT to
        // fill the grid cell.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HomeHolder holder = (HomeHolder) viewHolder;
        // The position is refreshed on every bind because holders are recycled across items.
        holder.setPosition(i);
        holder.home_grid_item_name.setText(this.hometownItems.get(i).getParentName() + hometownItems.get(i).getRegion_name());
    }


    private class HomeHolder extends BaseHolder {

        private TextView home_grid_item_name;

        public HomeHolder(View itemView) {
            super(itemView);
            home_grid_item_name = (TextView) itemView.findViewById(R.id.home_grid_item_name);
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        }


        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            // The adapter's listener is read at call time, so a listener set after the holders
            // exist still takes effect.
            return AddressHotAdapter.this.onRecyclerViewListener;
        }
    }

}
