/*
 * Confirms an order before payment: it loads the user's default address, builds the goods list
 * from either one buy-now bean in the intent or the cart's selected shops, and computes an item
 * count and a total. The total adds a flat 10 shipping fee when the goods sum is under 100.
 * Tapping pay posts a buy-now order when isFrom is "1" or a cart order when it is "2", then opens
 * PayPlatFormActivity with the returned order id and total. Server replies arrive through
 * ResultHandler keys in successHandle and faieldHandle, and address picks return through
 * onActivityResult. The payment-method path sets payType to "01", "02" or "03" and routes the
 * server's pay reply to balance, WeChat or Alipay handling, with Alipay reporting back through
 * mHandler.
 */
package com.elratro.module.manage.myorder.payorder;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elratro.R;
import com.elratro.activity.houActivity.ShoppingCartTwoActivity;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.alipay.PayResult;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.CartGoodsOrderBean;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.PayOrderBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.module.manage.myaddress.ModifyAddressActivity;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.shop.adapter.OrderListAdapter;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPayOrderActivity extends BaseActivity implements View.OnClickListener {

    private View rl_address;
    private TextView tv_address;
    private TextView tv_name_moblie;
    ListView listview;
    OrderListAdapter orderAdapter;
    private TextView tv_total_price;
    private TextView tv_count;
    private CheckBox cb_alipay;
    private CheckBox cb_wx_pay;
    private View rl_alipay;
    private View rl_wxPay;

    /**
     * Message.what codes: the Alipay worker thread sends SDK_PAY_FLAG, and handleSwitch also
     * handles SDK_CHECK_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Request codes for startActivityForResult, matched against requestCode in onActivityResult.
     */
    private static final int TO_MYADDRESSACTIVITY = 0;
    private static final int TO_SELECT_ADDRESS = 1;
    /**
     * Keys given to ResultHandler that come back as key in successHandle and faieldHandle;
     * PAY_ORDER_FROM and ORDER_NUM share the value 1, so a switch on keys cannot tell them apart.
     */
    public static final int PAY_ORDER = 0;
    public static final int PAY_ORDER_FROM = 1;
    public static final int ORDER_NUM = 1;
    public static final int PAY = 2;
    public static final int ADD_NOW_ORDER = 3;
    public static final int GET_ADDRESS = 5;
    /**
     * Public and static, so it outlives this instance; onResume acts when it is 1 and resets it to
     * -1 so it fires only once.
     */
    public static int wxFlag = -1;
    private TextView tv_add_address;
    private ImageView img_company;
    private String orderId;
    private CartGoodsOrderBean goodBean;

    /**
     * Shop beans being ordered; initData clears and refills it, and the cart branch of the pay
     * click reads it to build cart ids.
     */
    List<CartGoodsOrderBean> orderList = new ArrayList<CartGoodsOrderBean>();

    private String productDetailUrl;
    private CheckBox cb_sdh_pay;
    private TextView tv_sdh_pay;
    private View rl_sdh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_layout);
        setTitleImg(0, "确认订单", 0);
        initViews();
        initData();
    }

    private void initData() {
        // The address request goes out first and its reply reaches GET_ADDRESS asynchronously, so
        // addressId stays "" if pay is tapped before it returns.
        HomeModule.getInstance().getCommonAddress(new ResultHandler(GET_ADDRESS));
        orderList.clear();
        Intent intent = getIntent();
        // A non-null bean here means the buy-now path; otherwise the goods come from the cart's
        // static selection.
        goodBean = (CartGoodsOrderBean) intent.getSerializableExtra("bean");
        if (goodBean != null) {
            orderList.add(goodBean);
            // The buy-now bean holds the one product ordered: its id, count and count × price.
            CartGoodsOrderBean.PrpductListEntity good = goodBean.getProductList().get(0);
            productId = good.getProductId();
            tv_count.setText(good.getNum());
            // Float price times integer count, rounded half-up to two places, e.g. price "12.5"
            // and num "3" give 37.5, stored as "37.50".
            total_prices = new BigDecimal(Float.parseFloat(good.getPrice()) * Integer.parseInt(good.getNum())).setScale(2, BigDecimal.ROUND_HALF_UP) + "";
            // Goods totals of 100 or more ship free; anything below pays a flat 10.
            if (Float.parseFloat(total_prices) >= 100) {
                SpannableString span = new SpannableString("￥" + total_prices + "(含运费0元)");
                span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total_price.setText(span);
            } else {
                SpannableString span = new SpannableString("￥" + total_prices + "(含运费10元)");
                span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Shipping is added after the label is built, so total_prices includes it while
                // the label shows the goods sum, e.g. "37.50" becomes "47.5" from String.valueOf
                // of a float.
                total_prices = String.valueOf(Float.parseFloat(total_prices) + 10);
                tv_total_price.setText(span);
            }

            // Replaces the shipping label set above, so in this branch the view shows only the
            // final total.
            SpannableString span = new SpannableString("￥" + total_prices);
            span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_total_price.setText(span);
        } else {
            // Totals across every shop and every product: counts are summed into nums, and price ×
            // count into total_price.
            int nums = 0;

            float total_price = 0;
            // The shops the cart selected at its pay click.
            orderList.addAll(ShoppingCartTwoActivity.selectMap);
            // 遍历订单中的商品
            for (int i = 0; i < orderList.size(); i++) {
                CartGoodsOrderBean bean = orderList.get(i);
                for (CartGoodsOrderBean.PrpductListEntity good : bean.getProductList()) {
                    // Integer.parseInt and Float.parseFloat throw NumberFormatException on
                    // non-numeric num or price, which is not caught here.
                    nums += Integer.parseInt(good.getNum());
                    total_price += Float.parseFloat(good.getPrice()) * Integer.parseInt(good.getNum());
                }
            }
            // E.g. items 2 × 30.0 and 1 × 45.5 give nums 3 and 105.5, stored as "105.50", which is
            // over 100 and so has no shipping.
            total_prices = new BigDecimal(total_price).setScale(2, BigDecimal.ROUND_HALF_UP) + "";
            if (Float.parseFloat(total_prices) >= 100) {
                SpannableString span = new SpannableString("￥" + total_prices + "(含运费0元)");
                span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total_price.setText(span);
            } else {
                // Here shipping is added before the label is built, so "40.00" becomes "50.0" and
                // the label reads ￥50.0(含运费10元).
                total_prices = String.valueOf(Float.parseFloat(total_prices) + 10);
                SpannableString span = new SpannableString("￥" + total_prices + "(含运费10元)");
                span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total_price.setText(span);
            }
            tv_count.setText(nums + "");
        }
        // isFrom decides which order call the pay button makes; type drives the price choice in
        // judgeMoney, getSumPrice and buyType.
        type = intent.getStringExtra("type");
        isFrom = intent.getStringExtra("isFrom");
        productDetailUrl = intent.getStringExtra("productUrl");
    }

    private void initViews() {
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.lv_goodslist);
        orderAdapter = new OrderListAdapter(this);
        listview.setAdapter(orderAdapter);
        img_company = (ImageView) findViewById(R.id.img_company);
        tv_name_moblie = (TextView) findViewById(R.id.tv_name_moblie);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(this);
        tv_count = (TextView) findViewById(R.id.tv_goods_num);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        cb_sdh_pay = (CheckBox) findViewById(R.id.cb_sdh_pay);
        cb_alipay = (CheckBox) findViewById(R.id.cb_alipay);
        cb_wx_pay = (CheckBox) findViewById(R.id.cb_wx_pay);

        tv_sdh_pay = (TextView) findViewById(R.id.tv_sdh_pay);
        rl_alipay = findViewById(R.id.rl_alipay);
        rl_wxPay = findViewById(R.id.rl_wxPay);
        rl_sdh = findViewById(R.id.rl_sdh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // wxFlag equal to 1 closes this screen when it comes back to the foreground.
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
            // initViews registers this listener only on rl_address, tv_add_address and btn_pay.
            case R.id.ll_product:
                // 商品
                if (productId != null && !TextUtils.isEmpty(productId)) {
                    Intent intent = new Intent(this, SLLovwDetailsActivity.class);
                    intent.putExtra("id", productId);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                break;
            case R.id.cb_alipay:
                // 支付宝支付
                clearChecked();
                cb_alipay.setChecked(true);
                break;
            case R.id.cb_wx_pay:
                // 微信支付
                clearChecked();
                cb_wx_pay.setChecked(true);
                break;
            case R.id.btn_pay:
                // 去付款
                String cart_ids = "";
                // The order note is read from the "NOTE" preferences under key "note", defaulting
                // to "".
                SharedPreferences sp = getSharedPreferences("NOTE", MODE_PRIVATE);
                // The buy-now order sends the count shown in tv_count and total_prices, which
                // already includes shipping; an isFrom other than "1" or "2" sends nothing.
                if ("1".equals(isFrom)) {
                    //立即购买
                    HomeModule.getInstance().addNowOrder(new ResultHandler(ADD_NOW_ORDER),
                            productId,
                            tv_count.getText().toString(),
                            addressId,
                            total_prices,
                            sp.getString("note", ""),
                            "",
                            "");
                } else if ("2".equals(isFrom)) {
                    // Joins the cart item ids of all products across the shops, e.g. ids 11 and 12
                    // give "11,12," and then "11,12" once the trailing comma is cut; an empty list
                    // leaves "" and no comma is found.
                    for (int i = 0; i < orderList.size(); i++) {
                        CartGoodsOrderBean bean = orderList.get(i);
                        for (CartGoodsOrderBean.PrpductListEntity good : bean.getProductList()) {
                            cart_ids += good.getId() + ",";
                        }
                    }
                    // 去掉末尾的逗号
                    int lastComma = cart_ids.lastIndexOf(",");
                    if (lastComma >= 0) {
                        cart_ids = cart_ids.substring(0, lastComma);
                    }
                    //加入购物车的用户确认支付订单
                    HomeModule.getInstance().addFromCartOrder(new ResultHandler(ADD_NOW_ORDER),
                            cart_ids,
                            addressId,
                            total_prices,
                            "");
                }
                break;
            case R.id.rl_address:
                // 地址
                if (orderId == null || TextUtils.isEmpty(orderId)) {
                    Intent select = new Intent(this, MyAddressActivity.class);
                    select.putExtra("from", 1);
                    startActivityForResult(select, TO_SELECT_ADDRESS);
                }
                break;
            case R.id.tv_add_address:
                // 添加地址
                Intent i = new Intent(this, ModifyAddressActivity.class);
                i.putExtra("from", 1);
                startActivityForResult(i, TO_MYADDRESSACTIVITY);
                break;
            case R.id.rl_play:
                // Uses the PayOrderBean field, which is set only by a PAY_ORDER reply.
                if (bean != null && bean.getUrl() != null && !TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(this, GroupPlayActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 去支付
     */
    private String goPay() {
        // The checkboxes are tested in a fixed order, WeChat, then Alipay, then balance, so the
        // first checked one wins; with none checked, payType and the return value are "".
        String status = "";
        if (cb_wx_pay.isChecked()) {
            // 微信支付
            payType = "02";
            startPay();
            status = "02";
        } else if (cb_alipay.isChecked()) {
            // 支付宝支付
            payType = "03";
            startPay();
            status = "03";
        } else if (cb_sdh_pay.isChecked()) {
            // 余额支付
            payType = "01";
            startPay();
            status = "01";
        } else {
            status = "";
            payType = "";
        }
        return status;
    }

    /**
     * 根据选择调用接口
     */
    private void startPay() {
        // With an order id present it goes straight to the payment request; without one, pay()
        // runs its address and price checks.
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            pay2Step(orderId);
        } else {
            pay();
        }
    }

    /**
     * 余额是否不足
     */
    private boolean judgeMoney() {
        // Returns true when the balance is below the price, using the group price for type "1" and
        // the preferential price otherwise; e.g. price 20.00 and balance 15 give true. A parse
        // failure leaves that value at 0.
        double price = 0, money = 0;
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
     * 微信支付
     */
    private void wxPay(WXPayInfoBean bean) {
        // Payment starts only when the WeChat app is installed and supports the API; otherwise a
        // toast tells the user.
        WXPayUtils pay = new WXPayUtils(bean, this);
        if (pay.getMsgApi().isWXAppInstalled()
                && pay.getMsgApi().isWXAppSupportAPI()) {
            pay.wxPay();
        } else {
            makeText("您还没有安装微信");
        }
    }

    /**
     * 支付宝支付
     *
     * @param infoStr 支付宝sdk需要的参数
     */
    private void alipay(String infoStr) {
        // Backslashes are stripped from the server string before it goes to the SDK. PayTask.pay
        // blocks, so it runs on a new thread and its result goes back through mHandler to the
        // thread that owns that Handler.
        final String info1 = infoStr.replace("\\", "");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(FragmentPayOrderActivity.this);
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
    protected void successHandle(Object data, int key) {
        // Each case matches the key the request's ResultHandler was built with.
        switch (key) {
            case PAY_ORDER:
                // 已废
                bean = (PayOrderBean) data;
                setNetContent(bean);
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:
                // 已废
                CreatedOrderBean bean = (CreatedOrderBean) data;
                // orderId is saved before paying, so later startPay calls go straight to pay2Step.
                orderId = bean.getOrderId();
                pay2Step(bean.getOrderId());
                break;
            case PAY:
                // The reply is read according to payType: an Alipay order string, a WeChat JSON
                // string, or nothing for balance.
                payMode(data);
                ProgressDialogUtil.dismiss(this);
                break;
            case GET_ADDRESS:
                ProgressDialogUtil.dismiss(this);
                //地址id
                try {
                    // An empty reply shows the add-address link. The JSON needs id, uname, mobile
                    // and address; a missing key throws, and the exception is caught below, so
                    // values already set before that key keep their new contents.
                    if (!TextUtils.isEmpty(data.toString())) {
                        JSONObject json = new JSONObject(data.toString());
                        addressId = json.getString("id");
                        tv_add_address.setVisibility(View.GONE);
                        rl_address.setVisibility(View.VISIBLE);
                        tv_name_moblie.setText(json.getString("uname") + "    " + json.getString("mobile"));
                        tv_address.setText(json.getString("address"));
                    } else {
                        //如果为空显示添加地址
                        tv_add_address.setVisibility(View.VISIBLE);
                        rl_address.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ADD_NOW_ORDER:
                ProgressDialogUtil.dismiss(this);
                // The reply's string form is the new order id; it is passed on with total_prices,
                // type "2" and help "1".
                orderId = data.toString();
                Intent intents = new Intent(this, PayPlatFormActivity.class);
                intents.putExtra("orderId", orderId);
                intents.putExtra("total_price", total_prices);
                intents.putExtra("type", "2");
                intents.putExtra("help", "1");
                startActivity(intents);
                break;
        }
    }

    /**
     * 发起支付
     */
    private void pay2Step(String order_id) {
        // Sends the current payType, so it must be set before this is called; a null or empty id
        // sends nothing.
        if (order_id != null && !order_id.isEmpty()) {
            HomeModule.getInstance().pay(new ResultHandler(PAY), payType, order_id);
        }
    }

    /**
     * 根据支付类型处理结果
     */
    private void payMode(Object obj) {
        // 根据支付方式调用不同处理
        if (TextUtils.equals(payType, "03")) {
            //支付宝
            alipay((String) obj);
        } else if (TextUtils.equals(payType, "02")) {
            //微信
            wxPay(wxJsonParse((String) obj));
        } else if (TextUtils.equals(payType, "01")) {
            //余额
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            // The balance path treats the server reply itself as completion; no SDK step follows.
            toGroupDetail();
            finish();
        }
    }

    private void setNetContent(PayOrderBean bean) {
        if (bean != null) {
            setAddress(bean.getAddress());

            // Shows the member's balance, then judgeMoney decides which payment rows to show.
            tv_sdh_pay.setText("我的零钱" + bean.getMember().getMoney() + "元");
            // 判断用户余额是否足够支付
            showPayMode(judgeMoney());
        }
    }

    private void clearChecked() {
        // Unchecks all three methods, so the click handlers that follow leave exactly one checked.
        cb_wx_pay.setChecked(false);
        cb_sdh_pay.setChecked(false);
        cb_alipay.setChecked(false);
    }

    private void setAddress(AddressBean adrs) {
        // A null address or id "0" counts as no address: addressId becomes "" and only the
        // add-address link shows.
        if (adrs == null || TextUtils.equals(adrs.getId(), "0")) {
            addressId = "";
            tv_add_address.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.GONE);
        } else {
            addressId = adrs.getId();
            tv_add_address.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);
            tv_name_moblie.setText(adrs.getName() + "    " + adrs.getMobile());
            tv_address.setText(adrs.getRegionName());
        }
    }

    @Override
    protected void faieldHandle(Object data, int key) {
        // Closes the progress dialog for every key, then lets the base class run its own failure
        // handling last.
        ProgressDialogUtil.dismiss(this);
        switch (key) {
            case PAY_ORDER:
                ProgressDialogUtil.dismiss(this);
                break;
            case ORDER_NUM:
            case PAY:
                if (TextUtils.equals(payType, "01")) {
                    makeText("支付失败");
                }
                ProgressDialogUtil.dismiss(this);
                break;
            case ADD_NOW_ORDER:
                // For this key the failure data is expected to be the VolleyError, which
                // checkError receives.
                VolleyError error = (VolleyError) data;
                checkError(error);
                ProgressDialogUtil.dismiss(this);
                break;
        }
        super.faieldHandle(data, key);
    }

    /**
     * 判断是否需要显示支付宝跟微信支付
     */
    private void showPayMode(boolean prompt) {
        // prompt true means the balance is short: WeChat and Alipay rows show, the balance row
        // hides and is unchecked. false shows only the balance row and checks it.
        rl_wxPay.setVisibility(prompt == true ? View.VISIBLE : View.GONE);
        rl_alipay.setVisibility(prompt == true ? View.VISIBLE : View.GONE);
        rl_sdh.setVisibility(prompt == true ? View.GONE : View.VISIBLE);
        cb_sdh_pay.setChecked(!prompt);
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so messages
     * from the pay thread run on the thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleSwitch(msg);
        }
    };

    /**
     * 处理支付
     */
    private void handleSwitch(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG:
                // PayResult parses the raw SDK string; only resultStatus is read here.
                PayResult result = new PayResult((String) msg.obj);
                // 判断resultStatus 为9000则代表支付成功
                String resultStatus = result.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    toGroupDetail();
                    finish();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        makeText("支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        makeText("支付失败");
                    }
                }
                break;
            case SDK_CHECK_FLAG:
                // Shows whatever object the message carries as text after the prefix.
                makeText("检查结果为：" + msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 微信返回信息转化
     */
    private WXPayInfoBean wxJsonParse(String jsonStr) {
        // If the string is not JSON, null is returned; if a key is missing, the exception comes
        // after the bean was created, so a partly filled bean is returned.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes act only on RESULT_OK; any other result just falls through to super.
        if (requestCode == TO_MYADDRESSACTIVITY && resultCode == RESULT_OK) {
            // 新增收货地址返回
            initAddress(data);
        } else if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {
            // 选择收货地址返回
            int status = data.getIntExtra("status", 0);
            if (status > 0) {
                AddressBean bean = (AddressBean) data.getSerializableExtra("address");
                if (bean == null) {
                    // Returns before super.onActivityResult when the picker sent no address.
                    return;
                }
                initAddress(data);
            } else {
                // 删除了仍然选中的收货地址
                if (this.bean != null) {
                    this.bean.setAddress(null);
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

    /**
     * Total as text including shipping; it is sent with the order and passed to
     * PayPlatFormActivity.
     */
    String total_prices = "";
    /**
     * "" until a method is chosen; set to "01" balance, "02" WeChat or "03" Alipay.
     */
    private String payType = "";

    private boolean isEdit = false;

    @Override
    protected void back() {
        // Always reports RESULT_OK to the caller when leaving this way.
        setResult(RESULT_OK);
        super.back();
    }

    private void pay() {
        if (bean != null) {
            // An order bean whose address is missing, has a null id or has id "0" stops with a
            // prompt to add one.
            if (bean.getAddress() == null || bean.getAddress().getId() == null
                    || TextUtils.equals(bean.getAddress().getId(), "0")) {
                makeText("请添加地址");
                return;
            }
            String orderSumPrice = getSumPrice();
            if (!TextUtils.isEmpty(orderSumPrice)) {
                String buyType = buyType();
                if (buyType.equals("")) {
                    return;
                }
            }
        }
    }

    /**
     * Count × unit price formatted to two places, e.g. number "3" and group price "12.5" give
     * "37.50"; a type other than "1" or "2", or any parse error, yields "".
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

    /**
     * 获取拼团类型
     */
    private String buyType() {
        // Maps type "1" to "0", "2" to "1", any other non-null value to "2", and null to "".
        String bType = "";
        if (type != null && type.equals("1")) {
            bType = "0";
        } else if (type != null && type.equals("2")) {
            bType = "1";
        } else if (type != null) {
            bType = "2";
        }
        return bType;
    }

    /**
     * Stays "" until an address reply or an address pick sets it, and it is sent as is with either
     * order request.
     */
    private String addressId = "";
    private String type = "";
    private String isFrom = "";
    private String productId = "";
    /**
     * Server-side order details, separate from goodBean, which comes from the intent.
     */
    private PayOrderBean bean;
}
