/*
 * Shows the signed-in user's cart goods in a swipe list and turns the ticked rows into a checkout.
 * initContext asks HomeModule for the list only when a token exists. successHandle then hands the
 * list to CartListAdapter together with the handler that reports deletions and request errors. The
 * adapter's selectMap holds the ticked rows, and freshBottomData sums them into the total, the
 * item count and the comma-joined id and count strings. The pay click copies the same rows into
 * the static selectMap and starts NearCartPayOrderActivity with those strings.
 */
package com.elratro.activity.houActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.adapter.CartListAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.NearShopCartListBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.BaseSwipeListViewListener;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.water.activity.NearCartPayOrderActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, iv_isChoosedAll;
	private TextView tv_total_price, tv_btn_pay;
	// 是否可编辑商品数量
	private boolean isEdit = true;
	// 是否全选
	public boolean isAll = false;
	private AllSwipeListView address_manage_listView;
	CartListAdapter cartAdapter;
	List<NearShopCartListBean> cart_list = new ArrayList<NearShopCartListBean>();
	public static final int CART_LIST = 1;
	/**
	 * Rebuilt by freshBottomData as ids, each followed by a comma, e.g. "11,12,"; the pay click
	 * cuts the final comma.
	 */
	private String productIdEdit = "";
	private String productNumEdit = "";
	/**
	 * Reset and recomputed on every freshBottomData call; num_sum is sent to the next screen as
	 * "edit".
	 */
	double total_price = 0.00;
	int num_sum = 0;
	/**
	 * Static, so it outlives this instance and is reachable from other classes; it is cleared and
	 * refilled on every pay click.
	 */
	public static List<NearShopCartListBean> selectMap = new ArrayList<NearShopCartListBean>();

	LinearLayout ll_order_null;
	RelativeLayout rl_order_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		setTitleImg(0, "购物车", 0);
		initView();
		initContext();
	}

	private void initView() {
		// 返回图片
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 选择全部商品
		iv_isChoosedAll = (ImageView) findViewById(R.id.is_chooseAll);
		// 总计
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		// 合计（结算）
		tv_btn_pay = (TextView) findViewById(R.id.bt_pay);
		// 选择全部商品的点击事件
		findViewById(R.id.ll_choosedAll).setOnClickListener(this);
		//跳转到支付界面
		tv_btn_pay.setOnClickListener(this);
		ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
		rl_order_content = (RelativeLayout) findViewById(R.id.rl_order_content);
		address_manage_listView = (AllSwipeListView) findViewById(R.id.address_manage_listView);
		cartAdapter = new CartListAdapter(ShoppingCartActivity.this, address_manage_listView);
		findViewById(R.id.bt_pintuan).setOnClickListener(this);

		// Every callback is empty except onStartOpen, which only forwards to the base listener, so
		// swiping adds no behaviour of its own here.
		address_manage_listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onListChanged() {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}

			@Override
			public void onClickFrontView(int position) {
			}

			@Override
			public void onClickBackView(int position) {
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

		});
		// These are the swipe listview settings. you can change these
		// setting as your requirement
		address_manage_listView.setAdapter(cartAdapter);
		// Rows swipe only to the left and reveal their back view, stopping left_offset from the
		// edge over 200 ms; a long press also opens a row.
		address_manage_listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		address_manage_listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);

		address_manage_listView.setOffsetLeft(getResources().getDimension(R.dimen.left_offset));
		address_manage_listView.setAnimationTime(200);
		address_manage_listView.setSwipeOpenOnLongPress(true);

		address_manage_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isEdit) {
				}

			}
		});

	}

	private void initContext() {
		// A null or empty token shows the empty layout and sends no request; otherwise the content
		// layout shows at once and successHandle later picks between the two.
		if (App.getInstance().getToken() != null && App.getInstance().getToken().length() != 0) {
			ll_order_null.setVisibility(View.GONE);
			rl_order_content.setVisibility(View.VISIBLE);
			// The reply comes back to successHandle as CART_LIST; getStringExtra gives null if the
			// caller set no "id" extra.
			HomeModule.getInstance().ptopicInfoList(new ResultHandler(CART_LIST), getIntent().getStringExtra("id"));
		} else {
			ll_order_null.setVisibility(View.VISIBLE);
			rl_order_content.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_pintuan:
			Intent intents = new Intent(ShoppingCartActivity.this, FoodChinaListActivity.class);
			intents.putExtra("areaState", "");
			startActivity(intents);
			break;
		// 全选切换
		case R.id.ll_choosedAll:
			// The state is flipped before the icon, the adapter and the footer are refreshed, so
			// all three see the same new value.
			isAll = !isAll;
			freshChooseAll(isAll);
			cartAdapter.chooseAll(isAll);
			freshBottomData();
			break;
		case R.id.bt_pay:
			// Cleared first so rows copied by an earlier pay click do not stay in the static list.
			selectMap.clear();
			for (NearShopCartListBean bean : cartAdapter.selectMap.values()) {
				ShoppingCartActivity.selectMap.add(bean);
			}

			if (selectMap.size() == 0) {
				showText("请选择商品");
				return;
			} else {
				Intent intent = new Intent(ShoppingCartActivity.this, NearCartPayOrderActivity.class);
				// Cutting the last character turns "11,12," into "11,12"; these strings come from
				// the latest freshBottomData run, not from the rows just copied.
				intent.putExtra("productIdEdit", productIdEdit.substring(0, productIdEdit.length() - 1));
				intent.putExtra("productNumEdit", productNumEdit.substring(0, productNumEdit.length() - 1));
				// the ids the order is placed with (read as "id")
				intent.putExtra("id", productIdEdit.substring(0, productIdEdit.length() - 1));
				intent.putExtra("edit", String.valueOf(num_sum));
				
				startActivity(intent);
			}
		}
	}

	// 切换全选按钮图标
	public void freshChooseAll(boolean isAll) {
		if (isAll) {
			iv_isChoosedAll.setBackgroundResource(R.drawable.pay_select_true);
		} else {
			iv_isChoosedAll.setBackgroundResource(R.drawable.pay_select_false);
		}
	}

	public void freshBottomData() {
		// All four fields start empty so they describe only the current selection; rows of 2 × 3.5
		// and 1 × 5.0 with ids 11 and 12 give 12.0, 3, "11,12," and "2,1,".
		total_price = 0.00;
		num_sum = 0;
		productIdEdit = "";
		productNumEdit = "";
		for (Iterator<Map.Entry<Integer, NearShopCartListBean>> iter = cartAdapter.selectMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<Integer, NearShopCartListBean> entry = iter.next();
			NearShopCartListBean beans = entry.getValue();
			int num = beans.getNum(); // 数量
			double price = beans.getPref_price(); // 价格
			String productId = beans.getProductId(); 
			String editNum = String.valueOf(beans.getNum());
			total_price += num * price;
			num_sum += num;
			productIdEdit = productIdEdit + productId + ",";
			productNumEdit = productNumEdit + editNum + ",";
		}
		BigDecimal bd = new BigDecimal(total_price);
		// new BigDecimal(double) keeps the binary error, so 0.1+0.2 gives 0.30000000000000004,
		// which rounds to 0.30.
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		// A total of 12.0 at scale 2 shows as "￥12.00"; the span keeps the ￥ sign at its normal
		// size (factor 1.0).
		Spannable span = new SpannableString("￥" + bd);
		span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_total_price.setText(span);
		// With three items in total, the button reads "结算(3)".
		tv_btn_pay.setText("结算" + "(" + num_sum + ")");
		
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		// An exception from the base handler is printed and swallowed so the cart handling below
		// still runs.
		try {
			super.successHandle(obj, netNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (netNum) {
		case CART_LIST:
			ProgressDialogUtil.dismiss(ShoppingCartActivity.this);
			cart_list = (List<NearShopCartListBean>) obj;

			// An empty reply switches back to the empty layout, even though initContext showed the
			// content layout before the request.
			if (cart_list.size() == 0) {
				ll_order_null.setVisibility(View.VISIBLE);
				rl_order_content.setVisibility(View.GONE);
			} else {
				rl_order_content.setVisibility(View.VISIBLE);
				ll_order_null.setVisibility(View.GONE);
			}
			cartAdapter.setIsEdit(isEdit);
			// The adapter gets the handler below, whose what 1 and what 2 cases show deletion
			// results and request errors.
			cartAdapter.setDataList(cart_list, handler);
			break;
		default:
			break;
		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// The base class handles the failure first, then the progress dialog is dismissed.
		ProgressDialogUtil.dismiss(ShoppingCartActivity.this);

	}

	// 处理删除结果和请求错误
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A successful deletion shows a toast and asks the adapter to refresh; any exception
			// there is printed and shown as a data-format error.
			case 1:
				try {
					showText("删除成功");
					cartAdapter.freshList();
				} catch (Exception e) {
					e.printStackTrace();
					showText("数据格式错误");
				}

				break;
			// msg.obj must be a VolleyError, or the cast throws; any other what value is ignored.
			case 2:
				VolleyError add_err = (VolleyError) msg.obj;
				checkError(add_err);
				break;
			}
		};
	};

}
