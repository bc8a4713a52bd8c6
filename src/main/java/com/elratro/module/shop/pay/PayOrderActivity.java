/*
 * Confirms an order for one directly bought product and hands it on to payment. On creation it
 * asks HomeModule for the buy details (FORTHWITHBUY) and the default address (GET_ADDRESS). Each
 * reply comes back through a ResultHandler into successHandle or faieldHandle, keyed by the int
 * codes declared below. The pay button posts the order with addNowOrder and, on success, opens
 * PayPlatFormActivity with the new order id and closes this screen. The class also holds an
 * in-screen payment path: a pay type picked from the checkboxes goes through pay2Step to the
 * server and then to Alipay on a worker thread, to WeChat, or to a direct confirmation, with
 * results returning through mHandler, onResume and onActivityResult.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.alipay.PayResult;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.PayOrderBean;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.elratro.common.widgets.view.textcontext.TextViewContent;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.shop.adapter.OrderListAdapter;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.wxapi.WXPayInfoBean;
import com.elratro.wxapi.WXPayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the address row, the add-address text and the pay button through onClick, and
 * receives network replies through the BaseActivity hooks successHandle and faieldHandle.
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    private View rl_alipay;
    private View rl_sdh;
    private View rl_wxPay;
    private View rl_address;
    private View rl_pay;
    private TextView tv_add_address;
    private ImageView img_company;
    private TextView tv_name_moblie;
    private TextView tv_address;
    private TextView tv_count;
    private TextView tv_total_price;
    private TextView tv_sdh_pay;
    private LinearLayout ll_note;
    private TextView tv_note;
    private TextViewContent et_note;
    /**
     * Pay-method choices. onClick unticks all four through clearChecked before ticking one, and
     * goPay reads them in the order WeChat, Alipay, sdh, cb_pay.
     */
    private CheckBox cb_sdh_pay, cb_alipay, cb_wx_pay, cb_pay;
    private View btn_pay;
    private PayOrderBean bean;
    private String productId = "";
    private String type = "";
    /**
     * An empty addressId means no address is chosen, and the pay button then refuses to post. It
     * is filled by the GET_ADDRESS reply or by setAddress.
     */
    private String addressId = "";
    private TextView tv_peach_shop;
    private ImageView iv_switch_open;
    private RelativeLayout rl_switch_peach;
    private ImageView iv_switch_close;


    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Only
     * TO_SELECT_ADDRESS is started from this class.
     */
    private static final int TO_MYADDRESSACTIVITY = 0;
    private static final int TO_SELECT_ADDRESS = 1;
    private DecimalFormat df;
    /**
     * netNum codes given to each ResultHandler and switched on in successHandle and faieldHandle.
     * PAY_ORDER_FROM also goes to MyAddressActivity as the "from" extra.
     */
    public static final int PAY_ORDER = 0;
    public static final int PAY_ORDER_FROM = 1;
    public static final int PAY = 2;
    public static final int ADD_NOW_ORDER = 3;
    public static final int GET_ADDRESS = 5;
    public static final int PAY_PAY = 6;
    public static final int FORTHWITHBUY = 20;
    /**
     * The codes are "01" for cb_sdh_pay (whose label shows the member's money), "02" WeChat, "03"
     * Alipay and "04" cb_pay. goPay sets it, and pay2Step, payMode and faieldHandle read it to
     * pick the request and the messages.
     */
    private String payType = "03";
    /**
     * Set by the case-1 reply. Once it is non-empty, startPay goes straight to pay2Step and
     * address taps are ignored. orderNewId instead holds the ADD_NOW_ORDER reply.
     */
    private String orderId;
    private String orderNewId;
    private String productDetailUrl;
    private String productId1;
    private String isFrom = "";

    //支付宝相关
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Together with SDK_PAY_FLAG these are the Message.what values that handleSwitch reads.
     * SDK_PAY_FLAG carries the Alipay result string.
     */
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * onResume acts only when this equals 1 and sets it back to -1 first, so one WeChat completion
     * is handled once.
     */
    public static int wxFlag = -1;
    private List<CartShopDetailsBean> storeList;
    OrderListAdapter orderAdapter;
    ListView listview;
    public List<ForthwithBuyShopBean> dataList = new ArrayList<>();
    List<GoodsOrderBean> orderList = new ArrayList<>();
    private boolean isEdit = false;

    /**
     * The FORTHWITHBUY reply. It stays null until that reply is loaded, and the pay button checks
     * for that.
     */
    private ForthwithBuyShopBean forthwithBuyShopBean;
    private List<CartShopDetailsBean> list;
    private double store_sumPrice;
    /**
     * Copied from the FORTHWITHBUY reply and sent with addNowOrder through String.valueOf, so a
     * total of 29.7 goes out as "29.7", not "29.70".
     */
    private double product_sum_price;
    private int shop_peach_sum;
    private double shop_total_price;

    /**
     * Derived from the buy details' peach maximum divided by 100; see the FORTHWITHBUY branch for
     * an example.
     */
    private double deductionMoney;
    /**
     * Set to "1" when the switch is turned on and to "0" when it is turned off.
     */
    private String cod = "0";

    private List<MyAddressBean> addressBeanList;
    private GoodsOrderBean goodBean;

    /**
     * Clears the share flag that initData sends with forthwithBuy; back() and a successful order
     * clear it too.
     */
    @Override
    protected void leftClick() {
        super.leftClick();
        App.getInstance().setIsShare(0);
    }
    /**
     * initViews must run before initData, because the replies that initData triggers write
     * straight into these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_layout);
        setTitleImg(0, "确认订单", 0);
        initViews();
        initData();
    }

    private void initData() {
        // The quantity screen puts "id" and "edit"; the buy buttons put "productId" for one piece.
        // With the share flag as text they request the buy details, which arrive as FORTHWITHBUY.
        String id = getIntent().hasExtra("id") ? getIntent().getStringExtra("id") : getIntent().getStringExtra("productId");
        // When the caller gives no "edit" extra, "1" is sent.
        String edit = getIntent().hasExtra("edit") ? getIntent().getStringExtra("edit") : "1";
        HomeModule.getInstance().forthwithBuy(new ResultHandler(FORTHWITHBUY), id, edit, String.valueOf(App.getInstance().getIsShare()));
        // The two requests run independently and either reply may come first. The pay button needs
        // both the buy details and an address id.
        HomeModule.getInstance().getCommonAddress(new ResultHandler(GET_ADDRESS));
    }

    private void initViews() {
        // Keeps two decimals, so 12.5 is shown as "12.50".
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

        // The two images act as one switch. Tapping the visible "open" image shows the "close" one
        // and sets cod to "0"; the listener below does the reverse and sets "1". The label text is
        // the same in both states.
        iv_switch_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_switch_open.setVisibility(View.GONE);
                iv_switch_close.setVisibility(View.VISIBLE);
                tv_peach_shop.setText("货到付款");
                cod = "0";
            }
        });

        iv_switch_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_switch_open.setVisibility(View.VISIBLE);
                iv_switch_close.setVisibility(View.GONE);
                App.getInstance().setPeachMaxNum(App.getInstance().getPeachMaxNum());
                tv_peach_shop.setText("货到付款");
                cod = "1";
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // wxFlag is reset before finish so a later resume does not act on the same completion
        // again.
        if (PayOrderActivity.wxFlag == 1) {
            PayOrderActivity.wxFlag = -1;
            toGroupDetail();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Keeps the pay methods exclusive: all four boxes are unticked before the tapped one
            // is ticked.
            case R.id.cb_alipay://支付宝
                clearChecked();
                cb_alipay.setChecked(true);
                break;

            case R.id.cb_wx_pay://微信
                clearChecked();
                cb_wx_pay.setChecked(true);
                break;

            case R.id.cb_pay:
                clearChecked();
                cb_pay.setChecked(true);
                break;


            case R.id.btn_pay:
                // Clicks are disabled before the request so a second tap cannot submit the order
                // twice. Both ADD_NOW_ORDER outcomes turn them back on. Only the first product of
                // the first store is submitted, so the tap is ignored until the FORTHWITHBUY result
                // is loaded, and it must hold at least one of each.
                if (forthwithBuyShopBean == null) {
                    break;
                }
                if (!"".equals(addressId) && addressId != null) {
                    btn_pay.setClickable(false);
                    btn_pay.setClickable(false);
                    // Posts the first product's id and buy count, the address, both totals, the
                    // trimmed note and a literal "0". The reply arrives as ADD_NOW_ORDER.
                    HomeModule.getInstance().addNowOrder(new ResultHandler(ADD_NOW_ORDER), forthwithBuyShopBean.getStoreList().get(0).getProductList().get(0).getId(), forthwithBuyShopBean.getStoreList().get(0).getProductList().get(0).getBuyNum(), addressId, String.valueOf(shop_total_price), et_note.getText().toString().trim(), String.valueOf(product_sum_price), "0");
                } else {
                    showText("您还没有选择地址");
                }
                break;
            //选择我的地址
            case R.id.rl_address:
                // The address can be changed only while no order exists. The tap is ignored until
                // storeList holds the FORTHWITHBUY result.
                if ((orderId == null || TextUtils.isEmpty(orderId)) && storeList != null) {
                    // Passes the first store's mid so the address screen can use it. The chosen
                    // address returns in onActivityResult under TO_SELECT_ADDRESS.
                    Intent select = new Intent(this, MyAddressActivity.class);
                    select.putExtra("from", PAY_ORDER_FROM);
                    select.putExtra("mid", storeList.get(0).getMid());
                    startActivityForResult(select, TO_SELECT_ADDRESS);
                }
                break;
            // Does the same as the rl_address branch, so both views open the same address picker.
            case R.id.tv_add_address:
                if ((orderId == null || TextUtils.isEmpty(orderId)) && storeList != null) {
                    Intent select = new Intent(this, MyAddressActivity.class);
                    select.putExtra("from", PAY_ORDER_FROM);
                    select.putExtra("mid", storeList.get(0).getMid());
                    startActivityForResult(select, TO_SELECT_ADDRESS);
                }
                break;
            case R.id.rl_play:
                // Needs the PAY_ORDER reply with a non-empty url; otherwise the tap is ignored.
                if (bean == null || bean.getUrl() == null || TextUtils.isEmpty(bean.getUrl())) {
                    return;
                }
                Intent intent = new Intent(this, GroupPlayActivity.class);
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
                break;
        }
    }

    /*付款*/
    private String goPay() {
        // Picks payType from the first ticked box and starts payment. With no box ticked it sets
        // payType to "" and returns "" without any request.
        if (cb_wx_pay.isChecked()) {
            payType = "02";
            startPay();
            return "02";
        } else if (cb_alipay.isChecked()) {
            payType = "03";
            startPay();
            return "03";
        } else if (cb_sdh_pay.isChecked()) {
            payType = "01";
            startPay();
            return "01";
        } else if (cb_pay.isChecked()) {
            payType = "04";
            startPay();
            return "04";
        } else {
            payType = "";
            return payType;
        }
    }

    /**
     * With an order id already stored it only asks the server for payment parameters; otherwise
     * pay() runs its checks first.
     */
    private void startPay() {
        if (orderId != null && !TextUtils.isEmpty(orderId)) {
            pay2Step(orderId);
        } else {
            pay();
        }
    }

    /**
     * Returns true when the member's money is below the price, for example a price of 9.90 and
     * money of 5.00. Type "1" compares against the group price and any other type against the pref
     * price. A value that fails to parse stays 0, so an unparsable price gives false.
     */
    private boolean judgeMoney() {
        String str;
        double price = 0d;
        double money = 0d;
        try {
            if (type.equals("1")) {
                price = Double.parseDouble(bean.getProduct().getGroup_price());
            } else {
                price = Double.parseDouble(bean.getProduct().getPref_price());
            }
            str = bean.getMember().getMoney();
            money = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return money >= price ? false : true;
    }

    /**
     * Stops with a message when WeChat is missing or does not support the API. onResume watches
     * wxFlag for the completed case.
     */
    private void wxPay(WXPayInfoBean bean) {
        WXPayUtils pay = new WXPayUtils(bean, this);
        if (!pay.getMsgApi().isWXAppInstalled() || !pay.getMsgApi().isWXAppSupportAPI()) {
            makeText("您还没有安装微信");
            return;
        }
        pay.wxPay();
    }

    /**
     * Every backslash is removed from the order string before it reaches PayTask.
     */
    private void alipay(String infoStr) {
        final String info1 = infoStr.replace("\\", "");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayOrderActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(info1);

                // PayTask.pay blocks, which is why it runs on its own thread. The result is posted
                // to mHandler so the toasts and finish run on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * netNum says which request replied, and the type of obj depends on it: a bean, a list or a
     * string.
     */
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case PAY_ORDER:
                bean = (PayOrderBean) obj;
                setNetContent(bean);
                ProgressDialogUtil.dismiss(this);
                break;
            // Storing orderId makes later startPay calls skip order creation and blocks address
            // changes in onClick.
            case 1:
                CreatedOrderBean bean = (CreatedOrderBean) obj;
                orderId = bean.getOrderId();
                pay2Step(bean.getOrderId());
                break;
            // obj is the payment parameter string that payMode hands to Alipay or parses for
            // WeChat.
            case PAY:
                payMode(obj);
                ProgressDialogUtil.dismiss(this);
                break;
            case ADD_NOW_ORDER:

                ProgressDialogUtil.dismiss(this);
                App.getInstance().setIsShare(0);
                orderNewId = obj.toString();
                System.out.println("1438---->" + orderNewId);

                Intent intents = new Intent(PayOrderActivity.this, PayPlatFormActivity.class);
                intents.putExtra("orderId", orderNewId);
                intents.putExtra("total_price", shop_total_price);
                // Passes the server's isCod value, not the cod field set by the switch.
                intents.putExtra("cod", forthwithBuyShopBean.getIsCod());
                intents.putExtra("type", "1");
                intents.putExtra("help", "1");
                startActivity(intents);

                finish();
                btn_pay.setClickable(true);
                btn_pay.setFocusable(true);
                break;
            case PAY_PAY:
                payMode(obj);
                ProgressDialogUtil.dismiss(this);
                break;

            case FORTHWITHBUY:

                // Setting storeList here is what enables the address taps in onClick.
                forthwithBuyShopBean = (ForthwithBuyShopBean) obj;
                storeList = forthwithBuyShopBean.getStoreList();
                orderAdapter = new OrderListAdapter(this);
                orderAdapter.setDataList(storeList);
                //设置适配器
                listview.setAdapter(orderAdapter);

                if ("0".equals(forthwithBuyShopBean.getIsCod())) {
                    rl_switch_peach.setVisibility(View.GONE);
                } else if ("1".equals(forthwithBuyShopBean.getIsCod())) {
                    rl_switch_peach.setVisibility(View.GONE);
                }

                // With an order total of 12.5 the text reads "￥12.50". The span covers only the
                // currency sign.
                Spannable span = new SpannableString("￥" + df.format(forthwithBuyShopBean.getOrder_sumPrice()));
                span.setSpan(new RelativeSizeSpan(1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total_price.setText(span);

                shop_total_price = forthwithBuyShopBean.getOrder_sumPrice();
                product_sum_price = forthwithBuyShopBean.getProduct_sumPrice();

                shop_peach_sum = 0;
                tv_peach_shop.setText("货到付款");

                // Divides by 100 and rounds half-even to two places, so 1234 gives 12.34 and 5
                // gives 0.05.
                deductionMoney = new BigDecimal(forthwithBuyShopBean.getPeachMaxNum()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue();

                break;

            case GET_ADDRESS:
                ProgressDialogUtil.dismiss(this);

                // An empty reply means there is no default address, so the add prompt is shown. A
                // JSON error after "id" is read leaves addressId set while the rows are only
                // partly filled.
                if (!TextUtils.isEmpty(obj.toString())) {
                    try {
                        JSONObject json = new JSONObject(obj.toString());
                        addressId = json.getString("id");
                        tv_add_address.setVisibility(View.GONE);
                        rl_address.setVisibility(View.VISIBLE);
                        tv_name_moblie.setText(json.getString("uname") + "    " + json.getString("mobile"));
                        tv_address.setText(json.getString("address"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_add_address.setVisibility(View.VISIBLE);
                    rl_address.setVisibility(View.GONE);
                }
                break;

            // Shows the App-wide total first. Each store then overwrites the text, so stores of
            // 12.5 and 30 end up showing "￥30.00", and an empty list keeps the App-wide total.
            case 10:
                ProgressDialogUtil.dismiss(this);
                list = (List<CartShopDetailsBean>) obj;
                Spannable span2 = new SpannableString("￥" + df.format(App.getInstance().getOrder_sumPrice()));
                span2.setSpan(new RelativeSizeSpan(1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_total_price.setText(span2);

                for (int i = 0; i < list.size(); i++) {
                    store_sumPrice = list.get(i).getStore_sumPrice();
                    Spannable span1 = new SpannableString("￥" + df.format(store_sumPrice));
                    span1.setSpan(new RelativeSizeSpan(1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_total_price.setText(span1);
                }
                break;
        }
    }


    /**
     * "04" uses nowPay and replies as PAY_PAY; every other type calls pay with the type code and
     * replies as PAY. A null or empty id sends nothing.
     */
    private void pay2Step(String orderId) {
        if (orderId != null && !orderId.isEmpty()) {
            if ("04".equals(payType)) {
                HomeModule.getInstance().nowPay(new ResultHandler(PAY_PAY), orderId);
            } else {
                HomeModule.getInstance().pay(new ResultHandler(PAY), payType, orderId);
            }

        }
    }


    /**
     * "03" and "02" need obj to be a String. "01" and "04" call no client SDK and count as paid
     * right away. Any other payType does nothing.
     */
    private void payMode(Object obj) {
        if (TextUtils.equals(payType, "03")) {
            alipay((String) obj);
        } else if (TextUtils.equals(payType, "02")) {
            wxPay(wxJsonParse((String) obj));
        } else if (TextUtils.equals(payType, "01")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            toGroupDetail();
            finish();
        } else if (TextUtils.equals(payType, "04")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            toGroupDetail();
            finish();
        }
    }


    /**
     * Fills the screen from the PAY_ORDER reply: the address, the balance label, and the pay rows
     * chosen by judgeMoney.
     */
    private void setNetContent(PayOrderBean bean) {
        if (bean == null) return;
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

    /**
     * An address whose id is "0" is treated like no address: addressId is cleared and the add
     * prompt is shown.
     */
    private void setAddress(AddressBean adrs) {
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

    /**
     * The dialog is dismissed first, so every failure closes it before the branch runs. The base
     * class handling runs last.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);

        switch (netNum) {
            case PAY_ORDER:
                ProgressDialogUtil.dismiss(this);
                break;
            // The failure message is shown only when payType matches the request that failed: "01"
            // here, "04" for PAY_PAY.
            case 1:
            case PAY:
                if (TextUtils.equals(payType, "01"))
                    makeText("支付失败");
                ProgressDialogUtil.dismiss(this);
                break;
            case ADD_NOW_ORDER:
                // Clicks on the pay button are turned back on here, so the user can retry after
                // checkError reports the error.
                VolleyError error = (VolleyError) obj;
                checkError(error);
                ProgressDialogUtil.dismiss(this);
                btn_pay.setClickable(true);
                btn_pay.setFocusable(true);
                break;
            case PAY_PAY:
                if (TextUtils.equals(payType, "04"))
                    makeText("支付失败");
                ProgressDialogUtil.dismiss(this);
                break;
        }
        super.faieldHandle(obj, netNum);
    }

    /**
     * When true, shows the WeChat, Alipay and cb_pay rows and hides and unticks the balance row.
     * When false, it does the reverse and ticks the balance option.
     */
    private void showPayMode(boolean flag) {
        rl_wxPay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_alipay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_pay.setVisibility(flag ? View.VISIBLE : View.GONE);
        rl_sdh.setVisibility(!flag ? View.VISIBLE : View.GONE);
        cb_sdh_pay.setChecked(!flag);
    }


    /**
     * The Handler is built without a Looper, so it binds to the thread that creates the activity,
     * the main thread. This lets the Alipay thread post UI work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayOrderActivity.this.handleSwitch(msg);
        }
    };

    /**
     * Alipay status "9000" counts as paid and "8000" as still being confirmed; any other status is
     * a failure. The screen finishes in all three cases.
     */
    private void handleSwitch(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    toGroupDetail();
                    finish();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            break;
            case SDK_CHECK_FLAG: {
                makeText("检查结果为：" + msg.obj);
            }
            break;
            default:
                break;
        }
    }

    /**
     * For the picker, a status above 0 means an address was chosen; otherwise the current address
     * is cleared. A chosen result with no address returns early, before super is called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_MYADDRESSACTIVITY && resultCode == RESULT_OK) {
            initAddress(data);
        } else if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {
            int status = data.getIntExtra("status", 0);
            if (status > 0) {
                AddressBean bean = (AddressBean) data.getSerializableExtra("address");
                if (bean == null) return;
                initAddress(data);
            } else {
                try {
                    // bean is null if PAY_ORDER never replied. The exception is caught so
                    // setAddress(null) still runs.
                    this.bean.setAddress(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setAddress(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the "address" extra; a missing one goes to setAddress as null and shows the add
     * prompt.
     */
    private void initAddress(Intent data) {
        AddressBean bean = (AddressBean) data.getSerializableExtra("address");
        setAddress(bean);
    }

    /**
     * Reports RESULT_OK to the caller and clears the share flag before the base class closes the
     * screen.
     */
    @Override
    protected void back() {
        setResult(RESULT_OK);
        App.getInstance().setIsShare(0);
        super.back();
    }

    /**
     * Needs the PAY_ORDER bean and an address whose id is neither null nor "0". After that it
     * checks that getSumPrice gives text and that buyType is non-empty.
     */
    private void pay() {
        if (bean == null) {
            return;
        }
        if (bean.getAddress() == null || bean.getAddress().getId() == null || TextUtils.equals(bean.getAddress().getId(), "0")) {
            makeText("请添加地址");
            return;
        }
        String flag = "";

        if (!TextUtils.isEmpty(getSumPrice())) {
            flag = buyType();
            if (flag.equals("")) {
                return;
            }
        }
    }

    /**
     * Multiplies the count by the unit price, for example "3" times a pref price of "9.90" gives
     * "29.70". A type other than "1" or "2", or a parse error, returns "".
     */
    private String getSumPrice() {
        String sum = "";
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            double d_sum = 0.0;
            if (type != null && type.equals("1")) {
                d_sum = Integer.parseInt(bean.getNumber()) * Double.parseDouble(bean.getProduct().getGroup_price());
                sum = df.format(d_sum);
            } else if (type != null && type.equals("2")) {
                d_sum = Integer.parseInt(bean.getNumber()) * Double.parseDouble(bean.getProduct().getPref_price());
                sum = df.format(d_sum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }


    /**
     * 购买类型
     */
    private String buyType() {
        // Maps type "1" to "0", "2" to "1", any other non-null type to "2", and null to "".
        return type != null && type.equals("1") ? "0" : type != null && type.equals("2") ? "1" : type != null ? "2" : "";
    }


    private void toGroupDetail() {
    }

    /**
     * 解析微信支付参数
     */
    private WXPayInfoBean wxJsonParse(String jsonStr) {
        // All seven keys are required. A string that is not JSON gives null, and a missing key
        // returns a bean filled only up to that key.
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
