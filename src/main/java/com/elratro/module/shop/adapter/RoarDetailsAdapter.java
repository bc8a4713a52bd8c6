/*
 * Shows one product detail picture per row. Each picture is stretched to the window width, and its
 * height is scaled to keep its aspect ratio. A footer appears only under the last row. Pictures
 * load asynchronously through ImageLoader with memory and disk caching. Each row's ImageView is
 * tagged with the URL it currently wants, so a result that arrives after the row was recycled is
 * dropped. A null list shows no rows.
 */
package com.elratro.module.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.HometownItem;

import java.util.List;

/**
 * The detail pictures of a product page (picList), one full-width picture per row.
 */
public class RoarDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<HometownItem> items;
    /**
     * Read once at construction; every picture is laid out at this width.
     */
    private int width;
    private DisplayImageOptions options;

    public RoarDetailsAdapter(List<HometownItem> items, Context context) {
        this.items = items;
        this.context = context;
        // Cached in memory and on disk, and EXIF orientation is applied when decoding.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
        width = App.windowWidth;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_roar_details, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.tv_description);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the pictures carry no text
        holder.desc.setVisibility(View.GONE);
        // Clears a recycled row's old picture so it doesn't linger while the new one loads.
        holder.imageView.setImageBitmap(null);
        final String uri = NetworkConstants.IMG_SERVE + items.get(position).getPic();
        holder.imageView.setTag(uri);
        // loadImage only hands the bitmap to the listener, so the view can be resized before the
        // picture is set.
        ImageLoader.getInstance().loadImage(uri, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // the row has been rebound to another picture meanwhile
                        if (!uri.equals(holder.imageView.getTag())) {
                            return;
                        }
                        // full window width, height kept in the picture's ratio
                        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
                        lp.width = width;
                        // Example: a window 1080 wide and a 540×800 bitmap give 1080 / 540 × 800 =
                        // 1600 pixels high. The float division keeps ratios below one from
                        // becoming zero.
                        lp.height = (int) (width / (float) bitmap.getWidth() * bitmap.getHeight());
                        holder.imageView.setLayoutParams(lp);
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.imageView.setImageBitmap(bitmap);
                    }
                });
        // footer under the last picture only
        holder.bottom.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView desc;
        ImageView imageView;
        LinearLayout bottom;
    }
}
