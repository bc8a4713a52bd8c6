/*
 * Shows a paged, pull-to-refresh list of orders fetched by myOrderList with OVER as the fourth
 * argument, and opens order or product details from that list. Every list request uses the FINISH
 * netNum, so successHandle tells a refresh from a next-page load only by pageNumber: page 1
 * replaces the adapter list and higher pages append. The first load happens in onResume rather
 * than onCreate, so the list is fetched again each time the screen comes back to the foreground.
 */
package com.elratro.module.manage.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.adapter.OrderFinishAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.util.List;

/**
 * 已完成订单
 */
public class OrderFinishActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * FINISH tags every list reply, and OVER is the fourth argument of each myOrderList call.
	 */
	public static final int FINISH = 0;
	
	public static final int OVER = 4;
	private OrderFinishAdapter adapter;
	private PullToRefreshListView ptr;
	/**
	 * 1-based page of the latest request; onLoad raises it, onRefresh and onResume reset it to 1,
	 * and a failure steps it back.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	private ListView lv_orders;

	private View v_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_finish_layou);
		setTitleImg(0,"已完成",0);
		initViews();
	}
	
	/**
	 * Loading in onResume also reloads after returning from details. onResume starts again from
	 * page 1, so the reply replaces the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pageNumber = 1;
		initData();
	}

	/**
	 * Requests whatever page pageNumber holds, so the caller must set it first, as onResume does.
	 */
	private void initData() {
		HomeModule.getInstance().myOrderList(this.new ResultHandler(FINISH),
				pageSize, pageNumber,OVER);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		v_null = findViewById(R.id.ll_order_null);
		ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
		lv_orders = ptr.getRefreshableView();
		adapter = new OrderFinishAdapter(this);
		lv_orders.setAdapter(adapter);
		lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Converts 10 dp to pixels for the gap between rows.
		lv_orders.setDividerHeight(CommonUtils.dp2px(this, 10));
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * 请求服务器成功后处理转发
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case FINISH:
			// Example: after onResume pageNumber is 1 and the reply replaces the rows; after one
			// pull-up it is 2 and the reply is appended.
			if(pageNumber == 1){
				adapter.setList((List) obj);
			}else{
				adapter.addList((List) obj);
			}
			if (adapter.getCount() <= 0) {
				showNullViews(false);
			} else {
				showNullViews(true);
			}
			ProgressDialogUtil.dismiss(this);
			dismissRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求服务器失败错误转发
	 */
	@Override
	protected void faieldHandle(Object obj, int netNum) {
		switch (netNum) {
		case FINISH:
			ProgressDialogUtil.dismiss(this);
			dismissRefresh();
			// Error code 30000 switches to the empty view, while the progress dialog and the
			// refresh indicator are closed for any error.
			if(((VolleyError)obj).getCode() == 30000)
				showNullViews(false);
			// Stepping back lets the next pull-up retry the same page; for example, a failed page
			// 3 leaves pageNumber at 2, and the next onLoad asks for 3 again.
			if(pageNumber > 1)
				pageNumber-- ;
			break;
		default:
			break;
		}
		// The base handler runs for every failure, including netNums other than FINISH.
		super.faieldHandle(obj, netNum);
	}

	/**
	 * 上拉加载下一页
	 */
	public void onLoad() {
		pageNumber++;
		HomeModule.getInstance().myOrderList(this.new ResultHandler(FINISH),
				pageSize, pageNumber,OVER);
	}

	/**
	 * 刷新
	 */
	public void onRefresh() {
		pageNumber = 1;
		HomeModule.getInstance().myOrderList(this.new ResultHandler(FINISH),
				pageSize, pageNumber,OVER);
	}

	/**
	 * 关闭刷新
	 */
	private void dismissRefresh() {
		ptr.onRefreshComplete();
	}

	/**
	 * 设置视图显示
	 */
	private void showNullViews(boolean flag) {
		// A true flag shows the list and hides v_null, and false does the reverse.
		ptr.setVisibility(flag ? View.VISIBLE : View.GONE);
		v_null.setVisibility(!flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * 进入详情
	 * @param id
	 * @param cod
	 */
	public void detailOrder(String id, String cod) {
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("orderId", id);
		intent.putExtra("cod", cod);
		intent.putExtra("type", "2");
		startActivity(intent);
	}

	/**
	 * 商品详情
	 * @param id
	 */
	public void productDetail(String id) {
		Intent intent = new Intent(this,SLLovwDetailsActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
}
