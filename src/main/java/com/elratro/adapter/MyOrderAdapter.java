/*
 * Binds a list of MyOrderBean orders to list rows for MyOrderActivity. That activity must be the
 * Context passed in, because every click listener here casts the context to it. getView reuses a
 * ViewHolder per row and rebuilds the order's product lines. It then fills the item count, the
 * price summary and the store header, and hands the status-dependent buttons to setStatusView.
 * setList, addList and removeItem change the backing list and refresh the view when they change
 * it. The listeners capture the bean and the row position at bind time and forward the action to
 * activity methods.
 */
package com.elratro.adapter;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Formats product prices with exactly two decimals, e.g. 12.5 becomes "12.50".
	 */
	private final DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Null until setList or addList is called. getCount reports 0 while it is null, but getItem
	 * needs it non-null.
	 */
	private List<MyOrderBean> list;
	/**
	 * The context inflates rows, resolves colors and receives every button action, so it must be a
	 * MyOrderActivity.
	 */
	public MyOrderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Stores the caller's list by reference, so the caller's later changes to it show up on the
	 * next refresh; passing null empties the view.
	 */
	public void setList(List<MyOrderBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends a page of orders. A null or empty page still creates the backing list if it is
	 * absent, but it returns before the refresh.
	 */
	public void addList(List<MyOrderBean> list) {
		if(this.list == null) this.list = new ArrayList<MyOrderBean>();
		if(list == null || list.isEmpty()) return;
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	@Override
	public MyOrderBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Views are inflated and looked up only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.about_oreder_item, null);
			vh = new ViewHolder();
			vh.status = (TextView) convertView.findViewById(R.id.tv_status);// 状态文字
			vh.count = (TextView) convertView.findViewById(R.id.tv_pcs);// 件数
			vh.price = (TextView) convertView.findViewById(R.id.tv_price);// 价格
			vh.left = (TextView) convertView.findViewById(R.id.tv_left);
			vh.center = (TextView) convertView.findViewById(R.id.tv_center);
			vh.right = (TextView) convertView.findViewById(R.id.tv_right);
			vh.product = (LinearLayout) convertView.findViewById(R.id.ll_product);
            vh.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);

			vh.store_icon = (CircleImageView) convertView.findViewById(R.id.store_icon);
			vh.store_icon.setIsCircle(false);
			vh.store_icon.setRoundRect(5);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			vh.view_line = convertView.findViewById(R.id.view_line);
			vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final MyOrderBean bean = getItem(position);

		// getDetailList() must not be null, since size() is called on it here and below.
		// Product lines are rebuilt on each bind; without clearing, a recycled row would keep
		// the previous order's lines.
		vh.product.removeAllViews();
		if(bean.getDetailList().size() != 0) {
			for (int i = 0; i < bean.getDetailList().size(); i++) {
				// One product line is inflated for each detail entry on every bind, so binding
				// cost grows with the number of items in the order.
				View view = LayoutInflater.from(context).inflate(R.layout.my_order_product_item, null);
				CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img_icon);
				imageView.setIsCircle(false);
				imageView.setRoundRect(5);
                TextView tv_context = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                ImageView bottom_line = (ImageView) view.findViewById(R.id.bottom_line);
				if (i == bean.getDetailList().size() - 1) {
					bottom_line.setVisibility(View.GONE);
				} else {
					bottom_line.setVisibility(View.VISIBLE);
				}
				MyOrderBean.DetailBean detail = bean.getDetailList().get(i);
				//图标
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE +detail.getImg(),
						imageView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
				tv_context.setText(detail.getTitle());
				// Prefixes the fullwidth currency sign and formats with df, e.g. price 9.9 shows
				// as ￥9.90.
				tv_price.setText("\uffe5" +  df.format(detail.getPrice()));
				tv_count.setText("x" + detail.getQuantity());
				vh.product.addView(view);
			}
		}
		// Counts detail entries, not their quantities, e.g. two entries of x3 each show 2.
		vh.count.setText("共" + bean.getDetailList().size() + "件商品" + "   ");
		// Cash-on-delivery orders show that label instead of an amount. The literal is the
		// receiver, so a null method string takes the else branch.
		if("货到付款".equals(bean.getSupportmethod())) {
			vh.price.setText("货到付款");
		} else {
			// The total is shown as getOrder_sumPrice returns it, without df. The span covers
			// index 4 to 5, the currency sign after the four-character prefix, at scale 1.0, so it
			// renders at normal size.
			Spannable span = new SpannableString("实付款:\uffe5"+bean.getOrder_sumPrice());
			span.setSpan(new RelativeSizeSpan(1.0f),  4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.price.setText(span);
		}

		ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(),
				vh.store_icon, ImageLoaderUtils.createOptions(R.drawable.product_def_icon));
		//店铺名称
		vh.tv_title.setText(bean.getStoreName());
		// The status text, the three action buttons and the view_line separator all depend on
		// bean.getStatus().
		setStatusView(vh.view_line, vh.status, vh.left, vh.center, vh.right, bean, position);
		// Tapping anywhere on the row opens the order detail. A new listener on each bind replaces
		// the one left by the recycled row's previous order.
		vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));
		// The iv_order marker shows only for type 1 orders.
		if(bean.getType() == 1) {
			vh.iv_order.setVisibility(View.VISIBLE);
		} else {
			vh.iv_order.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void setPriceText(TextView price, String priceStr) {
		String pr = '\u00A5' + priceStr;
	}

	/**
	 * Maps the status string to row state. Each of "1" to "7" sets the status text, hides left and
	 * shows view_line, then either shows or hides center and right and sets their text, style,
	 * enabled state and listener. getStatus() must be non-null. A status outside "1" to "7"
	 * changes nothing, so the views keep whatever the row's previous order left.
	 */
	private void setStatusView(View view, TextView status, TextView left,
			TextView center, TextView right, MyOrderBean bean, int position) {
		if(bean.getStatus().equals("1")) {//待付款
			status.setText("待付款");
			left.setVisibility(View.GONE);
			center.setText("取消订单");
			center.setBackgroundResource(R.drawable.rect_dgray_gray);
			center.setTextColor(context.getResources().getColor(R.color.title_text_color));
			// Cancelling an unpaid order passes "5", the status this adapter labels as cancelled.
			center.setOnClickListener(new CancelOrderListener(bean, position, "5"));
			center.setVisibility(View.VISIBLE);
			center.setEnabled(true);
			right.setText("支付");
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.rect_gray_green);
			right.setTextColor(context.getResources().getColor(R.color.main_red_color));
			// Payment hands the total, order id, url, COD flag and type to the activity.
			right.setOnClickListener(new PayOrderListener(bean));
			view.setVisibility(View.VISIBLE);
		} else if(bean.getStatus().equals("2")) {//待发货
			status.setText("待发货");
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			// A single button is shown while the order awaits shipment. Cash-on-delivery orders
			// request cancellation with "6"; other orders request a refund with "7". These match
			// the two review states handled further down.
			if("货到付款".equals(bean.getSupportmethod())) {
				view.setVisibility(View.VISIBLE);
				right.setText("申请取消");
				right.setOnClickListener(new CancelOrderListener(bean, position, "6"));
				right.setVisibility(View.VISIBLE);
				right.setBackgroundResource(R.drawable.rect_dgray_gray);
				right.setTextColor(context.getResources().getColor(R.color.black));
				right.setEnabled(true);
			} else {
				view.setVisibility(View.VISIBLE);
				right.setText("申请退款");
				right.setOnClickListener(new CancelOrderListener(bean, position, "7"));
				right.setVisibility(View.VISIBLE);
				right.setBackgroundResource(R.drawable.rect_dgray_gray);
				right.setTextColor(context.getResources().getColor(R.color.black));
				right.setEnabled(true);
			}
        } else if(bean.getStatus().equals("3")){//待收货
            status.setText("待收货");
			left.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			center.setText("查看物流");
			center.setBackgroundResource(R.drawable.rect_dgray_gray);
			center.setTextColor(context.getResources().getColor(R.color.title_text_color));
			// Shipped and completed orders both offer the logistics lookup, which passes the
			// logistics id, courier id and send time.
			center.setOnClickListener(new CheckExcepsListener(bean));
			center.setVisibility(View.VISIBLE);
			right.setText("确认收货");
			right.setBackgroundResource(R.drawable.rect_gray_green);
			right.setTextColor(context.getResources().getColor(R.color.main_red_color));
			right.setEnabled(true);
            // Confirming receipt goes through the activity's comfirmDialog with "4", the status
            // labelled as completed.
            right.setOnClickListener(new GetGoodOrderListener(bean));
            right.setVisibility(View.VISIBLE);
        } else if(bean.getStatus().equals("4")){//已完成
            status.setText("已完成");
            left.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            center.setText("查看物流");
            center.setBackgroundResource(R.drawable.rect_dgray_gray);
            center.setTextColor(context.getResources().getColor(R.color.title_text_color));
            center.setOnClickListener(new CheckExcepsListener(bean));
            center.setVisibility(View.VISIBLE);
            right.setText("删除订单");
            right.setVisibility(View.VISIBLE);
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources().getColor(R.color.black));
            // The listener carries the bound position together with the order id.
            right.setOnClickListener(new DeleteOrderListener(bean, position));
            right.setEnabled(true);
        } else if(bean.getStatus().equals("5")) {//已取消
			status.setText("已取消");
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(new DeleteOrderListener(bean, position));
			right.setBackgroundResource(R.drawable.rect_dgray_gray);
			right.setTextColor(context.getResources().getColor(R.color.black));
			right.setEnabled(true);
        } else if(bean.getStatus().equals("6")){//取消订单审核中
            status.setText("取消订单审核中");
            left.setVisibility(View.GONE);
            center.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            right.setText("查看详情");
            right.setVisibility(View.VISIBLE);
            right.setBackgroundResource(R.drawable.rect_dgray_gray);
            right.setTextColor(context.getResources().getColor(R.color.black));
            right.setEnabled(true);
            // While a cancel or refund is under review, the button opens the same detail screen as
            // the row tap.
            right.setOnClickListener(new DetailOrderListener(bean));
        } else if(bean.getStatus().equals("7")) {//申请退款审核中
			status.setText("申请退款审核中");
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			right.setText("查看详情");
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.rect_dgray_gray);
			right.setTextColor(context.getResources().getColor(R.color.black));
			right.setEnabled(true);
			right.setOnClickListener(new DetailOrderListener(bean));
		}
	}

	/**
	 * Holds one row's view lookups. It is stored as the row tag, so findViewById runs only when a
	 * row is first inflated.
	 */
	private class ViewHolder {
		LinearLayout product, ll_bottom;
        LinearLayout ll_parent;
		TextView status, count, price, left, center, right;
        CircleImageView store_icon;
        TextView tv_title;
        View view_line;
        ImageView iv_order;
	}

	/**
	 * Sends the order id, the row position and the target status chosen by setStatusView ("5", "6"
	 * or "7") to cancelOrder.
	 */
	private class CancelOrderListener implements View.OnClickListener {
		private MyOrderBean bean;
		private int position;
		private String status;
		public CancelOrderListener(MyOrderBean bean, int position, String status) {
			this.bean = bean;
			this.position = position;
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			((MyOrderActivity)context).cancelOrder(bean.getOrderId(), status, position);
		}
	}

	/**
	 * Uses deleteOrder. It serves deletion of completed and cancelled orders.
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
			((MyOrderActivity)context).deleteOrder(bean.getOrderId(), position);
		}
	}

	/**
	 * Sends everything payOrder needs from the bean captured at bind time.
	 */
	private class PayOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public PayOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((MyOrderActivity)context).payOrder(bean.getOrder_sumPrice(), bean.getOrderId(), bean.getUrl(), bean.getIsCod(), bean.getType());
		}
	}

	private class GetGoodOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public GetGoodOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((MyOrderActivity)context).comfirmDialog(bean.getOrderId(), "4");
		}
	}

	/**
	 * Opens order detail with the order id, COD flag and type. It serves both the row tap and the
	 * review-state buttons.
	 */
	private class DetailOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public DetailOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((MyOrderActivity)context).detailOrder(bean.getOrderId(), bean.getIsCod(), bean.getType());
		}
	}

	/**
	 * Sends the logistics id, courier id and send time to checkWuliu.
	 */
	private class CheckExcepsListener implements View.OnClickListener {
		private MyOrderBean bean;

		public CheckExcepsListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((MyOrderActivity)context).checkWuliu(bean.getLogisticsId(), bean.getExpresscompanyid(), bean.getSendTime());
		}
	}

	/**
	 * Requests a return through applyReturn with status "6" and the COD flag.
	 */
	private class ApplyForReturnListener implements View.OnClickListener {
		private MyOrderBean bean;
		private int position;

		public ApplyForReturnListener(MyOrderBean bean, int position) {
			this.bean = bean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			((MyOrderActivity)context).applyReturn(bean.getOrderId(), "6", bean.getIsCod());
		}
	}

	/**
	 * Removes the row at position and refreshes. A null list or an out-of-range index throws
	 * inside the try; the exception is only printed and the view stays as it was.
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
