/*
 * Binds a list of orders awaiting receipt into ListView rows: each row shows the store, one
 * inflated sub-row per ordered product, an item count, and either a cash-on-delivery label or the
 * formatted paid total. Data arrives through setList or addList, and both call
 * notifyDataSetChanged so that getView rebinds the visible rows. The row buttons and the row body
 * get listeners that hold that row's order and forward clicks to WaitingGetGoodActivity, so the
 * Context given to the constructor must be that activity or a click throws ClassCastException.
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
import com.elratro.module.order.orderState.WaitingGetGoodActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WaitingGetGoodAdapter extends BaseAdapter {
    private Context context;
    private List<MyOrderBean> list;
    /**
     * Formats prices with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00";
     * one instance is shared by all rows.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    public WaitingGetGoodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not called before setList or
        // addList supplies data.
        return list==null?0:list.size();
    }

    /**
     * Keeps the caller's list object itself rather than a copy; passing null makes the list show
     * no rows.
     */
    public void setList(List<MyOrderBean> list) {
        this.list = list;
        this.notifyDataSetChanged();

    }

    /**
     * Appends a page of orders; a null or empty page skips the notify and leaves the rows
     * unchanged, but an empty backing list is still created so a later append has somewhere to go.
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
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // ViewHolder stored in its tag, so every field below must be set on every bind or values
        // from another order would remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.about_oreder_item, null);
            vh = new ViewHolder();
            vh.status = convertView.findViewById(R.id.tv_status);
            vh.count = convertView.findViewById(R.id.tv_pcs);
            vh.price = convertView.findViewById(R.id.tv_price);
            vh.left = convertView.findViewById(R.id.tv_left);
            vh.center = convertView.findViewById(R.id.tv_center);
            vh.right = convertView.findViewById(R.id.tv_right);
            vh.product = convertView.findViewById(R.id.ll_product);
            vh.ll_parent = convertView.findViewById(R.id.ll_parent);
            vh.store_icon = convertView.findViewById(R.id.store_icon);
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5);
            vh.tv_title = convertView.findViewById(R.id.tv_title);
            vh.iv_order = convertView.findViewById(R.id.iv_order);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MyOrderBean bean = getItem(position);
        // Product sub-rows are rebuilt on every bind; without clearing, a recycled row would keep
        // the previous order's products and append the new ones after them.
        vh.product.removeAllViews();
        for (int j = 0; j < bean.getDetailList().size(); j++) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_order_product_item, null);
            CircleImageView imageView = view.findViewById(R.id.img_icon);
            imageView.setIsCircle(false);
            imageView.setRoundRect(5);
            TextView tv_context = view.findViewById(R.id.tv_content);
            TextView tv_price = view.findViewById(R.id.tv_price);
            TextView tv_count = view.findViewById(R.id.tv_count);
            ImageView bottom_line = view.findViewById(R.id.bottom_line);
            // The divider is hidden only under the last product, e.g. with three products, rows 0
            // and 1 show it and row 2 does not.
            if (j == bean.getDetailList().size() - 1) {
                bottom_line.setVisibility(View.GONE);
            } else {
                bottom_line.setVisibility(View.VISIBLE);
            }
            MyOrderBean.DetailBean detail = bean.getDetailList().get(j);
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), imageView, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
            tv_context.setText(detail.getTitle());
            tv_price.setText("￥" + df.format(detail.getPrice()));
            tv_count.setText("x" + detail.getQuantity());
            vh.product.addView(view);
        }
        // Counts product lines, not the sum of quantities: two details with quantities 3 and 1
        // show "共2件商品".
        vh.count.setText("共" + bean.getDetailList().size() + "件商品   ");
        // Cash-on-delivery orders show that label in place of an amount; any other method shows
        // the total formatted to two decimals after the "实付款:" prefix.
        if ("货到付款".equals(bean.getSupportmethod())) {
            vh.price.setText("货到付款");
        } else {
            Spannable span = new SpannableString("实付款:" + "￥" + df.format(Double.valueOf(bean.getOrder_sumPrice())));
            // The span covers index 4, the currency sign right after the four-character prefix,
            // and its scale of 1.0 keeps the sign at the same size as the surrounding text.
            span.setSpan(new RelativeSizeSpan(1.0f), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.price.setText(span);
        }

        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), vh.store_icon, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.tv_title.setText(bean.getStoreName());
        // New listeners are attached on each bind, so a recycled row never acts on the order it
        // showed before.
        setStatusView(vh.status, vh.left, vh.center, vh.right, bean, position);
        vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));

        // The order marker image shows only for orders whose type is 1; both branches set
        // visibility because the row may be recycled.
        if (bean.getType() == 1) {
            vh.iv_order.setVisibility(View.VISIBLE);
        } else {
            vh.iv_order.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView status;
        TextView count;
        TextView price;
        TextView left;
        TextView center;
        TextView right;
        LinearLayout product;
        CircleImageView store_icon;
        TextView tv_title;
        LinearLayout ll_parent;
        ImageView iv_order;
    }

    /**
     * Applies this screen's fixed button bar: the left button is hidden, the centre button opens
     * logistics, and the right button confirms receipt. Text, background, colour and enabled state
     * are all reapplied because the row may be recycled.
     */
    private void setStatusView(TextView status, TextView left, TextView center, TextView right,
                               MyOrderBean bean, int position) {
        status.setText("待收货");
        left.setVisibility(View.GONE);
        center.setText("查看物流");
        center.setBackgroundResource(R.drawable.rect_dgray_gray);
        center.setTextColor(context.getResources().getColor(R.color.title_text_color));
        center.setOnClickListener(new ExpressDetailListener(bean));//查看物流
        center.setVisibility(View.VISIBLE);
        right.setText("确认收货");
        right.setBackgroundResource(R.drawable.rect_gray_green);
        right.setTextColor(context.getResources().getColor(R.color.main_red_color));
        right.setEnabled(true);

        right.setOnClickListener(new confirmOrderListener(bean));//确认收货

    }

    /**
     * Passes the bound order's logistics id, express company id and send time to the activity's
     * checkWuliu.
     */
    private class ExpressDetailListener implements View.OnClickListener {//查看物流
        private MyOrderBean bean;

        public ExpressDetailListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            ((WaitingGetGoodActivity) context).checkWuliu(bean.getLogisticsId(), bean.getExpresscompanyid(), bean.getSendTime());

        }
    }

    /**
     * Sends only the bound order's id to the activity's comfirGoodOrder.
     */
    private class confirmOrderListener implements View.OnClickListener {//确认订单
        private MyOrderBean bean;

        public confirmOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            ((WaitingGetGoodActivity) context).comfirGoodOrder(bean.getOrderId());

        }
    }


    /**
     * Sends the bound order's id to the activity's getGoodOrder.
     */
    private class GetGoodOrderListener implements View.OnClickListener {//确认订单
        private MyOrderBean bean;

        public GetGoodOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            ((WaitingGetGoodActivity) context).getGoodOrder(bean.getOrderId());

        }
    }

    /**
     * Sends the order id, the fixed value "6" and the order's isCod value to the activity's
     * applyReturn.
     */
    private class ApplyForReturnListener implements View.OnClickListener {//申请退换货
        private MyOrderBean bean;
        private int position;

        public ApplyForReturnListener(MyOrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            ((WaitingGetGoodActivity) context).applyReturn(bean.getOrderId(), "6", bean.getIsCod());

        }
    }

    /**
     * Opens the order detail using its id and isCod value; this listener is attached to the whole
     * row body, so tapping anywhere outside the buttons triggers it.
     */
    private class DetailOrderListener implements View.OnClickListener {//查看订单
        private MyOrderBean bean;

        public DetailOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            ((WaitingGetGoodActivity) context).detailOrder(bean.getOrderId(), bean.getIsCod());
        }
    }
}
