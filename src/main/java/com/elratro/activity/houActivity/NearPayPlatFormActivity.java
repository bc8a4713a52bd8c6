/*
 * Lets a logged-in user pay for an order that already exists, passed in with its id, type and
 * total price through the Intent. The pay button first sends a cart-count request, and its reply
 * calls goPay, which sets payType to "04" and, when orderId is set, sends the nowPay request. Each
 * server reply comes back through successHandle, tagged with the number given to its
 * ResultHandler, and payment replies go to payMode, which branches on payType. The Alipay branch
 * runs PayTask on a worker thread and posts the result to mHandler on the main thread. The pay
 * button is disabled while a request is pending and is enabled again on failure, on completion and
 * in onResume.
 */
package com.elratro.activity.houActivity;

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
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.manage.myorder.MyOrderActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class NearPayPlatFormActivity extends BaseActivity implements
		View.OnClickListener {
	private String cod, type = "", payType = "";
	/**
	 * Static pointer to the live screen; onDestroy clears it only if it still points to this
	 * activity, so a newer instance is not cleared when an older one is destroyed.
	 */
	public static NearPayPlatFormActivity instance;

	/**
	 * Request tags handed to ResultHandler and matched in successHandle; PAY, MONEY and
	 * SHOP_CART_NUM sit with them.
	 */
	public static final int PAY = 2;
	public static final int ORDER_NUM = 1;
	/***********支付用变量*********/
	public static final int PAY_PAY = 4;
	public static final int PAY_ORDER = 0;
	
	/**
	 * Set by a PAY_ORDER reply and read by setNetContent, pay, getSumPrice and judgeMoney.
	 */
	private PayOrderBean bean;
	private String orderId;
	private Double total_price;

	private static final int MONEY=3;
	/**
	 * Filled from the MONEY reply's "money" and "frozenMoney" keys; both stay "" if that JSON
	 * can't be read.
	 */
	String money_ok = "", money_frozen = "";
	private CheckBox cb_alipay, cb_wx_pay, cb_sdh_pay,cb_pay;
	private TextView tv_sdh_money_tip, tv_sdh_money, tv_total_price;
	private View rl_alipay, rl_wxPay, rl_sdh,rl_pay,view_line;

	/**
	 * The "0.00" pattern always gives two decimals, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat df;

	public static final int SHOP_CART_NUM=5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Created before initData, which uses it to format the price.
		df = new DecimalFormat("0.00");
		setContentView(R.layout.activity_near_payplatform);
		cod = getIntent().getStringExtra("cod");
		
		setTitleImg(0, "选择支付方式", 0);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Enables the pay button again when the user comes back, for example from the WeChat app.
		findViewById(R.id.tv_sdh_pay).setClickable(true);
		findViewById(R.id.tv_sdh_pay).setFocusable(true);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		// After the base back action, a "help" extra of "0" also opens the order list.
		if("0".equals(getIntent().getStringExtra("help")))
		{
			startActivity(new Intent(this, MyOrderActivity.class));
		}
	}

	private void initData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		orderId=intent.getStringExtra("orderId");
		// Read as a double with a default of 0; the type "2" branch below reads the same key as a
		// string instead.
		total_price=intent.getDoubleExtra("total_price", 0);
		// The balance reply arrives later in successHandle under MONEY, so the price is shown
		// before the balance is known.
		HomeModule.getInstance().getUserMoney(new ResultHandler(MONEY));
		if ("2".equals(type)){
			// For example a string extra of "25" is shown as "￥25.00"; the span covers only the
			// currency sign, and a scale of 1 keeps it at normal size.
			Spannable span = new SpannableString("￥"+df.format(Double.valueOf(intent.getStringExtra("total_price"))));
			span.setSpan(new RelativeSizeSpan(1f), 0, 1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);
		}else if("1".equals(type)){
			Spannable span = new SpannableString("￥"+df.format(total_price));
			span.setSpan(new RelativeSizeSpan(1f), 0, 1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);
		}
	}

	private void initView() {
		cb_sdh_pay = (CheckBox) findViewById(R.id.cb_sdh_pay);
		cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
		cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
		cb_pay=(CheckBox)findViewById(R.id.cb_pay);
		findViewById(R.id.tv_sdh_pay).setOnClickListener(this);
		tv_sdh_money_tip=(TextView)findViewById(R.id.tv_sdh_money_tip);
		tv_sdh_money = (TextView) findViewById(R.id.tv_sdh_money);

		tv_total_price = (TextView) findViewById(R.id.tv_total_price);

		/********** 支付方式*************/
		rl_alipay = findViewById(R.id.rl_alipay);
		rl_wxPay = findViewById(R.id.rl_wxPay);
		rl_sdh=findViewById(R.id.rl_sdh);
		rl_pay=findViewById(R.id.rl_pay);
		view_line=findViewById(R.id.view_line);
		
		// Alipay and WeChat rows are hidden, so the one row shown is rl_pay, checked by default.
		rl_alipay.setVisibility(View.GONE);
		rl_wxPay.setVisibility(View.GONE);
		
		rl_pay.setVisibility(View.VISIBLE);
		cb_pay.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		// Each checkbox case clears all four boxes and then checks one, so at most one method
		// stays selected.
		switch (v.getId()) {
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
			//判断是否登录
			if (!TextUtils.isEmpty(App.getInstance().getToken())) {
				// Stops repeated taps while the request is pending.
				findViewById(R.id.tv_sdh_pay).setClickable(false);
				findViewById(R.id.tv_sdh_pay).setFocusable(false);
				HomeModule.getInstance().shopCartNum(new ResultHandler(SHOP_CART_NUM));
			}else if (TextUtils.isEmpty(goPay())) {
				makeText("请您选择支付方式");
				findViewById(R.id.tv_sdh_pay).setClickable(true);
				findViewById(R.id.tv_sdh_pay).setFocusable(true);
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
	 * Fixes the method to "04" and returns it, so callers that test for an empty result get a
	 * non-empty value.
	 */
	private String goPay() {
		payType ="04";
		startPay();
		return payType;
	}

	private void startPay() {
		// A null or empty orderId sends no request.
		if(orderId!=null&&!TextUtils.isEmpty(orderId))
		pay2Step(orderId);
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case PAY_ORDER:
			//处理预支付订单
			this.bean=(PayOrderBean)obj;
			setNetContent(bean);
			ProgressDialogUtil.dismiss(this);
			break;
		case ORDER_NUM:
			//创建订单
			CreatedOrderBean bean = (CreatedOrderBean)obj;
			// Stores the server-made order id used by later payment requests.
			this.orderId= bean.getOrderId(); 
			break;
		case PAY:
			payMode(obj);
			ProgressDialogUtil.dismiss(this);
			break;
		case MONEY:
			try {
				JSONObject object = new JSONObject(obj.toString());
				money_ok = object.getString("money");
				money_frozen = object.getString("frozenMoney");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PAY_PAY:
			payMode(obj);
			ProgressDialogUtil.dismiss(this);
			break;
		// The cart-count reply is not read; it only leads into goPay, and the button is enabled
		// again only if no orderId exists to pay.
		case SHOP_CART_NUM:
			if (TextUtils.isEmpty(goPay())) {
				makeText("请您选择支付方式");
			}
			if (TextUtils.isEmpty(orderId)) {
				findViewById(R.id.tv_sdh_pay).setClickable(true);
				findViewById(R.id.tv_sdh_pay).setFocusable(true);
			}
			break;
			
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		ProgressDialogUtil.dismiss(this);
		findViewById(R.id.tv_sdh_pay).setClickable(true);
		findViewById(R.id.tv_sdh_pay).setFocusable(true);
	}

	/**
	 * Shows the balance and the price, then checks the balance box when judgeMoney is false, that
	 * is when the balance covers the price.
	 */
	private void setNetContent(PayOrderBean bean) {
		if (bean != null) {
			tv_sdh_money.setText(bean.getMember().getMoney());
			Spannable span = new SpannableString("￥"+df.format(Double.valueOf(total_price)));
			span.setSpan(new RelativeSizeSpan(1f), 0, 1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);
			showPayMode(judgeMoney());
		}
	}

	/**
	 * Payment codes: "03" is Alipay, with the reply as the order string; "02" is WeChat, with the
	 * reply as JSON; "01" only shows a toast; "04" opens the order list and closes this screen.
	 */
	private void payMode(Object obj) {
		if (TextUtils.equals(payType, "03"))
			// 支付宝
			alipay((String) obj);
		else if (TextUtils.equals(payType, "02"))
			wxPay(wxJsonParse((String) obj));
		else if (TextUtils.equals(payType, "01")){
			makeText("支付成功");
			findViewById(R.id.tv_sdh_pay).setClickable(true);
			findViewById(R.id.tv_sdh_pay).setFocusable(true);
		} else if(TextUtils.equals(payType, "04")){
			makeText("购买成功");
			startActivity(new Intent(this, MyOrderActivity.class));
			findViewById(R.id.tv_sdh_pay).setClickable(true);
			findViewById(R.id.tv_sdh_pay).setFocusable(true);
			finish();
		}
	}

	/**
	 * Code "04" uses nowPay with tag PAY_PAY; any other code is sent with pay under tag PAY.
	 */
	private void pay2Step(String orderId) {
			if (orderId != null && !orderId.isEmpty()){
				if ("04".equals(payType)) {
						HomeModule.getInstance().nowPay(
								new ResultHandler(PAY_PAY), orderId);
				} else
					HomeModule.getInstance().pay(new ResultHandler(PAY),
							payType, orderId);
			}
	}

	private void pay() {
		if (bean != null) {
			// An address whose id is null or "0" counts as no address.
			if (bean.getAddress() == null
					|| bean.getAddress().getId() == null
					|| TextUtils.equals(bean.getAddress().getId(), "0")) {
				makeText("请添加地址");
				return;
			}
			String orderSumPrice = getSumPrice();
			if (!TextUtils.isEmpty(orderSumPrice)
					&& buyType().equals("") ) {
			}
		}
	}

	/**
	 * Quantity times group price for type "1", or times preferential price for type "2"; e.g. "3"
	 * × "9.9" gives "29.70". Any other type or a parse error returns "".
	 */
	private String getSumPrice() {
		String sum = "";
		DecimalFormat df = new DecimalFormat("0.00");
		try {
			if (type != null && type.equals("1")) {
				double d_sum = Integer.parseInt(bean.getNumber())//购买个数
						*Double.parseDouble(bean.getProduct().getGroup_price());
				sum=df.format(d_sum);
			} else if (type != null && type.equals("2")) {
				double d_sum = Integer.parseInt(bean.getNumber())//购买个数
						*Double.parseDouble(bean.getProduct().getPref_price());
				sum=df.format(d_sum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sum;
	}

	

	private void showPayMode(boolean flag) {
		cb_sdh_pay.setChecked(!flag);
	}

	/**
	 * Returns true when the balance is below the unit price, e.g. price 10 and balance 8 give
	 * true; a value that fails to parse stays 0.
	 */
	private boolean judgeMoney() {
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
		return !(money >= price);
	}

	/**
	 * Maps type "1" to "0", "2" to "1", any other non-null type to "2" and null to "".
	 */
	private String buyType() {
		return (type != null && type.equals("1")) ? "0" : (type != null && type
				.equals("2")) ? "1" : (type != null) ? "2" : "";
	}

	/********************************
	 * 微信支付
	 *****************************************/
	private void wxPay(WXPayInfoBean bean) {
		WXPayUtils pay = new WXPayUtils(bean, this);
		// The button is enabled before WeChat opens, because the result does not come back through
		// this screen.
		findViewById(R.id.tv_sdh_pay).setClickable(true);
		findViewById(R.id.tv_sdh_pay).setFocusable(true);
		if (pay.getMsgApi().isWXAppInstalled()
				&& pay.getMsgApi().isWXAppSupportAPI()) {
			pay.wxPay();
		} else {
			makeText("您还没有安装微信");
		}
	}

	/**
	 * Returns null if the string is not valid JSON, and a partly filled bean if a later key is
	 * missing.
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

	// **************************支付宝
	// *************************************************************************//

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Message codes that mHandler switches on.
	 */
	private static final int SDK_CHECK_FLAG = 2;

	private void alipay(String infoStr) {
		// Removes every backslash from the server string, so escaped quotes become plain quotes
		// before it goes to PayTask.
		final String info1 = infoStr.replace("\\", "");
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the user is done, which is why it runs off the main
				// thread and hands its result to mHandler.
				PayTask alipay = new PayTask(NearPayPlatFormActivity.this);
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
		// 在子线程中发起支付，结果交给 mHandler
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	// 支付宝
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			handleSwitch(msg);
		};
	};
	

	private void handleSwitch(android.os.Message msg) {
		switch (msg.what) {
		case SDK_PAY_FLAG: {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultInfo = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功

			findViewById(R.id.tv_sdh_pay).setClickable(true);
			findViewById(R.id.tv_sdh_pay).setFocusable(true);
			// "8000" means the result is still being confirmed; any other status is shown as a
			// failure.
			if (TextUtils.equals(resultInfo, "9000")) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

				finish();
				startActivity(new Intent(this, MyOrderActivity.class));
			} else if (TextUtils.equals(resultInfo, "8000")) {
				makeText("支付结果确认中");
			} else {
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

	/**
	 * Code 1 expects a JSONObject and shows its message only when code is "10000", and a bad cast
	 * or missing key shows a format error; code 2 passes a VolleyError to checkError.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1:
				try {
					JSONObject obj = (JSONObject) msg.obj;
					String code = obj.getString("code");
					String mes_str = obj.getString("message");
					if ("10000".equals(code))
						showText(mes_str);
				} catch (Exception e) {
					e.printStackTrace();
					makeText("数据格式错误");
				}
				break;
			case 2:

				VolleyError add_err = (VolleyError) msg.obj;
				checkError(add_err);
				break;
			}
		}
	};

}
