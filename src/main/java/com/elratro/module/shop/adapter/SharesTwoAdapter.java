/*
 * Fills a fixed grid of six share targets, taking the name and icon at the same index of two
 * parallel arrays. Each cell records its position in its holder. Each holder gets its click
 * listener from the enclosing BaseRecyclerAdapter. The array order is therefore the position order
 * that the share screens switch on.
 */
package com.elratro.module.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.adapter.BaseHolder;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;

/**
 * The platform grid of the share sheets. The share screens switch on the cell position:
 * 0 WeChat friend, 1 Moments, 2 Sina Weibo, 3 QZone, 4 QQ friend, 5 SMS.
 */
public class SharesTwoAdapter extends BaseRecyclerAdapter {

    /**
     * Must keep the same length and order as icons; getItemCount follows this array's length.
     */
    private int[] names = {R.string.wx_friend, R.string.friend_circles, R.string.sina_micro_blog,
            R.string.qq_space, R.string.qq_friend, R.string.product_share_sms};

    /**
     * Each icon sits at the same index as its name in names.
     */
    private int[] icons = {R.drawable.button_weixin, R.drawable.button_friend, R.drawable.button_sina,
            R.drawable.button_zone, R.drawable.button_qq, R.drawable.button_gray};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shares_two_item, parent, false);
        return new ShareHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShareHolder holder = (ShareHolder) viewHolder;
        // Set as the view's background, not as its image source.
        holder.image.setBackgroundResource(icons[position]);
        holder.name.setText(names[position]);
        // Set on every bind, because a recycled holder may now be showing a different cell.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    private class ShareHolder extends BaseHolder {

        private ImageView image;
        private TextView name;

        public ShareHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.home_grid_item_image);
            name = (TextView) itemView.findViewById(R.id.home_grid_item_name);
            // root_layout is a field of BaseHolder and is filled in here.
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        }

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            // Returns the adapter's listener field at the moment of the call, not a value captured
            // when the holder was made.
            return SharesTwoAdapter.this.onRecyclerViewListener;
        }
    }
}
