/*
 * Turns a list of refunds into rows for a list view, showing store, product, price, quantity,
 * refund amount and a status picked from the refund's status code. Each row calls back into the
 * hosting OrderApplyReturnListActivity, which the context is cast to, so the adapter only works
 * inside that activity. setList replaces the data, addList appends a further page and removeItem
 * drops one row, and each refreshes the view. Status "1" gets cancel and edit buttons, "3" gets
 * apply again, and every other status gets a detail button, while a tap on the whole row always
 * opens the detail.
 */
package com.elratro.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.MyRefundBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.module.order.applyForRefund.OrderApplyReturnListActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the refund / after-sales list: store, product, refund amount and state, and the
 * actions of the state (cancel or edit a pending refund, apply again after a refusal, detail).
 */
public class RefundAdapter extends BaseAdapter {

    /**
     * Must be an OrderApplyReturnListActivity, because getView casts it to reach the row actions;
     * it is also used to inflate the rows.
     */
    private Context context;
    /**
     * Null until the first setList or addList call, and getCount treats null as an empty list;
     * setList keeps the caller's list object itself rather than a copy.
     */
    private List<MyRefundBean> list;
    /**
     * Shows the product price with two decimals, e.g. 12.5 becomes "12.50".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    public RefundAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is allowed and shows no rows.
     */
    public void setList(List<MyRefundBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the backing list on the first call so later pages append to it; a null or empty page
     * changes nothing and does not refresh.
     */
    public void addList(List<MyRefundBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyRefundBean getItem(int position) {
        // Assumes a list is set and the position is in range, otherwise the list access throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The rows after the removed one move up one index, and the refresh binds them again, so their
     * listeners pick up the new positions.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated and its views looked up once, then cached in the tag for reuse by
        // recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orders_refund_item, null);
            vh = new ViewHolder();
            vh.store_icon = (CircleImageView) convertView.findViewById(R.id.iv_orders_store);
            // The store and product images are drawn as rounded rectangles with radius 5 rather
            // than as circles.
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5.0f);
            vh.store_name = (TextView) convertView.findViewById(R.id.tv_orders_store);
            vh.status = (TextView) convertView.findViewById(R.id.tv_orders_status);
            vh.img = (CircleImageView) convertView.findViewById(R.id.iv_orders_product);
            vh.img.setIsCircle(false);
            vh.img.setRoundRect(5.0f);
            vh.title = (TextView) convertView.findViewById(R.id.tv_orders_product_title);
            vh.price = (TextView) convertView.findViewById(R.id.tv_orders_product_price);
            vh.count = (TextView) convertView.findViewById(R.id.tv_orders_product_count);
            vh.money = (TextView) convertView.findViewById(R.id.tv_orders_refund_money);
            vh.center = (TextView) convertView.findViewById(R.id.tv_orders_center);
            vh.right = (TextView) convertView.findViewById(R.id.tv_orders_right);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MyRefundBean bean = getItem(position);
        // Image URLs are the server prefix followed by the relative path in the bean.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), vh.store_icon,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.store_name.setText(bean.getStoreName());
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getImg(), vh.img,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.title.setText(bean.getTitle());
        vh.price.setText("￥" + df.format(bean.getPrice()));
        vh.count.setText("x" + bean.getQuantity());
        // The refund amount is shown as the bean gives it, without the two-decimal format used for
        // the price.
        vh.money.setText("退款金额：￥" + bean.getRefundMoney());

        // In any other context this cast throws, so the adapter is tied to that activity.
        final OrderApplyReturnListActivity activity = (OrderApplyReturnListActivity) context;
        View.OnClickListener detail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the refund detail is looked up by the refund's id
                activity.detailOrder(bean.getRefundId());
            }
        };
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the activity this refund's order, order line and current status, which the
                // edit form needs to find the refund again.
                activity.updateReturn(bean.getOrderId(), bean.getOrderDetailId(), bean.getStatus());
            }
        };
        // The whole row opens the detail whatever the status, in addition to the buttons set
        // below.
        convertView.setOnClickListener(detail);
        // every state sets both buttons, since a recycled row keeps the last row's
        vh.center.setVisibility(View.GONE);
        vh.right.setVisibility(View.VISIBLE);
        // Status codes as shown here: "1" under review, "2" refunded, "3" refused, "4" cancelled.
        if ("1".equals(bean.getStatus())) {
            vh.status.setText("退款审核中");
            vh.center.setVisibility(View.VISIBLE);
            vh.center.setText("取消申请");
            vh.center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound.
                    activity.cancelRefund(bean.getRefundId(), position);
                }
            });
            vh.right.setText("修改申请");
            vh.right.setOnClickListener(update);
        } else if ("3".equals(bean.getStatus())) {
            vh.status.setText("退款被拒绝");
            vh.right.setText("重新申请");
            vh.right.setOnClickListener(update);
        } else {
            if ("2".equals(bean.getStatus())) {
                vh.status.setText("退款成功");
            } else if ("4".equals(bean.getStatus())) {
                vh.status.setText("已取消");
            } else {
                // An unknown status shows no status text but still gets the detail button.
                vh.status.setText("");
            }
            vh.right.setText("查看详情");
            vh.right.setOnClickListener(detail);
        }
        return convertView;
    }

    /**
     * Caches a row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        CircleImageView store_icon, img;
        TextView store_name, status, title, price, count, money, center, right;
    }
}
