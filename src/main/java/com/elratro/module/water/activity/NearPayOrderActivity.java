/*
 * Runs the order confirmation screen. On creation it requests confirmation data using the intent
 * extras "id" and "edit", and the FORTHWITHBUY response fills the goods list and the total.
 * Address pickers return through onActivityResult into setAddress, which keeps addressId in step
 * with the address views. The pay button needs both an addressId and the confirmation data; it
 * submits the order, and on success opens NearPayPlatFormActivity and finishes. The payment-code
 * path (goPay, startPay, pay2Step, payMode) sends the chosen code and order id, then hands the
 * response to Alipay on a worker thread, to WeChat, or to a toast. Alipay results come back
 * through mHandler.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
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
import com.elratro.module.manage.myaddress.NearMyAddressActivity;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearPayOrderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message.what values read by handleSwitch: SDK_PAY_FLAG carries the Alipay result string, and
	 * SDK_CHECK_FLAG shows msg.obj in a message.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Request codes for startActivityForResult. Both address entries on this screen start their
	 * pickers with TO_SELECT_ADDRESS; onActivityResult checks both codes.
	 */
	private static final int TO_MYADDRESSACTIVITY = 0;
	private static final int TO_SELECT_ADDRESS = 1;
	/**
	 * Request tag whose response is a JSON address string, parsed in successHandle.
	 */
	public static final int GET_ADDRESS = 5;
	
	/**
	 * Static, so every instance sees the same value. When any code sets it to 1, the next onResume
	 * of this activity resets it to -1 and finishes.
	 */
	public static int wxFlag = -1;

	/**
	 * Tags given to each ResultHandler; the same number comes back as netNum in successHandle or
	 * faieldHandle and selects the branch.
	 */
	public static final int PAY_PAY = 6;
	public static final int PAY_ORDER = 0;
	public static final int ORDER_NUM = 1;
	public static final int PAY = 2;
	public static final int ADD_NOW_ORDER = 3;
	public static final int PAY_ORDER_FROM = 1;
	public static final int FORTHWITHBUY = 20;

	private View rl_address;
	private View rl_wxPay;
	private CheckBox cb_wx_pay;

	/*
	 * My Address bean
	 */
	private List<MyAddressBean> addressBeanList;
	/*
	 * Payment information bean
	 */
	private PayOrderBean bean;
	/*
	 * ShopCart bean
	 */
	private List<CartShopDetailsBean> list;

	private CheckBox cb_sdh_pay;
	private CheckBox cb_alipay;
	private CheckBox cb_pay;
	private TextView tv_peach_shop;
	
	/**
	 * Rewritten for each store in the netNum 10 loop, so it keeps the last store's sum.
	 */
	private double store_sumPrice;

	/**
	 * Filled from the confirmation response and forwarded as the "total_price" extra once the
	 * order is created.
	 */
	private String shop_total_price;
	private int shop_peach_sum;
	private String product_sum_price;
	
	private double deductionMoney;
	private TextViewContent et_note;
	ListView listview;
	private View btn_pay;
	private LinearLayout ll_note;
	 private RelativeLayout rl_switch_peach;
	
	private TextView tv_note;
	private View rl_sdh;
	private View rl_alipay;
	private View rl_pay;

	private TextView tv_name_moblie;
	private TextView tv_address;
	private TextView tv_add_address;
	private TextView tv_count;
	private TextView tv_total_price;
	private TextView tv_sdh_pay;
	private ImageView img_company;
	private ImageView iv_switch_open;
	private ImageView iv_switch_close;
	private String productId1;

	/**
	 * Empty until an ORDER_NUM response arrives. While empty, startPay goes through pay() and the
	 * address pickers stay open.
	 */
	private String orderId;
	private GoodsOrderBean goodBean;

	private String orderNewId;
	private List<ConfirmShopDetailsBean> storeList;
	private NearOrderconfirmBean ptopicInfoOrderConfirm;

	public List<ForthwithBuyShopBean> dataList = new ArrayList<ForthwithBuyShopBean>();

	/*
	 * String about order
	 */
	private String productId = "";
	private String type = "";
	private String isFrom = "";
	/**
	 * Empty means no address is chosen, and the pay button then refuses to submit. It is set by
	 * setAddress and by the GET_ADDRESS response.
	 */
	private String addressId = "";

	List<GoodsOrderBean> orderList = new ArrayList<GoodsOrderBean>();

	private DecimalFormat df;

	NearOrderListAdapter orderAdapter;

	private boolean isEdit = false;

	/**
	 * Starts as "03". goPay rewrites it, and pay2Step, payMode and faieldHandle read it, so its
	 * value when a response arrives picks the branch.
	 */
	private String payType = "03";
	/**
	 * Set by the two switch images: "1" while the open image shows, "0" while the close image
	 * shows.
	 */
	private String cod="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_layout);
		setTitleImg(0, "确认订单", 0);

		initViews();
		initData();

	}

	/**
	 * The reply reaches successHandle as FORTHWITHBUY. Until then ptopicInfoOrderConfirm and
	 * storeList stay null, so pay and address taps do nothing.
	 */
	private void initData() {
			HomeModule.getInstance().ptopicInfoOrderConfirm(
					new ResultHandler(FORTHWITHBUY),
					getIntent().getStringExtra("id"), getIntent().getStringExtra("edit"));
	}

	private void initViews() {
		// Two fixed decimals, e.g. 12.5 formats as "12.50".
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
		// The two images act as one toggle with one of them visible at a time; tapping either
		// swaps visibility and sets cod. The label text is the same in both states.
		iv_switch_open.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_switch_open.setVisibility(View.GONE);
				iv_switch_close.setVisibility(View.VISIBLE);
				tv_peach_shop.setText("货到付款");
				cod="0";
			}
		});
		iv_switch_close.setOnClickListener(new View.OnClickListener() {
			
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
		// Resets the share flag, as back() also does.
		App.getInstance().setIsShare(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wxFlag == 1) {
			wxFlag = -1;
			toGroupDetail();
			finish();
		}
	}

	private void toGroupDetail() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cb_alipay:
			// Clearing all four boxes before checking the tapped one keeps the payment choice
			// exclusive.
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

			// Blocks submission until an address id is set. The submitted price comes from
			// ptopicInfoOrderConfirm, so the tap is ignored until the FORTHWITHBUY response arrives.
			if ("".equals(addressId) || null == addressId) {
				showText("您还没有选择地址");
			} else if (ptopicInfoOrderConfirm != null) {
				// Disabled to stop double submission; both the ADD_NOW_ORDER success and failure
				// branches enable it again.
				btn_pay.setClickable(false);
				btn_pay.setClickable(false);
				// Sends the trimmed note and the confirmed preferential price as a string; the
				// reply comes back tagged ADD_NOW_ORDER.
				HomeModule.getInstance().ptopicInfoOrderAdd(
						new ResultHandler(
								ADD_NOW_ORDER)
						,  getIntent().getStringExtra("id"),  getIntent().getStringExtra("edit"), 
						addressId, et_note.getText().toString().trim(), String.valueOf(ptopicInfoOrderConfirm.getOrderPref_price()));
			}

			break;

		case R.id.rl_address:
			// Address picking is open only before an order id exists and once storeList holds at
			// least one entry; the first store's mid is passed along.
			if ((orderId == null || TextUtils.isEmpty(orderId)) && storeList != null && !storeList.isEmpty()) {
				Intent select = new Intent(this,
						MyAddressActivity.class);
				select.putExtra("from", PAY_ORDER_FROM);
				select.putExtra("mid", storeList.get(0).getMid());
				startActivityForResult(select, TO_SELECT_ADDRESS);
			}

			break;

		case R.id.tv_add_address:
			// Same gate as the address row, but opens NearMyAddressActivity with extra "type" =
			// "1"; its result also arrives under TO_SELECT_ADDRESS.
			if ((orderId == null || TextUtils.isEmpty(orderId)) && storeList != null && !storeList.isEmpty()) {
				Intent select = new Intent(this,
						NearMyAddressActivity.class);
				select.putExtra("from", PAY_ORDER_FROM);
				select.putExtra("mid", storeList.get(0).getMid());
				select.putExtra("type", "1");
				startActivityForResult(select, TO_SELECT_ADDRESS);
			}
			break;

		case R.id.rl_play:
			// Opens GroupPlayActivity only when bean holds a non-empty url; otherwise the tap does
			// nothing.
			if (bean == null || bean.getUrl() == null
					|| TextUtils.isEmpty(bean.getUrl())) {
			} else {
				Intent intent = new Intent(this,
						GroupPlayActivity.class);
				intent.putExtra("url", bean.getUrl());
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Get pay type
	 * 
	 * @return
	 */
	private String goPay() {
		// Checks the boxes in priority order: WeChat, Alipay, sdh, then cb_pay. For example, with
		// both WeChat and Alipay checked, the code is "02". payType is set before startPay so
		// pay2Step reads the new code. With nothing checked, payType becomes "" and no payment
		// starts.
		String tempPayType = "";
		if (cb_wx_pay.isChecked()) {
			payType = "02";
			startPay();
			tempPayType = "02";

		} else if (cb_alipay.isChecked()) {
			payType = "03";
			startPay();
			tempPayType = "03";
		} else if (cb_sdh_pay.isChecked()) {
			payType = "01";
			startPay();
			tempPayType = "01";
		} else if (cb_pay.isChecked()) {
			payType = "04";
			startPay();
			tempPayType = "04";
		}
		else {
			payType = "";
		}
		return tempPayType;
	}

	private void startPay() {
		// Without an order id it goes through pay(); otherwise it reuses the existing id so no
		// second order is made.
		if (orderId == null || TextUtils.isEmpty(orderId)) {

			pay();

		} else {

			pay2Step(orderId);

		}
	}

	/**
	 * Judge money
	 * 
	 * @return
	 */
	private boolean judgeMoney() {

		// Returns true when the member balance is below the item price, e.g. price 30.00 and money
		// 25.50 gives true. A field that fails to parse stays 0: a bad price gives false for any
		// balance of 0 or more. bean must be non-null.
		double price = 0;
		double money = 0;

		try {
			if (type.equals("1")) {
				price = Double.parseDouble(bean.getProduct().getGroup_price());
			} else {
				price = Double.parseDouble(bean.getProduct().getPref_price());
			}

			money = Double.parseDouble(bean.getMember().getMoney());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		if (money >= price) {
			return false;
		} else {
			return true;
		}
	}

	private void wxPay(WXPayInfoBean bean) {
		WXPayUtils pay = new WXPayUtils(bean, this);
		// Payment launches only if WeChat is installed and supports the API; otherwise the user
		// gets a message.
		if (pay.getMsgApi().isWXAppInstalled()
				&& pay.getMsgApi().isWXAppSupportAPI()) {
			pay.wxPay();
		} else {
			makeText("您还没有安装微信");
		}
	}

	private void alipay(String info) {
		// Removes every backslash from the order string, e.g. a=\"b\" becomes a="b", before
		// handing it to PayTask.
		final String info1 = info.replace("\\", "");
		// PayTask.pay blocks until the payment flow ends, so it runs on a new thread, and the
		// result goes back through mHandler to the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(NearPayOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(info1);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case PAY_ORDER:
			this.bean = (PayOrderBean) obj;
			setNetContent(this.bean);
			ProgressDialogUtil.dismiss(this);
			break;
		case ORDER_NUM:

			// Stores the id so a later startPay skips order creation, then requests payment at
			// once.
			CreatedOrderBean bean = (CreatedOrderBean) obj;
			orderId = bean.getOrderId();
			pay2Step(bean.getOrderId());
			break;
		case PAY:

			payMode(obj);
			ProgressDialogUtil.dismiss(this);
			break;
			
		case ADD_NOW_ORDER:
			ProgressDialogUtil.dismiss(this);
			// The response's string form is the new order id passed to the payment platform
			// screen.
			orderNewId = obj.toString();
			Intent intents = new Intent(this,
					NearPayPlatFormActivity.class);
			intents.putExtra("orderId", orderNewId);
			intents.putExtra("total_price", shop_total_price);
			intents.putExtra("type", "2");
			intents.putExtra("help", "1");
			startActivity(intents);
			finish();
			btn_pay.setClickable(true);
			btn_pay.setFocusable(true);
			break;

		case GET_ADDRESS:
			ProgressDialogUtil.dismiss(this);
			// An empty response shows the add-address prompt. The JSON needs id, uname, mobile and
			// address; if a key is missing, the exception is caught and the fields set before it
			// stay as they are.
			if (!TextUtils.isEmpty(obj.toString())) {
				try {
					JSONObject json = new JSONObject(obj.toString());
					addressId = json.getString("id");

					tv_add_address.setVisibility(View.GONE);
					rl_address.setVisibility(View.VISIBLE);
					tv_name_moblie.setText(json.getString("uname") + "    "
							+ json.getString("mobile"));
					tv_address.setText(json.getString("address"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				tv_add_address.setVisibility(View.VISIBLE);
				rl_address.setVisibility(View.GONE);
			}

			break;
		case PAY_PAY:
			payMode(obj);
			ProgressDialogUtil.dismiss(this);
			break;

		case FORTHWITHBUY:
			// Storing this bean unlocks the pay button, and a non-empty product list unlocks the
			// address pickers.
			ptopicInfoOrderConfirm = (NearOrderconfirmBean) obj;
			storeList = ptopicInfoOrderConfirm.getListProduct();
			orderAdapter = new NearOrderListAdapter(this, getIntent().getStringExtra("edit"));
			

			orderAdapter.setDataList(storeList);
			listview.setAdapter(orderAdapter);

			// The span covers only the currency sign at index 0.
			Spannable span = new SpannableString("￥"
					+ ptopicInfoOrderConfirm.getOrderPref_price());
			span.setSpan(new RelativeSizeSpan(1.0f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);
			shop_total_price = ptopicInfoOrderConfirm.getOrderPref_price();
			product_sum_price = ptopicInfoOrderConfirm.getOrderPrice();
			shop_peach_sum = 0;
			tv_peach_shop.setText("货到付款");
			break;
			
		// The App order total is shown first, then replaced for each store. For stores of 10.0 and
		// 25.5, the text ends as "￥25.50".
		case 10:
			ProgressDialogUtil.dismiss(this);
			list = (List<CartShopDetailsBean>) obj;
			Spannable span2 = new SpannableString("￥"
					+ df.format(App.getInstance().getOrder_sumPrice()));
			span2.setSpan(new RelativeSizeSpan(1.0f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span2);
			for (int i2 = 0; i2 < list.size(); i2++) {
				store_sumPrice = list.get(i2).getStore_sumPrice();
				Spannable span1 = new SpannableString("￥"
						+ df.format(store_sumPrice));
				span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_total_price.setText(span1);
			}
			
			break;

		default:
			break;
		}

	}

	/**
	 * The orderId argument decides whether a request is sent and is the id both requests carry.
	 * Code "04" goes through nowPay, every other code through pay with payType.
	 */
	private void pay2Step(String orderId) {
		// Both request tags, PAY and PAY_PAY, end in payMode once they succeed.
		if (orderId != null && !orderId.isEmpty()) {
			if ("04".equals(payType)) {
				HomeModule.getInstance().nowPay(new ResultHandler(PAY_PAY),
						orderId);
			} else {
				HomeModule.getInstance().pay(new ResultHandler(PAY), payType,
						orderId);
			}
		}

	}

	/**
	 * The response is read by the current payType: an order string for "03", WeChat JSON for "02",
	 * and a success toast plus finish for "01" and "04". Any other code, such as "", does nothing.
	 */
	private void payMode(Object obj) {
		if (TextUtils.equals(payType, "03")) {
			alipay((String) obj);
		} else if (TextUtils.equals(payType, "02")) {
			wxPay(wxJsonParse((String) obj));
		} 
		else if (TextUtils.equals(payType, "01")) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			toGroupDetail();
			finish();
		}
		else if (TextUtils.equals(payType, "04")) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			toGroupDetail();
			finish();
		}
	}

	private void setNetContent(PayOrderBean bean) {
		// A null bean leaves the screen unchanged.
		if (bean == null)
			return;

		// Fills the address, the balance label and the visible pay options; the options depend on
		// judgeMoney.
		setAddress(bean.getAddress());
		tv_sdh_pay.setText("我的零钱" + bean.getMember().getMoney() + "元");
		showPayMode(judgeMoney());
	}

	private void clearChecked() {

		cb_wx_pay.setChecked(false);
		cb_sdh_pay.setChecked(false);
		cb_alipay.setChecked(false);
		cb_pay.setChecked(false);
	}

	private void setAddress(AddressBean adrs) {
		// An id of "0" counts as no address, like null. It also clears addressId so the pay button
		// blocks.
		if (adrs == null || TextUtils.equals(adrs.getId(), "0")) {
			addressId = "";
			tv_add_address.setVisibility(View.VISIBLE);
			rl_address.setVisibility(View.GONE);
		} else {
			addressId = adrs.getId();
			tv_add_address.setVisibility(View.GONE);
			rl_address.setVisibility(View.VISIBLE);
			tv_name_moblie.setText(adrs.getName() + "    " + adrs.getMobile());
			tv_address.setText(adrs.getType() + "  " + adrs.getRegionName());
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// Dismissed first so every failure closes the dialog. super.faieldHandle still runs last
		// for every netNum.
		ProgressDialogUtil.dismiss(this);

		switch (netNum) {
		case PAY_ORDER:
			ProgressDialogUtil.dismiss(this);
			break;

		case ORDER_NUM:
		case PAY:
			// The failure message appears only when the code matches the request: "01" for
			// ORDER_NUM and PAY, "04" for PAY_PAY.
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
			
		case ADD_NOW_ORDER:
			// Failure data for this tag is a VolleyError for checkError. Re-enabling the button
			// lets the user retry.
			VolleyError error1 = (VolleyError) obj;
			checkError(error1);
			ProgressDialogUtil.dismiss(this);
			btn_pay.setClickable(true);
			btn_pay.setFocusable(true);
			break;

		default:
			break;
		}

		super.faieldHandle(obj, netNum);
	}

	/**
	 * Show pay mode
	 * 
	 * @param flag
	 */
	private void showPayMode(boolean flag) {
		// If flag is true, meaning the balance is short, the three external options show and sdh
		// is hidden and unchecked. If false, it is the reverse and sdh is pre-checked; e.g.
		// balance 50 and price 30 shows only sdh.
		rl_wxPay.setVisibility(flag ? View.VISIBLE : View.GONE);
		rl_alipay.setVisibility(flag ? View.VISIBLE : View.GONE);
		rl_pay.setVisibility(flag ? View.VISIBLE : View.GONE);
		rl_sdh.setVisibility(!flag ? View.VISIBLE : View.GONE);
		cb_sdh_pay.setChecked(!flag);
	}

	private void handleSwitch(Message msg) {
		switch (msg.what) {
		// Every Alipay result ends in finish, whether success, pending or failure; only the toast
		// differs.
		case SDK_PAY_FLAG: {
			PayResult payResult = new PayResult((String) msg.obj);
			/**
			 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
			 */
			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {

				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

				toGroupDetail();
				finish();

			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				finish();

			}
			break;
		}
		case SDK_CHECK_FLAG: {
			makeText("检查结果为：" + msg.obj);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * A Handler built with no looper binds to the thread that creates it, here the main thread as
	 * the activity is built, so handleSwitch can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleSwitch(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_MYADDRESSACTIVITY
				&& resultCode == RESULT_OK) {
			initAddress(data);
		} else if (requestCode == TO_SELECT_ADDRESS
				&& resultCode == RESULT_OK) {
			// A status above 0 with an address applies it. Otherwise the stored and shown address
			// are cleared; the try covers bean still being null.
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
					this.bean.setAddress(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setAddress(null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initAddress(Intent data) {
		AddressBean bean = (AddressBean) data.getSerializableExtra("address");
		setAddress(bean);
	}

	@Override
	protected void back() {
		// Reports RESULT_OK to the caller and resets the share flag before leaving.
		setResult(RESULT_OK);
		App.getInstance().setIsShare(0);
		super.back();
	}

	/**
	 * Needs a loaded bean whose address id is neither null nor "0"; otherwise it prompts for an
	 * address. An empty sum or an empty buy type ends it early.
	 */
	private void pay() {
		if (bean == null) {
			return;
		}
		if (bean.getAddress() == null
				|| bean.getAddress().getId() == null
				|| TextUtils.equals(bean.getAddress().getId(), "0")) {

			makeText("请添加地址");
			return;
		}

		String orderSumPrice = getSumPrice();
		if (TextUtils.isEmpty(orderSumPrice)) {
			return;
		}
		String productBuyType = buyType();
		if (productBuyType.equals("")) {
			return;
		}
	}

	/**
	 * Get sum price
	 * 
	 * @return
	 */
	private String getSumPrice() {
		// Multiplies quantity by the group price for type "1" or the preferential price for type
		// "2". For example, 3 × 12.5 gives "37.50". Any other type, or a parse failure, returns
		// "".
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
	 * Get type
	 * 
	 * @return
	 */
	private String buyType() {
		// Maps "1" to "0", "2" to "1", any other non-null type to "2" (e.g. "" gives "2"), and
		// null to "".
		return type != null && type.equals("1") ? "0" : type != null
				&& type.equals("2") ? "1" : type != null ? "2" : "";
	}

	/**
	 * All seven keys are required, and "package" fills packageValue. Bad JSON returns null; a
	 * missing key returns the bean filled up to that key.
	 */
	private WXPayInfoBean wxJsonParse(String jsonStr) {
		JSONObject json;
		WXPayInfoBean bean = null;
		try {
			json = new JSONObject(jsonStr);
			bean = new WXPayInfoBean();
			bean.setAppid(json.getString("appid"));
			bean.setNoncestr(json.getString("noncestr"));
			bean.setPartnerid(json.getString("partnerid"));
			bean.setTimestamp(json.getString("timestamp"));
			bean.setPackageValue(json.getString("package"));
			bean.setSign(json.getString("sign"));
			bean.setPrepayid(json.getString("prepayid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
