/*
 * Builds the same flattened picture list and cell sizes as the news grid, but draws each cell with
 * one of two image libraries. Glide takes a picture whose path ends in ".gif", and the ImageLoader
 * singleton takes any other. A recycled ImageView can move between the two kinds, so each branch
 * first stops the other library's work on that view. Addresses come from
 * NewsCommunityGridViewAdapter.picUrl.
 */
package com.elratro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a GIF post: the pictures of all its paragraphs, the ".gif" ones animated.
 */
public class NewsGifGridViewAdapter extends BaseAdapter {

    private List<CommunityDetailsBean.NewsContentPicListEntity> pics = new ArrayList<>();
    private Context context;

    // bean is the post the paragraphs belong to
    public NewsGifGridViewAdapter(List<CommunityDetailsBean.NewsContentListEntity> list, CommunityDetailsBean bean, Context context) {
        this.context = context;
        // Same flattening as the news grid: null lists are skipped and the order is kept.
        if (list != null) {
            for (CommunityDetailsBean.NewsContentListEntity content : list) {
                if (content.getContentPicList() != null) {
                    pics.addAll(content.getContentPicList());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return pics.size();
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.community_grid_pic_item, parent, false);
        }
        // A lone picture spans the row at 5:3; several are square, three to a row
        int width = (int) (App.windowWidth - 20 * App.dip);
        // Sizes as in the news grid; for example, a 1020 width gives 340 by 340 cells when there
        // are several pictures.
        int side = pics.size() == 1 ? width : width / 3;
        imageView.setLayoutParams(new AbsListView.LayoutParams(side, pics.size() == 1 ? side * 3 / 5 : side));
        CommunityDetailsBean.NewsContentPicListEntity pic = pics.get(position);
        // The test is on the full path and is case-sensitive, so a ".GIF" path goes the
        // still-picture way.
        if (pic.getPic() != null && pic.getPic().endsWith(".gif")) {
            // A GIF plays from its full file, as on the post screen
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            // SOURCE caches the downloaded original rather than a resized copy.
            Glide.with(context).load(NewsCommunityGridViewAdapter.picUrl(pic, true)).asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        } else {
            // Clearing Glide's request keeps an unfinished GIF load from a recycled cell from
            // replacing this still picture. Likewise, the cancel in the GIF branch keeps a pending
            // ImageLoader load off a GIF cell.
            Glide.clear(imageView);
            ImageLoader.getInstance().displayImage(NewsCommunityGridViewAdapter.picUrl(pic, pics.size() == 1),
                    imageView, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        }
        return imageView;
    }
}
