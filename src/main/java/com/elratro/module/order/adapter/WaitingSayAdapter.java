/*
 * Fills a list of orders waiting for a review. Each EvaluateListBean becomes one order card with
 * the store avatar and nickname, a single product row, the quantity, the paid amount and a
 * right-hand button that opens EvaluateActivity for that product. setList and addList replace or
 * extend the shared backing list, then call notifyDataSetChanged so that getCount and getView read
 * it again. getView reuses cards through a ViewHolder kept in the view tag, rebuilds the product
 * row on every call, and leaves the status area to setStatusView, which it calls last. removeItem
 * drops one entry by position and refreshes the list.
 */
package com.elratro.module.order.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.utils.ImageLoaderUtils;
import com.elratro.common.widgets.view.CircleImageView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.manage.EvaluateActivity;
import com.elratro.module.order.orderState.WaitingSayActivity;
import com.elratro.module.presell.details.PresellRoarDetailsActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WaitingSayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing rows. setList stores the caller's reference as it is, so later changes to that list
     * show after the next refresh. Null is allowed and makes getCount return 0.
     */
    private List<EvaluateListBean> list;

    /**
     * Money format with exactly two decimals, e.g. 12.5 prints as 12.50 and 3 prints as 3.00. The
     * product row and the total line both use it.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    public WaitingSayAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<EvaluateListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows. A null backing list is first replaced by an empty ArrayList. A null
     * or empty page then returns early without a refresh, so a first call with an empty page only
     * leaves an empty list behind.
     */
    public void addList(List<EvaluateListBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<EvaluateListBean>();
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
    public EvaluateListBean getItem(int position) {
        // Reads the list directly, so a null list or a position outside 0..getCount()-1 throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift when removeItem deletes an earlier row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // Child lookups run only for a new card; a recycled convertView brings its holder back
        // through the tag set below.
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
            // Square avatar with a corner radius of 5 instead of a circle. It is set only once
            // here because a recycled card keeps this styling.
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5);

            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final EvaluateListBean bean = getItem(position);
            // A recycled card still holds the product row of the item it showed before, so that
            // row is cleared before this item's row is added.
            vh.product.removeAllViews();
                // Exactly one product row per card, built from fields on the bean itself rather
                // than from a detail list.
                View view = LayoutInflater.from(context).inflate(R.layout.my_order_product_item, null);
                LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_product);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img_icon);
                imageView.setIsCircle(false);
                imageView.setRoundRect(5);
                TextView tv_context = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                ImageView bottom_line = (ImageView) view.findViewById(R.id.bottom_line);

                // The image URL is the server prefix followed by the bean's relative path.
                // product_def_icon is the fallback picture given to the loader options.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getImg(), imageView,
                        ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                tv_context.setText(bean.getTitle());
                tv_price.setText("￥" + df.format(bean.getRealPay()));
                tv_count.setText("x" + bean.getQuantity());

                // A tap on the row opens a detail screen picked by the bean type. "0" goes to
                // SLLovwDetailsActivity and "1" goes to PresellRoarDetailsActivity, each with the
                // product id as the "id" extra. Any other type does nothing.
                ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //type 是否是销量榜:0销量榜，1预售榜
                        if ("0".equals(bean.getType())){
                            context.startActivity(new Intent(context, SLLovwDetailsActivity.class).putExtra("id", bean.getProductId()));
                        }else if ("1".equals(bean.getType())){
                            context.startActivity(new Intent(context, PresellRoarDetailsActivity.class).putExtra("id", bean.getProductId()));
                        }

                    }
                });

                vh.product.addView(view);

        vh.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginAndRegisterActivity.class));
            }
        });
        // Shows the bean's quantity, e.g. a quantity of 2 reads 共2件商品.
        vh.count.setText("共" + bean.getQuantity() + "件商品   ");
        Spannable span = new SpannableString("实付款:￥" + df.format(bean.getRealPay()));
        // The span covers index 4 to 5, which is the ￥ sign after the four-character prefix 实付款:.
        // Its scale of 1 keeps the sign the same size as the rest of the text.
        span.setSpan(new RelativeSizeSpan(1), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.price.setText(span);

        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getMpic(), vh.store_icon,
                ImageLoaderUtils.createOptions(R.drawable.product_def_icon));

        vh.tv_title.setText(bean.getMnickname());

        // Runs last, so its text, visibility and click listener for the right button are what the
        // card ends up with.
        setStatusView(vh.status, vh.left, vh.center, vh.right, bean, position);
        return convertView;
    }

    /**
     * Sets up the waiting-for-review state. Left and center are hidden on every call, and every
     * property of right is set again because a recycled card may carry other styling.
     */
    private void setStatusView(TextView status, TextView left, TextView center, TextView right, final EvaluateListBean bean, int position) {
        status.setText("待评价");
        left.setVisibility(View.GONE);
        center.setVisibility(View.GONE);
        right.setText("评价");
        right.setBackgroundResource(R.drawable.rect_gray_green);
        right.setTextColor(context.getResources().getColor(R.color.main_red_color));
        right.setEnabled(true);
        // The review tap sends the title, the paid amount, the product id, the order id and the
        // image path to EvaluateActivity as extras keyed title, price, productId, orderId and pic.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(context, EvaluateActivity.class);
                intents.putExtra("title", bean.getTitle());
                intents.putExtra("price", bean.getRealPay());
                intents.putExtra("productId", bean.getProductId());
                intents.putExtra("orderId", bean.getOrderId());
                intents.putExtra("pic", bean.getImg());
                context.startActivity(intents);
            }
        });
    }

    /**
     * Caches the card's child views so that recycled cards skip findViewById.
     */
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

    }

    /**
     * Needs the adapter's context to be a WaitingSayActivity; with any other context the cast
     * throws ClassCastException on click.
     */
    private class DetailOrderListener implements View.OnClickListener {
        private EvaluateListBean bean;

        public DetailOrderListener(EvaluateListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((WaitingSayActivity) context).detailOrder(bean.getOrderId());
        }
    }

    /**
     * Forwards the bean's title, paid amount, product id, order id and picture to
     * WaitingSayActivity.evaluateOrder, so the same context cast applies.
     */
    private class PayOrderListener implements View.OnClickListener {
        private EvaluateListBean bean;

        public PayOrderListener(EvaluateListBean bean) {
            this.bean = bean;
        }


        @Override
        public void onClick(View v) {
            ((WaitingSayActivity) context).evaluateOrder(bean.getTitle(), bean.getRealPay(), bean.getProductId(), bean.getOrderId(), bean.getPic());

        }
    }

    /**
     * Keeps the row position next to the bean so that deleteOrder receives both the order id and
     * the row index.
     */
    private class CancelOrderListener implements View.OnClickListener {

        private EvaluateListBean bean;
        private int position;

        public CancelOrderListener(EvaluateListBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((WaitingSayActivity) context).deleteOrder(bean.getOrderId(), position);

        }
    }

    /**
     * 删除item
     *
     * @param position
     */
    public void removeItem(int position) {
        // A null list or an out-of-range position lands in the catch. The catch prints the trace
        // and skips the refresh, leaving the rows as they were.
        try {
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
