/*
 * Lists orders waiting for payment (order state 1) using the same paged pull-to-refresh pattern.
 * onResume, pull-down and a RESULT_OK return from PayPlatFormActivity reload page 1, and pull-up
 * appends the next 20 rows. Cancelling runs in a fixed order: cancelOrder stores the row position
 * in cancelItem, a dialog asks for confirmation, and an update with status "5" is sent under
 * CANCEL. On success that one row is removed locally instead of reloading. payOrder chooses
 * between two payment screens by its type argument.
 */
package com.elratro.module.order.orderState;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.SwipeRefreshLayoutListView;
import com.elratro.module.order.adapter.WaitingPayAdapter;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;

import java.util.List;

/**
 * onLoad and onRefresh implement the two declared listener interfaces and are also called from the
 * pull-to-refresh callbacks set up in initViews.
 */
public class WaitingPayActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayoutListView.OnLoadListener,SwipeRefreshLayout.OnRefreshListener {

	private List<MyOrderBean> myOrderBeanList;
	/**
	 * 上拉加载下拉刷新的ListView添加的适配器
	 */
	private WaitingPayAdapter adapter;
	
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
	 * 获取待付款订单列表请求码
	 */
	public static final int W_PAY=0;
	/**
	 * 加载的订单状态
	 */
	public static final int W_STATE=1;
	/**
	 * 取消订单请求码
	 */
	public static final int CANCEL=1;
	/**
	 * 待付款去支付
	 */
	public static final int TO_PAY=2;
	/**
	 * 默认加载第一页数据
	 */
	private int pageNumber = 1;
	/**
	 * 每页显示条目数
	 */
	private int pageSize = 20;
	
	/**
	 * 取消的订单项
	 */
	private int cancelItem=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_pay_layout);
		setTitleImg(0, "待付款", 0);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	/**
	 * 联网获取列表条目
	 */
	private void initData() {
		//设置起始项
		pageNumber = 1;
		// The state argument 1 selects unpaid orders; the response returns under W_PAY.
		HomeModule.getInstance().myOrderList(new ResultHandler(W_PAY), pageSize, pageNumber, W_STATE);
	}
	/**
	 * 初始化views
	 */
	private void initViews() {
		v_null = findViewById(R.id.ll_order_null);
		findViewById(R.id.bt_pintuan).setOnClickListener(this);
		ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
		lv_orders = ptr.getRefreshableView();
		lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);//滑动到底后，永不反弹
		adapter = new WaitingPayAdapter(this);
		lv_orders.setAdapter(adapter);
		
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
			case W_PAY:
				//将返回的订单列表赋值
				List<MyOrderBean> list = (List<MyOrderBean>) resultInfo;
				//第一页的内容
				if(pageNumber==1){
					// Page 1 replaces the adapter's rows and later pages are appended, just as in
					// the receipt list.
					adapter.setList(list);
				}else{
					//添加其他页的内容
					adapter.addList(list);
				}
				setViewNull();
				//取消进度条
				ProgressDialogUtil.dismiss(this);
				//传结束刷新信号
				dismissRefresh();
				break;
			case CANCEL:
				// cancelItem still holds the position recorded by the most recent cancelOrder
				// call, so that row is the one removed.
				makeText("操作成功");
				// 删除取消的订单项
				adapter.removeItem(cancelItem);
				//是否显示NULL界面
				setViewNull();
				// 提示框关闭
				ProgressDialogUtil.dismiss(this);
				break;
		}
	}
	/**
	 * 是否显示NULL界面
	 */
	private void setViewNull() {
		// Shows the list when the adapter holds at least one order, and the empty view otherwise.
		if(adapter.getCount()>0){
			showNullViews(true);
		}else{
			showNullViews(false);
		}
	}
	/**
	 * 请求失败
	 */
	@Override
	protected void faieldHandle(Object resultInfo, int netNum) {
		switch (netNum) {
			// resultInfo is cast to VolleyError; error code 30000 switches to the empty view.
			case W_PAY:
				//获得错误信息
				if(((VolleyError) resultInfo).getCode()==30000){
					//显示NULL界面
					showNullViews(false);
				}
				//请求失败，页面回溯
				if(pageNumber>1){
					// Reverts the increment from onLoad so the failed page is requested again on
					// the next pull-up; the page number stays at least 1.
					pageNumber--;
				}
				//取消对话框
				ProgressDialogUtil.dismiss(this);
				//清楚刷新
				dismissRefresh();
				break;
			// A failed cancel only closes the dialog, so the row stays in the list.
			case CANCEL:
				//直接取消
				ProgressDialogUtil.dismiss(this);
				break;
		}
		// super.faieldHandle runs for every request code after the local cleanup.
		super.faieldHandle(resultInfo, netNum);
	}
	/**
	 * 上拉加载,页面数+1
	 */
	@Override
	public void onLoad() {
		// The page is raised before the request is sent; faieldHandle undoes it on failure.
		pageNumber++;
		HomeModule.getInstance().myOrderList(new ResultHandler(W_PAY), pageSize, pageNumber, W_STATE);
		
	}
	/**
	 * 下来刷新,页面变为第一页
	 */
	@Override
	public void onRefresh() {
		pageNumber = 1;
		HomeModule.getInstance().myOrderList(new ResultHandler(W_PAY), pageSize, pageNumber, W_STATE);
	}
	
	
	/**
	 * 取消订单
	 * @param orderId   订单id
	 * @param position  取消的订单在列表中的位置
	 */
	public void cancelOrder(String orderId,int position){
		// The position must be stored before the dialog opens, because the CANCEL success handler
		// reads it.
		cancelItem=position;
		//是否取消订单的对话框
		cancelDialog(orderId);
	}
	
	/**
	 * 跳转订单详情
	 * @param orderId
	 * @param iscod
	 * @param type
	 */
	public void detailOrder(String orderId,String iscod,int type){
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("cod", iscod);
		intent.putExtra("type", "2");
		intent.putExtra("payType", type);
		// Started without a result code, so returning from details refreshes only through
		// onResume.
		startActivity(intent);
	}
	
	/**将订单号和支付方式赋值给另一个页面去支付
	 * @param totalSum_   支付的价格
	 * @param orderId     订单ID
	 * @param productUrl  商品图片URL
	 * @param iscod       是否是货到付款
	 * @param type        支付方式
	 */
	public void payOrder(String totalSum_,String orderId,String productUrl,String iscod,int type) {
		// Type 3 opens NearPayPlatFormActivity with help "0" and expects no result. Any other type
		// opens PayPlatFormActivity with help "1" under TO_PAY, so a RESULT_OK return refreshes
		// the list.
		if(type==3){
			Intent intents = new Intent(this, NearPayPlatFormActivity.class);
			intents.putExtra("orderId", orderId);
			intents.putExtra("total_price", totalSum_);
			intents.putExtra("cod", iscod);
			intents.putExtra("type", "2");
			intents.putExtra("help", "0");
			startActivity(intents);
		}else{
			Intent intents = new Intent(this, PayPlatFormActivity.class);
			intents.putExtra("orderId", orderId);
			intents.putExtra("total_price", totalSum_);
			intents.putExtra("cod", iscod);
			intents.putExtra("type", "2");
			intents.putExtra("help", "1");
			startActivityForResult(intents, TO_PAY);
		}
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a TO_PAY return with RESULT_OK calls onRefresh; onResume still reloads page 1 on
		// every return.
		if(requestCode==TO_PAY&&resultCode==Activity.RESULT_OK){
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
	
	private void showNullViews(boolean flag){
		ptr.setVisibility(flag?View.VISIBLE:View.GONE);
		v_null.setVisibility(flag?View.GONE:View.VISIBLE);
	}
	
	/**
	 * 是否要取消订单
	 * @param orderId 订单ID
	 */
	private void cancelDialog(final String orderId){
		// The cancel request is sent only when the user confirms; the result returns under CANCEL.
		new DialogCommen(this).setMessage("您确定要取消订单吗?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
			@Override
			public void okClick(DialogCommen cd) {
				//网络请求取消订单
				HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL),orderId,"5");
				cd.dismiss();
			}
			@Override
			public void calcelClick(DialogCommen cd) {
				cd.dismiss();
			}
		}).show();
	}
	
}
