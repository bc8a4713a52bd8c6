/*
 * Shows the user's shopping cart as an expandable list of shop groups and their products, keeps
 * track of which items are ticked and their totals, and sends checkout or delete requests. Row
 * widgets report selection changes as EventBus events. The onEventMainThread handlers fold those
 * events into comma-separated lists of product ids, counts, cart ids and share flags, plus a
 * running item count and amount. onResume resets that state, registers for events, rebuilds the
 * views and starts the cart load, whose result arrives in getDat; onPause unregisters. Checkout
 * and delete send the lists to HomeModule, whose replies come back through successHandle and
 * faieldHandle, keyed by request number.
 */
package com.elratro.module.presell.shoppingCart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.HometownBean;
import com.android.volley.VolleyError;
import com.elratro.common.found.pulltorefresh.PullToRefreshBase;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;
import com.elratro.common.utils.StringUtils;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.GridViewExtend;
import com.elratro.common.widgets.view.MycartListView;
import com.elratro.module.presell.adapter.VideoShopAdapter;
import com.elratro.module.presell.pay.PayOrderCartActivity;
import com.elratro.module.presell.shoppingCart.adapter.ExpandableListViewAdapter;
import com.elratro.module.presell.shoppingCart.bean.GoodsBean;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.presell.shoppingCart.business.JsonByVolley;
import com.elratro.module.presell.shoppingCart.eventbusc.CBoxAllChoose;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForCartId;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForIsShares;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForProdectId;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForProdectSum;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForTotalMoney;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForZongShu;
import com.elratro.module.presell.shoppingCart.ipresenter.ICallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShopCartNewActivity extends BaseActivity implements ICallback, View.OnClickListener {
	private ExpandableListViewAdapter expandableListViewAdapter;// 运用适配器
	private MycartListView epdablelistview;
	private List<ShopBean> shopBeanList;

	private Button btn_delete;
	private LinearLayout ll_order_null;
	private Button bt_pintuan;
	private LinearLayout ll_bottom;
	/**
	 * Running selected amount. PayForTotalMoney events change it, and select-all toggles and a
	 * finished delete reset it to zero.
	 */
	private double ZONGJINE = 0;
	/**
	 * Changed by PayForZongShu events and by allTrue. Checkout and delete refuse to go ahead while
	 * it is zero or below.
	 */
	private int ZONGSHU = 0; // 总的单位数

	private LinearLayout btn_back;
	/** 购物车总金额 */
	private TextView tvtotal_money;
	private TextView tv_edit,tv_end;
	/** 结算 */
	private TextView btn_pay;
	/** 全选 CheckBox */
	private CheckBox cball_choose;
	/**
	 * Rebuilt from the adapter whenever select-all, or a checkout or delete with select-all
	 * ticked, needs the values for each group.
	 */
	private ICountPriceImpl mICountPriceImpl;
	private ForthwithBuyShopBean forthwithBuyShopBean;
	private LinearLayout ll_products_area;
	public static final int SHOP_CART_NUM = 2;
	private ScrollView ptrRefreshableView;
	private PullToRefreshScrollView ptr;

	// shopbean属性
	private String shopbeanProductid;
	private String shopBeanSum;
	private String shopBeanCartid;
	private String shopBeanIsShare;
	/**
	 * Comma-separated selection lists, public and static so they outlive one instance. onResume
	 * clears all four, and checkout and delete send them.
	 */
	public static String PRODUCTID = "";
	public static String SUM = "";
	public static String CARTID = "";
	public static String ISSHARES = "";
	private View layout_gridviewextend;
	private GridViewExtend gridView_extend;
	private List<HometownBean> hometownBeanList;
	private VideoShopAdapter videoShopAdapter;
	private List<HometownBean> hometownBeanList1;
	/**
	 * Runs on the main thread. It reads msg.obj as a list of HometownBean, shows that list in the
	 * recommendation grid and appends the grid layout below the cart.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hometownBeanList= (List<HometownBean>) msg.obj;
			videoShopAdapter.setList(hometownBeanList);
			ll_products_area.addView(layout_gridviewextend);
		}
	};
	private View view_bottom;
	private int size;
	/**
	 * Shared by every call of countStr, which stores its recursive result here.
	 */
	private static int counter = 0;

	/**
	 * Local copies of the selection strings, refreshed each time the matching static string
	 * changes.
	 */
	private String cartShopProductid = "";
	private String cartShopProductSum = "";
	private String cartShopCartId = "";
	private String cartShopIsShare = "";
	private int type = 1; // 用于执行一次创建数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart_new);

	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		// Ends the pull-to-refresh animation for every reply. This includes the cart-count request
		// (number 2), which has no case and falls to default.
		ptr.onRefreshComplete();
		switch (netNum) {
			// Reply 10 replaces the grid list with the received items and attaches the grid layout
			// under the cart.
			case 10:

				ProgressDialogUtil.dismiss(this);
				hometownBeanList= (List<HometownBean>) obj;
				videoShopAdapter.setList(hometownBeanList);
				ll_products_area.addView(layout_gridviewextend);
				ptr.onRefreshComplete();
				break;

			// Checkout reply. It passes the returned bean and the sent product ids to
			// PayOrderCartActivity, re-enables the pay button that onClick disabled, closes this
			// screen and resets the app-wide share flag.
			case 11:

				ProgressDialogUtil.dismiss(this);
				forthwithBuyShopBean = (ForthwithBuyShopBean) obj;
				Intent intent = new Intent(this, PayOrderCartActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", forthwithBuyShopBean);
				intent.putExtras(bundle);
				intent.putExtra("productId", PRODUCTID);
				startActivity(intent);
				btn_pay.setClickable(true);
				btn_pay.setFocusable(true);
				finish();
				App.getInstance().setIsShare(0);
				break;
			// Appends the page to the list already shown instead of replacing it.
			case 12://刷新时添加数据


				ProgressDialogUtil.dismiss(this);
				hometownBeanList1= (List<HometownBean>) obj;
				hometownBeanList.addAll(hometownBeanList1);
				videoShopAdapter.setList(hometownBeanList);
				ptr.onRefreshComplete();

				break;
			// Delete reply. It zeroes the totals and selection strings, tells listeners that
			// select-all is off, hides the edit-mode finish button and reloads the cart through
			// initwidget.
			case 18:
				ProgressDialogUtil.dismiss(this);
				ZONGJINE = 0.00;
				ZONGSHU = 0;
				PRODUCTID = "";
				SUM = "";
				CARTID = "";
				ISSHARES = "";
				tvtotal_money.setText("¥0.00");
				EventBus.getDefault().post(new CBoxAllChoose(false));
				expandableListViewAdapter.notifyDataSetChanged();
				tv_end.setVisibility(View.GONE);

				initwidget();
				break;

			default:
				break;
		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// Every failure re-enables the pay button, because a checkout request disables it until a
		// reply arrives. Only a checkout failure (11) shows the error message.
		super.faieldHandle(obj, netNum);
		btn_pay.setClickable(true);
		btn_pay.setFocusable(true);
		VolleyError volleyError = (VolleyError) obj;
		checkError(volleyError);

		switch (netNum) {

			case 11:

				showText(volleyError.getMessage());

				break;

			default:
				break;
		}
	}

	/**
	 * 获取购物车商品SKUID
	 */
	public void onEventMainThread(PayForCartId obj){
		// "cartid" replaces the whole list with temp, "-" removes one entry and "+" appends temp
		// followed by a comma; for example, starting from "", +5 then +9 gives "5,9,". Any other
		// message leaves the list unchanged and only copies it.
		if(obj.getMsg().equals("cartid")){
			CARTID = "";
			CARTID += obj.getTemp();
		}else if(obj.getMsg().equals("-")){
			// Only the first entry equal to temp is removed.
			CARTID = StringUtils.removeEntry(CARTID, String.valueOf(obj.getTemp()));
		}else if(obj.getMsg().equals("+")){
			CARTID += obj.getTemp()+",";
		}
		cartShopCartId = CARTID;
	}
	/**
	 * 发布商品数量
	 */
	public void onEventMainThread(PayForProdectSum obj){
		// Follows the cart-id rules with two differences: an unknown message appends like "+", and
		// the first "+" after onResume empties the list before appending.
		if (obj.getMsg().equals("groupsum")){
			SUM = "";
			SUM += obj.getTemp();
			System.out.println("226-----,,,/1SUM:"+SUM);
		}else if(obj.getMsg().equals("-")){
			System.out.println("226-----,,,/2SUM:"+SUM);
			SUM = StringUtils.removeEntry(SUM, String.valueOf(obj.getTemp()));
		}else if(obj.getMsg().equals("+")){
			// type is shared by the count, share and product-id handlers. Whichever of them sees
			// the first "+" sets it to 2, so the other two do not clear their lists.
			if(type == 1){
				SUM = "";
				type = 2;
			}
			SUM += obj.getTemp()+",";
			System.out.println("226-----,,,/4SUM:" + SUM);
		}else {
			SUM += obj.getTemp()+",";
			System.out.println("226-----,,,/5SUM:" + SUM);
		}
		System.out.println("226-----,,,/7SUM:" + obj.getTemp());
		cartShopProductSum = SUM;
		System.out.println("226-----,,,/6SUM:" + SUM);
	}

	/**
	 * 发布的商品是否参与拼团
	 */

	public void onEventMainThread(PayForIsShares obj){
		// Keeps the share flags in step with the product ids, using the same rules as the count
		// list.
		if (obj.getMsg().equals("isshare")){
			ISSHARES = "";
			ISSHARES += obj.getTemp();
			System.out.println("226-----.../1ISSHARES:"+ISSHARES);
		}else if(obj.getMsg().equals("-")){
			System.out.println("226-----.../2ISSHARES:"+ISSHARES);
			ISSHARES = StringUtils.removeEntry(ISSHARES, String.valueOf(obj.getTemp()));
		}else if(obj.getMsg().equals("+")){
			if(type == 1){
				ISSHARES = "";
				type = 2;
			}
			ISSHARES += obj.getTemp()+",";
			System.out.println("226-----.../4ISSHARES:" + ISSHARES);
		}else {
			ISSHARES += obj.getTemp()+",";
			System.out.println("226-----.../5ISSHARES:" + ISSHARES);
		}
		System.out.println("226-----.../7ISSHARES:" + obj.getTemp());
		cartShopIsShare = ISSHARES;
		System.out.println("226-----.../6ISSHARES:" + ISSHARES);
	}

	/**
	 * 发布商品ID
	 */
	public void onEventMainThread(PayForProdectId obj){
		// For product ids, "groupid" replaces the list, "-" removes one entry, and "+" or any
		// other message appends the id with a comma.
		if (obj.getMsg().equals("groupid")){
			PRODUCTID = "";
			PRODUCTID += obj.getTemp();
			System.out.println("226-----  /1PRODUCTID:"+PRODUCTID);
		}else if(obj.getMsg().equals("-")){
			System.out.println("226-----  /2PRODUCTID:"+PRODUCTID);
			PRODUCTID = StringUtils.removeEntry(PRODUCTID, String.valueOf(obj.getTemp()));
		}else if(obj.getMsg().equals("+")){
			if(type == 1){
				PRODUCTID = "";
				type = 2;
			}
			PRODUCTID += obj.getTemp()+",";
			System.out.println("226-----  /4PRODUCTID:"+PRODUCTID );
		}else {
			PRODUCTID += obj.getTemp()+",";
			System.out.println("226-----  /5PRODUCTID:"+PRODUCTID );
		}
		System.out.println("226-----  /7PRODUCTID:"+obj.getTemp());
		cartShopProductid = PRODUCTID;
		System.out.println("226-----  /6PRODUCTID:"+PRODUCTID );
	}

	/**
	 * "+" and "-" move the count by one whatever temp holds, while "groupadd" adds temp. So
	 * ticking a group of 3 products and then unticking one product gives 2, and the pay label
	 * shows 结算(2).
	 */
	public void onEventMainThread(PayForZongShu obj) {
		if (obj.getMsg().equals("+")) {
			ZONGSHU++;
		} else if (obj.getMsg().equals("-")) {
			ZONGSHU--;
		}else if (obj.getMsg().equals("groupadd")){
			ZONGSHU += obj.getTemp();
		}
		else {
			showText("总数出错");
		}

		btn_pay.setText("结算" + "(" + ZONGSHU + ")");

	}

	/**
	 * 总价格
	 */

	public void onEventMainThread(PayForTotalMoney obj) {

		// Any message other than "-" adds temp, so only "-" lowers the amount.
		if (obj.getMsg().equals("+")) {
			ZONGJINE += obj.getTemp();

		} else if (obj.getMsg().equals("-")) {

			ZONGJINE -= obj.getTemp();

		} else
			ZONGJINE += obj.getTemp();

		// The amount is shown without its sign and with two decimals, so 12.5 gives 总金额:¥12.50.
		// Index 4 is the ¥ sign, so the span colours the sign and the figure red.
		SpannableStringBuilder strBuilder = new SpannableStringBuilder("总金额:¥" + String.format("%.2f", Math.abs(ZONGJINE)));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
		strBuilder.setSpan(redSpan, 4, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvtotal_money.setText(strBuilder);

	}

	/**
	 * 是否全选
	 */
	public void onEventMainThread(CBoxAllChoose obj) {
		// Mirrors a select-all state posted by the adapter or by the delete reply, without running
		// the select-all logic in onClick.
		cball_choose.setChecked(obj.isB());
	}

	/**
	 * 初始化Widget
	 */
	private void initwidget() {
		// This adapter wraps the current list, which may be null. getDat replaces it once
		// JsonByVolley returns the cart data through ICallback.
		expandableListViewAdapter = new ExpandableListViewAdapter(this, shopBeanList);

		JsonByVolley jsonByVolley = new JsonByVolley(this);
		jsonByVolley.setCallback(this);
		jsonByVolley.getJSONByVolley();
		// No indicator arrow is needed, because getDat keeps every group expanded and blocks
		// collapsing.
		epdablelistview.setGroupIndicator(null);
		btn_pay.setOnClickListener(this);
		btn_back.setOnClickListener(this);

	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {

		// Pulling in either direction only ends the refresh animation; no data is requested.
		ptr.onRefreshComplete();
	}

	/**
	 * 上拉加载更多
	 */
	public void onLoad() {

		ptr.onRefreshComplete();
	}

	private void init() {
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(this);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_end.setOnClickListener(this);

		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);

		ptr = (PullToRefreshScrollView) findViewById(R.id.ptr);
		ptrRefreshableView = ptr.getRefreshableView();
		ptrRefreshableView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		// Enables both pull-down and pull-up, routed to onRefresh and onLoad.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);

		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 这里写下拉刷新的任务
				ShopCartNewActivity.this.onRefresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//加载更多
				ShopCartNewActivity.this.onLoad();
			}
		});

		ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);

		bt_pintuan = (Button) findViewById(R.id.bt_pintuan);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_pay = (TextView) findViewById(R.id.btn_pay);

		tvtotal_money = (TextView) findViewById(R.id.tvtotal_money);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder("总金额:¥0.00");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
		strBuilder.setSpan(redSpan, 4, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvtotal_money.setText(strBuilder);

		cball_choose = (CheckBox) findViewById(R.id.cball_choose);

		epdablelistview = (MycartListView) findViewById(R.id.expandablelistview);

		ll_products_area = (LinearLayout) findViewById(R.id.ll_products_area);
		// Inflated without a parent so it can later be added to ll_products_area when
		// recommendation data arrives.
		layout_gridviewextend = getLayoutInflater().inflate(R.layout.layout_gridviewextend,null);
		gridView_extend = (GridViewExtend) layout_gridviewextend.findViewById(R.id.gridView_extend);
		videoShopAdapter=new VideoShopAdapter(this);
		gridView_extend.setAdapter(videoShopAdapter);

		view_bottom = findViewById(R.id.view_bottom);
		// A non-empty token shows the cart and its bottom bar; otherwise the empty-cart layout is
		// shown. getDat later sets the same views again from the loaded list.
		if (App.getInstance().getToken().length() > 0) {
			epdablelistview.setVisibility(View.VISIBLE);
			ll_order_null.setVisibility(View.GONE);
			view_bottom.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			tv_edit.setVisibility(View.VISIBLE);
		} else {
			ll_order_null.setVisibility(View.VISIBLE);
			epdablelistview.setVisibility(View.GONE);
			view_bottom.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			tv_edit.setVisibility(View.GONE);
		}

	}

	/** 显示的回调方法 */
	@Override
	public void getDat(List<ShopBean> mList) {

		// Select-all becomes clickable only once the cart has loaded, because its handler walks
		// the adapter's list.
		cball_choose.setOnClickListener(this);
		shopBeanList = mList;
		// An empty cart hides the list, the bottom bar and the edit button, and shows the empty
		// layout.
		if (shopBeanList.size() == 0) {
			ll_order_null.setVisibility(View.VISIBLE);
			epdablelistview.setVisibility(View.GONE);
			view_bottom.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			tv_edit.setVisibility(View.GONE);

		} else {
			epdablelistview.setVisibility(View.VISIBLE);
			ll_order_null.setVisibility(View.GONE);
			view_bottom.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			tv_edit.setVisibility(View.VISIBLE);
		}
		expandableListViewAdapter = new ExpandableListViewAdapter(this, shopBeanList);
		epdablelistview.setAdapter(expandableListViewAdapter);
		int getCount = epdablelistview.getCount();
		// Expands each group. Because the click listener below returns true, the groups stay open.
		for (int i = 0; i < getCount; i++) {
			epdablelistview.expandGroup(i);
		}
		epdablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true; //默认返回false表示可以收缩展开，返回true就表示都不能了
			}
		});
		//获取商品数量
		size = shopBeanList.size();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Edit mode swaps the pay button for the delete button; tv_end swaps them back.
		case R.id.tv_edit:
			tv_end.setVisibility(View.VISIBLE);
			tv_edit.setVisibility(View.GONE);
			btn_delete.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.GONE);
			break;
		case R.id.tv_end:
			btn_pay.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.GONE);
			tv_end.setVisibility(View.GONE);
			tv_edit.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_back:

			finish();
			// Leaving the screen clears the app-wide share flag, just as a successful checkout
			// does.
			App.getInstance().setIsShare(0);
			break;
		case R.id.cball_choose:
			// Totals restart from zero. When ticking, allTrue adds every group's product count to
			// ZONGSHU, then the ICountPriceImpl calls run once per group. When unticking, every
			// item is unchecked and ICountPriceImpl.postTicked receives the adapter.
			ZONGJINE = 0;
			ZONGSHU = 0;
			System.out.println("226789------>" + cball_choose.isChecked());
			if (cball_choose.isChecked()) {
				allTrue();
				mICountPriceImpl = new ICountPriceImpl(expandableListViewAdapter);
				System.out.println("2267891----->" + mICountPriceImpl.getShopBeanNum());
				for (int i = 0; i < mICountPriceImpl.getShopBeanNum(); i++) {
					mICountPriceImpl.setChooseShopBeanPrice(i);
					mICountPriceImpl.setChooseShopBeanProductId(i);
					mICountPriceImpl.setChooseShopBeanSum(i);
					mICountPriceImpl.setChooseShopBeanCartId(i);

				}

			} else {
				allFalse();
				ICountPriceImpl.postTicked(expandableListViewAdapter);
			}
			// Unlike the PayForTotalMoney handler, this text shows ZONGJINE with its sign.
			btn_pay.setText("结算" + "(" + ZONGSHU + ")");
			SpannableStringBuilder strBuilder = new SpannableStringBuilder("总金额:¥"
					+ String.format("%.2f", ZONGJINE));
			ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
			strBuilder.setSpan(redSpan, 4, strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvtotal_money.setText(strBuilder);
			expandableListViewAdapter.notifyDataSetChanged();
			break;

		case R.id.btn_pay:
			// A checkout with nothing counted only shows a prompt and sends nothing.
			if(ZONGSHU<=0){
				ProgressDialogUtil.dismiss(this);
				showText("亲，请选择好宝贝再结算哦!");
			}else{
			// With select-all ticked, the lists are rebuilt from every group instead of from the
			// events. Each string starts as null, so the first += produces a string that begins
			// with the four characters "null". substring(4, length - 1) then drops those four
			// characters and the last one; for example, pieces "12," and "34," give "null12,34,",
			// which becomes "12,34".
			if (cball_choose.isChecked()) {
				ZONGSHU = 0;
				allTrue();
				mICountPriceImpl = new ICountPriceImpl(expandableListViewAdapter);
				shopbeanProductid = null;
				shopBeanSum = null;
				shopBeanIsShare = null;
				for (int i = 0; i < mICountPriceImpl.getShopBeanNum(); i++) {
					shopbeanProductid += mICountPriceImpl.setChooseShopBeanProductId(i);
					shopBeanSum += mICountPriceImpl.setChooseShopBeanSum(i);
					shopBeanIsShare += mICountPriceImpl.setChooseShopBeanIsShares(i);

				}
				System.out.println("226-----ss/1:"+shopbeanProductid);
				System.out.println("226-----ss/2:"+shopBeanSum);
				System.out.println("226-----ss/3:"+shopBeanIsShare);
				PRODUCTID = shopbeanProductid.substring(4,shopbeanProductid.length() - 1);
				SUM = shopBeanSum.substring(4,shopBeanSum.length() - 1);
				ISSHARES = shopBeanIsShare.substring(4,shopBeanIsShare.length() - 1);
				cartShopProductid = PRODUCTID;
				cartShopProductSum = SUM;
				cartShopIsShare = ISSHARES;
			} else {
				allFalse();
			}
				System.out.println("226------1》"+PRODUCTID);
				System.out.println("226------》"+ISSHARES);
			// countStr counts the commas, for example 2 for "12,34,".
			int i = countStr(PRODUCTID,",");
				System.out.println("226------2》"+i);
			/**
			 * 商品ID以逗号结尾时去掉末尾逗号，数量取勾选时的件数
 			 */
			if (PRODUCTID.endsWith(",")) {
				// The pay button stays disabled until successHandle or faieldHandle receives the
				// checkout reply, so taps are ignored while the request is pending.
				btn_pay.setClickable(false);
				btn_pay.setFocusable(false);
				String separator = ",";
				int counter = 0;
				int fromIndex = 0;
				// Counts the commas in PRODUCTID the same way countStr does, for example 2 for
				// "12,34,".
				while (PRODUCTID.indexOf(separator,fromIndex) >= 0 && fromIndex < PRODUCTID.length()) {
					fromIndex = PRODUCTID.indexOf(separator,fromIndex) + separator.length();
					counter++;
				}
				System.out.println("226------->>>>>"+counter);
				String share = "" ;
				String sum = "";
				// For "12,34," the request sends ids "12,34" and the ticked counts of SUM, e.g.
				// "2,1". The share and sum strings built here are not sent; ISSHARES is sent with
				// its last character removed.
				for (int z = 0; z < counter; z++) {
					share += "1,";
					sum += "1,";
				}
				System.out.println("226------->>>>>"+share);
				// Cuts the last character from each of the three lists before sending them as
				// request 11.
				HomeModule.getInstance().forthwithBuy(
						new ResultHandler(11),
						PRODUCTID.substring(0,PRODUCTID.length() - 1), SUM.substring(0,SUM.length()-1),
						ISSHARES.substring(0,ISSHARES.length() - 1));
			} else {
				// Lists with no trailing comma, such as those rebuilt under select-all, are sent
				// unchanged.
				btn_pay.setClickable(false);
				btn_pay.setFocusable(false);
				HomeModule.getInstance().forthwithBuy(
						new ResultHandler(11),
						PRODUCTID, SUM,ISSHARES);
			}
		}
			break;

	//删除商品

		case R.id.btn_delete:
			if(ZONGSHU<=0){
				ProgressDialogUtil.dismiss(this);
				showText("亲，请选择好宝贝再删除哦！");
			}else {
				// Asks for confirmation first; only the first button runs deleteItem.
				new DialogCommen(this).setMessage("确定删除选中商品?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
					/**
					 * 第一个按钮点击事件的回调
					 *
					 * @param dialogCommen
					 */
					@Override
					public void okClick(DialogCommen dialogCommen) {
						deleteItem();
						dialogCommen.dismiss();
					}

					/**
					 * 第二个按钮点击事件的回调
					 *
					 * @param dialogCommen
					 */
					@Override
					public void calcelClick(DialogCommen dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
			}
			break;
		default:
			break;
		}

	}
	// 查找字符串出现的次数
	public static int countStr(String str1, String str2) {
		// Counts non-overlapping matches recursively, cutting the string after each match. For
		// example, countStr("12,34,", ",") is 1 + countStr("34,"), which is 1 + 1 + countStr(""),
		// giving 2. Recursion depth grows with the number of matches.
		if (str1.indexOf(str2) == -1) {
			return 0;
		} else if (str1.indexOf(str2) != -1) {
			counter = 1 + countStr(str1.substring(str1.indexOf(str2) + str2.length()), str2);
			return counter;
		}
		return 0;
	}
	/**
	 * When select-all is ticked, builds the same lists as checkout plus the cart ids; otherwise it
	 * uses the event-built CARTID. Only the cart ids are sent, minus any trailing comma, and the
	 * reply arrives as request 18.
	 */
	final void deleteItem() {
		if (cball_choose.isChecked()) {
			ZONGSHU = 0;
			allTrue();
			mICountPriceImpl = new ICountPriceImpl(expandableListViewAdapter);
			shopbeanProductid = null;
			shopBeanSum = null;
			shopBeanCartid = null;
			shopBeanIsShare = null;
			for (int i = 0; i < mICountPriceImpl.getShopBeanNum(); i++) {
				shopbeanProductid += mICountPriceImpl.setChooseShopBeanProductId(i);
				shopBeanSum += mICountPriceImpl.setChooseShopBeanSum(i);
				shopBeanCartid += mICountPriceImpl.setChooseShopBeanCartId(i);
				shopBeanIsShare += mICountPriceImpl.setChooseShopBeanIsShares(i);

			}
			PRODUCTID = shopbeanProductid.substring(4,shopbeanProductid.length() - 1);
			SUM = shopBeanSum.substring(4,shopBeanSum.length() - 1);
			CARTID = shopBeanCartid.substring(4,shopBeanCartid.length() - 1);
			ISSHARES = shopBeanIsShare.substring(4,shopBeanIsShare.length() - 1);
			cartShopProductid = PRODUCTID;
			cartShopProductSum = SUM;
			cartShopCartId = CARTID;
			cartShopIsShare = ISSHARES;
		} else {
			allFalse();
		}
		if (CARTID.endsWith(","))
		HomeModule.getInstance().deleteCartItem(
			new ResultHandler(18),
				CARTID.substring(0, CARTID.length() - 1));
		else
		HomeModule.getInstance().deleteCartItem(
				new ResultHandler(18),
				CARTID);
	}

	/**
	 * Ticks every group and product. Each group's species count becomes its product count and
	 * ZONGSHU grows by the same amount, so groups of 2 and 3 products add 5. It does not reset
	 * ZONGSHU, so callers zero it first.
	 */
	public void allTrue() {
		for (int i = 0; i < expandableListViewAdapter.getmList().size(); i++) {
			expandableListViewAdapter.getmList().get(i).setIsChecked(true);
			expandableListViewAdapter.getmList().get(i)
					.setGoodsspecies(expandableListViewAdapter.getmList().get(i).getProductList().size());
			ZONGSHU = ZONGSHU + expandableListViewAdapter.getmList().get(i).getProductList().size();

			for (int j = 0; j < expandableListViewAdapter.getmList().get(i).getProductList().size(); j++) {
				expandableListViewAdapter.getmList().get(i).getProductList().get(j).setIsChecked(true);

			}
		}
	}

	public void allFalse() {
		// onResume calls this before initwidget, so on the first resume the adapter does not exist
		// yet; hence the null check.
		if (expandableListViewAdapter != null) {
			for (int i = 0; i < expandableListViewAdapter.getmList().size(); i++) {
				expandableListViewAdapter.getmList().get(i).setIsChecked(false);
				// Clears the group's species count; the literal equals zero.
				expandableListViewAdapter.getmList().get(i).setGoodsspecies(00000000);

				for (int j = 0; j < expandableListViewAdapter.getmList().get(i).getProductList().size(); j++) {
					expandableListViewAdapter.getmList().get(i).getProductList().get(j).setIsChecked(false);

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 注册EventBus
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the selection state each time the screen returns, so lists built before leaving
		// are not reused.
		type = 1;
		PRODUCTID = "";
		SUM = "";
		CARTID = "";
		ISSHARES = "";
		// Registered only between onResume and onPause, so events posted while paused are not
		// applied here.
		EventBus.getDefault().register(this);
		allFalse();
		ShopBean mShopBean = new ShopBean();
		GoodsBean mGoodsBean = new GoodsBean();
		mShopBean.setGroup_productid("");
		mShopBean.setGroup_sum("");
		cartShopProductid = "";
		cartShopProductSum = "";
		// init looks up the views again on every resume, and initwidget then starts a fresh cart
		// load.
		init();
		initwidget();

		cball_choose.setChecked(false);

		// Requests the cart item count; its reply uses number 2.
		HomeModule.getInstance().shopCartNum(new ResultHandler(SHOP_CART_NUM));
	}

	/**
	 * 解除EventBus绑定
	 */
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

}
