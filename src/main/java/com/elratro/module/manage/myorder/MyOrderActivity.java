/*
 * Shows a paged, pull-to-refresh order list and provides public methods that cancel, delete,
 * confirm receipt, pay, or open detail, logistics and product screens. Each server call goes
 * through HomeModule with a ResultHandler tagged by a netNum, and its reply arrives in
 * successHandle or faieldHandle with that number. pageNumber is the shared state. Refreshes reset
 * it to 1 so the reply replaces the adapter list, and pull-up raises it so the reply is appended.
 * Successful cancel, delete and confirm calls reload page 1, and so does a RESULT_OK return from
 * any screen started for a result.
 */
package com.elratro.module.manage.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.adapter.MyOrderAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.pops.OrderOpratePop;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.order.details.WuLiuActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;

import java.util.List;

/**
 * 全部订单
 *
 */
public class MyOrderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * TO_PAY and T0_ORDER are request codes for startActivityForResult, while CANCEL, REMOVE,
	 * CONFORM, ORDER_LIST and ORDER_LIST_MORE tag server replies. ORDER_LIST is also passed as the
	 * fourth argument of every myOrderList call here.
	 */
	public static final int ALL_ORDER = 0;
	public static final int TO_PAY = 2;
	public static final int CANCEL = 1;
	public static final int T0_ORDER = 5;
	private MyOrderAdapter adapter;
	private PullToRefreshListView ptr;
	public static final int ORDER_LIST = 0;
	public static final int ORDER_LIST_MORE = 9;
	public static final int CONFORM = 8;
	private static final int REMOVE = 6;
	LinearLayout rl_parent;
	/**
	 * 1-based page of the latest list request; successHandle compares it with 1 to choose between
	 * replacing and appending.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	private ListView lv_orders;
	private TextView tv_title_right;
	private View v_null;
	private List<MyOrderBean> orderBeanList;
	/**
	 * Stays -1 until cancelOrder or deleteOrder stores a list position. A REMOVE success removes
	 * the item at that position.
	 */
	private int cancelItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_layout);
		setTitleImg(0, "全部订单", R.drawable.send_flower_icon);
		initViews();
		initData();
	}

	private void initData() {
		// Resetting to 1 makes the ORDER_LIST reply replace the adapter contents instead of being
		// appended.
		pageNumber = 1;
		HomeModule.getInstance().myOrderList(this.new ResultHandler(ORDER_LIST),
				pageSize, pageNumber, ORDER_LIST);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		rl_parent = (LinearLayout) findViewById(R.id.rl_parant);
		v_null = findViewById(R.id.ll_order_null);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(this);
		findViewById(R.id.bt_pintuan).setOnClickListener(this);
		ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
		lv_orders = ptr.getRefreshableView();
		adapter = new MyOrderAdapter(this);
		lv_orders.setAdapter(adapter);
		lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pulling down reloads the first page, and pulling up fetches the next one.
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			// The title's right-hand text opens OrderOpratePop as a drop-down, using rl_parent as
			// its parent view.
			OrderOpratePop oPop = new OrderOpratePop(this, rl_parent);
			oPop.showAsDropDown();
			break;
		case R.id.bt_pintuan:
			Intent intent = new Intent(this,
					ShopInterestedCommunityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求服务器成功后处理转发
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case ORDER_LIST:
			// Example: a pull-down sets pageNumber to 1, so the reply replaces all rows; any
			// higher page number appends the reply below the loaded rows.
			if (pageNumber == 1) {
				adapter.setList((List<MyOrderBean>) obj);
			} else {
				adapter.addList((List<MyOrderBean>) obj);
			}
			// An empty adapter hides the list and shows v_null instead.
			if (adapter.getCount() <= 0) {
				showNullViews(false);
			} else {
				showNullViews(true);
			}
			ProgressDialogUtil.dismiss(this);
			dismissRefresh();
			break;
		case CANCEL:
			makeText("操作成功");
			// A CANCEL success reloads page 1 rather than editing the row, so the row is redrawn
			// from fresh server data.
			setViewNull();
			ProgressDialogUtil.dismiss(this);
			initData();
			break;
		case REMOVE:
			makeText("删除订单成功");
			// The row at cancelItem is dropped at once, so the empty view is updated before the
			// page-1 reload arrives.
			adapter.removeItem(cancelItem);
			setViewNull();
			ProgressDialogUtil.dismiss(this);
			initData();
			break;
		// 确认收货
		case CONFORM:
			// Confirming receipt reloads the first page through initData.
			showText("确认收货成功！");
			// 重新获取
			initData();
			break;
		case ORDER_LIST_MORE:
			// ORDER_LIST_MORE always appends, because onLoad sends it only after raising
			// pageNumber to 2 or more.
			adapter.addList((List<MyOrderBean>) obj);
			setViewNull();
			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭刷新
	 */
	private void dismissRefresh() {
		ptr.onRefreshComplete();
	}

	/**
	 * 设置空值视图
	 */
	private void setViewNull() {
		if (adapter.getCount() > 0)
			showNullViews(true);
		else {
			showNullViews(false);
		}
	}

	/**
	 * 请求服务器失败错误转发
	 */
	@Override
	protected void faieldHandle(Object obj, int netNum) {
		switch (netNum) {
		case ORDER_LIST:
			// Error code 30000 switches to the empty view, and other codes leave the views as they
			// are.
			if (((VolleyError) obj).getCode() == 30000)
				showNullViews(false);
			if (pageNumber > 1)
				pageNumber--;
			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			break;
		case CANCEL:
			ProgressDialogUtil.dismiss(this);
			// A CANCEL failure passes the error to checkError and shows its message.
			VolleyError error = (VolleyError) obj;
			checkError(error);
			showText(error.getMessage());
			break;
		case REMOVE:
			ProgressDialogUtil.dismiss(this);
			break;
		case ORDER_LIST_MORE:
			// Undoing the increment from onLoad makes the next pull-up ask for the same page
			// again; for example, a failed page 3 leaves pageNumber at 2, and the next onLoad
			// requests 3.
			if (pageNumber > 1)
				pageNumber--;
			ProgressDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			break;
		default:
			break;
		}
		// The base handler runs after every case, including netNums not matched above.
		super.faieldHandle(obj, netNum);
	}

	/**
	 * 上拉加载下一页
	 */
	public void onLoad() {
		// The number is raised before the request so that the ORDER_LIST_MORE reply is appended;
		// faieldHandle steps it back on failure.
		pageNumber++;
		HomeModule.getInstance().myOrderList(
				this.new ResultHandler(ORDER_LIST_MORE), pageSize, pageNumber,
				ORDER_LIST);
	}

	/**
	 * 刷新
	 */
	public void onRefresh() {
		pageNumber = 1;
		HomeModule.getInstance().myOrderList(this.new ResultHandler(ORDER_LIST),
				pageSize, pageNumber, ORDER_LIST);
	}

	/**
	 * 设置视图显示
	 */
	private void showNullViews(boolean flag) {
		// A true flag shows the list and hides v_null, and false does the reverse.
		ptr.setVisibility(flag ? View.VISIBLE : View.GONE);
		v_null.setVisibility(!flag ? View.VISIBLE : View.GONE);
	}

	public void cancelOrder(String orderId, String status, int position) {
		// The position is stored before the dialog opens; the CANCEL success path reloads page 1
		// and does not read it.
		cancelItem = position;
		cancelDialog(orderId, status);
	}

	/**
	 * @param type 3 时走附近支付平台
	 * 
	 */
	public void payOrder(String totalSum_, String orderId, String productUrl,
			String isCode, int type) {
		// Type 3 opens the nearby platform with help "0" and is not started for a result, so
		// returning does not refresh the list. Other types use request code TO_PAY and help "1", and a
		// RESULT_OK return refreshes.
		if (type == 3) {
			Intent intents = new Intent(MyOrderActivity.this,
					NearPayPlatFormActivity.class);
			intents.putExtra("orderId", orderId);
			intents.putExtra("total_price", totalSum_);
			intents.putExtra("cod", isCode);
			intents.putExtra("type", "2");
			intents.putExtra("help", "0");
			startActivity(intents);
		} else {
			Intent intents = new Intent(MyOrderActivity.this, PayPlatFormActivity.class);
			intents.putExtra("orderId", orderId);
			intents.putExtra("total_price", totalSum_);
			intents.putExtra("cod", isCode);
			intents.putExtra("type", "2");
			intents.putExtra("help", "1");
			startActivityForResult(intents, TO_PAY);
		}
	}

	public void getGoodOrder(String orderId, String status, String iscod) {
		// Uses request code T0_ORDER, so a RESULT_OK return reloads the list through
		// onActivityResult.
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("status", status);
		intent.putExtra("cod", iscod);
		intent.putExtra("type", "2");
		startActivityForResult(intent, T0_ORDER);
	}
	
	/**
	 * 确认收货
	 * @param orderids
	 * @param status
	 */
	public void comfirmDialog(final String orderids, final String status) {
		// Only the confirm button sends updatePersonOrder with the CONFORM netNum, and both
		// buttons close the dialog.
		new DialogCommen(this).setMessage("您确定要确认收货吗?").setDialogClick("确定", "取消",
				new DialogCommen.DialogClick() {

					@Override
					public void okClick(DialogCommen dialogCommen) {
						HomeModule.getInstance().updatePersonOrder(
								MyOrderActivity.this.new ResultHandler(CONFORM),
								orderids, status);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}

	/**
	 * 进入详情
	 * @param id
	 * @param cod
	 * @param type
	 */
	public void detailOrder(String id, String cod, int type) {
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("orderId", id);
		intent.putExtra("cod", cod);
		intent.putExtra("type", "2");
		// payType goes in as an int, unlike "type", which is the string "2".
		intent.putExtra("payType", type);
		startActivityForResult(intent, T0_ORDER);
	}
	
	/**
	 * 申请退货，进入订单详情
	 * @param orderId
	 * @param status
	 * @param iscod
	 */
	public void applyReturn(String orderId, String status, String iscod) {
		// Like detailOrder, this opens the detail screen with request code T0_ORDER, adding the
		// status extra.
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("orderId", orderId);
		intent.putExtra("cod", iscod);
		intent.putExtra("type", "2");
		startActivityForResult(intent, T0_ORDER);
	}
	
	/**
	 * 删除订单，进入订单详情
	 * @param id
	 */
	public void deleteOrder(String id) {
		// Opens details without status or cod extras; deletion from the list itself runs through
		// deleteOrder(String, int).
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("orderId", id);
		intent.putExtra("type", "2");
		startActivityForResult(intent, T0_ORDER);
	}
	
	/**
	 * 订单回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes lead to the same page-1 refresh, and any other result code leaves the
		// list unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == T0_ORDER) {
				onRefresh();
			} else if (requestCode == TO_PAY) {
				onRefresh();
			}
		}
	}
	
	/**
	 * 商品详情
	 * @param id
	 */
	public void productDetail(String id) {
		// Started without a result code, so returning does not reload the list.
		Intent intent = new Intent(this, SLLovwDetailsActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
	
	private void cancelDialog(final String id, final String status) {
		// Only the confirm button sends updatePersonOrder with the CANCEL netNum and the given
		// status, and its success reloads page 1.
		new DialogCommen(this).setMessage("您确定要取消订单吗?").setDialogClick("确定", "取消",
				new DialogCommen.DialogClick() {

					@Override
					public void okClick(DialogCommen dialogCommen) {
						HomeModule.getInstance().updatePersonOrder(
								MyOrderActivity.this.new ResultHandler(CANCEL), id, status);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}

	/**
	 * The position is kept so the REMOVE success can drop that row.
	 */
	public void deleteOrder(String orderId, int position) {
		cancelItem = position;
		deleteDialog(orderId);

	}

	/**
	 * Asks to delete the order and sends delOrder with the REMOVE netNum.
	 */
	private void deleteDialog(final String id) {
		new DialogCommen(this).setMessage("您确定要删除订单吗?").setDialogClick("确定", "取消",
				new DialogCommen.DialogClick() {

					@Override
					public void okClick(DialogCommen dialogCommen) {
						HomeModule.getInstance().delOrder(
								MyOrderActivity.this.new ResultHandler(REMOVE), id);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommen dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}

	public void checkWuliu(String wuliuNumber, String wuliuCompanyId, String time) {
		// Passes the tracking number, company id and time as extras; it is not started for a
		// result, so returning does not reload.
		Intent intent = new Intent(this, WuLiuActivity.class);
		intent.putExtra("expressNumber", wuliuNumber);
		intent.putExtra("expressId", wuliuCompanyId);
		intent.putExtra("time", time);
		startActivity(intent);
	}

}
