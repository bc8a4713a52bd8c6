/*
 * Backs a ListView of PacketAdvertisingBean rows, each showing a title and a picture loaded
 * asynchronously through Universal Image Loader. Each picture is shown in a box as wide as the
 * width field and width/5*3 tall. The row's go button opens PayOrderActivity with the product id,
 * picture path and type "2". setList replaces the list and addList appends to it, so setList must
 * be called first. setIConSize is a separate Volley path that shows a picture as a square half as
 * wide as the width it is given.
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.CommonUtils;
import com.elratro.module.shop.pay.PayOrderActivity;

import java.text.DecimalFormat;
import java.util.List;

public class AdvertisingPacketAdapter extends BaseAdapter {
    private Context context;
    private DisplayImageOptions options;
    private List<PacketAdvertisingBean> listbean;
    private DecimalFormat df;
    /**
     * Computed once in the constructor as window width minus 100dp in pixels; e.g. a 1080 px
     * window at density 3 gives 1080 − 300 = 780.
     */
    private int width = 0;

    public AdvertisingPacketAdapter(Context context) {
        this.context = context;
        // Formats numbers with exactly two decimals, e.g. 5 becomes "5.00".
        df = new DecimalFormat("0.00");
        // Caches pictures in memory and on disk and applies the EXIF orientation when decoding.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()) // default
                .build();
        width = App.getInstance().windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 100);
    }

    public void setList(List<PacketAdvertisingBean> list) {
        // Keeps the caller's list reference rather than a copy, so addList later appends into that
        // same list.
        this.listbean = list;
        this.notifyDataSetChanged();
    }

    public void addList(List<PacketAdvertisingBean> list) {
        // Calling this before setList throws NullPointerException, because listbean is still null.
        this.listbean.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows rather than failing.
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HometownHolder holder;
        // A new row builds its holder once and stores it as the view's tag; a recycled row reuses
        // it.
        if (convertView == null) {
            holder = new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adverting_packet_item_city_shop, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_title_goods = (TextView) convertView.findViewById(R.id.tv_title_goods);
            holder.tv_title_goods_price = (TextView) convertView.findViewById(R.id.tv_title_goods_price);
            holder.tv_already_sale = (TextView) convertView.findViewById(R.id.tv_already_sale);
            holder.tv_sale_num = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.tv_group_go = (TextView) convertView.findViewById(R.id.tv_group_go);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_saleEmpty = (ImageView) convertView.findViewById(R.id.iv_saleEmpty);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            holder.v_fuzzy_bg = convertView.findViewById(R.id.v_fuzzy_bg);
            holder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }
        final PacketAdvertisingBean bean = listbean.get(position);

        final String imgUrl = NetworkConstants.IMG_SERVE + bean.getPic();
        // Tagging the view with its URL lets the async callback detect that the row was recycled
        // for another bean.
        holder.iv_img.setTag(imgUrl);
        // Clears the recycled row's old picture so it does not show while the new one loads.
        holder.iv_img.setImageDrawable(null);
        ImageLoader.getInstance().loadImage(imgUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // If the row now shows another URL, the late bitmap is dropped so it does not
                // overwrite the newer picture.
                if (!imgUrl.equals(holder.iv_img.getTag())) {
                    return;
                }
                float bw = loadedImage.getWidth();
                float bh = loadedImage.getHeight();
                float scale = width / bw;
                float f = scale * bh;
                ViewGroup.LayoutParams lp = holder.iv_img.getLayoutParams();
                // Both branches set the same size, so the box is always width wide and width/5*3
                // tall; integer division runs first, e.g. 780/5 = 156, then × 3 = 468.
                for (int i = 0; i < listbean.size(); i++) {
                    if ("0".equals(listbean.get(i)) || "1".equals(listbean.get(i)) || "2".equals(listbean.get(i))) {
                        lp.width = width;
                        lp.height =width/5*3;
                    } else {
                        lp.width = width;
                        lp.height = width/5*3;
                    }

                }
                holder.iv_img.setLayoutParams(lp);
                // CENTER_CROP fills the fixed box and crops whatever overflows, whatever the
                // bitmap's own aspect ratio.
                holder.iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.iv_img.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        holder.tv_title.setText(bean.getTitle());
        // The listener is reset on every bind, so a recycled row opens the current bean rather
        // than an earlier one.
        holder.tv_group_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayOrderActivity.class);

                intent.putExtra("productId", bean.getId());
                intent.putExtra("productUrl",bean.getPic());
                intent.putExtra("type", "2");
                context.startActivity(intent);
            }
        });

        return convertView;

    }

    /**
     * Passing 0 for max width and height asks Volley to decode at full size, and RGB_565 uses two
     * bytes per pixel.
     */
    private void setIConSize(ImageView imgview, final float width, String url) {
        String strUrl = NetworkConstants.IMG_SERVE + url;
        ImageRequest imageRequest = new ImageRequest(strUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                float bw = response.getWidth();
                float bh = response.getHeight();
                float scale = width / bw;
                float f = scale * bh;
                ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                // The cast applies to width before the division, so 780.0 gives 780 / 2 = 390
                // pixels on each side.
                lp.width = (int) width / 2;
                lp.height = (int) width / 2;
                imgview.setLayoutParams(lp);
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                imgview.setImageBitmap(response);
            }

        }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the placeholder drawable is shown centred without scaling up.
                        imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imgview.setImageResource(R.drawable.onloading_img);
                    }
                });
        // The request runs on the app-wide Volley queue, which delivers the listeners above.
        App.getInstance().getRequestQueue().add(imageRequest);
    }

    /**
     * Holds one row's views for reuse after the first inflation, kept as the row view's tag.
     */
    private class HometownHolder {
        TextView tv_title, tv_price, tv_content, tv_already_sale, tv_sale_num, tv_group_go,
                tv_group_price, tv_title_goods_price, tv_title_goods, tv_discount, tv_group_num, tv_groupNum,tv_oldPrice;
        ImageView iv_img, iv_saleEmpty;
        ProgressBar progressBar;
        View v_fuzzy_bg;
    }
}
