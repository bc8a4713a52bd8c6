/*
 * Lists PacketAdvertisingBean products in mall_item rows showing title, discounted price,
 * struck-through original price, monthly sales and a picture. setList replaces the list and
 * addList appends to it, and both refresh the view. getView reuses rows through a ViewHolder held
 * in the row's tag. It loads each picture asynchronously and uses the image view's tag to drop
 * bitmaps that arrive after the row was rebound to another entry. No member uses the type
 * parameter T.
 */
package com.elratro.module.water.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.utils.PxToDp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EggTypeAdapter<T> extends BaseAdapter {
    /**
     * Starts empty; setList may replace it with the caller's list or with null, and getCount
     * treats null as empty.
     */
    public List<PacketAdvertisingBean> list = new ArrayList<>();
    private Context context;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    private final int width = App.getInstance().windowWidth;

    public EggTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it show up
     * here.
     */
    public void setList(List<PacketAdvertisingBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which must be non-null and support addAll; after setList this
     * modifies the caller's list.
     */
    public void addList(List<PacketAdvertisingBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Formats prices to two decimals, so "12.5" becomes "12.50".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PacketAdvertisingBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView tv_description;
        public TextView tv_price;
        public TextView tv_offprice;
        public TextView tv_from_readnum;
        LinearLayout ll_below;
        LinearLayout root_layout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final PacketAdvertisingBean bean = getItem(position);
        final EggTypeAdapter<T>.ViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mall_item, null);
            vh = new ViewHolder();
            vh.image = (ImageView) convertView.findViewById(R.id.image);
            vh.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            vh.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            vh.tv_from_readnum = (TextView) convertView.findViewById(R.id.tv_from_readnum);
            vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tv_offprice = (TextView) convertView.findViewById(R.id.tv_offprice);
            convertView.setTag(vh);
        } else {
            vh = (EggTypeAdapter<T>.ViewHolder) convertView.getTag();
        }
        // Tags the image with this row's bean; the load callbacks compare against this tag by
        // identity to ignore results meant for a previous entry.
        vh.image.setTag(list.get(position));
        // Shows the placeholder at once, so a recycled row does not keep the previous entry's
        // picture while the new one loads.
        vh.image.setImageResource(R.drawable.onloading_img);
        vh.tv_description.setText(bean.getTitle());
        // Both prices are parsed as doubles, so a null or non-numeric value such as "abc" throws
        // here before the row is filled.
        Spannable span = new SpannableString("￥" + df.format(Double.valueOf(bean.getPref_price())));
        span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        vh.tv_price.setText(span);
        Spannable span1 = new SpannableString("￥" + df.format(Double.valueOf(bean.getPrice())));
        span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        vh.tv_offprice.setText(span1);
        // 原价加删除线
        vh.tv_offprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A sale_num of 30 shows as 月销30笔.
        vh.tv_from_readnum.setText("月销" + bean.getSale_num() + "笔");
        if (!bean.getImg().startsWith("http://") && !bean.getImg().startsWith("https://")) {
            // loadImage does not target a view, so the bitmap is applied by hand in
            // onLoadingComplete after the tag check.
            ImageLoader.getInstance().loadImage(NetworkConstants.IMG_SERVE + bean.getImg(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                // A failed or cancelled load leaves the placeholder set in getView.
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // If the row was rebound while this image loaded, its tag now holds a
                    // different bean and the bitmap is dropped.
                    if (vh.image.getTag() != bean) {
                        return;
                    }
                    ViewGroup.LayoutParams lp = vh.image.getLayoutParams();
                    // Sizes the image to a 100dp square in pixels before center-cropping the
                    // bitmap into it.
                    lp.height = PxToDp.dip2px(context, 100);
                    lp.width = lp.height;
                    vh.image.setLayoutParams(lp);
                    vh.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    vh.image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // Same handling as the relative-path branch, but the URL is used unchanged.
            ImageLoader.getInstance().loadImage(bean.getImg(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (vh.image.getTag() != bean) {
                        return;
                    }
                    ViewGroup.LayoutParams lp = vh.image.getLayoutParams();
                    lp.height = PxToDp.dip2px(context, 100);
                    lp.width = lp.height;
                    vh.image.setLayoutParams(lp);
                    vh.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    vh.image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        return convertView;
    }
}
