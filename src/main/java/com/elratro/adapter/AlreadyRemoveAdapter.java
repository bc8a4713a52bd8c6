/*
 * Binds the orders shown by AlreadyRemoveActivity to ListView rows, using the same row layout as
 * the completed-orders adapter. Unlike that adapter, it has no order-type marker and only one
 * action button, which deletes the order. setList and addList feed the data and refresh the view.
 * getView builds each row from a cached holder with one product sub-view per detail, and
 * removeItem drops a row after the activity deletes an order. Click handlers cast the context to
 * AlreadyRemoveActivity, so the adapter has to be built with that activity.
 */
package com.elratro.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.elratro.module.manage.myorder.AlreadyRemoveActivity;

import java.util.ArrayList;
import java.util.List;

public class AlreadyRemoveAdapter extends BaseAdapter {
    /**
     * Stays null until setList or addList is called, and getCount treats null as zero rows.
     */
    private List<MyOrderBean> list;
    /**
     * Inflates layouts and reads colors. Cast to AlreadyRemoveActivity, it also receives delete
     * and detail clicks.
     */
    private Context context;

    public AlreadyRemoveAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given reference itself, so the caller and adapter share one list. Passing null
     * clears the view.
     */
    public void setList(List<MyOrderBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Lazily creates the backing list, then appends. A null or empty input skips both the add and
     * the refresh.
     */
    public void addList(List<MyOrderBean> list) {
        if (this.list == null) this.list = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyOrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses position as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated and its views are cached in the tag. Recycled rows read the holder
        // back instead of searching the tree again.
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
            // Configured as non-circular with a round-rect value of 5.
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MyOrderBean bean = getItem(position);

        // Product views are cleared and rebuilt only when the detail list is non-empty, with one
        // inflated sub-view per detail.
        if (bean.getDetailList().size() != 0) {
            vh.product.removeAllViews();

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
                // Only the last product's divider is hidden. For two details, index 0 shows its
                // line and index 1 hides it.
                if (i == bean.getDetailList().size() - 1) {
                    bottom_line.setVisibility(View.GONE);
                } else {
                    bottom_line.setVisibility(View.VISIBLE);
                }
                MyOrderBean.DetailBean detail = bean.getDetailList().get(i);
                // Joins the image server prefix with the detail's image path, falling back to the
                // default product drawable.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), imageView, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
                tv_context.setText(detail.getTitle());
                tv_price.setText("￥" + detail.getPrice());
                tv_count.setText("x" + detail.getQuantity());
                vh.product.addView(view);
            }
        }
        // The number shown is the count of detail entries, not the total of their quantities.
        vh.count.setText("共" + bean.getDetailList().size() + "件商品   实付款:");
        Spannable span = new SpannableString("￥" + bean.getOrder_sumPrice());
        // Spans only the first character, the currency sign, at scale 1.0, so its size matches the
        // rest of the text.
        span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        vh.price.setText(span);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), vh.store_icon, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
        vh.tv_title.setText(bean.getStoreName());
        setStatusView(vh.status, vh.left, vh.center, vh.right, bean, position);
        // A new listener is bound each time, so a reused row opens the order it currently
        // displays.
        vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));
        return convertView;
    }

    /**
     * Sets a fixed status text and hides both the left and center buttons. This leaves only the
     * right button, which deletes the order at this position. Its background, color, visibility
     * and enabled state are reapplied on each bind.
     */
    private void setStatusView(TextView status, TextView left, TextView center, TextView right, MyOrderBean bean, int position) {
        status.setText("已取消");
        left.setVisibility(View.GONE);
        center.setVisibility(View.GONE);
        right.setText("删除订单");
        right.setOnClickListener(new CancelOrderListener(bean, position));
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(R.drawable.rect_dgray_gray);
        right.setTextColor(context.getResources().getColor(R.color.black));
        right.setEnabled(true);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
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
     * Sends the order id and the position captured at bind time to the activity's deleteOrder. A
     * context that is not an AlreadyRemoveActivity makes the cast throw on click.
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
            ((AlreadyRemoveActivity) context).deleteOrder(bean.getOrderId(), position);
        }
    }


    /**
     * Opens the order detail with the order id and the value of getIsCod.
     */
    private class DetailOrderListener implements View.OnClickListener {
        private MyOrderBean bean;

        public DetailOrderListener(MyOrderBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((AlreadyRemoveActivity) context).detailOrder(bean.getOrderId(), bean.getIsCod());
        }
    }

    /**
     * Drops a row and refreshes. If the position is out of range or the list is null, the
     * exception is caught and printed, and the list stays as it was.
     */
    public void removeItem(int position) {
        try {
            list.remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
