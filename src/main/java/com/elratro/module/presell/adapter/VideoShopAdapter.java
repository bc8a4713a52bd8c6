/*
 * Binds HometownBean products to video_shop_item rows: it loads each picture with Glide, shows the
 * title, and wires each row's group button to start a purchase. The button checks the app token.
 * Without one it opens the login screen; otherwise it opens PayOrderActivity with the product's
 * id, picture and a type value. The constructor fixes the usable width as the window width less
 * 30dp, and new rows size the image from it. setList must come before addList, and setIConSize is
 * a separate Volley path that sizes a view from a width passed in.
 */
package com.elratro.module.presell.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.HometownBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.shop.pay.PayOrderActivity;

import java.text.DecimalFormat;
import java.util.List;

public class VideoShopAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts null, so getCount reports zero until setList supplies a list. addList relies on that
     * list being present and mutable.
     */
    private List<HometownBean> listbean;
    private int width = 0;

    private DecimalFormat df;
    private DisplayImageOptions options;

    public VideoShopAdapter(Context context) {
        this.context = context;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // For a 1080 px window where 30dp is 90 px, this gives 990. getView bases the image size
        // on that value.
        width = App.getInstance().windowWidth - CommonUtils.dp2px(App.getInstance().getApplicationContext(), 30.0F);
    }

    /**
     * 设置数据集
     */
    public void setList(List<HometownBean> list) {
        this.listbean = list;
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据集
     */
    public void addList(List<HometownBean> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_shop_item, null);

            holder.tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_already_sale = (TextView) convertView.findViewById(R.id.tv_already_sale);
            holder.tv_sale_num = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.tv_group_go = (TextView) convertView.findViewById(R.id.tv_group_go);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            // Applies to new rows only. Margins from the inflated layout are kept, the width
            // becomes width / 2, and the height is three fifths of that with the division done
            // first: 990 gives 495 wide and 495 / 5 * 3 = 297 high.
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(holder.iv_img.getLayoutParams());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.width = width / 2;
            layoutParams.height = layoutParams.width / 5 * 3;
            holder.iv_img.setLayoutParams(layoutParams);
            holder.iv_saleEmpty = (ImageView) convertView.findViewById(R.id.iv_saleEmpty);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            holder.v_fuzzy_bg = convertView.findViewById(R.id.v_fuzzy_bg);
            holder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }

        // Declared final because the click listener below captures it. Glide ties the request to
        // the context and replaces any earlier load on a recycled ImageView. The image path comes
        // from getPics and is always joined to IMG_SERVE here.
        final HometownBean bean = listbean.get(position);
        // 加载网络图片
        Glide.with(context).load(NetworkConstants.IMG_SERVE + bean.getPics()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_img);

        holder.tv_title.setText(bean.getTitle());

        // A new listener is set on every bind, so a recycled row's button acts on the item now
        // shown, not the one the row was first created for.
        holder.tv_group_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both a null and an empty token as logged out, which
                // sends the user to LoginAndRegisterActivity instead of the order screen.
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
                } else {
                    Intent intent = new Intent(context, PayOrderActivity.class);
                    // PayOrderActivity receives the id, the getPic value as productUrl, and type
                    // as the string 2. getPic is a different getter from the getPics used for the
                    // row image.
                    intent.putExtra("productId", bean.getId());
                    intent.putExtra("productUrl", bean.getPic());
                    intent.putExtra("type", "2");
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one video_shop_item row, set once at inflation and read back from
     * the row's tag on reuse.
     */
    private class HometownHolder {
        ImageView iv_img, iv_saleEmpty;
        ProgressBar progressBar;
        View v_fuzzy_bg;
        TextView tv_sales, tv_title, tv_content, tv_price, tv_discount, tv_already_sale, tv_sale_num, tv_oldPrice;
        TextView tv_group_go, tv_group_price, tv_group_num, tv_groupNum;
    }

    /**
     * 设置图标大小
     */
    private void setIConSize(final ImageView imgview, final float width, String url) {
        // Follows the same Volley path as LocalShopAdapter: it fetches IMG_SERVE + url at full
        // size in RGB_565 through the app queue. On success it squares the view to width / 2 and
        // stretches the bitmap with FIT_XY; on error it shows the centred placeholder.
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
                        // The cast truncates before halving, so a width of 990.6f gives 990 and
                        // then 495.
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
