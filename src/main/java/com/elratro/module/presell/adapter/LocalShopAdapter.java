/*
 * Binds NTbkItem products to local_shop_item rows, each with a square picture, sales count,
 * formatted price, source label and title. The constructor fixes the usable width once as the
 * window width less 5dp, and getView sizes each new row's image to half of it. Data arrives
 * through setList, which must come before addList, and each call refreshes the list. setIConSize
 * is a separate Volley-based path that fetches an image itself and sizes the view from the width
 * it is given.
 */
package com.elratro.module.presell.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.NTbkItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.utils.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.List;

public class LocalShopAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts null, so getCount reports zero until setList runs. addList needs setList to have
     * supplied a mutable list first.
     */
    private List<NTbkItem> listbean;
    private int width = 0;

    private DecimalFormat df;
    private DisplayImageOptions options;

    public LocalShopAdapter(Context context) {
        this.context = context;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Worked example: a 1080 px window, with dp2px giving 15 px for 5dp, yields 1065. Each row
        // image then becomes 532 px square after integer halving.
        width = App.getInstance().windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 5);
    }

    /**
     * 设置数据集
     */
    public void setList(List<NTbkItem> list) {
        this.listbean = list;
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据集
     */
    public void addList(List<NTbkItem> list) {
        this.listbean.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        WindowManager mWindowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        HometownHolder holder = null;
        if (convertView == null) {
            holder = new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_shop_item, null);

            holder.tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.iv_price_img = (TextView) convertView.findViewById(R.id.iv_price_img);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            // Only new rows get this sizing, and recycled rows keep the size set here. Copying
            // through MarginLayoutParams keeps the margins from the inflated layout, while width
            // and height are overwritten with a square of width / 2.
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(holder.iv_img.getLayoutParams());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.width = width / 2;
            layoutParams.height = layoutParams.width;
            holder.iv_img.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }

        NTbkItem bean = listbean.get(position);
        if(!bean.getPict_url().startsWith("http://") && !bean.getPict_url().startsWith("https://")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPict_url(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }else{
            ImageLoader.getInstance().displayImage(bean.getPict_url(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }

        holder.tv_sales.setText("已售" + bean.getVolume() + "笔");
        // The price is shown only when it is non-empty, and it must then parse as a double: 12.5
        // becomes ￥12.50 through the 0.00 pattern. An empty price clears the text, so a recycled
        // row does not keep the old price.
        if(!"".equals(bean.getZk_final_price()) &&bean.getZk_final_price().length() > 0 ){
            Spannable span1 = new SpannableString("￥"+df.format(Double.valueOf(bean.getZk_final_price())));
            // The span covers only the currency sign at index 0 and scales it by 1f, so the sign
            // stays the same size as the digits.
            span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_price.setText(span1);
        }else{
            holder.tv_price.setText("");
        }
        // An item_url of exactly the string 0 selects the 产地自营 label. Any other value, including
        // empty or null, selects 天猫推荐.
        if("0".equals(bean.getItem_url())){
            holder.iv_price_img.setText("产地自营");
        }else{
            holder.iv_price_img.setText("天猫推荐");
        }

        holder.tv_title.setText(bean.getTitle());

        return convertView;
    }

    private class HometownHolder {
        ImageView iv_img;
        TextView tv_sales, tv_title, tv_price, iv_price_img;
    }

    /**
     * 设置图标大小
     */
    private void setIConSize(final ImageView imgview, final float width, String url) {
        // Requests IMG_SERVE + url through the app's shared Volley queue, in RGB_565. Max width
        // and height of 0 mean Volley decodes the image without downscaling. On success the view
        // becomes a square of width / 2 and FIT_XY stretches the bitmap into it; on error the
        // placeholder is shown centred.
        String strUrl = NetworkConstants.IMG_SERVE + url;
        ImageRequest imageRequest = new ImageRequest(strUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        float bw = (float) response.getWidth(); // 拿到Bitmap原始大小
                        float bh = (float) response.getHeight();

                        float right_bw = width / bw;
                        float right_bh = right_bw * bh;
                        ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                        // The cast binds before the division, so a width of 1065.0f gives 1065 / 2
                        // = 532 pixels.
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
                        imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imgview.setImageResource(R.drawable.onloading_img);
                    }
                });
        App.getInstance().getRequestQueue().add(imageRequest);
    }
}
