/*
 * Binds one confirm-order row per store from the list handed to setDataList. Each row shows the
 * store icon and name, one inflated row per product (picture, title, price and quantity), the
 * freight and the store total line. All amounts go through one two-decimal formatter. Rows are
 * recycled through a ViewHolder kept as the view's tag, so every bind rewrites each field it
 * shows.
 */
package com.elratro.module.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Store rows of the confirm-order screens: store header, its products, freight and store total.
 */
public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private List<CartShopDetailsBean> dataList;
    /**
     * Always two decimals: 12.5 shows as 12.50 and 3 as 3.00.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. notifyDataSetChanged makes the list view ask getCount
     * again and rebind the visible rows.
     */
    public void setDataList(List<CartShopDetailsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setDataList is called, or with a null list, no rows are shown.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CartShopDetailsBean getItem(int position) {
        // The list view only asks for positions below getCount, so the list is non-null whenever
        // this runs.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The child views are looked up once per inflated row; later binds take them from the
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.orders_store_item, null);
            vh = new ViewHolder();
            vh.store_icon = (CircleImageView) convertView.findViewById(R.id.iv_orders_store);
            // Store and product pictures are drawn as rounded squares with a radius of 5 rather
            // than as circles.
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5.0f);
            vh.store_name = (TextView) convertView.findViewById(R.id.tv_orders_store);
            vh.products = (LinearLayout) convertView.findViewById(R.id.ll_orders_products);
            vh.freight = (TextView) convertView.findViewById(R.id.tv_orders_freight);
            vh.store_sum = (TextView) convertView.findViewById(R.id.tv_orders_store_sum);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CartShopDetailsBean store = getItem(position);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + store.getStorePic(), vh.store_icon,
                ImageLoaderUtils.createRGBOptions(R.drawable.product_def_icon));
        vh.store_name.setText(store.getStoreName());

        // product rows are rebuilt on every bind, since a recycled row holds another store's
        vh.products.removeAllViews();
        List<CartShopDetailsBean.ProductListEntity> products = store.getProductList();
        if (products != null) {
            for (CartShopDetailsBean.ProductListEntity product : products) {
                // Inflated against the container without attaching, so the row gets LinearLayout
                // parameters; addView below attaches it.
                View row = LayoutInflater.from(context).inflate(R.layout.orders_product_item, vh.products, false);
                CircleImageView img = (CircleImageView) row.findViewById(R.id.iv_orders_product);
                img.setIsCircle(false);
                img.setRoundRect(5.0f);
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + product.getPic(), img,
                        ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                ((TextView) row.findViewById(R.id.tv_orders_product_title)).setText(product.getTitle());
                ((TextView) row.findViewById(R.id.tv_orders_product_price)).setText("￥" + df.format(Double.valueOf(product.getPref_price())));
                ((TextView) row.findViewById(R.id.tv_orders_product_count)).setText("x" + product.getBuyNum());
                vh.products.addView(row);
            }
        }

        // Only an exact zero shows the free-shipping text. Any other value, for example 8, shows
        // ￥8.00.
        if (store.getFreight() == 0) {
            vh.freight.setText("免运费");
        } else {
            vh.freight.setText("￥" + df.format(store.getFreight()));
        }
        // Example: 3 items totalling 45.5 read 共3件商品   合计：￥45.50.
        vh.store_sum.setText("共" + store.getStoreNum() + "件商品   合计：￥" + df.format(store.getStore_sumPrice()));
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        CircleImageView store_icon;
        TextView store_name, freight, store_sum;
        LinearLayout products;
    }
}
