/*
 * Lets the user pick a payment method for an existing order and submits it. The intent supplies
 * the order id, price and type, and the balance request fills in the balance row. The pay button
 * either fetches the cart count first (when a login token exists) or goes straight to goPay, which
 * stores the chosen method code in payType; pay2Step then sends that code to the server. The
 * server reply comes back through successHandle to payMode, which hands it to the Alipay SDK or
 * the WeChat SDK, or finishes locally. The pay button is disabled while a request is pending and
 * re-enabled on failure, in the local and SDK result paths, and in onResume.
 */
package com.elratro.module.shop.pay;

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

/**
 * 类描述:选择支付方式
 */
public class PayPlatFormActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to ResultHandler; each comes back as netNum in successHandle to say
     * which call answered.
     */
    public static final int PAY_ORDER = 0;
    public static final int ORDER_NUM = 1;
    public static final int PAY = 2;//后台支付
    private static final int MONEY = 3;//点点余额
    public static final int PAY_PAY = 4;//立即购买支付
    public static final int SHOP_CART_NUM = 5;//购物车
    /**
     * Message codes for mHandler, a channel separate from the request codes, so SDK_PAY_FLAG
     * sharing the value 1 with ORDER_NUM does not clash.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this instance.
     */
    public static PayPlatFormActivity instance;
    private CheckBox cb_sdh_pay, cb_alipay, cb_wx_pay, cb_pay;
    /**
     * payType holds the method code chosen in goPay ("01" balance, "02" WeChat, "03" Alipay, "04"
     * immediate purchase) and is read later by pay2Step and payMode, so it must be set before the
     * request goes out.
     */
    private String type = "", payType = "";//支付状态
    private PayOrderBean bean;//支付订单实体类
    String money_ok = "", money_frozen = "";//余额，冻结金额
    private TextView tv_sdh_money,tv_sdh_money_tip;//余额
    private double total_price;
    private TextView tv_total_price;
    private String orderId;
    private String cod;
    private View rl_pay, rl_sdh, view_line;//立即购买
    private View rl_alipay, rl_wxPay;//支付宝和微信支付

    private DecimalFormat df;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        //构造方法的字符格式这里如果小数不足2位,会以0补足.
        df = new DecimalFormat("0.00");
        setContentView(R.layout.activity_payplatform);
        cod = getIntent().getStringExtra("cod");
        setTitleImg(0, "选择支付方式", 0);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Makes a pay button that a pending payment disabled usable again whenever the user
        // returns to this screen.
        findViewById(R.id.tv_sdh_pay).setClickable(true);
        findViewById(R.id.tv_sdh_pay).setFocusable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if it still refers to this one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        // Any value other than "0", including a missing extra, sends the user to the order list
        // after the normal back handling.
        if (!"0".equals(getIntent().getStringExtra("help"))) {
            startActivity(new Intent(this, MyOrderActivity.class));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");//支付类型
        orderId = intent.getStringExtra("orderId");//订单编号
        // If the extra was stored as a String, getDoubleExtra returns the 0.0 default, so the type
        // "2" branch reads it as a String and parses it instead.
        total_price = intent.getDoubleExtra("total_price",0.0);//商品价格
        // The balance reply is handled in successHandle's MONEY case, which compares it with
        // total_price as it stands when the reply arrives.
        HomeModule.getInstance().getUserMoney(new BaseActivity.ResultHandler(MONEY));//获取余额
        if ("2".equals(type)) {
            // Double.valueOf throws if the extra is missing or not numeric; "99.9" becomes 99.9
            // and shows as ￥99.90.
            total_price = Double.valueOf(intent.getStringExtra("total_price"));
            Spannable span = new SpannableString("￥" + df.format(total_price));
            // The span covers only the leading ￥, from index 0 to 1, at scale 1.
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_total_price.setText(span);
        } else if ("1".equals(type)) {
            Spannable span = new SpannableString("￥" + df.format(total_price));
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_total_price.setText(span);
        }
    }

    private void initView() {
        cb_sdh_pay = (CheckBox) findViewById(R.id.cb_sdh_pay);
        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);
        cb_pay = (CheckBox) findViewById(R.id.cb_pay);
        findViewById(R.id.tv_sdh_pay).setOnClickListener(this);
        tv_sdh_money_tip = (TextView) findViewById(R.id.tv_sdh_money_tip);
        tv_sdh_money = (TextView) findViewById(R.id.tv_sdh_money);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_wxPay = findViewById(R.id.rl_wxPay);
        rl_sdh = findViewById(R.id.rl_sdh);
        rl_pay = findViewById(R.id.rl_pay);
        view_line = findViewById(R.id.view_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_sdh_pay:
                // Unchecking all four boxes before checking one keeps the selection exclusive for
                // clicks routed here.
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
                // With a token, the button is disabled and the cart-count request runs first; its
                // SHOP_CART_NUM reply then calls goPay. Without a token, goPay runs at once and
                // the button is not disabled first.
                if(!TextUtils.isEmpty(App.getInstance().getToken())){
                    findViewById(R.id.tv_sdh_pay).setClickable(false);
                    findViewById(R.id.tv_sdh_pay).setFocusable(false);
                    HomeModule.getInstance().shopCartNum(new BaseActivity.ResultHandler(SHOP_CART_NUM));
                    break;

                }
                // An empty code means no box is checked, so no request was sent and the button is
                // made usable again.
                if(TextUtils.isEmpty(goPay())){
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
     * Checks the boxes in a fixed order (WeChat, Alipay, balance, immediate), so the first checked
     * one wins if several are set. It stores that code in the field for payMode, starts the
     * request and returns the code, or returns "" when none is checked.
     */
    private String goPay() {
        String payType = "";
        if (cb_wx_pay.isChecked()) {
            payType = "02";
            this.payType = "02";
            startPay();
        } else if (cb_alipay.isChecked()) {
            payType = "03";
            this.payType = "03";
            startPay();
        } else if (cb_sdh_pay.isChecked()) {
            payType = "01";
            this.payType = "01";
            startPay();
        }else if(cb_pay.isChecked()){
            payType = "04";
            this.payType = "04";
            startPay();
        } else {
            payType = "";
            this.payType = "";
        }
        return payType;
    }

    private void startPay() {
        // Without an order id, no request is sent.
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            pay2Step(orderId);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case PAY_ORDER:
                // Kept in the field so that setNetContent, judgeMoney and getSumPrice can read the
                // product, member and quantity.
                bean = (PayOrderBean) obj;
                setNetContent(bean);
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:
                CreatedOrderBean bean = (CreatedOrderBean) obj;
                orderId = bean.getOrderId();
                break;
            case MONEY:
                try {
                    // A reply that does not parse, or that lacks either key, leaves the balance
                    // row as it was.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    money_ok = jsonObject.getString("money");
                    money_frozen = jsonObject.getString("frozenMoney");
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // E.g. a balance of "50.00" against a total of 80.0 shows the shortfall tip and
                // clears the amount, while "100.00" shows the amount as available. A non-numeric
                // money value makes parseDouble throw here.
                if (Double.parseDouble(money_ok) < total_price) {
                    tv_sdh_money_tip.setText("余额不足");
                    tv_sdh_money.setText("");
                }else{
                    tv_sdh_money_tip.setText("可用余额");
                    tv_sdh_money.setText(money_ok);
                }
                break;
            case PAY: {
                payMode(obj);
                ProgressDialogUtil.dismiss(this);
            }
            break;
            // Immediate-purchase replies share payMode with ordinary payment, which picks the
            // action from payType.
            case PAY_PAY: {
                payMode(obj);
                ProgressDialogUtil.dismiss(this);
            }
            break;

            // The button stays disabled while goPay's payment request is pending, because every
            // later result path handles the button itself; it is re-enabled here only if no
            // method is checked.
            case SHOP_CART_NUM: {
                if(TextUtils.isEmpty(goPay())){
                    makeText("请您选择支付方式");
                    findViewById(R.id.tv_sdh_pay).setClickable(true);
                    findViewById(R.id.tv_sdh_pay).setFocusable(true);
                }
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Any failed request ends the progress dialog and makes the pay button usable again.
        ProgressDialogUtil.dismiss(this);
        findViewById(R.id.tv_sdh_pay).setClickable(true);
        findViewById(R.id.tv_sdh_pay).setFocusable(true);

    }

    private void setNetContent(PayOrderBean bean) {

        if (bean != null) {
            tv_sdh_money.setText(bean.getMember().getMoney());
            Spannable span = new SpannableString("￥" + df.format(total_price));
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_total_price.setText(span);
            // judgeMoney returns true when the balance falls short, so the balance box is checked
            // only when the balance covers the price.
            showPayMode(judgeMoney());
        }
    }

    private void payMode(Object obj) {
        // 支付宝支付
        if (TextUtils.equals(payType, "03")) {
            alipay((String) obj);
        }
        // 微信支付
        else if (TextUtils.equals(payType, "02")) {
            wxPay(wxJsonParse((String) obj));
        } else if (TextUtils.equals(payType, "01")) {

            makeText("支付成功");
            findViewById(R.id.tv_sdh_pay).setClickable(true);
            findViewById(R.id.tv_sdh_pay).setFocusable(true);
        } else if (TextUtils.equals(payType, "04")) {
            // Immediate purchase closes this screen and opens the order list.
            makeText("购买成功");
            Intent intent = new Intent(this, MyOrderActivity.class);
            startActivity(intent);
            findViewById(R.id.tv_sdh_pay).setClickable(true);
            findViewById(R.id.tv_sdh_pay).setFocusable(true);
            finish();
        }
    }

    private void pay2Step(String orderId) {
        if (orderId == null || orderId.isEmpty())
            return;
        // Immediate purchase uses its own endpoint and takes no method code; every other code goes
        // through pay together with the code.
        if("04".equals(payType)){
            HomeModule.getInstance().nowPay(new BaseActivity.ResultHandler(PAY_PAY),orderId);
        }
        else{
            HomeModule.getInstance().pay(new BaseActivity.ResultHandler(PAY), payType, orderId);
        }
    }

    private void pay() {
        if (bean != null) {
            // A missing address, a missing id or an id of "0" all count as no address.
            if (bean.getAddress() == null || bean.getAddress().getId() == null
                    || TextUtils.equals(bean.getAddress().getId(), "0")) {
                makeText("请添加地址");
            } else {
                String orderSumPrice = getSumPrice();
                if (!TextUtils.isEmpty(orderSumPrice) && buyType().equals("")) {
                }
            }
        }
    }

    /**
     * 获取订单总价
     */
    private String getSumPrice() {
        // Multiplies the quantity by the group price for type "1" or by the preferential price for
        // type "2", formatted to two decimals: number "3" at "12.5" gives "37.50". Any other type,
        // a null bean field or a bad number returns "".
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

    private void showPayMode(boolean notEnough) {
        // Checks the balance box when the balance suffices; it does not clear the other boxes.
        cb_sdh_pay.setChecked(!notEnough);
    }

    /**
     * 判断余额是否足够
     *
     * @return true:不足够
     */
    private boolean judgeMoney() {
        // Compares the balance with a single unit's price: the group price for type "1" and the
        // preferential price otherwise. A number that fails to parse stays 0, so an unreadable
        // balance against a price of 20 reports not enough, while both unreadable report enough.
        double price = 0;
        double money = 0;
        try {
            if (type.equals("1"))
                price = Double.parseDouble(bean.getProduct().getGroup_price());
            else
                price = Double.parseDouble(bean.getProduct().getPref_price());
            money = Double.parseDouble(bean.getMember().getMoney());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return money >= price ? false : true;
    }

    private String buyType() {
        // Maps type "1" to "0", "2" to "1", any other non-null type to "2", and null to "".
        return (type != null && type.equals("1") ? "0" : type != null
                && type.equals("2") ? "1" : type != null ? "2" : "");
    }


    // ////////////////////////////////////////////////////////////////
    // -------------------------------wx-------------------------------------//
    // ////////////////////////////////////////////////////////////////
    private void wxPay(WXPayInfoBean bean) {
        WXPayUtils pay = new WXPayUtils(bean, this);
        // The button is re-enabled before the WeChat check, so it stays usable whether or not the
        // app is found.
        findViewById(R.id.tv_sdh_pay).setClickable(true);
        findViewById(R.id.tv_sdh_pay).setFocusable(true);
        // Payment starts only if WeChat is installed and supports the API; otherwise only the hint
        // is shown.
        if (pay.getMsgApi().isWXAppInstalled()
                && pay.getMsgApi().isWXAppSupportAPI()) {
            pay.wxPay();
        } else {
            makeText("您还没有安装微信");
        }
    }

    private WXPayInfoBean wxJsonParse(String jsonStr) {
        // Returns null if the text is not JSON; if a later key is missing, the bean comes back
        // filled only up to that key.
        WXPayInfoBean bean = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            bean = new WXPayInfoBean();
            bean.setAppid(json.getString("appid"));
            bean.setNoncestr(json.getString("noncestr"));
            bean.setPartnerid(json.getString("partnerid"));
            bean.setTimestamp(json.getString("timestamp"));
            // The JSON key "package" maps to setPackageValue.
            bean.setPackageValue(json.getString("package"));

            bean.setSign(json.getString("sign"));
            bean.setPrepayid(json.getString("prepayid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }



    // -----------------------------------------alipay------------------------------------------//

    private void alipay(String infoStr) {
        // Every backslash is removed from the order string before it reaches the SDK, so escaped
        // characters such as \" lose their escape.
        final String info1 = infoStr.replace("\\", "");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayPlatFormActivity.this);
                // 调用支付接口，获取支付结果
                try {
                    // pay blocks until the user finishes in the SDK, hence the separate thread;
                    // the result string returns to the main thread through mHandler. If it throws,
                    // no message is posted.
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

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it runs
     * on the main thread's looper and its cases can touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // The button is re-enabled before the status is checked, so every outcome
                    // leaves it usable.
                    findViewById(R.id.tv_sdh_pay).setClickable(true);
                    findViewById(R.id.tv_sdh_pay).setFocusable(true);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayPlatFormActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // On success, the screen closes and the order list opens.
                        finish();
                        Intent intent = new Intent(PayPlatFormActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            makeText("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            makeText("支付失败");
                        }
                    }
                    break;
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
    };
    // ------------------------------------alipay---------------------------------------------//

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 expects a JSONObject and shows its message only for code "10000"; a wrong
            // type or a missing key shows the format error instead. Case 2 passes a VolleyError to
            // checkError.
            switch (msg.what) {
                case 1:
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if ("10000".equals(code)) {
                            showText(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        makeText("数据格式错误");
                    }
                    break;
                case 2: {
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                }
                default:
                    break;
            }
        }
    };

}
