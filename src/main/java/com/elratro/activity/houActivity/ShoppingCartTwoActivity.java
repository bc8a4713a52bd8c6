/*
 * Shows the cart as groups of CartGoodsOrderBean, each with its own product list, and sends the
 * ticked goods to the order screen in two requests. initContext requests the list without a token
 * check, and successHandle binds it to CartListTwoAdapter with the handler for deletions and
 * request errors. freshBottomData sums price times count over every product of every ticked group
 * for the footer. The pay click copies the ticked groups into the static selectMap, joins their
 * product ids and counts, and calls forthwithBuy. Only the FORTHWITH_BUY reply opens
 * PayOrderCartActivity with the returned bean.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.adapter.CartListTwoAdapter;
import com.elratro.adapter.ShopListAdapter;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CartGoodsOrderBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.AllSwipeListView;
import com.elratro.common.widgets.view.SwipeListView;
import com.elratro.module.presell.pay.PayOrderCartActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartTwoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, iv_isChoosedAll;
	private TextView tv_total_price, tv_btn_pay;
	// 是否可编辑商品
	private boolean isEdit = true;
	// 是否全选
	public boolean isAll = false;
	private AllSwipeListView address_manage_listView;
	CartListTwoAdapter cartAdapter;
	ShopListAdapter shopAdapter;
	List<CartGoodsOrderBean> cart_list = new ArrayList<CartGoodsOrderBean>();
	public static final int CART_LIST = 1;
	/**
	 * Reply code for the forthwithBuy request; successHandle opens the pay screen only for this
	 * code.
	 */
	public static final int FORTHWITH_BUY = 11;
	/**
	 * Static, so it outlives this instance; it is cleared and refilled from the adapter's
	 * selection on every pay click.
	 */
	public static List<CartGoodsOrderBean> selectMap = new ArrayList<CartGoodsOrderBean>();
	private String productId;
	private int productNum;
	/**
	 * Both strings are rebuilt on each pay click from every product of the ticked groups.
	 */
	private String productSendId;
	private String productSendNum;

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
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		iv_isChoosedAll = (ImageView) findViewById(R.id.is_chooseAll);

		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_btn_pay = (TextView) findViewById(R.id.bt_pay);

		findViewById(R.id.ll_choosedAll).setOnClickListener(this);

		tv_btn_pay.setOnClickListener(this);

		ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
		rl_order_content = (RelativeLayout) findViewById(R.id.rl_order_content);

		address_manage_listView = (AllSwipeListView) findViewById(R.id.address_manage_listView);
		cartAdapter = new CartListTwoAdapter(ShoppingCartTwoActivity.this, address_manage_listView);

		findViewById(R.id.bt_pintuan).setOnClickListener(this);
		// Asks the list's parent views not to intercept its touch events.
		address_manage_listView.requestDisallowInterceptTouchEvent(true);
		
		
		
		 address_manage_listView.setAdapter(cartAdapter);
		 // Rows swipe only to the left and reveal their back view, stopping left_offset from the
		 // edge over 200 ms; a long press also opens a row.
		 address_manage_listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		 address_manage_listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);

		 address_manage_listView.setOffsetLeft(getResources().getDimension(R.dimen.left_offset));
		 address_manage_listView.setAnimationTime(200);
		 address_manage_listView.setSwipeOpenOnLongPress(true);

	}

	private void initContext() {
		// The reply reaches successHandle as CART_LIST, and that reply picks the empty or content
		// layout.
		HomeModule.getInstance().queryCartListTwo(new ResultHandler(CART_LIST));
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_pintuan:
			Intent intents = new Intent(ShoppingCartTwoActivity.this, FoodChinaListActivity.class);
			intents.putExtra("areaState", "");
			startActivity(intents);
			break;
		case R.id.ll_choosedAll:
			// The state is flipped before the icon, the adapter and the footer are refreshed, so
			// all three see the same new value.
			isAll = !isAll;
			freshChooseAll(isAll);
			cartAdapter.chooseAll(isAll);
			freshBottomData();
			break;
		case R.id.bt_pay:
			// Cleared first so groups copied by an earlier pay click do not stay in the static
			// list.
			selectMap.clear();
			for (CartGoodsOrderBean bean : cartAdapter.selectMap.values()) {
				ShoppingCartTwoActivity.selectMap.add(bean);

			}

			if (selectMap.size() == 0) {
				showText("请选择商品");
				return;
			} else {
				// 字段初值为 null，拼接后以 "null" 开头，下面用 substring(4) 去掉
				productSendId = null;
				productSendNum = null;
				for (int i=0 ;i < selectMap.size(); i ++){
					 
					// Walks every product of every selected group in order, so ids and
					// counts line up by position.
					for (int j=0 ; j < selectMap.get(i).getProductList().size(); j ++){
							productSendId = productSendId + selectMap.get(i).getProductList().get(j).getProductId()+",";
							productSendNum = productSendNum + selectMap.get(i).getProductList().get(j).getNum()+",";
						
					}
				}
				// The confirm screen needs the stores and totals of these goods ("bean"); they
				// arrive as FORTHWITH_BUY. The trailing comma is also cut, so "null5,9," becomes "5,9".
				HomeModule.getInstance().forthwithBuy(new ResultHandler(FORTHWITH_BUY),
						productSendId.substring(4, productSendId.length()-1),
						productSendNum.substring(4, productSendNum.length()-1), "");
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

	// 切换底部商品显示
	public void freshBottomData() {
		// The product sums run across all groups and are copied after each group, so they end as
		// grand totals. Groups of 2 × "3.5" and 1 × "4" give 11.0 and 3, and an empty selection
		// gives "￥0.00" and "结算(0)".
		double total_price = 0.00;
		double product_total_price = 0.00;
		int num_sum = 0;
		int product_total_num = 0;
		for (Iterator<Map.Entry<Integer, CartGoodsOrderBean>> iter = cartAdapter.selectMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<Integer, CartGoodsOrderBean> entry = iter.next();
			CartGoodsOrderBean beans = entry.getValue();
			List<CartGoodsOrderBean.PrpductListEntity> list = beans.getProductList();
			for (int i = 0; i < beans.getProductList().size(); i++) {
				// Count and price arrive as strings; Integer.parseInt and Double.parseDouble throw
				// NumberFormatException on text that is not a number.
				productNum = Integer.parseInt(beans.getProductList().get(i).getNum());
				double productPrice = Double.parseDouble(beans.getProductList().get(i).getPrice());
				product_total_price += productNum * productPrice;
				product_total_num += productNum;
			}
			total_price = product_total_price;
			num_sum = product_total_num;
			
		}
		BigDecimal bd = new BigDecimal(total_price);
		// Rounding to cents hides the binary error from summing doubles.
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		// A total of 11.0 at scale 2 shows as "￥11.00"; the span keeps the ￥ sign at its normal
		// size.
		Spannable span = new SpannableString("￥" + bd);
		span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_total_price.setText(span);
		tv_btn_pay.setText("结算" + "(" + num_sum + ")");

	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		try {
			// An exception from the base handler is printed and swallowed so the cases below still
			// run.
			super.successHandle(obj, netNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		switch (netNum) {
		case CART_LIST:
			ProgressDialogUtil.dismiss(ShoppingCartTwoActivity.this);
			cart_list = (List<CartGoodsOrderBean>) obj;
			// An empty reply shows the empty layout; otherwise the content layout replaces it.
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
		case FORTHWITH_BUY:
			Intent intent = new Intent(ShoppingCartTwoActivity.this, PayOrderCartActivity.class);
			// obj must be a ForthwithBuyShopBean or the cast throws; "type" and "isFrom" are both
			// sent as "2".
			intent.putExtra("bean", (ForthwithBuyShopBean) obj);
			intent.putExtra("type", "2");
			intent.putExtra("isFrom", "2");
			startActivity(intent);
			break;
		case 10:
			ProgressDialogUtil.dismiss(ShoppingCartTwoActivity.this);
			List<String> outTradeNO = (List<String>) obj;
			break;
		default:
			break;
		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		// The base class handles the failure first, then the progress dialog is dismissed.
		ProgressDialogUtil.dismiss(ShoppingCartTwoActivity.this);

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
