package com.elratro.module.water.adapter;

import android.content.Context;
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
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.PublicIndexType;
import com.elratro.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicListAdapter<T> extends BaseAdapter {

    public List<PublicIndexType> list = new ArrayList<PublicIndexType>();
    private Context context;
    /**
     * The same placeholder shows during loading and on failure, with memory and disk caching and
     * EXIF orientation applied.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img).showImageOnFail(R.drawable.onloading_img).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

    // 屏幕宽
    private final int width;

    public PublicListAdapter(Context context) {
        App.getInstance();
        width = App.windowWidth;
        this.context = context;
    }

    public void setList(List<PublicIndexType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<PublicIndexType> list) {
        // Appends to the current list, so setList must not have stored null before this is called.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView for it.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public PublicIndexType getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final PublicIndexType bean = getItem(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.public_item, null);
            holder = new ViewHolder();
            holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
            holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image_two = (ImageView) convertView.findViewById(R.id.image_two);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_description_two = (TextView) convertView.findViewById(R.id.tv_description_two);
            holder.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
            holder.tv_from_readnum_two = (TextView) convertView.findViewById(R.id.tv_from_readnum_two);
            holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            holder.tv_source_one = (TextView) convertView.findViewById(R.id.tv_source_one);
            holder.tv_source_two = (TextView) convertView.findViewById(R.id.tv_source_two);
            holder.tv_source_three = (TextView) convertView.findViewById(R.id.tv_source_three);
            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both images are tagged with the current item and reset to the placeholder, so a recycled
        // row does not flash its old pictures.
        holder.image.setTag(list.get(position));
        holder.image.setImageResource(R.drawable.onloading_img);

        holder.image_two.setTag(list.get(position));
        holder.image_two.setImageResource(R.drawable.onloading_img);

        // Rebuilds the params on every bind from the view's current ones, keeping the margins.
        // Integer division floors the width before the ×3: a width of 1080 minus 90 px (30 dp at
        // density 3) gives 990, then 990/4 = 247, then 741 high.
        ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(holder.image_two.getLayoutParams());
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(margin9);
        layoutParams9.width = width - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 30);// 设置宽度
        layoutParams9.height = layoutParams9.width/4*3;
        holder.image_two.setLayoutParams(layoutParams9);

        // A showflag of 1 shows only the second layout and 2 shows only the first; any other value
        // leaves the visibility the recycled view already had.
        if(bean.getShowflag()==1){
            holder.ll_one.setVisibility(View.GONE);
            holder.ll_two.setVisibility(View.VISIBLE);
        }else if(bean.getShowflag()==2){
            holder.ll_one.setVisibility(View.VISIBLE);
            holder.ll_two.setVisibility(View.GONE);
            // The extra source view appears only for sources longer than 15 characters, for
            // example 16 or more; getTopicSource must not be null here.
            if(bean.getTopicSource().length()>15){
                holder.tv_source_one.setVisibility(View.VISIBLE);
            }else{
                holder.tv_source_one.setVisibility(View.GONE);
            }
        }
        // Both layouts' texts are set on every bind whatever the showflag, so switching layouts on
        // a recycled row never shows stale text.
        holder.tv_source.setText(bean.getTopicSource());
        holder.tv_source_two.setText(bean.getTopicSource());
        holder.tv_description.setText(bean.getTitle());
        holder.tv_description_two.setText(bean.getTitle());
        holder.tv_from_readnum.setText(bean.getReadnum()+"阅读");
        holder.tv_from_readnum_two.setText(bean.getReadnum()+"阅读");

        if (holder.image.getTag() != null && holder.image.getTag().equals(list.get(position))) {
            if(!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
                // displayImage binds the request to the view, so the library itself replaces the
                // pending load when this view is rebound.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getPic(), holder.image, options);
            }else{
                ImageLoader.getInstance().displayImage(bean.getPic(), holder.image, options);
            }
        }

        // The second image gets the same picture as the first, resolved by the same prefix rule.
        if (holder.image_two.getTag() != null && holder.image_two.getTag().equals(list.get(position))) {
            if(!bean.getPic().startsWith("http://") && !bean.getPic().startsWith("https://")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getPic(), holder.image_two, options);
            }else{
                ImageLoader.getInstance().displayImage(bean.getPic(), holder.image_two, options);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView tv_description;
        public TextView tv_source;
        public TextView tv_source_one;
        public TextView tv_from_readnum;
        LinearLayout root_layout;
        LinearLayout ll_one;
        LinearLayout ll_two;
        public ImageView image_two;
        public TextView tv_description_two;
        public TextView tv_source_two;
        public TextView tv_source_three;
        public TextView tv_from_readnum_two;
    }

}
