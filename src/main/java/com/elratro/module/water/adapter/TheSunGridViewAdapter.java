/*
 * Shows picture paths as square grid cells: the constructor works out the cell side once from the
 * window width, and getView gives each newly inflated cell that size. getView also loads the
 * picture, keeping full addresses as they are and prefixing plain paths with the image server.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid of square thumbnails, one per picture path (review and show-off pictures, 4 columns).
 */
public class TheSunGridViewAdapter extends BaseAdapter {

    private List<String> pics;
    private Context context;
    /**
     * Cell side in pixels, fixed at construction.
     */
    private int size;

    /**
     * Example: with a window width of 1080 and dp2px(40) giving 120, size is (1080 - 120) / 4 =
     * 240 px; integer division drops any remainder.
     */
    public TheSunGridViewAdapter(List<String> pics, Context context) {
        this.pics = pics;
        this.context = context;
        // four cells across the window, less the page margins
        size = (App.windowWidth - CommonUtils.dp2px(context, 40)) / 4;
    }

    @Override
    public int getCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.the_sun_grid_item, parent, false);
            // Only new cells get the size; recycled cells keep the size they were given.
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        imageView = (ImageView) convertView.findViewById(R.id.iv_sun_pic);
        String pic = pics.get(position);
        // a full address is kept, a path goes to the image server
        String url = pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic;
        // Options are built anew on every bind, with onloading_img as placeholder; a "https"
        // address also passes the "http" check.
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        return convertView;
    }
}
