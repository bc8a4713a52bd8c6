/*
 * Lists orders waiting for receipt (order state 3) in a pull-to-refresh list, 20 per page.
 * onResume, pull-down, confirming receipt and a RESULT_OK return from order details all reload
 * page 1. Pull-up raises pageNumber and appends the next page. pageNumber is the shared state: it
 * is changed before each request, and read when the W_GET response arrives to decide between
 * replacing and appending. A failed load rolls it back. The public methods open the detail,
 * tracking and product screens or start the confirm-receipt dialog, whose update returns under
 * CONFORM.
 */
package com.elratro.module.order.orderState;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.utils.CommonUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.order.adapter.WaitingGetGoodAdapter;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.order.details.WuLiuActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import java.util.List;

public class WaitingGetGoodActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 获取待收货订单列表请求码
	 */
	public static final int W_GET=0;
	/**
	 * 跳转订单详情请求码
	 */
	public static final int TO_ORDER=1;
	

	/**
	 * 上拉加载下拉刷新的ListView添加的适配器
	 */

	private WaitingGetGoodAdapter adapter;
	
	/**
	 * 上拉加载下拉刷新
	 */
	private PullToRefreshListView ptr;
	/**
	 * 上拉加载下拉刷新条目
	 */
	private ListView lv_orders;
	
	/**
	 * 没有订单时的提示界面
	 */
	private View v_null;
	
	/**
	 * 加载的订单状态
	 */
	public static final int W_STATE=3;
	/**
	 * 默认加载第一页数据
	 */
	private int pageNumber = 1;
	/**
	 * 每页显示条目数
	 */
	private int pageSize = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_getgood_layout);
		setTitleImg(0, "待收货", 0);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list loads here rather than in onCreate, so every return to this screen, including
		// from tracking or product pages, reloads page 1.
		initData();
	}
	/**
	 * 联网获取列表条目
	 */
	private void initData() {
		//设置起始项
		pageNumber = 1;
		// myOrderList takes page size, page number and order state in that order; the response
		// returns under W_GET.
		HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
	}
	/**
	 * 初始化views
	 */
	private void initViews() {
		v_null = findViewById(R.id.ll_order_null);
		findViewById(R.id.bt_pintuan).setOnClickListener(this);
		ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
		lv_orders = ptr.getRefreshableView();
		
		adapter = new WaitingGetGoodAdapter(this);
		lv_orders.setAdapter(adapter);
		lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);//滑动到底后，永不反弹
		// The 10dp gap between orders is converted to pixels for the current screen density.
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
			//点击参与拼团
			case R.id.bt_pintuan:
				Intent intents = new Intent(this, ShopInterestedCommunityActivity.class);
				startActivity(intents);
				break;
		}
		
	}
	@Override
	protected void successHandle(Object resultInfo, int netNum) {
		switch (netNum) {
			// pageNumber picks the merge mode. At 1 the adapter's rows are replaced; after onLoad
			// raised it to 2, the next 20 orders are appended behind the first 20.
			case W_GET:
				//将获得订单的列表
				List<MyOrderBean> list = (List<MyOrderBean>) resultInfo;
				//如果是第一页
				if(pageNumber==1){
					//重新赋值
					adapter.setList(list);
				}else{
					//在适配器中添加新的数据
					adapter.addList(list);
				}
				// The empty check runs after merging, so an empty later page keeps the list
				// visible while earlier pages still have rows.
				if(adapter.getCount()<=0){
					showNullViews(false);//显示一下提示信息
				}else{
					showNullViews(true);
				}
				//让进度条影藏
				ProgressDialogUtil.dismiss(this);
				//刷新
				dismissRefresh();
				break;
			case CONFORM:
				// After a confirmed receipt, page 1 is requested again so the list follows the
				// server's updated state.
				showText("确认收货成功！");
				//重新加载
				initData();
				break;
		}
	}
	/**
	 * 请求失败
	 */
	@Override
	protected void faieldHandle(Object resultInfo, int netNum) {
		switch (netNum) {
			case W_GET:
				//进度条消失
				ProgressDialogUtil.dismiss(this);
				//刷新
				dismissRefresh();
				// resultInfo is cast to VolleyError. Only error code 30000 switches to the empty
				// view; other codes leave the current rows shown.
				if(((VolleyError) resultInfo).getCode()==30000){
					showNullViews(false);
				}
				// Undoes the increment made in onLoad so the next pull-up asks for the same page
				// again. For example, a failed load of page 3 leaves pageNumber at 2, and the next
				// pull-up requests 3 again. It never drops below 1.
				if(pageNumber>1){
					pageNumber--;
				}
				break;
		}
		// super.faieldHandle also runs for CONFORM failures, which have no branch of their own
		// here.
		super.faieldHandle(resultInfo, netNum);
	}
	/**
	 * 上拉加载，页面+1
	 */
	public void onLoad() {
		// The page is raised before the request is sent; faieldHandle reverts it if the request
		// fails.
		pageNumber++;
		HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
	}

	/**
	 * 下拉刷新，页面变为1
	 */
	public void onRefresh() {
		pageNumber = 1;
		HomeModule.getInstance().myOrderList(new ResultHandler(W_GET), pageSize, pageNumber, W_STATE);
		
	}
	/**
	 * 跳转订单详情
	 * @param id
	 * @param iscod
	 */
	public void detailOrder(String id,String iscod){
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("orderId", id);
		intent.putExtra("cod", iscod);
		intent.putExtra("type", "2");
		// Started for a result under TO_ORDER, so a RESULT_OK return triggers onRefresh in
		// onActivityResult.
		startActivityForResult(intent, TO_ORDER);
	}
	
	/**
	 * 申请退货
	 * @param orderId
	 * @param status
	 * @param iscod
	 */
	public void applyReturn(String orderId,String status,String iscod){
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("orderId", orderId);
		intent.putExtra("cod", iscod);
		intent.putExtra("type", "2");
		startActivityForResult(intent, TO_ORDER);
	}
	
	/**
	 * 待收货，跳转订单详情
	 * @param orderId
	 */
	public void getGoodOrder(String orderId) {
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("orderId",orderId);
		// This entry has no cash-on-delivery value and passes an empty string instead.
		intent.putExtra("cod","");
		intent.putExtra("type", "2");
		startActivityForResult(intent, TO_ORDER);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a TO_ORDER request that finished with RESULT_OK refreshes here.
		if(requestCode==TO_ORDER&&resultCode==Activity.RESULT_OK){
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 上拉加载下拉刷新消失
	 */
	private void dismissRefresh(){
		ptr.onRefreshComplete();
	}
	
	/**
	 * 有订单时显示列表，否则显示没有订单的提示界面
	 * @param flag
	 */
	private void showNullViews(boolean flag){
		// true shows the list and hides the empty view; false does the reverse.
		ptr.setVisibility(flag?View.VISIBLE:View.GONE);
		v_null.setVisibility(flag?View.GONE:View.VISIBLE);
	}
	
	/**
	 * 商品详情
	 * @param id
	 */
	public void productDetail(String id) {
		Intent intent = new Intent(this, SLLovwDetailsActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
	/**
	 * 跳转物流信息展示页
	 * @param wuliuNumber
	 * @param wuliuCompanyId
	 */
	public void checkWuliu(String wuliuNumber,String wuliuCompanyId,String time) {
		//跳转查询物流界面
		startActivity(new Intent(this, WuLiuActivity.class)
				.putExtra("expressNumber", wuliuNumber)
				.putExtra("expressId", wuliuCompanyId)
				.putExtra("time", time));
	}
	/**
	 * 确认收货
	 * @param order_Id
	 */
	public void comfirGoodOrder(String order_Id) {
		//确定是否确认收货
		comfirmDialog(order_Id,"4");
	}
	//确认收货请求码
	public static final int CONFORM=5;
	/**
	 * 确定是否确认收货
	 * @param orderId 
	 * @param status  订单要更新成的状态
	 */
	private void comfirmDialog(final String orderId,final String status){
		// The update request is sent only when the user confirms. comfirGoodOrder supplies "4" as
		// the status the order should change to, and the result returns under CONFORM.
		new DialogCommen(this).setMessage("您确定要确认收货吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
			
			@Override
			public void okClick(DialogCommen cd) {
				//将订单号和签收状态传过去
				HomeModule.getInstance().updatePersonOrder(new ResultHandler(CONFORM),orderId,status);
				cd.dismiss();
			}
			
			@Override
			public void calcelClick(DialogCommen cd) {
				cd.dismiss();
			}
		}).show();
	}
	
}
