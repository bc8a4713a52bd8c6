/*
 * Fills hometown_item_city rows from a list of HometownBean items. setList or addList updates the
 * backing list and triggers a redraw, and getView reuses or inflates a row through a holder stored
 * in the view's tag, then binds it. Prices are shown after a ￥ sign exactly as stored, without
 * numeric parsing. The product image is loaded through the shared ImageLoader, cleared on each
 * bind, and sized to a square of a quarter of the usable width. The buy button is enabled only for
 * items with stock and status "2", and it opens PayOrderActivity with the product id and type "2".
 */
package com.elratro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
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
import com.elratro.common.data.bean.HometownBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.CommonUtils;
import com.elratro.module.shop.pay.PayOrderActivity;

import java.text.DecimalFormat;
import java.util.List;

public class HometownCityAdapter extends BaseAdapter {
    private Context context;

    private DisplayImageOptions options;
    /**
     * Null until setList is called. getCount returns 0 for null, but addList and getView
     * dereference it directly.
     */
    private List<HometownBean> listbean;
    /**
     * Window width minus 30dp, computed once in the constructor. For a 1080 px window where 30dp
     * is 90 px, it is 990.
     */
    private int width = 0;

    public HometownCityAdapter(Context context) {
        this.context = context;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        width = App.getInstance().windowWidth
                - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 30);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then asks the attached view to
     * redraw.
     */
    public void setList(List<HometownBean> listBean) {
        this.listbean = listBean;
        this.notifyDataSetChanged();

    }

    /**
     * Requires an earlier setList with a list that supports addAll, because the new items go into
     * that same list object.
     */
    public void addList(List<HometownBean> listBean) {
        this.listbean.addAll(listBean);
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return null == listbean ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private DecimalFormat df;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HometownHolder holder;
        if (null == view) {
            holder = new HometownHolder();
            // Inflating with a null root ignores the layout's own root layout_* attributes. The
            // holder saved in the tag lets reused rows skip the lookups.
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.hometown_item_city, null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_title_goods = (TextView) view.findViewById(R.id.tv_title_goods);
            holder.tv_title_goods_price = (TextView) view.findViewById(R.id.tv_title_goods_price);
            holder.tv_already_sale = (TextView) view.findViewById(R.id.tv_already_sale);
            holder.tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
            holder.tv_group_go = (TextView) view.findViewById(R.id.tv_group_go);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            holder.iv_saleEmpty = (ImageView) view.findViewById(R.id.iv_saleEmpty);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
            holder.v_fuzzy_bg = view.findViewById(R.id.v_fuzzy_bg);
            holder.tv_oldPrice = (TextView) view.findViewById(R.id.tv_oldPrice);
            view.setTag(holder);

        } else {
            holder = (HometownHolder) view.getTag();
        }
        final HometownBean bean = listbean.get(position);
        final HometownHolder viewHolder = holder;
        final String imgUrl = NetworkConstants.IMG_SERVE + bean.getPic();
        viewHolder.iv_img.setTag(imgUrl);
        // Clearing the drawable right after retagging stops a reused row from showing the previous
        // item's picture while this one loads.
        viewHolder.iv_img.setImageDrawable(null);
        // The cached bitmap is applied to the holder captured above when loading completes, if the
        // row still belongs to this image.
        ImageLoader.getInstance().loadImage(imgUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                if (!imgUrl.equals(viewHolder.iv_img.getTag())) {
                    return;
                }
                float bwidth = bmp.getWidth(); //获取到图片实际的宽高比例
                float bheight = bmp.getHeight();
                float scale = width / bwidth;
                float diliv = scale * bheight;
                ViewGroup.LayoutParams layoutParams = viewHolder.iv_img
                        .getLayoutParams();
                // Both branches give the same size, so with a non-empty list the image becomes a
                // width/4 square: 990 / 4 gives 247 × 247 px, with the remainder dropped by
                // integer division. With an empty list the params are left unchanged.
                for (int i = 0; i < listbean.size(); i++) {
                    if ("0".equals(listbean.get(i))
                            || "1".equals(listbean.get(i))
                            || "2".equals(listbean.get(i))) {
                        layoutParams.width = width / 4;
                        layoutParams.height = width / 4;
                    } else {
                        layoutParams.width = width / 4;
                        layoutParams.height = width / 4;
                    }
                }

                viewHolder.iv_img.setLayoutParams(layoutParams);
                // FIT_XY stretches the bitmap to fill the square, so a non-square picture changes
                // proportions.
                viewHolder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.iv_img.setImageBitmap(bmp);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        holder.tv_title.setText(bean.getTitle());
        // span holds the preferential price and span1 the regular price, each after a ￥ sign
        // scaled by 1, which keeps it the same size. Neither value is parsed, so "12.5" appears as
        // "￥12.5".
        Spannable span = new SpannableString("￥" + bean.getPref_price());
        span.setSpan(new RelativeSizeSpan(1f), 0, "￥".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable span1 = new SpannableString("￥" + bean.getPrice());
        span1.setSpan(new RelativeSizeSpan(1f), 0, "￥".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_title_goods.setText(span);
        holder.tv_title_goods_price.setText(span1);
        // tv_oldPrice shows the preferential price a second time, as plain text with no currency
        // sign.
        holder.tv_oldPrice.setText(String.valueOf(bean.getPref_price()));
        holder.tv_already_sale.setText("已售" + bean.getSale_num() + "笔");
        holder.tv_sale_num.setText("限购量：" + bean.getNum());
        try {
            // Sale percent must be an integer string. Otherwise the error is logged and the bar
            // is reset to zero.
            holder.progressBar.setProgress(Integer.parseInt(bean.getSale_percent()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.progressBar.setProgress(0);
        }
        // TextUtils.equals tolerates null: a null surplus count still passes, while a null status
        // disables the button and shows the sold-out overlay.
        if (!TextUtils.equals(bean.getSurplus_num(), "0") && TextUtils.equals(bean.getStatus(), "2")) {
            holder.iv_saleEmpty.setVisibility(View.GONE);
            holder.v_fuzzy_bg.setVisibility(View.GONE);
            holder.tv_group_go.setBackgroundResource(R.drawable.rect_orange_bg_5);
            holder.tv_group_go.setEnabled(true);
        } else {
            holder.iv_saleEmpty.setVisibility(View.VISIBLE);
            holder.v_fuzzy_bg.setVisibility(View.VISIBLE);
            holder.tv_group_go.setBackgroundResource(R.drawable.rect_gray_bg_5);
            holder.tv_group_go.setEnabled(false);
        }
        // A fresh listener on every bind captures this row's bean. The intent carries the bean id,
        // the unprefixed pic value and type "2".
        holder.tv_group_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PayOrderActivity.class);
                intent.putExtra("productId", bean.getId());
                intent.putExtra("productUrl", bean.getPic());
                intent.putExtra("type", "2");
                context.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Row view cache. tv_price and tv_content are looked up but getView sets no text on them, and
     * tv_group_num, tv_group_price, tv_discount and tv_groupNum are never assigned.
     */
    private class HometownHolder {
        TextView tv_group_num;
        TextView tv_group_price;
        TextView tv_discount;
        TextView tv_price, tv_oldPrice;
        TextView tv_already_sale, tv_sale_num;
        TextView tv_group_go;
        TextView tv_content;
        TextView tv_title_goods, tv_title_goods_price;
        TextView tv_groupNum;
        ImageView iv_img;
        TextView tv_title;
        ImageView iv_saleEmpty;
        ProgressBar progressBar;
        View v_fuzzy_bg;
    }


    /**
     * Volley request with maximum width and height 0, so the bitmap is decoded at full size in
     * RGB_565. The view is sized to half the width passed in, not a quarter.
     */
    private void setIConSize(final ImageView imgview, final float width, String strurl) {
        String urlPath = NetworkConstants.IMG_SERVE + strurl;
        ImageRequest imageRequest = new ImageRequest(urlPath,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        float bwidth = response.getWidth(); //获取到图片实际的宽高比例
                        float bheight = response.getHeight();
                        float scale = width / bwidth;
                        float diliv = scale * bheight;
                        ViewGroup.LayoutParams layoutParams = imgview
                                .getLayoutParams();
                        // The cast comes before the division: 991.0 becomes 991, then 495.
                        layoutParams.width = (int) width / 2;
                        layoutParams.height = (int) width / 2;
                        imgview.setLayoutParams(layoutParams);
                        imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                        imgview.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the placeholder is shown with CENTER_INSIDE, which shrinks but never
                // enlarges it.
                imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgview.setImageResource(R.drawable.onloading_img);
            }
        });
        // The request runs only once it joins the app-wide queue, and its listeners are called on
        // the main thread.
        App.getInstance().getRequestQueue().add(imageRequest);

    }

}
