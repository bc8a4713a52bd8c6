/*
 * Binds orders awaiting payment into ListView rows, each showing the store, one sub-row per
 * product, an item count and the order total as received. Orders come in through setList or
 * addList and leave through removeItem, and each of these calls notifyDataSetChanged so that
 * visible rows rebind. Each row's cancel and pay buttons, and each product sub-row, carry a
 * listener that holds that order and forwards clicks to WaitingPayActivity, so the constructor's
 * Context must be that activity or a click throws ClassCastException.
 */
package com.elratro.module.order.adapter;

import android.content.Context;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.module.order.orderState.WaitingPayActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//待付款*******************************************************************
public class WaitingPayAdapter extends BaseAdapter {
    private List<MyOrderBean> list;
    /**
     * Only product unit prices pass through this two-decimal format; the order total is shown
     * without it.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");
    private Context context;

    public WaitingPayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself rather than a copy; null makes the list show no rows.
     */
    public void setList(List<MyOrderBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page of orders; a null or empty page returns before notifying, though an empty
     * backing list is still created for later appends.
     */
    public void addList(List<MyOrderBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list.addAll(list);
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is never asked for a position before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyOrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Views are looked up once per inflated row and cached in its tag; because rows are
        // recycled, every field must be rebound below on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.about_oreder_item, null);
            vh = new ViewHolder();
            vh.status = (TextView) convertView.findViewById(R.id.tv_status);
            vh.count = (TextView) convertView.findViewById(R.id.tv_pcs);
            vh.price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.left = (TextView) convertView.findViewById(R.id.tv_left);
            vh.center = (TextView) convertView.findViewById(R.id.tv_center);
            vh.right = (TextView) convertView.findViewById(R.id.tv_right);
            vh.product = (LinearLayout) convertView.findViewById(R.id.ll_product);
            vh.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
            vh.store_icon = (CircleImageView) convertView.findViewById(R.id.store_icon);
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MyOrderBean bean = getItem(position);
        // Clearing first stops a recycled row from accumulating the previous order's product
        // sub-rows.
        vh.product.removeAllViews();
        if (bean.getDetailList().size() != 0) {
            for (int j = 0; j < bean.getDetailList().size(); j++) {
                View view = LayoutInflater.from(context).inflate(R.layout.my_order_product_item, null);
                final LinearLayout ll_item = view.findViewById(R.id.ll_product);
                final CircleImageView imageView = view.findViewById(R.id.img_icon);
                imageView.setIsCircle(false);
                imageView.setRoundRect(5);
                final TextView tv_context = view.findViewById(R.id.tv_content);
                final TextView tv_price = view.findViewById(R.id.tv_price);
                final TextView tv_count = view.findViewById(R.id.tv_count);
                final ImageView bottom_line = view.findViewById(R.id.bottom_line);
                // Only the last product drops its divider, so three products give two dividers.
                if (j == bean.getDetailList().size() - 1) {
                    bottom_line.setVisibility(View.GONE);
                } else {
                    bottom_line.setVisibility(View.VISIBLE);
                }
                final MyOrderBean.DetailBean detail = bean.getDetailList().get(j);
                // Product images fall back to a loading placeholder, while the store icon below
                // falls back to the default product icon.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), imageView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                tv_context.setText(detail.getTitle());
                tv_price.setText("￥" + df.format(detail.getPrice()));
                tv_count.setText("x" + detail.getQuantity());
                // Tapping any product sub-row opens the whole order's detail, not that single
                // product.
                ll_item.setOnClickListener(new DetailOrderListener(bean));
                vh.product.addView(view);
            }
        }

        // The "实付款:" label ends the count text here, so the price view holds only the currency
        // sign and the amount.
        vh.count.setText("共" + bean.getDetailList().size() + "件商品   " + "实付款:");
        // The total is appended without the two-decimal format, e.g. a total of 25.5 shows as
        // "￥25.5"; the span covers index 0, the currency sign, at the same size as the rest.
        Spannable span = new SpannableString("￥" + bean.getOrder_sumPrice());
        span.setSpan(new RelativeSizeSpan(1.00f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.price.setText(span);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), vh.store_icon, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.tv_title.setText(bean.getStoreName());
        setStatusView(vh.status, vh.left, vh.center, vh.right, bean, position);
        // The order marker shows only for type 1; both branches set visibility so a recycled row
        // does not keep the previous state.
        if (bean.getType() == 1) {
            vh.iv_order.setVisibility(View.VISIBLE);
        } else {
            vh.iv_order.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reapplies the whole button bar on every bind: the left button is hidden, the centre button
     * cancels and the right button pays, with text and colours set again because rows are
     * recycled. The row position is handed to the cancel listener.
     */
    private void setStatusView(TextView status, TextView left, TextView center, TextView right, MyOrderBean bean, int position) {
        status.setText("待付款");
        left.setVisibility(View.GONE);
        center.setText("取消订单");
        center.setBackgroundResource(R.drawable.rect_dgray_gray);
        center.setTextColor(context.getResources().getColor(R.color.title_text_color));
        center.setOnClickListener(new CancelOrderListener(bean, position));
        center.setVisibility(View.VISIBLE);
        center.setEnabled(true);
        right.setText("支付");
        right.setBackgroundResource(R.drawable.rect_gray_green);
        right.setTextColor(context.getResources().getColor(R.color.main_red_color));
        right.setOnClickListener(new PayOrderListener(bean));
    }

    /**
     * Holds the position from bind time; after removeItem notifies the adapter, rows rebind and
     * later rows get new listeners with their shifted positions.
     */
    private class CancelOrderListener implements View.OnClickListener {
        private MyOrderBean bean;
        private int position;

        public CancelOrderListener(MyOrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            ((WaitingPayActivity) context).cancelOrder(bean.getOrderId(), position);
        }
    }

    /**
     * Forwards the total, order id, url, isCod value and type to the activity's payOrder, in that
     * argument order.
     */
    private class PayOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public PayOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            //price,order_id,url;
            ((WaitingPayActivity) context).payOrder(bean.getOrder_sumPrice(), bean.getOrderId(), bean.getUrl(), bean.getIsCod(), bean.getType());
        }
    }

    /**
     * Forwards the order id, isCod value and type to the activity's detailOrder.
     */
    private class DetailOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public DetailOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            ((WaitingPayActivity) context).detailOrder(bean.getOrderId(), bean.getIsCod(), bean.getType());
        }
    }

    private class ViewHolder {
        TextView status;
        TextView count;
        TextView price;
        TextView left;
        TextView center;
        TextView right;
        TextView tv_title;
        LinearLayout product;
        LinearLayout ll_parent;
        CircleImageView store_icon;
        ImageView iv_order;
    }

    /**
     * Removes the row at the given position and rebinds. If the index is out of range or no list
     * is set yet, the exception is printed and the notify is skipped, so the rows stay unchanged.
     */
    public void removeItem(int position) {
        try {
            list.remove(position);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
