/*
 * Feeds a ListView with order cards: each row shows the store, one nested row per order detail, an
 * item count, a price line and up to three action buttons chosen by the order's status string.
 * getView reuses rows through ViewHolder tags, clears and rebuilds the nested detail rows on every
 * bind, then calls setStatusView to configure the buttons. Every button listener captures the
 * bean, and for some the row position, at bind time and forwards to the static
 * FragmentSLOrder.instance, which must be set before any click. setList replaces the data, addList
 * appends to it and removeItem drops one entry.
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
import com.elratro.module.order.FragmentSLOrder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setList or addList runs; getCount treats null as empty, but getItem does not
     * check it. setList stores the caller's list itself, so a later addList appends into that same
     * object.
     */
    private List<MyOrderBean> list;
    /**
     * Always two decimals: 12.5 formats as 12.50.
     */
    private final DecimalFormat df=new DecimalFormat("0.00");

    public FragmentMyOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(List<MyOrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<MyOrderBean> list){
        // A null list becomes an empty one even when the incoming list is null or empty, but
        // notifyDataSetChanged runs only when something was appended.
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        if(list != null && !list.isEmpty()){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyOrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // New row: inflate once, look up every child view and cache them in a ViewHolder tag so
        // recycled rows skip findViewById.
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
            vh.store_icon.setRoundRect(5.0f);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            vh.view_line = convertView.findViewById(R.id.view_line);
            vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Safe only while getCount is above zero, which implies the list is non-null;
        // getDetailList must also be non-null for the calls below.
        MyOrderBean bean = getItem(position);
        // 填充ProductView
        vh.product.removeAllViews();
        if (bean.getDetailList().size() != 0) {
            // Detail rows are rebuilt only when the order has at least one detail.
            for (int i = 0; i < bean.getDetailList().size(); i++) {
                // 加载布局
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.my_order_product_item, null);
                CircleImageView imageView = (CircleImageView) view
                        .findViewById(R.id.img_icon);
                imageView.setIsCircle(false);
                imageView.setRoundRect(5.0f);
                TextView tv_context = (TextView) view
                        .findViewById(R.id.tv_content);
                TextView tv_price = (TextView) view
                        .findViewById(R.id.tv_price);
                TextView tv_count = (TextView) view
                        .findViewById(R.id.tv_count);
                // 分割线
                ImageView bottom_line = (ImageView) view
                        .findViewById(R.id.bottom_line);
                // 最后一个没有分割线
                if (i == bean.getDetailList().size() - 1) {
                    bottom_line.setVisibility(View.GONE);
                } else {
                    bottom_line.setVisibility(View.VISIBLE);
                }

                MyOrderBean.DetailBean detail = bean.getDetailList()
                        .get(i);
                // The URL is NetworkConstants.IMG_SERVE with the detail's img appended directly,
                // with no separator added here; product_def_icon is the drawable passed to
                // createOptions.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), imageView,
                        ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                tv_context.setText(detail.getTitle());
                // A price of 9.9 shows as ￥9.90; a quantity of 2 shows as x2.
                tv_price.setText("￥" + df.format(detail.getPrice()));
                tv_count.setText("x" + detail.getQuantity());
                // Rows are added in detail order, so the last one added is the one whose divider
                // was hidden.
                vh.product.addView(view);

            }
        }
        // Counts detail entries, not summed quantities: two details with quantity 3 each still
        // show 共2件商品.
        vh.count.setText("共" + bean.getDetailList().size() + "件商品   ");
        // Cash-on-delivery orders show that label instead of an amount; comparing from the literal
        // side means a null supportmethod falls to the else branch instead of throwing.
        if ("货到付款".equals(bean.getSupportmethod())) {
            vh.price.setText("货到付款");
        } else {
            Spannable span = new SpannableString("实付款:￥"+
                    bean.getOrder_sumPrice());
            // The span covers index 4, the ￥ after the four-character label 实付款:, and a factor of
            // 1f keeps its normal size. The sum is appended as returned by getOrder_sumPrice, not
            // passed through df.
            span.setSpan(new RelativeSizeSpan(1f), 4, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.price.setText(span);
        }
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE +bean.getStorePic() , vh.store_icon,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.tv_title.setText(bean.getStoreName());
        // 根据订单状态设置按钮状态
        setStatusView(vh.view_line, vh.status, vh.left, vh.center,
                vh.right, bean, position);
        // 设置可点击
        vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));
        // The else branch matters for recycled rows: without it, a row reused from a type 1 order
        // would keep showing iv_order.
        if(bean.getType() == 1){
            vh.iv_order.setVisibility(View.VISIBLE);
        }else {
            vh.iv_order.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void setPriceText(TextView price,String priceStr){
        String s = "\u00a5" + priceStr;
    }

    /**
     * 设置订单按钮:
     */
    private void setStatusView(View view, TextView status, TextView left,
                               TextView center, TextView right, MyOrderBean bean, int position) {
        // Status is compared as a string, so getStatus must not be null. Each branch hides left
        // and shows the divider view; a status other than "1" to "7" matches no branch and leaves
        // this recycled row's status text, buttons and listeners as they were last bound.
        if (bean.getStatus().equals("1")) {
            // 待付款
            status.setText("待付款");
            left.setVisibility(View.GONE);
            // 中侧取消订单
            center.setText("取消订单");
            center.setBackgroundResource(R.drawable.rect_dgray_gray);
            center.setTextColor(context.getResources().getColor(
                    R.color.title_text_color));
            // Code "5" matches the status this method labels 已取消; the bind-time row position is
            // passed along to cancelOrder.
            center.setOnClickListener(new CancelOrderListener(bean, position,
                    "5"));
            center.setVisibility(View.VISIBLE);
            center.setEnabled(true);
            // 右侧支付
            right.setText("支付");
            right.setVisibility(View.VISIBLE);
            right.setBackgroundResource(R.drawable.rect_gray_green);
            right.setTextColor(context.getResources().getColor(
                    R.color.main_red_color));
            right.setOnClickListener(new PayOrderListener(bean));
            view.setVisibility(View.VISIBLE);

        } else if (bean.getStatus().equals("2")) {
            // 待发货
            status.setText("待发货");
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);

            // Cash-on-delivery orders get a cancel request with code "6", others a refund request
            // with code "7"; these are the codes of the two review-pending branches below.
            if ("货到付款".equals(bean.getSupportmethod())) {
                view.setVisibility(View.VISIBLE);
                right.setText("申请取消");
                right.setOnClickListener(new CancelOrderListener(bean,
                        position, "6"));
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(R.drawable.rect_dgray_gray);
                right.setTextColor(context.getResources().getColor(
                        R.color.black));
                right.setEnabled(true);
                ;
            } else {
                view.setVisibility(View.VISIBLE);
                right.setText("申请退款");
                right.setOnClickListener(new CancelOrderListener(bean,
                        position, "7"));
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(R.drawable.rect_dgray_gray);
                right.setTextColor(context.getResources().getColor(
                        R.color.black));
                right.setEnabled(true);
            }

        } else if (bean.getStatus().equals("3")) {
            // 待收货
            status.setText("待收货");
            left.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            center.setText("查看物流");
            center.setBackgroundResource(R.drawable.rect_dgray_gray);
            center.setTextColor(context.getResources().getColor(
                    R.color.title_text_color));
            // Statuses 3 and 4 both offer logistics through CheckExcepsListener; 3 pairs it with
            // confirm receipt, 4 with delete.
            center.setOnClickListener(new CheckExcepsListener(bean));
            center.setVisibility(View.VISIBLE);
            // 右侧确认收货
            right.setText("确认收货");
            right.setBackgroundResource(R.drawable.rect_gray_green);
            right.setTextColor(context.getResources().getColor(
                    R.color.main_red_color));
            right.setEnabled(true);
            // Confirm receipt sends code "4", the status of the completed branch, together with
            // isCod and type.
            right.setOnClickListener(new GetGoodOrderListener(bean));
            right.setVisibility(View.VISIBLE);
        } else if (bean.getStatus().equals("4")) {
            // 已完成
            status.setText("已完成");
            // 中侧查看物流
            left.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            center.setText("查看物流");
            center.setBackgroundResource(R.drawable.rect_dgray_gray);
            center.setTextColor(context.getResources().getColor(
                    R.color.title_text_color));
            center.setOnClickListener(new CheckExcepsListener(bean));
            center.setVisibility(View.VISIBLE);
            // 删除订单
            right.setText("删除订单");
            right.setVisibility(View.VISIBLE);
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources().getColor(
                    R.color.black));
            right.setOnClickListener(new DeleteOrderListener(bean, position));
            right.setEnabled(true);

        } else if (bean.getStatus().equals("5")) {
            // 已取消
            status.setText("已取消");
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            right.setText("删除订单");
            right.setVisibility(View.VISIBLE);
            // Cancelled orders, like completed ones, offer only deletion, sent with the order id
            // and the bind-time position.
            right.setOnClickListener(new DeleteOrderListener(bean, position));
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources()
                    .getColor(R.color.black));
            right.setEnabled(true);
            ;
        } else if (bean.getStatus().equals("6")) {
            // 申请取消
            status.setText("取消订单审核中");
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            // Statuses 6 and 7 offer only the detail view, the same action a tap on the whole card
            // triggers.
            right.setText("查看详情");
            right.setVisibility(View.VISIBLE);
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources().getColor(
                    R.color.black));
            right.setEnabled(true);
            ;
            right.setOnClickListener(new DetailOrderListener(bean));
        } else if (bean.getStatus().equals("7")) {
            // 申请退款
            status.setText("申请退款审核中");
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            right.setText("查看详情");
            right.setVisibility(View.VISIBLE);
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources().getColor(
                    R.color.black));
            right.setEnabled(true);
            right.setOnClickListener(new DetailOrderListener(bean));
        }
    }

    public void removeItem(int position) {
        try {
            // An out-of-range position, or a still-null list, is caught and only printed; nothing
            // is notified in that case.
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-row cache of child views, kept as the convertView tag so each bind reuses the lookups.
     */
    private class ViewHolder {
        TextView center, right, left;
        TextView price, count, status, tv_title;
        LinearLayout product, ll_parent, ll_bottom;
        CircleImageView store_icon;
        View view_line;
        ImageView iv_order;// 是否为订单
    }

    /**
     * The position is fixed when the row is bound, so deleteOrder receives the value from that
     * bind, even if rows shift before the click.
     */
    private class DeleteOrderListener implements View.OnClickListener {
        private MyOrderBean bean;
        private int position;

        public DeleteOrderListener(MyOrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Uses deleteOrder, unlike CancelOrderListener, which calls cancelOrder with a status
            // code.
            FragmentSLOrder.instance.deleteOrder(bean.getOrderId(), position);
        }
    }

    /**
     * Serves both the whole card and the 查看详情 button, sending the order id, isCod and type.
     */
    private class DetailOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public DetailOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            FragmentSLOrder.instance.detailOrder(bean.getOrderId(),
                    bean.getIsCod(), bean.getType());
        }
    }

    private class GetGoodOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public GetGoodOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            FragmentSLOrder.instance.getGoodOrder(bean.getOrderId(), "4",
                    bean.getIsCod(), bean.getType());
        }
    }

    private class PayOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public PayOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // The amount, id, url, isCod and type are read from the bean when the click happens,
            // not when the listener is built.
            FragmentSLOrder.instance.payOrder(bean.getOrder_sumPrice(),
                    bean.getOrderId(), bean.getUrl(), bean.getIsCod(),
                    bean.getType());
        }
    }

    /**
     * The status code is chosen in setStatusView when the listener is built: "5", "6" or "7".
     */
    private class CancelOrderListener implements View.OnClickListener {
        private MyOrderBean bean;
        private int position;
        private String status;

        public CancelOrderListener(MyOrderBean bean, int position,
                                   String status) {
            this.bean = bean;
            this.position = position;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            FragmentSLOrder.instance.cancelOrder(bean.getOrderId(), status,
                    position);
        }
    }

    private class ApplyForReturnListener implements View.OnClickListener {
        private MyOrderBean bean;
        private int position;

        public ApplyForReturnListener(MyOrderBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // applyReturn receives the order id, a fixed code "6" and isCod; the stored position
            // is not passed on.
            FragmentSLOrder.instance.applyReturn(bean.getOrderId(), "6",
                    bean.getIsCod());
        }
    }

    private class CheckExcepsListener implements View.OnClickListener {
        private MyOrderBean bean;

        public CheckExcepsListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Logistics lookup uses the logistics id and express company id rather than the order
            // id.
            FragmentSLOrder.instance.checkWuliu(bean.getLogisticsId(), bean.getExpresscompanyid());
        }
    }

}
