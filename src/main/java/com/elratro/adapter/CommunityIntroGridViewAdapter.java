/*
 * Adapts a list of section pictures for a grid. Each cell is an ImageView from
 * community_grid_pic_item, sized from the screen width and filled through the ImageLoader
 * singleton. A single picture fills one wide cell and shows the full picture. With several, each
 * cell is a third of the row and shows the small picture where there is one.
 */
package com.elratro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityIntroBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Picture grid of one community introduction section; the grid's own item listener handles taps.
 */
public class CommunityIntroGridViewAdapter extends BaseAdapter {

    private List<CommunityIntroBean.PicsEntity> list;
    private Context context;

    // bean is the section the pictures belong to
    public CommunityIntroGridViewAdapter(List<CommunityIntroBean.PicsEntity> list, CommunityIntroBean bean, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, not an error.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells arrive as convertView, and the layout's root must be an ImageView for
        // both casts to hold.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.community_grid_pic_item, parent, false);
        }
        // A lone picture spans the row at 5:3; several are square, three to a row
        int width = (int) (App.windowWidth - 20 * App.dip);
        // Example: windowWidth 1080 and dip 3 give a width of 1080 − 60 = 1020, so one picture is
        // 1020 by 612 and several are 340 by 340 each.
        int side = list.size() == 1 ? width : width / 3;
        imageView.setLayoutParams(new AbsListView.LayoutParams(side, list.size() == 1 ? side * 3 / 5 : side));
        CommunityIntroBean.PicsEntity pic = list.get(position);
        String path = list.size() == 1 || TextUtils.isEmpty(pic.getSmall_pic()) ? pic.getPic() : pic.getSmall_pic();
        // A path already starting with http is used as it is; any other is joined to IMG_SERVE,
        // and a null path stays null.
        if (path != null && !path.startsWith("http")) {
            path = NetworkConstants.IMG_SERVE + path;
        }
        ImageLoader.getInstance().displayImage(path, imageView,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        return imageView;
    }
}
