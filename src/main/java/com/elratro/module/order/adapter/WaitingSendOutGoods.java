/*
 * Fills the list of orders waiting to be shipped. Each MyOrderBean becomes a card with the store
 * avatar and name, one product row per detail entry, the number of entries, the paid total or a
 * cash-on-delivery label, and a right button that asks for a cancellation or a refund. setList and
 * addList replace or extend the shared list and refresh it. getView reuses cards through a
 * ViewHolder in the view tag, rebuilds the product rows, then calls setStatusView for the button.
 * Taps on the card and on the button are passed to WaitingSendOutGoodsActivity by casting the
 * adapter's context.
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
import com.elratro.module.manage.myorder.MyOrderActivity;
import com.elratro.module.order.orderState.WaitingPayActivity;
import com.elratro.module.order.orderState.WaitingSendOutGoodsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WaitingSendOutGoods extends BaseAdapter {

    private Context context;
    /**
     * Backing orders. setList keeps the caller's reference as it is, and null means zero rows.
     */
    private List<MyOrderBean> list;

    /**
     * Money format with exactly two decimals, e.g. 8 prints as 8.00 and 19.9 prints as 19.90.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    public WaitingSendOutGoods(Context context) {
        this.context = context;
    }

    public void setList(List<MyOrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty backing list when none exists. A null or empty page then returns early
     * without a refresh.
     */
    public void addList(List<MyOrderBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<MyOrderBean>();
        }
        if (list == null || list.isEmpty())
            return;

        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyOrderBean getItem(int position) {
        // Reads the list directly, so a null list or a position outside 0..getCount()-1 throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // Child lookups and avatar styling run only for a new card; a recycled card reuses the
        // holder from its tag.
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

            vh.store_icon = (CircleImageView) convertView.findViewById(R.id.store_icon);//店铺头像
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5);

            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            vh.view_line = convertView.findViewById(R.id.view_line);

            vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MyOrderBean bean = getItem(position);
        // A recycled card still holds the previous order's product rows, so they are removed
        // before this order's rows are added.
        vh.product.removeAllViews();
        if (bean.getDetailList().size() != 0) {
            for (int i = 0; i < bean.getDetailList().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.my_order_product_item, null);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_product);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img_icon);
                imageView.setIsCircle(false);
                imageView.setRoundRect(5);
                TextView tv_context = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                ImageView bottom_line = (ImageView) view.findViewById(R.id.bottom_line);

                // The divider is hidden only under the last row. With three details, rows 0 and 1
                // show it and row 2 hides it.
                if (i == bean.getDetailList().size() - 1) {
                    bottom_line.setVisibility(View.GONE);
                } else {
                    bottom_line.setVisibility(View.VISIBLE);
                }
                final MyOrderBean.DetailBean detail = bean.getDetailList().get(i);
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), imageView,
                        ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                tv_context.setText(detail.getTitle());
                // Each row shows its own detail's price and quantity, not the order total.
                tv_price.setText("￥" + df.format(detail.getPrice()));
                tv_count.setText("x" + detail.getQuantity());

                vh.product.addView(view);
            }
        }
        // Counts detail entries, not units. Details with quantities 2, 1 and 1 show 共3件商品, and an
        // empty detail list shows 共0件商品 with no product rows.
        vh.count.setText("共" + bean.getDetailList().size() + "件商品   ");
        // A cash-on-delivery order shows the label 货到付款 in place of an amount.
        if ("货到付款".equals(bean.getSupportmethod())) {
            vh.price.setText("货到付款");
        } else {
            Spannable span = new SpannableString("实付款:￥" + df.format(Double.valueOf(bean.getOrder_sumPrice())));
            // The span covers index 4 to 5, which is the ￥ sign after the prefix 实付款:. Its scale
            // of 1 leaves the sign's size unchanged.
            span.setSpan(new RelativeSizeSpan(1), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.price.setText(span);
        }
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), vh.store_icon,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.tv_title.setText(bean.getStoreName());
        setStatusView(vh.view_line, vh.status, vh.left, vh.center, vh.right, bean, position);

        // A tap anywhere on the card asks the activity for order details, passing the order id and
        // the cash-on-delivery flag.
        vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));
        // The order badge shows only for type 1. The else branch hides it again on recycled cards.
        if (bean.getType() == 1)
            vh.iv_order.setVisibility(View.VISIBLE);
        else
            vh.iv_order.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 待发货
     * 申请退款，申请取消
     *
     * @param view
     * @param status
     * @param left
     * @param center
     * @param right
     * @param bean
     * @param position
     */
    private void setStatusView(View view, TextView status, TextView left, TextView center, TextView right, final MyOrderBean bean, int position) {
        status.setText("待发货");
        left.setVisibility(View.GONE);


        if ("货到付款".equals(bean.getSupportmethod())) {
            right.setText("申请取消");
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources().getColor(R.color.black));
            right.setOnClickListener(new CancelOrderListener(bean, position, "6"));
            right.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            right.setEnabled(true);
        } else {
            right.setVisibility(View.VISIBLE);
            right.setText("申请退款");
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources().getColor(R.color.black));
            right.setOnClickListener(new CancelOrderListener(bean, position, "7"));
            right.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            right.setEnabled(true);
            view.setVisibility(View.VISIBLE);
        }
        center.setVisibility(View.GONE);
    }


    private class ViewHolder {
        TextView tv_title;
        CircleImageView store_icon;
        LinearLayout ll_parent;
        TextView status;
        LinearLayout product;

        TextView count;
        TextView price;
        TextView left;
        TextView center;
        TextView right;
        ImageView iv_order;
        View view_line;
    }

    /**
     * Needs the context to be a WaitingSendOutGoodsActivity; otherwise the click throws
     * ClassCastException.
     */
    private class DetailOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public DetailOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((WaitingSendOutGoodsActivity) context).detailOrder(bean.getOrderId(), bean.getIsCod());
        }
    }

    /**
     * Casts the context to WaitingPayActivity and passes the total, order id, url,
     * cash-on-delivery flag and type to payOrder.
     */
    private class PayOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public PayOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }


        @Override
        public void onClick(View v) {
            ((WaitingPayActivity) context).payOrder(bean.getOrder_sumPrice(), bean.getOrderId(), bean.getUrl(), bean.getIsCod(), bean.getType());

        }
    }

    /**
     * Carries the state code chosen in setStatusView, "6" or "7", together with the order id and
     * the row index to cancelOrder.
     */
    private class CancelOrderListener implements View.OnClickListener {

        private MyOrderBean bean;
        private int position;
        private String state;

        public CancelOrderListener(MyOrderBean bean, int position, String state) {
            this.bean = bean;
            this.position = position;
            this.state = state;
        }

        @Override
        public void onClick(View v) {
            ((WaitingSendOutGoodsActivity) context).cancelOrder(bean.getOrderId(), position, state);

        }
    }


    /**
     * Casts the context to MyOrderActivity and calls getGoodOrder with the order id, the fixed
     * state "4" and the cash-on-delivery flag.
     */
    private class GetGoodOrderListener implements View.OnClickListener {

        private MyOrderBean bean;

        public GetGoodOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((MyOrderActivity) context).getGoodOrder(bean.getOrderId(), "4", bean.getIsCod());

        }
    }

    /**
     * 删除item
     *
     * @param position
     */
    public void removeItem(int position) {
        // A null list or an out-of-range position lands in the catch. The catch prints the trace
        // and skips the refresh, leaving the rows unchanged.
        try {
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
