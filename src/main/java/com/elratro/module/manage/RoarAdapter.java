/*
 * Feeds a fixed list of share targets to a RecyclerView, where each position indexes parallel
 * arrays for the label and the icon. onCreateViewHolder inflates one item layout per row and wraps
 * it in HomeHolder, which caches the image and label views. onBindViewHolder reads isAuth on every
 * bind to choose which icon array to use. The row count comes from home_name, so all three arrays
 * must keep the same length or binding a high position throws ArrayIndexOutOfBoundsException.
 */
package com.elratro.module.manage;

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

public class RoarAdapter extends BaseRecyclerAdapter {

    /**
     * 根据标签更换背景图片
     */
    public boolean isAuth = false;

    public int[] home_name = new int[]{
            R.string.wx_friend,
            R.string.friend_circles,
            R.string.qq_friend,
            R.string.qq_space
    };

    public int[] home_res = new int[]{
            R.drawable.button_weixin, R.drawable.button_friend,
            R.drawable.button_qq, R.drawable.button_zone
    };

    /**
     * Icon array read when isAuth is false; index i must match home_name[i].
     */
    public int[] home_res_no = new int[]{
            R.drawable.button_weixin, R.drawable.button_friend,
            R.drawable.button_qq, R.drawable.button_zone
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root, which is why
        // full-width, wrap-content params are set explicitly on the next lines.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeHolder holder = (HomeHolder) viewHolder;

        if (isAuth) {
            holder.home_grid_item_image.setBackgroundResource(home_res[position]);
        } else {
            holder.home_grid_item_image.setBackgroundResource(home_res_no[position]);
        }
        holder.setPosition(position);
        // home_name holds string resource ids, so setText resolves them through the view's
        // resources.
        holder.home_grid_item_name.setText(home_name[position]);

    }

    @Override
    public int getItemCount() {
        return home_name.length;
    }

    private class HomeHolder extends BaseHolder {
        private ImageView home_grid_item_image;
        private TextView home_grid_item_name;

        public HomeHolder(View view) {
            super(view);
            home_grid_item_image = (ImageView) view.findViewById(R.id.home_grid_item_image);
            home_grid_item_name = (TextView) view.findViewById(R.id.home_grid_item_name);
            root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        }

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            return onRecyclerViewListener;
        }
    }
}
