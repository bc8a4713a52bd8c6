/*
 * Order-confirmation screen for a direct purchase. On creation it requests an order summary for
 * the product ids and quantities in the launching Intent, and the user's default address. Replies
 * come back through successHandle, keyed by request code, and fill the goods list, the total and
 * the address block. Pressing pay needs an address and a loaded summary; it submits the order,
 * passes the new order id and total to NearPayPlatFormActivity, and closes. The other paths map a
 * checked pay method to a payType code and send a pay request. payMode then routes the server
 * reply to Alipay, WeChat pay or a success toast, using the shared fields addressId, orderId and
 * payType.
 */
package com.elratro.module.water.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elratro.R;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.adapter.NearOrderListAdapter;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.alipay.PayResult;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.data.bean.ConfirmShopDetailsBean;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.NearOrderconfirmBean;
import com.elratro.common.data.bean.PayOrderBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the address rows, the pay button and the pay-method checkboxes.
 * Network replies arrive through the successHandle and faieldHandle overrides, and the request
 * code chooses the branch.
 */
@SuppressLint("HandlerLeak")
public class NearCartPayOrderActivity extends BaseActivity implements
		OnClickListener {
	public List<ForthwithBuyShopBean> dataList = new ArrayList<ForthwithBuyShopBean>();
	private List<CartShopDetailsBean> list;
	/**
	 * Request codes given to ResultHandler. successHandle and faieldHandle switch on them, so they
	 * must stay distinct from each other and from the literal 10 that successHandle also handles.
	 */
	public static final int PAY_ORDER = 0, ORDER_NUM = 1, PAY = 2,
			ADD_NOW_ORDER = 3, GET_ADDRESS = 5, PAY_PAY = 6, FORTHWITHBUY = 20;
	/**
	 * Request code for onActivityResult. TO_SELECT_ADDRESS below shares the value 1 with
	 * SDK_PAY_FLAG without a clash, because one is an activity request code and the other a
	 * Message.what.
	 */
	private static final int TO_MYADDRESSACTIVITY = 0;
	private DecimalFormat df;
	/**
	 * SDK_PAY_FLAG and SDK_CHECK_FLAG are Message.what values read by handleSwitch.
	 */
	private static final int SDK_PAY_FLAG = 1, SDK_CHECK_FLAG = 2,
			TO_SELECT_ADDRESS = 1;
	private View rl_address, btn_pay, rl_alipay, rl_wxPay,
			rl_sdh, rl_pay;
	private TextView tv_name_moblie, tv_address, tv_add_address,
	tv_sdh_pay, tv_count, tv_total_price;
	private LinearLayout ll_note;
	private TextViewContent et_note;
	private TextView tv_note;
	private ImageView img_company;
	private CheckBox cb_sdh_pay, cb_alipay, cb_wx_pay, cb_pay;
	private PayOrderBean bean;
	/**
	 * Static, so it outlives this instance. onResume acts only on the value 1, and resets it to -1
	 * before finishing so the check does not fire again.
	 */
	public static int wxFlag = -1;
	private List<MyAddressBean> addressBeanList;
	ListView listview;
	private String productId1;
	/**
	 * Stays null until the FORTHWITHBUY reply arrives. Until then the pay button does nothing.
	 */
	private NearOrderconfirmBean ptopicInfoOrderConfirm;
	/**
	 * Goods from the confirmation reply. The address clicks stay inert while this is null and pass
	 * the first entry's mid to the address picker.
	 */
	private List<ConfirmShopDetailsBean> storeList;
	NearOrderListAdapter orderAdapter;
	private RelativeLayout rl_switch_peach;
	private ImageView iv_switch_open, iv_switch_close;
	private TextView tv_peach_shop;
	private String product_sum_price;
	private double store_sumPrice;
	private double deductionMoney;
	private GoodsOrderBean goodBean;

	/**
	 * Created with the activity, so handleMessage runs on the UI thread. This lets the Alipay
	 * worker thread show its toasts and call finish through handleSwitch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleSwitch(msg);
		}
	};

	/**
	 * 初始化ui
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_layout);
		setTitleImg(0, "确认订单", 0);
		// Views must exist before initData, because the replies it triggers write straight into
		// them.
		initViews();
		initData();
	}

	/**
	 * Order id returned by the ADD_NOW_ORDER reply and forwarded to the payment platform screen.
	 */
	private String orderNewId;

	private void initData() {
		// Two independent requests, each routed back by its own code. The ids and quantities come
		// from the extras productIdEdit and productNumEdit.
		HomeModule.getInstance().ptopicInfoOrderConfirm(
				new ResultHandler(FORTHWITHBUY), getIntent().getStringExtra("productIdEdit"), getIntent().getStringExtra("productNumEdit"));
		HomeModule.getInstance().getCommonAddress(new ResultHandler(GET_ADDRESS));
	}

	private void initViews() {
		// Two-decimal format shared by the price labels, e.g. 12.5 becomes "12.50".
		df = new DecimalFormat("0.00");
		rl_address = findViewById(R.id.rl_address);
		rl_address.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.lv_goodslist);
		img_company = (ImageView) findViewById(R.id.img_company);
		tv_name_moblie = (TextView) findViewById(R.id.tv_name_moblie);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_add_address = (TextView) findViewById(R.id.tv_add_address);
		tv_add_address.setOnClickListener(this);
		tv_count = (TextView) findViewById(R.id.tv_goods_num);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		btn_pay = findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		cb_sdh_pay = (CheckBox) findViewById(R.id.cb_sdh_pay);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
		cb_pay = (CheckBox) findViewById(R.id.cb_pay);
		tv_sdh_pay = (TextView) findViewById(R.id.tv_sdh_pay);
		rl_alipay = findViewById(R.id.rl_alipay);
		rl_wxPay = findViewById(R.id.rl_wxPay);
		rl_pay = findViewById(R.id.rl_pay);

		ll_note = (LinearLayout) findViewById(R.id.ll_note);
		tv_note = (TextView) findViewById(R.id.tv_note);
		et_note = (TextViewContent) findViewById(R.id.et_note);
		
		rl_switch_peach = (RelativeLayout) findViewById(R.id.rl_switch_peach);
		tv_peach_shop = (TextView) findViewById(R.id.tv_peach_shop);
		iv_switch_open = (ImageView) findViewById(R.id.iv_switch_open);
		iv_switch_close = (ImageView) findViewById(R.id.iv_switch_close);
		// Each switch image hides itself and shows the other. Tapping open sets cod to "0", and
		// tapping close sets it to "1". The label text is the same in both states.
		iv_switch_open.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_switch_open.setVisibility(View.GONE);
				iv_switch_close.setVisibility(View.VISIBLE);
				tv_peach_shop.setText("货到付款");
				cod="0";
			}
		});
		
		iv_switch_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_switch_open.setVisibility(View.VISIBLE);
				iv_switch_close.setVisibility(View.GONE);
				App.getInstance().setPeachMaxNum(App.getInstance().getPeachMaxNum());
				tv_peach_shop.setText("货到付款");
				cod="1";
			}
		});

	}

	@Override
	protected void leftClick() {
		super.leftClick();
		// Clears the share flag when leaving through the title bar, as back() does.
		App.getInstance().setIsShare(0);;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A value of 1 means a WeChat payment finished while the screen was in the background, so
		// the screen closes on return.
		if (wxFlag == 1) {
			wxFlag = -1;
			toGroupDetail();
			finish();
		}
	}

	private void toGroupDetail() {
	}

	// 支付方式切换
	@Override
	public void onClick(View v) {
		// The three checkbox cases keep the pay methods mutually exclusive: clearChecked unticks
		// all four, then the clicked one is ticked again.
		switch (v.getId()) {

		case R.id.cb_alipay:
			clearChecked();
			cb_alipay.setChecked(true);
			break;
		case R.id.cb_wx_pay:
			clearChecked();
			cb_wx_pay.setChecked(true);
			break;

		case R.id.cb_pay:
			clearChecked();
			cb_pay.setChecked(true);
			break;
		case R.id.btn_pay:
			// addressId is filled by the GET_ADDRESS reply or by setAddress. An empty or null
			// value shows the missing-address prompt instead.
			if (!"".equals(addressId) && addressId != null) {
				if (ptopicInfoOrderConfirm == null) {
					break;
				}
				// The button stays unclickable until the ADD_NOW_ORDER reply, success or failure,
				// re-enables it, so a second tap cannot add a second order.
				btn_pay.setClickable(false);
				btn_pay.setClickable(false);
				// Sends the extra "id", the quantity extra, the chosen address, the trimmed note
				// and the discounted price from the confirmation summary.
				HomeModule.getInstance().ptopicInfoOrderAdd(new ResultHandler(ADD_NOW_ORDER), getIntent().getStringExtra("id"),getIntent().getStringExtra("productNumEdit"), addressId, et_note.getText().toString().trim(),ptopicInfoOrderConfirm.getOrderPref_price());
			} else {
				showText("您还没有选择地址");
			}

			break;
		case R.id.rl_address:

			// Once an order id exists the address is fixed, so the picker is not opened.
			if (orderId != null && !TextUtils.isEmpty(orderId)) {
				break;
			}
			if (storeList == null) {
				break;
			}
			Intent intent = new Intent(this, MyAddressActivity.class);
			// PAY_ORDER_FROM tells the address screen it was opened for picking, and the reply
			// returns under TO_SELECT_ADDRESS.
			intent.putExtra("from", PAY_ORDER_FROM);
			intent.putExtra("mid", storeList.get(0).getMid());
			startActivityForResult(intent, TO_SELECT_ADDRESS);
			break;

		case R.id.tv_add_address:

			if (orderId != null && !TextUtils.isEmpty(orderId)) {
				break;
			}
			if (storeList == null) {
				break;
			}
			Intent intent2 = new Intent(this, MyAddressActivity.class);
			intent2.putExtra("from", PAY_ORDER_FROM);
			intent2.putExtra("mid", storeList.get(0).getMid());
			startActivityForResult(intent2, TO_SELECT_ADDRESS);
			break;

		// Opens GroupPlayActivity only when the loaded PayOrderBean carries a non-empty URL.
		case R.id.rl_play:
			if (bean != null && bean.getUrl() != null
					&& !TextUtils.isEmpty(bean.getUrl())) {
				Intent intent1 = new Intent(this, GroupPlayActivity.class);
				intent1.putExtra("url", bean.getUrl());
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	// 获取payType
	private String payType = "03";
	/**
	 * Cash-on-delivery flag toggled by the switch images: "0" after the open image is tapped, "1"
	 * after the close image.
	 */
	private String cod="0";
	/**
	 * Maps the ticked box to a payType code: WeChat "02", Alipay "03", balance "01" and cb_pay
	 * "04". The checks run in that order, so WeChat wins if several are ticked. With none ticked
	 * the code is "" and no payment starts. The code is also returned.
	 */
	private String goPay() {
		String string = "";

		if (cb_wx_pay.isChecked()) {
			payType = "02";
			startPay();
			string = payType;
		} else if (cb_alipay.isChecked()) {
			payType = "03";
			startPay();
			string = payType;
		} else if (cb_sdh_pay.isChecked()) {
			payType = "01";
			startPay();
			string = payType;
		} else if (cb_pay.isChecked()) {
			payType = "04";
			startPay();
			string = payType;
		} else {
			payType = "";
			string = payType;
		}

		return string;
	}

	private String productId="";
	private String type="";
	private String addressId = "";
	private String isFrom = "";
	private boolean isEdit = false;
	private String orderId;
	public static final int PAY_ORDER_FROM = 1;

	/**
	 * Reuses an existing order id by going straight to the pay request. Otherwise pay() runs the
	 * pre-order checks.
	 */
	private void startPay() {
		if (orderId != null && !TextUtils.isEmpty(orderId)) {
			pay2Step(orderId);
			return;
		}
		pay();
	}

	// 零钱余额是否不足以支付商品价格
	private boolean judgeMoney() {
		double price = 0, money = 0;
		try {
			if(type.equals("1")){
				price = Double.parseDouble(bean.getProduct()
					.getGroup_price());
			}else{
				price = Double.parseDouble(bean.getProduct()
						.getPref_price());
			}
			money = Double.parseDouble(bean.getMember().getMoney());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return !(money >= price);
	}

	// 微信支付
	private void wxPay(WXPayInfoBean bean) {
		WXPayUtils pay = new WXPayUtils(bean, this);
		// Launches WeChat pay only if the app is installed and supports the API. Otherwise the
		// user gets a message.
		if (pay.getMsgApi().isWXAppInstalled()
				&& pay.getMsgApi().isWXAppSupportAPI()) {
			pay.wxPay();
		} else {
			makeText("您还没有安装微信");
		}
	}

	// 支付宝支付
	private void alipay(String sign) {
		// Strips backslashes from the signed order string. PayTask.pay blocks, so it runs on a new
		// thread, and the raw result goes back through mHandler as SDK_PAY_FLAG.
		final String info = sign.replace("\\", "");
		{
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(NearCartPayOrderActivity.this);
					String result = alipay.pay(info);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	// 网络请求
	 private String shop_total_price;
	 /**
	  * Total kept as the raw server string, so it can be passed on unchanged to the payment
	  * platform screen.
	  */
	 private int shop_peach_sum;
	@Override
	protected void successHandle(Object obj, int netNum) {
		// Dispatches each successful reply by the request code it was sent with.
		switch (netNum) {
		case PAY_ORDER:
			bean = (PayOrderBean) obj;
			setNetContent(bean);
			ProgressDialogUtil.dismiss(this);
			break;
		case PAY:
			payMode(obj);
			ProgressDialogUtil.dismiss(this);
			break;

		case PAY_PAY:
			payMode(obj);
			ProgressDialogUtil.dismiss(this);
			break;
		case ORDER_NUM:
			CreatedOrderBean b = (CreatedOrderBean) obj;
			// Storing the id makes later attempts skip order creation and go through startPay to
			// pay2Step.
			orderId = b.getOrderId();
			pay2Step(b.getOrderId());
			break;
			
		case FORTHWITHBUY:
			// Builds the goods list from the summary. The total label shows the discounted order
			// price, e.g. "12.5" becomes "￥12.50". The span covers only the currency sign at scale
			// 1f, so its size is unchanged. A non-numeric price throws here.
			ptopicInfoOrderConfirm = (NearOrderconfirmBean)obj;
			storeList = ptopicInfoOrderConfirm.getListProduct();
			orderAdapter = new NearOrderListAdapter(NearCartPayOrderActivity.this, getIntent().getStringExtra("edit"));
			orderAdapter.setDataList(storeList);
			listview.setAdapter(orderAdapter);
			Spannable span = new SpannableString("￥"+df.format(Double.parseDouble(ptopicInfoOrderConfirm.getOrderPref_price())));
			span.setSpan(new RelativeSizeSpan(1f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);
			shop_total_price = ptopicInfoOrderConfirm.getOrderPref_price();
			product_sum_price = ptopicInfoOrderConfirm.getOrderPrice();
			shop_peach_sum = 0;
			tv_peach_shop.setText("货到付款");
		
			break;
			// 添加订单成功
		case ADD_NOW_ORDER:
			ProgressDialogUtil.dismiss(this);
			orderNewId = obj.toString();
				
			// The screen hands off to the payment platform, passing the order id, the raw total,
			// type "2" and help "1", and then closes itself.
			Intent intents = new Intent(NearCartPayOrderActivity.this,NearPayPlatFormActivity.class);
			intents.putExtra("orderId", orderNewId);
			 intents.putExtra("total_price",	 shop_total_price);
			 intents.putExtra("type", "2");
			 intents.putExtra("help", "1");
			 
			 
			startActivity(intents);
			finish();
			btn_pay.setClickable(true);
			btn_pay.setFocusable(true);
			break;
		// obj is a JSON string with id, uname, mobile and address. An empty
		// string brings back the add-address prompt. A missing key is caught after some views may
		// already be updated.
		case GET_ADDRESS:
			ProgressDialogUtil.dismiss(this);
			if(!TextUtils.isEmpty(obj.toString())){
				try {
					JSONObject json = new JSONObject(obj.toString());
					addressId = json.getString("id");
					tv_add_address.setVisibility(View.GONE);
					rl_address.setVisibility(View.VISIBLE);
					tv_name_moblie.setText(json.getString("uname")
							+ "    " + json.getString("mobile"));
					tv_address
							.setText(json.getString("address"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				tv_add_address.setVisibility(View.VISIBLE);
				rl_address.setVisibility(View.GONE);
			}
			break;
		// Shows App's stored order sum first. The loop then overwrites the label with each store's
		// sum, so the last store's sum is what remains: stores of 10 and 20 leave "￥20.00". An
		// empty list keeps App's sum.
		case 10:
			ProgressDialogUtil.dismiss(this);
			list= (List<CartShopDetailsBean>)obj;
			Spannable span1 = new SpannableString("￥"+df.format(App.getInstance().getOrder_sumPrice()));
			span1.setSpan(new RelativeSizeSpan(1f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span1);
			for(int i=0;i<list.size();i++){
				store_sumPrice = list.get(i).getStore_sumPrice();
				
				Spannable span2 = new SpannableString("￥"+df.format(store_sumPrice));
				span2.setSpan(new RelativeSizeSpan(1f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_total_price.setText(span2);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * The parameter decides whether a request is sent and is the id sent. "04" uses
	 * nowPay, and every other code uses pay with payType.
	 */
	private void pay2Step(String orderId) {
		if (orderId != null && !orderId.isEmpty()) {
			if("04".equals(payType)){
		    	HomeModule.getInstance().nowPay(new ResultHandler(PAY_PAY), orderId);
		    }else{
		    	HomeModule.getInstance().pay(new ResultHandler(PAY), payType, orderId);
		    }
		}
	}

	// 根据支付方式支付
	private void payMode(Object obj) {
		// For "03" the reply is the signed Alipay string, and for "02" it is the WeChat JSON. For
		// "01" and "04" the server reply itself means payment is done, so the screen toasts and
		// closes. Any other payType does nothing.
		if (TextUtils.equals(payType, "03")) {
			alipay((String) obj);
		} else if (TextUtils.equals(payType, "02")) {
			wxPay(wxJsonParse((String) obj));
		} else if (TextUtils.equals(payType, "01")) {
			Toast.makeText(NearCartPayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			toGroupDetail();
			finish();
		}else if(TextUtils.equals(payType, "04")){
			Toast.makeText(NearCartPayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			toGroupDetail();
			finish();
		}
	}

	private void setNetContent(PayOrderBean bean) {
		// With no bean nothing changes. Otherwise the address, the balance label and the pay
		// options come from it.
		if (bean != null) {
			setAddress(bean.getAddress());
			tv_sdh_pay.setText("我的零钱" + bean.getMember().getMoney() + "元");
			// judgeMoney decides which options show. A short balance reveals the third-party
			// methods. Enough balance hides them and ticks the balance box.
			showPayMode(judgeMoney());
		}
	}

	private void clearChecked() {
		cb_wx_pay.setChecked(false);
		cb_sdh_pay.setChecked(false);
		cb_alipay.setChecked(false);
		cb_pay.setChecked(false);
	}

	private void setAddress(AddressBean bean) {
		// An address id of "0" counts as no address, the same as null. Both clear addressId and
		// bring back the add-address prompt.
		if (bean != null && !TextUtils.equals(bean.getId(), "0")) {
			addressId=bean.getId();
			tv_add_address.setVisibility(View.GONE);
			rl_address.setVisibility(View.VISIBLE);
			tv_name_moblie.setText(bean.getName() + "    " + bean.getMobile());
			// The address line shows the bean's type and region name.
			tv_address.setText(bean.getType() + "  "
					+ bean.getRegionName());
		} else {
			addressId = "";
			tv_add_address.setVisibility(View.VISIBLE);
			rl_address.setVisibility(View.GONE);
		}
		

	}

	List<GoodsOrderBean> orderList = new ArrayList<GoodsOrderBean>();

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// The progress dialog closes for every failed request. Whatever the code, the base class
		// then handles the error.
		ProgressDialogUtil.dismiss(this);
		switch (netNum) {
		case PAY_ORDER:
			ProgressDialogUtil.dismiss(this);
			break;
		case ORDER_NUM:
			// A failure message is shown here only when paying from the balance.
			if (TextUtils.equals(payType, "01")) {
				makeText("支付失败");
			}
			ProgressDialogUtil.dismiss(this);
			break;

		case ADD_NOW_ORDER:
			// An ADD_NOW_ORDER failure carries the VolleyError for checkError. The pay button is
			// then re-enabled so the user can retry.
			VolleyError e = (VolleyError)obj;
			checkError(e);
			ProgressDialogUtil.dismiss(this);
			btn_pay.setClickable(true);
			btn_pay.setFocusable(true);

			break;

		case PAY:
			if (TextUtils.equals(payType, "01")) {
				makeText("支付失败");
			}
			ProgressDialogUtil.dismiss(this);
			break;

		case PAY_PAY:
			if (TextUtils.equals(payType, "04")) {
				makeText("支付失败");
			}
			ProgressDialogUtil.dismiss(this);
			break;
		default:
			break;
		}
		super.faieldHandle(obj, netNum);
	}

	/**
	 * true shows WeChat, Alipay and cb_pay and hides the balance row. false does the reverse. The
	 * balance box is ticked exactly when its row is shown.
	 */
	private void showPayMode(boolean flag) {
		rl_wxPay.setVisibility(flag ? View.VISIBLE : View.GONE);
		rl_alipay.setVisibility(flag ? View.VISIBLE : View.GONE);
		rl_pay.setVisibility(flag ? View.VISIBLE : View.GONE);
		rl_sdh.setVisibility(flag ? View.GONE : View.VISIBLE);

		cb_sdh_pay.setChecked(!flag);
	}

	// 对支付，检查，获取支付状态的处理
	private void handleSwitch(Message msg) {
		switch (msg.what) {
		case SDK_PAY_FLAG: {
			// PayResult parses the SDK result string. "9000" is a success, "8000" means the result
			// is still being confirmed, and anything else is a failure. The screen finishes in all
			// three cases.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(NearCartPayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				toGroupDetail();
				finish();
			} else {
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(NearCartPayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NearCartPayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
			break;
		}
		case SDK_CHECK_FLAG: {
			// Shows msg.obj as the check result.
			makeText("检查结果为：" + msg.obj);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TO_MYADDRESSACTIVITY comes from address management and TO_SELECT_ADDRESS from address
		// selection. For selection, status above 0 with an address sets it. Any other status
		// clears the shown address.
		if (requestCode == TO_MYADDRESSACTIVITY
				&& resultCode == Activity.RESULT_OK) {
			// 设置地址

			initAddress(data);
		} else if (requestCode == TO_SELECT_ADDRESS
				&& resultCode == Activity.RESULT_OK) {
			// 设置地址
			int status = data.getIntExtra("status", 0);
			if (status > 0) {
				AddressBean bean = (AddressBean) data
						.getSerializableExtra("address");
				if (bean == null) {
					return;
				}

				initAddress(data);
			} else {
				try {
					// Here bean is the PayOrderBean field, because the local one only exists in
					// the branch above. If the field is null, the exception is caught and the
					// address block is still cleared.
					bean.setAddress(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setAddress(null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initAddress(Intent data) {
		// Reads the "address" extra. A missing extra passes null, and setAddress then shows the
		// add-address prompt.
		AddressBean bean = (AddressBean) data.getSerializableExtra("address");
		setAddress(bean);
	}

	@Override
	protected void back() {
		// Reports RESULT_OK to the caller and clears the share flag before the base back handling.
		setResult(Activity.RESULT_OK);
		App.getInstance().setIsShare(0);;
		super.back();
	}

	// 组装商品购买
	private void pay() {
		// Works only once the PayOrderBean has loaded. A missing address, null id or id "0"
		// prompts for an address. Otherwise the order sum and buy type are computed, and the buy
		// type is read only when the sum is non-empty.
		boolean addressBln = false;
		if (bean != null) {
			if (bean.getAddress() == null
					|| bean.getAddress().getId() == null
					|| TextUtils.equals(bean.getAddress().getId(), "0")) {
				makeText("请添加地址");
			} else {
				addressBln = true;
			}
			if (addressBln) {
				String orderSumPrice = getSumPrice();
				if (!TextUtils.isEmpty(orderSumPrice)) {
					String buyType = buyType();
					if (buyType.equals("")) {

					}
				}
			}

		}
	}

	/**
	 * Quantity times unit price: the group price for type "1", the discounted price for "2". For
	 * example, 3 at "9.9" gives "29.70". Any other type, or a parse failure, returns "".
	 */
	private String getSumPrice() {
		String sum = "";
		DecimalFormat df = new DecimalFormat("0.00");
		try {
			if (type != null && type.equals("1")) {
				double d_sum = Integer.parseInt(bean.getNumber())
						* Double.parseDouble(bean.getProduct().getGroup_price());
				sum = df.format(d_sum);
			} else if (type != null && type.equals("2")) {
				double d_sum = Integer.parseInt(bean.getNumber())
						* Double.parseDouble(bean.getProduct().getPref_price());
				sum = df.format(d_sum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sum;
	}

	/**
	 * Maps type "1" to "0", "2" to "1", any other non-null value to "2", and null to "". Since
	 * type starts as "", the default is "2".
	 */
	private String buyType() {
		return (type != null && type.equals("1")) ? "0"
				: (type != null && type.equals("2")) ? "1"
						: (type != null) ? "2" : "";
	}

	// 解析wxjson
	private WXPayInfoBean wxJsonParse(String json) {
		// Invalid JSON returns null. A missing key stops the copying partway, so a partly filled
		// bean is returned.
		WXPayInfoBean bean = null;
		JSONObject object = null;
		try {
			object = new JSONObject(json);
			bean = new WXPayInfoBean();
			bean.setAppid(object.getString("appid"));
			bean.setNoncestr(object.getString("noncestr"));
			bean.setPartnerid(object.getString("partnerid"));
			bean.setTimestamp(object.getString("timestamp"));
			bean.setPackageValue(object.getString("package"));
			bean.setSign(object.getString("sign"));
			bean.setPrepayid(object.getString("prepayid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
