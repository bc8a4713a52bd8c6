package com.elratro.module.water.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.PtopicInfoBean;

import java.util.ArrayList;
import java.util.List;

public class NearListAdapter<T> extends BaseAdapter {

    /**
     * Public and swapped by reference in setList; addList appends to whatever list is current, so
     * it needs a non-null list.
     */
    public List<PtopicInfoBean> list = new ArrayList<PtopicInfoBean>();
    private Context context;
    /**
     * Both loading and failure show the same placeholder; bitmaps are cached in memory and on
     * disk, and EXIF orientation is applied.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img).showImageOnFail(R.drawable.onloading_img).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

    // 屏幕宽
    private final int width;

    public NearListAdapter(Context context) {
        App.getInstance();
        width = App.windowWidth;
        this.context = context;
    }

    public void setList(List<PtopicInfoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<PtopicInfoBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and addList still need a real list.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public PtopicInfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final PtopicInfoBean bean = getItem(position);

        final ViewHolder holder;
        // A holder cached in the tag avoids repeated view lookups for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nearlist_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
            holder.tv_from_search = (TextView) convertView.findViewById(R.id.tv_from_search);
            holder.rl_tv_list = (RelativeLayout) convertView.findViewById(R.id.rl_tv_list);
            holder.image_background=(ImageView)convertView.findViewById(R.id.image_background);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The current bean is stored as the image's tag, so the async callbacks below can tell
        // whether this view still belongs to the row that started the load.
        holder.image.setTag(list.get(position));
        // Resets to the default picture so a recycled view never shows the previous row's bitmap
        // while the new load runs.
        holder.image.setImageResource(R.drawable.default_video);
        holder.tv_description.setText(bean.getTitle());

        holder.tv_from_search.setText("¥"+bean.getTime());
        if (holder.image.getTag() != null && holder.image.getTag().equals(list.get(position))) {
            // getPic must not be null. A relative path such as "a/b.jpg" becomes IMG_SERVE +
            // "a/b.jpg", while full URLs pass through unchanged.
            if(!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
                // loadImage only fetches the bitmap and does not attach it to a view, so the
                // listener must set the image itself.
                ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + bean.getPic(), options, new
                        ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {


                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Identity check: if the view was rebound to a different bean
                                // before the load finished, the bitmap is dropped.
                                if (holder.image.getTag() != bean) {
                                    return;
                                }
                                // The image view is forced to a square, for example 1080×1080 when
                                // the screen is 1080 pixels wide, and center-cropped to fill it.
                                ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
                                lp.width = width;// 设置宽度
                                lp.height = lp.width;
                                holder.image.setLayoutParams(lp);
                                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                holder.image.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

            }else{
                // Same handling as the relative branch, but the absolute URL is used as given.
                ImageLoader.getInstance().loadImage(bean.getPic(), options, new
                        ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {


                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (holder.image.getTag() != bean) {
                                    return;
                                }
                                ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
                                lp.width = width;// 设置宽度
                                lp.height = lp.width;
                                holder.image.setLayoutParams(lp);
                                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                holder.image.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

            }
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView tv_description;
        public TextView tv_from_search;
        public TextView tv_from_readnum;
        LinearLayout ll_below;
        LinearLayout root_layout;
        RelativeLayout rl_tv_list;
        public ImageView image_background;
    }

}
