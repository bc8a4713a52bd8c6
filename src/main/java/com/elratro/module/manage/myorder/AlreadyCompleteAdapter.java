/*
 * Backs a list of completed orders, where each row shows a store header, one nested product row
 * per detail entry, an item count with the total price, and fixed action buttons. setList replaces
 * the data and addList appends to it, and both redraw the list; removeItem drops one entry by
 * position. Clicks on a row or its buttons go through small listener classes that cast the
 * adapter's context to AlreadyCompleteActivity and call its detailOrder, deleteOrder or
 * checkWuliu. The adapter must therefore be built with that activity as its context.
 */
package com.elratro.module.manage.myorder;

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

import java.util.ArrayList;
import java.util.List;

public class AlreadyCompleteAdapter extends BaseAdapter {
    private List<MyOrderBean> list;
    private Context context;

    public AlreadyCompleteAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MyOrderBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Creates the backing list on first use, so appending before any setList works. Null or empty
     * input returns before notifying, so nothing is redrawn. Items go into the same list object
     * that setList stored, so the caller's list is modified too.
     */
    public void addList(List<MyOrderBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<MyOrderBean>();
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view can be attached before any data
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyOrderBean getItem(int position) {
        // Has no null check and relies on callers passing positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Rows are recycled: a new row is inflated and its views cached only when none is offered,
        // and otherwise the cached holder is read back from the tag.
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
            // The store icon is set up once per inflated row as a rounded rectangle with radius 5
            // rather than a circle.
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MyOrderBean bean = getItem(position);
        // A recycled row still holds the product views of the order it showed before, so they are
        // cleared before the current order's products are added.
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
                // Hides the divider under the last product only. With three details, the lines
                // under entries 0 and 1 are shown and the line under entry 2 is hidden.
                if (i == bean.getDetailList().size() - 1) {
                    bottom_line.setVisibility(View.GONE);
                } else {
                    bottom_line.setVisibility(View.VISIBLE);
                }
                MyOrderBean.DetailBean detail = bean.getDetailList().get(i);
                // The image URL is the IMG_SERVE prefix joined to the detail's image path, loaded
                // with options built around product_def_icon.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), imageView, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                tv_context.setText(detail.getTitle());
                tv_price.setText("￥" + detail.getPrice());
                tv_count.setText("x" + detail.getQuantity());
                vh.product.addView(view);
            }
        }
        // The count is the number of detail entries, not the sum of their quantities. Two entries
        // of x3 each show 2.
        vh.count.setText("共" + bean.getDetailList().size() + "件商品   实付款:");
        Spannable span = new SpannableString("￥" + bean.getOrder_sumPrice());
        span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.price.setText(span);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), vh.store_icon, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.tv_title.setText(bean.getStoreName());
        // Buttons and listeners are set again on every bind, because a recycled row may carry
        // another order's state.
        setStatusView(vh.status, vh.left, vh.center, vh.right, bean, position);
        // A fresh listener is made on each bind, so the click uses the order now shown in this
        // row.
        vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));
        // The iv_order image is shown only when the order type is 1.
        if (bean.getType() == 1) {
            vh.iv_order.setVisibility(View.VISIBLE);
        } else {
            vh.iv_order.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Fixes the status text, hides the left button, and sets the right button to delete the order
     * and the center button to open logistics. Visibility and enabled state are reset explicitly
     * because the row may be recycled.
     */
    private void setStatusView(TextView status, TextView left, TextView center, TextView right, MyOrderBean bean, int position) {
        status.setText("已完成");
        left.setVisibility(View.GONE);
        right.setText("删除订单");
        right.setBackgroundResource(R.drawable.rect_dgray_gray);
        right.setTextColor(context.getResources().getColor(R.color.black));
        // The position is captured at bind time. After removeItem calls notifyDataSetChanged, the
        // rows rebind and capture their new positions.
        right.setOnClickListener(new CancelOrderListener(bean, position));
        right.setVisibility(View.VISIBLE);
        right.setEnabled(true);
        center.setText("查看物流");
        center.setBackgroundResource(R.drawable.rect_dgray_gray);
        center.setTextColor(context.getResources().getColor(R.color.title_text_color));
        center.setOnClickListener(new CheckExcepsListener(bean));
        center.setVisibility(View.VISIBLE);
        center.setEnabled(true);
    }

    /**
     * Caches the row's child views in the row tag so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        CircleImageView store_icon;
        TextView tv_title;
        TextView status;
        TextView count;
        TextView price;
        TextView left;
        TextView center;
        TextView right;
        LinearLayout product;
        LinearLayout ll_parent;
        ImageView iv_order;
    }


    /**
     * A position out of range, or a list that was never set, throws inside the try. The stack
     * trace is printed, the list is left unchanged and no redraw happens.
     */
    public void removeItem(int position) {
        try {
            list.remove(position);
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class DetailOrderListener implements View.OnClickListener {

        private MyOrderBean bean;

        public DetailOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((AlreadyCompleteActivity) context).detailOrder(bean.getOrderId(), bean.getIsCod());
        }

    }

    private class PayOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public PayOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Hands the order id and the row position to the activity's deleteOrder.
     */
    private class CancelOrderListener implements View.OnClickListener {
        private MyOrderBean bean;
        private int position;

        public CancelOrderListener(MyOrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((AlreadyCompleteActivity) context).deleteOrder(bean.getOrderId(), position);
        }

    }

    /**
     * Passes the logistics id, express company id and send time to the activity's checkWuliu.
     */
    private class CheckExcepsListener implements View.OnClickListener {

        private MyOrderBean bean;

        public CheckExcepsListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((AlreadyCompleteActivity) context).checkWuliu(bean.getLogisticsId(), bean.getExpresscompanyid(), bean.getSendTime());
        }
    }
}
