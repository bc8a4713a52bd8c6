/*
 * Shows completed orders as list rows with fixed status texts, a styled price line and an
 * order-detail button. getView binds each row through setStatusView and setPriceText; the row's
 * product area and the left button each get a listener that holds the row's MyOrderBean. The
 * detail button reports back by casting the adapter's context to OrderFinishActivity, so the
 * adapter must be created with that activity.
 */
package com.elratro.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.module.manage.myorder.OrderFinishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data is set with setList or appended page by page with addList; a null list counts as empty.
 */
public class OrderFinishAdapter extends BaseAdapter{
    private Context context;
    private List<MyOrderBean> list;


    public OrderFinishAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MyOrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the backing list on first use. A null or empty page changes nothing and skips the
     * redraw.
     */
    public void addList(List<MyOrderBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<MyOrderBean>();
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
    public MyOrderBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            // Rows are inflated with the adapter's context rather than the parent's, then their
            // child views are cached in a ViewHolder tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.about_oreder_item, null);
            vh = new ViewHolder();
            vh.icon = (CircleImageView) convertView.findViewById(R.id.img_icon);
            vh.icon.setIsCircle(false);
            vh.icon.setRoundRect(5.0f);
            vh.title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.status = (TextView) convertView.findViewById(R.id.tv_status);
            vh.content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.pcs = (TextView) convertView.findViewById(R.id.tv_pcs);
            vh.price = (TextView) convertView.findViewById(R.id.tv_price);
            vh.left = (TextView) convertView.findViewById(R.id.tv_left);
            vh.right = (TextView) convertView.findViewById(R.id.tv_right);
            vh.product = convertView.findViewById(R.id.ll_product);
            vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // getItem is only reached for positions below getCount, so a null list is never
        // dereferenced here.
        MyOrderBean bean = getItem(i);
        setStatusView(vh.title, vh.status, vh.left, vh.right, bean);
        setPriceText(vh.price, bean.getOrder_sumPrice());
        vh.product.setOnClickListener(new ProductDetailListener(bean));
        // The marker image is shown only for orders whose type is 1 and hidden otherwise, so a
        // recycled row never keeps the previous order's marker.
        if (bean.getType() == 1) {
            vh.iv_order.setVisibility(View.VISIBLE);
        } else {
            vh.iv_order.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * 设置价格SpannableText
     *
     * @param price
     * @param priceStr
     */
    private void setPriceText(TextView price, String priceStr) {
        // The prefix is seven characters long: the first six carry style 0, the currency sign at
        // index 6 carries style 1, and the amount from index 7 on carries style 2. For the amount
        // "12.50" the string has 12 characters, so the last span covers 7 to 12.
        String str = "免运费实付:￥" + priceStr;
        SpannableString styledText = new SpannableString(str);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.order_price_style_0), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.order_price_style_1), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.order_price_style_2), 7, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    /**
     * 设置状态View
     *
     * @param title
     * @param status
     * @param left
     * @param right
     * @param bean
     */
    private void setStatusView(TextView title, TextView status, TextView left, TextView right, MyOrderBean bean) {
        // The status text and the right-hand label are the same for every row; the right button is
        // disabled and given a separate background to read as a finished state.
        title.setText("订单号：" + bean.getOrderId());
        status.setText("确认收货");
        left.setText("查看订单详情");
        left.setOnClickListener(new DetailOrderListener(bean));
        right.setText("已完成");
        right.setBackgroundResource(R.drawable.fillet_rect_ab_bg);
        right.setEnabled(false);
    }


    /**
     * Calling detailOrder through a cast means a context that is not an OrderFinishActivity throws
     * ClassCastException on the first click.
     */
    private class DetailOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public DetailOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((OrderFinishActivity) context).detailOrder(bean.getOrderId(), bean.getIsCod());
        }
    }

    private class ProductDetailListener implements View.OnClickListener {
        private MyOrderBean bean;

        public ProductDetailListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Only icon, title, status, price, the two buttons, product and iv_order are bound in getView;
     * the other cached views keep their layout content.
     */
    private class ViewHolder {
        CircleImageView icon;
        TextView title;
        TextView status;
        TextView content;
        TextView pcs;
        TextView price;
        TextView left;
        TextView right;
        View product;
        ImageView iv_order;
    }
}
