/*
 * Shows a fixed set of three share targets in a RecyclerView, taking each item's label and icon
 * from parallel arrays by position. isAuth chooses the icon array when a row is bound. The item
 * count comes from home_name, so all three arrays must keep the same length. Clicks are handled
 * through BaseHolder using the listener that HomeHolder passes back from the outer adapter.
 */
package com.elratro.module.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.adapter.BaseHolder;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;

public class MallShareAdapter extends BaseRecyclerAdapter {

    /**
     * Read only in onBindViewHolder, so a change shows after the rows are bound again.
     */
    public boolean isAuth = false;

    public int[] home_name = {
            R.string
                    .friend_circles, R.string.sina_micro_blog, R.string.qq_space};

    public int[] home_res = {
            R.drawable.button_friend,  R.drawable.button_sina, R.drawable
            .button_zone};
    public int[] home_res_no = {
            R.drawable.button_friend,  R.drawable.button_sina, R.drawable
            .button_zone};


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout params below set full width and wrap height
        // explicitly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_home_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HomeHolder holder = (HomeHolder) viewHolder;
        // True picks home_res, false picks home_res_no, both indexed by the same position.
        if (isAuth) {
            holder.home_grid_item_image.setBackgroundResource(home_res[i]);
        } else {
            holder.home_grid_item_image.setBackgroundResource(home_res_no[i]);
        }
        // Stores the position in the holder so BaseHolder can report which item was tapped.
        holder.setPosition(i);
        holder.home_grid_item_name.setText(home_name[i]);
    }

    @Override
    public int getItemCount() {
        return home_name.length;
    }

    private class HomeHolder extends BaseHolder {

        private ImageView home_grid_item_image;
        private TextView home_grid_item_name;

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            // Returns the outer adapter's listener, so clicks on any holder reach the single
            // listener set on MallShareAdapter.
            return MallShareAdapter.this.onRecyclerViewListener;
        }

        public HomeHolder(View itemView) {
            super(itemView);
            home_grid_item_image = (ImageView) itemView.findViewById(R.id.home_grid_item_image);
            home_grid_item_name = (TextView) itemView.findViewById(R.id.home_grid_item_name);
            // root_layout is not declared in this class; it is set here to the item's root layout.
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        }
    }

}
