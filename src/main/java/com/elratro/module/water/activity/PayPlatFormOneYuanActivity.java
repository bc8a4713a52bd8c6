/*
 * Shows the one-yuan checkout page: it shows the order total and the account balance, lets the
 * user pick one of four payment options, and sends the order to the matching server call. A
 * 300-second countdown on the pay button closes the page when it runs out. Server replies arrive
 * in successHandle, keyed by the request constants, and payMode then starts the chosen channel.
 * The static first flag lets only one page at a time start the countdown; every exit path sets it
 * back to 1.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.alipay.PayResult;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.PayOrderBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.DialogCommen;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.manage.myorder.MyOrderActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPlatFormOneYuanActivity extends BaseActivity implements View.OnClickListener {
	// alipay
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Request keys passed to ResultHandler and switched on in successHandle, so each value must
	 * stay distinct.
	 */
	public static final int PAY_ORDER = 0;
	public static final int ORDER_NUM = 1;
	public static final int PAY = 2;
	private static final int MONEY = 3;
	public static final int PAY_PAY = 4;
	public static final int CANCEL = 5;
	public static final int SHOP_CART_NUM = 6;

	private CheckBox cb_sdh_pay;
	private CheckBox cb_alipay;
	private CheckBox cb_wx_pay;
	private CheckBox cb_pay;

	private TextView tv_sdh_pay;
	private TextView tv_sdh_money_tip;
	private TextView tv_sdh_money;
	private TextView tv_total_price;

	private View rl_alipay;
	private View rl_wxPay;
	private View rl_sdh;
	private View rl_pay;

	private String cod;

	private TimeHandler timeHandler;
	private DecimalFormat df;

	private String type = "";
	private String orderId;
	/**
	 * Channel code set by goPay just before the request goes out; payMode reads it again when the
	 * reply arrives to choose how to finish.
	 */
	private String payType ="";
	private double total_price;
	private PayOrderBean bean;

	String money_ok = "";
	String money_frozen = "";

	/**
	 * Shared by all instances: 1 means the next page created starts the countdown, 2 means one is
	 * already running.
	 */
	private static int first = 1;

	/**
	 * True only on the instance that started the countdown, so onDestroy resets first only for
	 * that page.
	 */
	public boolean countingDown = false;

	public static PayPlatFormOneYuanActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Holds the most recently created instance; each onCreate overwrites it and onDestroy clears it.
		instance = this;

		timeHandler = new TimeHandler();

		df = new DecimalFormat("0.00");

		setContentView(R.layout.activity_payplatform_oneyuan);
		cod = getIntent().getStringExtra("cod");
		setTitleImg(0, "选择支付方式", 0);
		initView();

		initData();

		// The countdown starts once per payment flow; a second page created while first is 2 shows
		// no countdown.
		if (first == 1) {
			countingDown = true;
			timeHandler.start(300);
			first = 2;
		}
	}

	@Override
	protected void leftClick() {
		DialogCommen d = new DialogCommen(PayPlatFormOneYuanActivity.this).setMessage("您确定放弃此次交易?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
			@Override
			public void okClick(DialogCommen dialogCommen) {
				// Asks the server to change the order's status; the page closes only when the
				// CANCEL reply reaches successHandle.
				HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), orderId, "5");
				dialogCommen.dismiss();
			}

			@Override
			public void calcelClick(DialogCommen dialogCommen) {
				dialogCommen.dismiss();
			}
		});

		d.show();
	}

	private void initData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		orderId = intent.getStringExtra("orderId");
		// For type "2" the total arrives as a String extra and is parsed here; other types read it
		// as a double, defaulting to 0.
		total_price = intent.getDoubleExtra("total_price", 0);
		if ("2".equals(type)) {
			total_price = Double.valueOf(intent.getStringExtra("total_price"));
		}
		// The balance reply (MONEY) is compared with total_price, so total_price must be set
		// before this request returns.
		HomeModule.getInstance().getUserMoney(new ResultHandler(MONEY));

		if ("2".equals(type)) {
			Spannable span = new SpannableString("￥" + df.format(Double.valueOf(intent.getStringExtra("total_price"))));
			// A scale of 1f leaves the "￥" sign at normal size, so the span changes nothing
			// visible.
			span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);

		} else if ("1".equals(type)) {
			Spannable span = new SpannableString("￥" + df.format(total_price));
			span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);
		}
	}

	private void initView() {
		cb_sdh_pay = (CheckBox) findViewById(R.id.cb_sdh_pay);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
		cb_pay = (CheckBox) findViewById(R.id.cb_pay);

		tv_sdh_pay = (TextView) findViewById(R.id.tv_sdh_pay);
		tv_sdh_pay.setOnClickListener(this);
		tv_sdh_money_tip = (TextView) findViewById(R.id.tv_sdh_money_tip);
		tv_sdh_money = (TextView) findViewById(R.id.tv_sdh_money);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);

		rl_alipay = findViewById(R.id.rl_alipay);
		rl_wxPay = findViewById(R.id.rl_wxPay);
		rl_sdh = findViewById(R.id.rl_sdh);
		rl_pay = findViewById(R.id.rl_pay);

		// 获取支付状态如果1就显示,其他就隐藏
		if ("1".equals(getIntent().getStringExtra("cod"))) {
			rl_pay.setVisibility(View.VISIBLE);
		} else {
			rl_pay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Picking a box first clears all four, so at most one option stays checked.
			case R.id.cb_sdh_pay:
				clearChecked();
				cb_sdh_pay.setChecked(true);
				break;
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
			case R.id.tv_sdh_pay:
				// With a token, payment waits for the cart-count reply and goPay runs in the
				// SHOP_CART_NUM case. Without one, it pays at once. Either way the button is
				// disabled until a reply or the next countdown tick enables it again.
				if (!TextUtils.isEmpty(App.getInstance().getToken())) {
					HomeModule.getInstance().shopCartNum(new ResultHandler(SHOP_CART_NUM));	 //获取购物车数量
				}else{
					tv_sdh_pay.setClickable(false);
					tv_sdh_pay.setFocusable(false);
					String payStr = goPay();
					if (TextUtils.isEmpty(payStr)){
						makeText("请您选择支付方式");
					}
				}
				break;
		}

	}

	private void clearChecked() {
		cb_wx_pay.setChecked(false);
		cb_sdh_pay.setChecked(false);
		cb_alipay.setChecked(false);
		cb_pay.setChecked(false);
	}

	/**
	 * Maps the checked box to a channel code: "02", "03", "01" or "04", checked in that order. It
	 * returns "" when nothing is checked, and the caller then asks the user to choose.
	 */
	private String goPay() {
		String payStr = "";
		if (cb_wx_pay.isChecked()) {
			payStr = "02";
			payType = payStr;
			startPay();

		} else if (cb_alipay.isChecked()) {
			payStr = "03";
			payType = payStr;
			startPay();
		} else if (cb_sdh_pay.isChecked()) {
			payStr = "01";
			payType = payStr;
			startPay();
		} else if (cb_pay.isChecked()) {
			payStr = "04";
			payType = payStr;
			startPay();
		} else {
			payType = "";
		}
		return payStr;
	}

	private void startPay() {
		// With no orderId, no request is sent, though goPay still returns a non-empty code.
		if (orderId != null && !TextUtils.isEmpty(orderId)) {
			pay2Step(orderId);
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
			case PAY_ORDER:
				// Shows the fetched order and, through judgeMoney, pre-checks the balance option
				// when the balance covers the price.
				bean = (PayOrderBean) obj;
				setNetContent(bean);
				ProgressDialogUtil.dismiss(this);
				break;
			case MONEY:
				try {
					// If parsing fails, the break skips the balance check and the labels keep
					// their earlier text.
					JSONObject s = new JSONObject(obj.toString());
					money_ok = s.getString("money");
					money_frozen = s.getString("frozenMoney");
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				// Example: a balance of "5.00" with a total of 10.0 shows the shortfall tip and
				// blanks the amount; "12.00" shows the amount.
				if(Double.parseDouble(money_ok)<total_price){
					tv_sdh_money_tip.setText("余额不足");
					tv_sdh_money.setText("");
				}else{
					tv_sdh_money_tip.setText("可用余额");
					tv_sdh_money.setText(money_ok);
				}
				break;
			case CANCEL:
				finish();
				// first is reset after finish() so a later page can start a fresh countdown.
				first = 1;
				break;
			case PAY:
				payMode(obj);
				ProgressDialogUtil.dismiss(this);
				break;
			case ORDER_NUM:
				CreatedOrderBean orderBean = (CreatedOrderBean) obj;
				orderId = orderBean.getOrderId();
				break;
		// The reply to the "04" request; payMode treats it like the other channels, using payType.
		case PAY_PAY:
			payMode(obj);
			ProgressDialogUtil.dismiss(this);
			break;
			case SHOP_CART_NUM:
				tv_sdh_pay.setClickable(false);
				tv_sdh_pay.setFocusable(false);
				String payStr = goPay();
				if (TextUtils.isEmpty(payStr)){
					makeText("请您选择支付方式");
				}
				break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		ProgressDialogUtil.dismiss(this);
	}

	private void setNetContent(PayOrderBean bean) {
		if (bean != null) {
			tv_sdh_money.setText(bean.getMember().getMoney());

			Spannable span = new SpannableString("￥" + df.format(total_price));
			span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv_total_price.setText(span);

			showPayMode(judgeMoney());
		}
	}

	/**
	 * For Alipay and WeChat the reply body is the signed payment data handed to the SDK. For "01"
	 * and "04" the reply itself means success, so the button is enabled again here.
	 */
	private void payMode(Object obj) {
		if (TextUtils.equals(payType, "03")) {// 支付宝
			alipay((String) obj);
		} else if (TextUtils.equals(payType, "02")) { // 微信
			wxPay(wxJsonParse((String) obj));
		} else if (TextUtils.equals(payType, "01")) { // 余额支付
			makeText("支付成功");
			findViewById(R.id.tv_sdh_pay).setClickable(true);
			findViewById(R.id.tv_sdh_pay).setFocusable(true);
		}else if (TextUtils.equals(payType, "04")) { // 立即支付
			makeText("购买成功");
			startActivity(new Intent(this,MyOrderActivity.class));
			findViewById(R.id.tv_sdh_pay).setClickable(true);
			findViewById(R.id.tv_sdh_pay).setFocusable(true);
		}
	}

	private void pay2Step(String orderId) {
		if (orderId != null && !orderId.isEmpty()) {
			// Code "04" uses its own server call and reply key; every other code goes through pay
			// with payType sent along.
			if ("04".equals(payType)){
				HomeModule.getInstance().nowPay(new ResultHandler(PAY_PAY),orderId);
			}else{
				HomeModule.getInstance().pay(new ResultHandler(PAY), payType, orderId);
			}
		}
	}

	private void pay() {
		if (bean != null) {
			// 判断收货地址
			if (bean.getAddress() == null || bean.getAddress().getId() == null || TextUtils.equals(bean.getAddress().getId(), "0")) {
				makeText("请添加地址");
			} else {
				String orderSumPrice = getSumPrice();
				if (!TextUtils.isEmpty(orderSumPrice) && buyType().equals("")) {
				}
			}
		}
	}

	/**
	 * Multiplies the item count by the group price (type "1") or the preferred price (type "2")
	 * and formats the result to two decimals. Example: number "3" times "1.50" gives "4.50". Other
	 * types, or a parse error, give "".
	 */
	private String getSumPrice() {
		String sum = "";
		DecimalFormat df = new DecimalFormat("0.00");
		try {
			if (type != null && type.equals("1")) {
				double d_sum = Integer.parseInt(bean.getNumber()) * Double.parseDouble(bean.getProduct().getGroup_price());
				sum = df.format(d_sum);
			} else if (type != null && type.equals("2")) {
				double d_sum = Integer.parseInt(bean.getNumber()) * Double.parseDouble(bean.getProduct().getPref_price());
				sum = df.format(d_sum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sum;
	}

	private void showPayMode(boolean flag) {
		// Checks the balance box when judgeMoney returns false, meaning the balance covers the
		// price.
		cb_sdh_pay.setChecked(flag ? false : true);
	}

	/**
	 * Returns true when the balance is below the unit price, e.g. money "8.00" against price
	 * "9.90". If parsing throws, both stay at 0.00 and the result is false.
	 */
	private boolean judgeMoney() {
		double price = 0.00;
		double money = 0.00;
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

		return money >= price ? false : true;
	}

	/**
	 * Converts type "1" to "0" and "2" to "1"; any other non-null type gives "2", and null gives
	 * "".
	 */
	private String buyType() {
		if (type != null && type.equals("1")) {
			return "0";
		} else if (type != null && type.equals("2")) {
			return "1";
		} else if (type != null) {
			return "2";
		} else {
			return "";
		}
	}


	private void wxPay(WXPayInfoBean bean) {
		WXPayUtils payUitls = new WXPayUtils(bean, this);

		// The button is enabled before the SDK is called, so the user can retry if WeChat is
		// missing.
		findViewById(R.id.tv_sdh_pay).setClickable(true);
		findViewById(R.id.tv_sdh_pay).setFocusable(true);
		// Both checks must pass: the WeChat app is installed and its version supports the payment
		// API.
		if (payUitls.getMsgApi().isWXAppInstalled() && payUitls.getMsgApi().isWXAppSupportAPI()) {
			payUitls.wxPay();
		} else {
			makeText("您还没有安装微信");
		}
	}

	/**
	 * Returns null if the text is not valid JSON. If a key is missing, getString throws and the
	 * bean comes back filled only up to that key.
	 */
	private WXPayInfoBean wxJsonParse(String jsonStr) {
		WXPayInfoBean bean = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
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


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown stops with its page, and the next page starts its own.
		timeHandler.removeMessages(0);
		if (countingDown) {
			first = 1;
		}
		if (instance == this) {
			instance = null;
		}
	}

	public class TimeHandler extends Handler {

		public int altime = 0;// 剩余秒数
		private boolean timeFlag = true;

		@Override
		public void handleMessage(Message msg) {
			// Each tick enables the pay button again, even while a payment request is still
			// waiting for its reply.
			findViewById(R.id.tv_sdh_pay).setClickable(true);
			findViewById(R.id.tv_sdh_pay).setFocusable(true);
			// Example: start(300) shows 300s, and each tick counts down to 0s. The tick after that
			// finishes the page, about 301 seconds after start.
			if(altime==0) {
				countingDown = false;
				finish();
				first = 1;
			}else{
				altime--;
				tv_sdh_pay.setText("立即支付(" + altime + "s)");
				if(timeFlag) {
					sleep(1000);
				}
			}
		}

		public void start(int t) {
			timeFlag = true;
			altime = t;
			// Queues the first tick one second from now; sleep removes any queued tick first, so
			// only one is pending at a time.
			sleep(1000);

			tv_sdh_pay.setEnabled(true);
			tv_sdh_pay.setText("立即支付(" + altime + "s)");
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			this.sendMessageDelayed(obtainMessage(0), delayMillis);
		}

		/**
		 * Stops further rescheduling; a tick already queued still runs unless it is removed
		 * separately, as handleSwitch does.
		 */
		public void end() {
			timeFlag = false;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				// Code 2 carries a VolleyError for checkError; code 1 carries a JSON reply whose
				// message is shown only when code is "10000".
				case 2:
					VolleyError add_err = (VolleyError) msg.obj;
					checkError(add_err);

					break;

				case 1:
					try {
						JSONObject respJson = (JSONObject) msg.obj;

						String code = respJson.getString("code");
						String message = respJson.getString("message");

						if ("10000".equals(code)) {

							showText(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Missing keys or a wrong object type end up here and show a data-format
						// toast.
						makeText("数据格式错误");
					}
					break;

			}

		}
	};

	private void alipay(final String info) {


		// Removes every backslash from the server's order string before it goes to the SDK.
		final String info1 = info.replace("\\", "");
		// PayTask.pay blocks while the Alipay UI runs, so it runs on a new thread and posts its
		// result to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayPlatFormOneYuanActivity.this);
				// 调用支付接口，获取支付结果
				try {

					String result = alipay.pay(info1);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created on the main thread, so handleSwitch runs on the UI thread and can change views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleSwitch(msg);
		}
	};



	private void handleSwitch(Message msg) {
		switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				final String resultStatus = payResult.getResultStatus();
				findViewById(R.id.tv_sdh_pay).setClickable(true);
				findViewById(R.id.tv_sdh_pay).setFocusable(true);
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					// Ends the countdown and drops its pending tick before finishing, so no tick
					// can run after the page closes.
					timeHandler.end();
					timeHandler.removeMessages(0);
					first = 1;
					finish();
				} else if(TextUtils.equals(resultStatus, "8000")){
					// “8000”代表支付结果还在等待确认
					makeText("支付结果确认中");
				}else {
					makeText("支付失败");
				}

				break;
			}
			case SDK_CHECK_FLAG: {
				findViewById(R.id.tv_sdh_pay).setClickable(true);
				findViewById(R.id.tv_sdh_pay).setFocusable(true);
				makeText("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void back() {
		DialogCommen d = new DialogCommen(PayPlatFormOneYuanActivity.this).setMessage("您确定放弃此次交易?").setDialogClick("确定", "取消", new DialogCommen.DialogClick() {
			@Override
			public void okClick(DialogCommen dialogCommen) {
				// Unlike leftClick, this closes the page at once and resets first, without waiting
				// for the cancel reply.
				HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), orderId, "5");
				dialogCommen.dismiss();
				finish();
				first = 1;
			}

			@Override
			public void calcelClick(DialogCommen dialogCommen) {
				dialogCommen.dismiss();
			}
		});

		d.show();
	}
}
